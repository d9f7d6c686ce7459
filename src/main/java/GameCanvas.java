import java.io.IOException;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's one screen. It hands paint and keys to the menu, or to the level while one runs,
 * and runs the frame loop.
 */
public class GameCanvas extends Canvas implements Runnable {
    static int soundState = 1;      // 0=on 1=off; the tune is silent at start
    static boolean needsRedraw = true;
    int textIndex = 0;              // the page drawTextPage shows
    boolean running = true;
    GameMIDlet midlet;
    MenuScreen menu;
    GameState game;

    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        menu = new MenuScreen(this);
        game = new GameState();
        menu.reset();
        menu.loadImages();
        GameState.titleImages = loadImages(new String[] {"t0"}, "game/");
        GameState.buttonImages = loadImages(new String[] {"b0", "b1", "b2"}, "game/");
    }

    /** Loads the images /folder/name.png in the order of names. */
    public Image[] loadImages(String[] names, String folder) {
        Image[] images = new Image[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                images[i] = Image.createImage("/" + folder + names[i] + ".png");
            } catch (IOException e) {
                throw new RuntimeException("/" + folder + names[i] + ".png");
            }
        }
        return images;
    }

    /** Draws the lines of page textIndex below the heading image. */
    public void drawTextPage(Graphics g, String[][] pages) {
        g.setColor(255, 255, 255);
        for (int i = 0; i < pages[textIndex].length; i++) {
            g.drawString(pages[textIndex][i], 120, 80 + i * 25, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /** True when the key turns a page or leaves, which changes what the hints screen shows. */
    public boolean handleKey(int key) {
        return key == -3 || key == KEY_NUM4 || key == -4 || key == KEY_NUM6 || key == -7;
    }

    /**
     * The settings panel, centred in w x h: its heading on top, then the choice of sound on and
     * off, the one that soundState picks drawn highlighted.
     */
    public void drawPanel(Graphics g, int w, int h, Image panel, Image heading, Image on,
            Image onSelected, Image off, Image offSelected) {
        int top = (h - panel.getHeight()) / 2;
        g.drawImage(panel, (w - panel.getWidth()) / 2, top, 0);
        g.drawImage(heading, w / 2, top + 10, Graphics.HCENTER | Graphics.TOP);
        // The two choices sit either side of w/2.
        g.drawImage(soundState == 0 ? onSelected : on, w / 2 - 10, h / 2, Graphics.RIGHT | Graphics.TOP);
        g.drawImage(soundState == 1 ? offSelected : off, w / 2 + 10, h / 2, Graphics.LEFT | Graphics.TOP);
    }

    /** The frame loop: the splash blinks on frameCount; other screens redraw when a key changed them. */
    public void run() {
        while (running) {
            game.frameCount++;
            if (needsRedraw || menu.state == 0) {
                needsRedraw = false;
                repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        if (game.playing) {
            game.paint(g);
        } else {
            menu.paint(g, game);
        }
    }

    protected void keyPressed(int key) {
        if (game.playing) {
            game.keyPressed(key);
            if (!game.playing) {
                menu.state = 1;
            }
        } else {
            int result = menu.keyPressed(key, game);
            if (result == 10) {
                game.start();
            } else if (result >= 100) {
                if (result == 101) {
                    try {
                        midlet.platformRequest("http://translations.example");
                    } catch (ConnectionNotFoundException e) {
                    }
                }
                running = false;
                midlet.notifyDestroyed();
            }
        }
        needsRedraw = true;
    }
}
