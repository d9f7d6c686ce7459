/*
 * Tests the game end to end by booting the MIDlet in a headless emulator, taking its GameCanvas
 * and feeding key codes straight to keyPressed. Screens are checked by reading fields such as
 * menu.state, GameState.level and the block's x, y and shape, or by painting into an offscreen
 * image and sampling single pixels. GameState's fields are static, so each test calls start before
 * it reads them.
 */
import static org.junit.Assert.*;

import java.io.File;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Starts the MIDlet in headless MicroEmulator and drives it through its canvas. */
public class GameTest {
    static {
        // Set in a static block so it takes effect before any AWT class is loaded.
        System.setProperty("java.awt.headless", "true");
        // Keeps whatever the emulator writes under the home directory inside the build folder.
        System.setProperty("user.home", new File("target/home").getAbsolutePath());
    }

    GameCanvas canvas;

    void start(String rms) {
        // The 240 by 320 screen matches the fixed sizes that GameState.paint and the panel layout
        // draw to; the system class loader lets the test read the same GameState statics the
        // MIDlet changes.
        Headless.main(new String[] {"--rms", rms, "--resizableDevice", "240", "320",
            "--appclassloader", "system", "GameMIDlet"});
        canvas = ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).canvas;
    }

    void keys(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
        }
    }

    int pixel(int x, int y) {
        // paint is called directly on an offscreen image, so a pixel can be read without waiting
        // for the frame loop.
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB, so the alpha byte is masked off before comparing with colours like
        // 0xe0e0e0.
        return rgb[0] & 0xffffff;
    }

    boolean exited() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
    }

    @Test
    public void splashBlinksAndOnlyFireLeaves() throws Exception {
        start("memory");
        int frame = canvas.game.frameCount;
        Thread.sleep(300);
        assertTrue(canvas.game.frameCount > frame);
        // Stops the frame loop; the 200 ms sleep outlasts its 100 ms tick, so frameCount stays at
        // the values set below.
        canvas.running = false;
        Thread.sleep(200);
        canvas.game.frameCount = 5;
        // Frames 5 and 6 fall in opposite halves of the splash blink, so the same pixel must
        // differ between them.
        assertEquals(0xe0e0e0, pixel(120, 270));
        canvas.game.frameCount = 6;
        assertNotEquals(0xe0e0e0, pixel(120, 270));
        // None of these keys leave the splash; only -5 does.
        keys(-4, -6, 56, 54);
        assertEquals(0, canvas.menu.state);
        keys(-5);
        assertEquals(1, canvas.menu.state);
    }

    @Test
    public void menuRowsWrap() {
        start("memory");
        keys(53, -1);
        assertEquals(6, canvas.menu.selection);
        assertEquals(0xd8a040, pixel(120, 290));
        keys(56);
        assertEquals(0, canvas.menu.selection);
        keys(50, -2, 56);
        assertEquals(1, canvas.menu.selection);
    }

    @Test
    public void levelPickerForFirstTimePlayer() {
        start("memory");
        keys(53, 56, 53);
        assertEquals(1, GameState.level);
        keys(52, -3);
        assertEquals(1, GameState.level);
        keys(54, -4);
        assertEquals(1, GameState.level);
        keys(-7);
        assertEquals(1, canvas.menu.state);
    }

    @Test
    public void settingsSwitchTheTune() {
        start("memory");
        keys(53, 56, 56, 53);
        assertNull(canvas.game.sound.player);
        // soundState starts at 1, so the off choice to the right of w/2 is highlighted and no
        // player exists.
        assertEquals(0xd8a040, pixel(150, 170));
        keys(52);
        assertEquals(Player.STARTED, canvas.game.sound.player.getState());
        assertEquals(0xd8a040, pixel(90, 170));
        keys(54);
        assertNull(canvas.game.sound.player);
        assertEquals(0xd8a040, pixel(150, 170));
        keys(-7);
        assertEquals(1, canvas.menu.state);
    }

    @Test
    public void hintsAndCreditsPageAndOpenAtTheirFirstPage() {
        start("memory");
        keys(53, -1, -1, -1, -1, 53, 54, 54, 54);
        assertEquals(2, canvas.textIndex);
        // The second -3 shows the page index stops at 0 rather than going below it.
        keys(52, -3, -3);
        assertEquals(0, canvas.textIndex);
        keys(54, -7, 56, 53);
        assertEquals(4, canvas.menu.selection);
        assertEquals(0, canvas.textIndex);
        keys(54, 54, 54, -7);
        assertEquals(1, canvas.menu.state);
        assertEquals(0, canvas.textIndex);
    }

    @Test
    public void networkPromptAndTranslationsSite() throws Exception {
        String[] shown = new String[1];
        // Captures emulator messages, where the platformRequest URL turns up after the MIDlet has
        // gone.
        Message.addListener((level, title, text, error) -> shown[0] = text);
        start("memory");
        keys(53, -1, -1, 53, -6);
        assertEquals(1, canvas.menu.state);
        keys(53, -7);
        assertEquals(6, canvas.menu.selection);
        keys(-6);
        assertTrue(exited());
        Thread.sleep(300);
        assertTrue(shown[0].endsWith("http://translations.example"));
    }

    @Test
    public void exitPrompt() {
        start("memory");
        keys(53, -1, 53);
        assertEquals(7, canvas.menu.selection);
        keys(-6);
        assertEquals(1, canvas.menu.state);
        assertEquals(6, canvas.menu.selection);
        keys(53, -7);
        assertEquals(6, canvas.menu.selection);
        assertFalse(exited());
        keys(-7);
        assertTrue(exited());
    }

    @Test
    public void newGameCompletesALevelAndContinueReadsIt() throws Exception {
        start("file");
        // Opening with create set first makes sure the store exists, so deleteRecordStore cannot
        // fail on a clean run and leftover progress from an earlier run is cleared.
        RecordStore.openRecordStore("progress", true).closeRecordStore();
        RecordStore.deleteRecordStore("progress");
        keys(53, 53, -5);
        assertTrue(canvas.game.playing);
        assertEquals(1, GameState.level);
        // On level 1 from (0,0): right tips to x=1 lying, right again stands up at x=3, down lies
        // along the column, down stands on (3,3), the hole, which saves level 1 and starts level
        // 2.
        keys(54, 54, 56, 56);
        assertEquals(2, GameState.level);
        keys(-7, 56, 53);
        assertEquals(1, GameState.level);
        // A second start with the file store keeps the saved progress, so the picker can now reach
        // level 2, where a first-time player stays at 1.
        start("file");
        keys(53, 56, 53);
        assertEquals(1, GameState.level);
        keys(54, 54);
        assertEquals(2, GameState.level);
    }

    @Test
    public void aFallStartsTheLevelAgainAndTheSoftkeyLeaves() {
        start("memory");
        // Right tips the block to lie at x=1, then up rolls it sideways to row -1, off the map, so
        // start puts it back standing at (0,0).
        keys(53, 53, 53, 54, 50);
        assertEquals("0,0,0", at());
        assertTrue(canvas.game.playing);
        keys(-7);
        assertFalse(canvas.game.playing);
        assertEquals(1, canvas.menu.state);
        assertEquals(0xd8a040, pixel(120, 50));
    }

    String at() {
        return canvas.game.x + "," + canvas.game.y + "," + canvas.game.shape;
    }

    String roll(int x, int y, int shape, int key) {
        canvas.game.x = x;
        canvas.game.y = y;
        canvas.game.shape = shape;
        keys(key);
        return at();
    }

    @Test
    public void rollingRules() {
        start("memory");
        keys(53, 53);
        GameState.level = 2;
        canvas.game.start();
        // standing: tips over onto the next two tiles
        assertEquals("3,1,1", roll(2, 1, 0, 54));
        assertEquals("0,1,1", roll(2, 1, 0, 52));
        assertEquals("3,2,2", roll(3, 1, 0, 56));
        assertEquals("1,0,2", roll(1, 2, 0, 50));
        // lying along a row: rolls sideways or stands up
        assertEquals("1,2,1", roll(1, 1, 1, 56));
        assertEquals("1,0,1", roll(1, 1, 1, 50));
        assertEquals("3,1,0", roll(1, 1, 1, 54));
        assertEquals("0,1,0", roll(1, 1, 1, 52));
        // lying along a column
        assertEquals("2,0,2", roll(1, 0, 2, 54));
        assertEquals("0,0,2", roll(1, 0, 2, 52));
        assertEquals("1,2,0", roll(1, 0, 2, 56));
        // a fall: one cube off the map, and one over a gap
        assertEquals("1,1,0", roll(1, 0, 2, 50));
        assertEquals("1,1,0", roll(2, 1, 0, 56));
        // lying across the hole is no win; standing on it is
        assertEquals("4,4,1", roll(4, 3, 1, 56));
        assertEquals(2, GameState.level);
        // Standing up from (5,2) lands on the hole at (5,4), saving level 2 and moving to level 3.
        roll(5, 2, 2, 56);
        assertEquals(3, GameState.level);
        assertEquals(2, GameState.progress.read()[0]);
    }

    @Test
    public void theLastLevelLeavesForTheMenuAndTheRecordOnlyGoesUp() {
        start("memory");
        keys(53, 53);
        GameState.level = 4;
        // start clamps level 4 to the last level, 3.
        canvas.game.start();
        assertEquals(3, GameState.level);
        // Standing on the last level's hole at (6,4) ends play instead of moving on, so the canvas
        // returns to menu state 1.
        roll(6, 2, 2, 56);
        assertFalse(canvas.game.playing);
        assertEquals(1, canvas.menu.state);
        assertEquals(3, GameState.progress.read()[0]);
        GameState.progress.write(1);
        assertEquals(3, GameState.progress.read()[0]);
    }
}
