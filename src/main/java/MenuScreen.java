/*
 * Runs the game's front end: a splash screen, a seven-item menu and the screens each item opens,
 * all drawn on a fixed 240x320 area. The field state picks the layer (0 splash, 1 menu, 2
 * sub-screen), and selection picks the menu row or the open sub-screen. paint reads these fields,
 * and keyPressed is the only method here that changes them. keyPressed also writes the shared
 * GameState level fields, the owner's textIndex and the sound setting, and returns a code to the
 * caller. reset and then loadImages must run before paint, because paint reads the sizes of the
 * loaded images.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
    /**
     * Image names handed to owner.loadImages with the "menu/" prefix: normal item images, with the
     * highlighted version of each at the same index in menuFilesX.
     */
    String[] menuFilesM = {"m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7"};
    String[] menuFilesX = {"x0", "x1", "x2", "x3", "x4", "x5", "x6", "x7"};
    String[] menuFilesY = {"y0", "y1", "y2", "y3", "y4", "y5"};
    /**
     * Indices 1 to 3 are used by the splash screen, and 4 to 7 by drawBackground. Index 0 is the
     * backdrop passed to drawPanel.
     */
    String[] menuFilesB = {"b1", "t0", "t1", "a0", "b11", "b12", "b13", "b14"};
    Image[] itemImages;
    Image[] selectedImages;
    Image[] labelImages;
    Image[] backgroundImages;

    int state = 0;          // 0=splash 1=menu 2=sub-screen
    /**
     * Menu rows are 0 to 6. In state 2 the value 7 marks the exit confirmation, which is reachable
     * only through row 6.
     */
    int selection = 0;
    GameCanvas owner;

    /**
     * Each inner array is one page of lines. owner.textIndex picks the page shown by drawTextPage
     * and is kept within 0 to length - 1 by keyPressed.
     */
    static String[][] helpTexts = {
        {"Управление игры", "Кнопка 2: вперед", "переместить блок", "Кнопка 4: влево", "Кнопка 6: вправо", "Кнопка 8: назад", "Когда блок на"},
        {"\"X\" и \"O\", то открываются", "проходы дальше!", "Заметка: на желтой карте", "блок нельзя верт. ставить.", "На \"()\" возможно разделение.", "Нажмите 5 для разделения и", "перекл. управления блоком."},
        {"Нажмите * и # для просмотра", "полной местности карты.", "Нажм. правый софт для паузы.", "Когда блок на карте,", "отверстие для победы, а", "падение наружу проигрыш!", "", ""},
    };
    /**
     * Paged in the same way as helpTexts, with its own bound on textIndex in keyPressed.
     */
    static String[][] creditTexts = {
        {"Издатель: Example", "Interactive Entertainment", "Inc.", "Разработчик: Sample Studio ", "Версия: 1.0", "Телефон: 000-", "0000000"},
        {"Эл. почта: ", "info@example-interactive", ".example", "Credits:", "Sample Studio", "Example Interactive"},
        {"authorized Sample Studio.", "Русская локализация игры:", "Example Translations", "Сайт: translations.example", "E-mail: team@translations.example", "Приятной игры!"},
    };

    public MenuScreen(GameCanvas owner) {
        this.owner = owner;
    }

    /**
     * Sends the screen back to the splash and gives each image array a length matching its name
     * list. The entries stay null until loadImages runs.
     */
    public void reset() {
        state = 0;
        itemImages = new Image[menuFilesM.length];
        selectedImages = new Image[menuFilesX.length];
        labelImages = new Image[menuFilesY.length];
        backgroundImages = new Image[menuFilesB.length];
    }

    /**
     * Replaces the arrays made by reset with the images the owner loads for each name list.
     */
    public void loadImages() {
        itemImages = owner.loadImages(menuFilesM, "menu/");
        selectedImages = owner.loadImages(menuFilesX, "menu/");
        labelImages = owner.loadImages(menuFilesY, "menu/");
        System.out.println(labelImages[5]);
        backgroundImages = owner.loadImages(menuFilesB, "menu/");
    }

    /**
     * Draws the shared backdrop: a solid fill, then image 4 at the top-left, 5 flush to the
     * bottom, 6 flush right and 7 at the left. Images 6 and 7 are centred on y = 160, so an image
     * 40 pixels high is drawn at y = 140.
     */
    public void drawBackground(Graphics g) {
        g.setColor(84, 57, 29);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(backgroundImages[4], 0, 0, 0);
        g.drawImage(backgroundImages[5], 0, 320 - backgroundImages[5].getHeight(), 0);
        g.drawImage(backgroundImages[6], 240 - backgroundImages[6].getWidth(), 160 - backgroundImages[6].getHeight() / 2, 0);
        g.drawImage(backgroundImages[7], 0, 160 - backgroundImages[7].getHeight() / 2, 0);
    }

    /**
     * Draws one frame from state and selection only and changes no fields. Which screen appears is
     * decided entirely by keyPressed.
     */
    public void paint(Graphics g, GameState game) {
        switch (state) {
            case 0:  // splash screen
                g.setColor(32, 74, 79);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(backgroundImages[2], 120, 320, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawImage(backgroundImages[1], 120 - backgroundImages[1].getWidth() / 2, 20, 0);
                // The prompt image appears only on frames where frameCount is a multiple of 5, so
                // it blinks.
                if (game.frameCount % 5 == 0) {
                    g.drawImage(backgroundImages[3], 120 - backgroundImages[3].getWidth() / 2, 260, 0);
                }
                break;

            case 1:  // menu items
                drawBackground(g);
                // Only the first seven item images are drawn, 40 pixels apart from y = 35, so row
                // 6 sits at y = 275. The highlight is drawn over the plain image at the same spot.
                for (int i = 0; i < 7; i++) {
                    g.drawImage(itemImages[i], 120 - itemImages[i].getWidth() / 2, 35 + i * 40, 0);
                    if (selection == i) {
                        g.drawImage(selectedImages[i], 120 - selectedImages[i].getWidth() / 2, 35 + i * 40, 0);
                    }
                }
                break;

            case 2:  // sub-screens
                drawBackground(g);
                // Here selection names the open sub-screen, not a menu row.
                switch (selection) {
                    case 0:
                    case 1:
                        // Level picker for both new game and continue. Two arrow images flank the
                        // level number, which is centred by measuring its width in the current
                        // font.
                        g.drawImage(GameState.titleImages[0], 120 - GameState.titleImages[0].getWidth() / 2, 40, 0);
                        g.drawImage(GameState.buttonImages[1], 40, 270, 0);
                        g.drawImage(GameState.buttonImages[2], 200 - GameState.buttonImages[2].getWidth(), 270, 0);
                        g.setColor(255, 255, 0);
                        g.drawString(String.valueOf(GameState.level), 120 - g.getFont().stringWidth(String.valueOf(GameState.level)) / 2, 270, 0);
                        break;
                    case 2:
                        // The settings screen is drawn by the owner from the panel backdrop and
                        // label images.
                        owner.drawPanel(g, 240, 320,
                            backgroundImages[0], labelImages[4], labelImages[0], labelImages[1],
                            labelImages[2], labelImages[3]);
                        break;
                    case 3:
                        // Shows the page picked by owner.textIndex, with a title image drawn on
                        // top.
                        owner.drawTextPage(g, helpTexts);
                        g.drawImage(selectedImages[3], 120 - selectedImages[3].getWidth() / 2, 20, 0);
                        break;
                    case 4:
                        owner.drawTextPage(g, creditTexts);
                        g.drawImage(selectedImages[4], 120 - selectedImages[4].getWidth() / 2, 20, 0);
                        break;
                    case 5:
                        // Widens the clip to the full screen so that the black fill covers
                        // everything, whatever clip earlier drawing left behind.
                        g.setClip(0, 0, 240, 320);
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 240, 320);
                        g.setColor(255, 255, 255);
                        g.drawString("Подключение к сети", 120, 160, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Выйти из игры?", 120, 180, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Нет", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawString("Да", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                    case 6:
                        g.setClip(0, 0, 240, 320);
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 240, 320);
                        g.setColor(255, 255, 255);
                        // Centres image 5 on the screen before the text lines are drawn over it.
                        g.drawImage(labelImages[5], (240 - labelImages[5].getWidth()) / 2, (320 - labelImages[5].getHeight()) / 2, 0);
                        g.drawString("Больше переводов игр", 120, 160, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Переход на сайт перевода", 120, 180, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("translations.example", 120, 200, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Подтвердить", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawString("Выход", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                    case 7:
                        g.setClip(0, 0, 240, 320);
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 240, 320);
                        g.setColor(255, 255, 255);
                        g.drawString("Подтверждаете выход?", 120, 160, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Нет", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawString("Да", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                }
                break;
        }
    }

    /**
     * Handles one key code according to the current state and returns 0, or 10 to start the chosen
     * level, or 100 or 101 from the site screen. The negative codes are the device's direction,
     * fire and softkey codes, and the keypad digits do the same jobs.
     */
    public int keyPressed(int key, GameState game) {
        int result = 0;
        switch (state) {
            case 0: // splash
                switch (key) {
                    // Either fire or keypad 5 leaves the splash. Any other key is ignored.
                    case -5: // fire
                    case Canvas.KEY_NUM5:
                        state = 1;
                        break;
                }
                break;

            case 1: // menu navigation
                switch (key) {
                    // The selection wraps: up from row 0 goes to row 6, and down from row 6 goes
                    // to row 0.
                    case -1: case Canvas.KEY_NUM2: // up
                        if (selection > 0) {
                            selection--;
                        } else {
                            selection = 6;
                        }
                        break;
                    case -2: case Canvas.KEY_NUM8: // down
                        if (selection < 6) {
                            selection++;
                        } else {
                            selection = 0;
                        }
                        break;
                    case -5: // fire
                    case Canvas.KEY_NUM5:
                    // Fire, keypad 5 and the left softkey all open the highlighted row.
                    case -6: // left softkey
                        switch (selection) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Rows 0 to 5 open the sub-screen with the same number, so
                                // selection is left as it is.
                                state = 2;
                                if (selection == 0 || selection == 1) {
                                    // Loads the saved progress. If no record is returned, {1} is
                                    // used, so that levelData[0] can always be read below.
                                    GameState.levelData = GameState.progress.read();
                                    if (GameState.levelData == null) {
                                        GameState.levelData = new int[] {1};
                                    }
                                    GameState.level = GameState.levelData[0];
                                    // New game always starts at level 1. Continue starts at the
                                    // saved level, and a saved 0 is treated as 1.
                                    if (selection == 0) {
                                        GameState.level = 1;
                                    } else if (selection == 1) {
                                        GameState.level = GameState.levelData[0];
                                        if (GameState.levelData[0] == 0) {
                                            GameState.level = 1;
                                        }
                                    }
                                }
                                break;
                            // Row 6 does not open a screen numbered 6. It jumps to the exit
                            // confirmation, stored as selection 7.
                            case 6:
                                state = 2;
                                selection = 7;
                                break;
                        }
                        break;
                }
                break;

            case 2: // sub-screen handling
                switch (selection) {
                    case 0: // new game
                    case 1: // continue
                        System.out.println("aaaaaaaaaaaaaaaaaaaa");
                        switch (key) {
                            // Left lowers the level, but not below 1.
                            case -3: case Canvas.KEY_NUM4:
                                if (GameState.level > 1) {
                                    GameState.level--;
                                }
                                break;
                            case -4: case Canvas.KEY_NUM6:
                                // Right may raise the level one past the saved value. For example,
                                // with a saved level of 3, pressing right at level 3 gives level
                                // 4, and at level 4 it stops.
                                if (GameState.level <= GameState.levelData[0]) {
                                    GameState.level++;
                                }
                                break;
                            case -5: case -6: case Canvas.KEY_NUM5: // fire/left
                                // Tells the caller to start GameState.level. The state stays at 2.
                                result = 10;
                                break;
                            case -7: // back softkey
                                state = 1;
                                break;
                        }
                        break;
                    case 2: // settings
                        switch (key) {
                            case -3: case Canvas.KEY_NUM4:
                                // Left turns sound on (state 0) and starts playback at once. Right
                                // sets state 1 and stops it.
                                GameCanvas.soundState = 0;
                                game.sound.play(GameCanvas.soundState, true, 1, 60);
                                break;
                            case -4: case Canvas.KEY_NUM6:
                                GameCanvas.soundState = 1;
                                game.sound.stop();
                                break;
                            case -7: // back
                                state = 1;
                                break;
                        }
                        break;
                    case 3: // hints
                        switch (key) {
                            case -3: case Canvas.KEY_NUM4:
                                // Pages through helpTexts within its bounds. Back returns to the
                                // menu and resets the page so the next visit starts at page 0.
                                if (owner.textIndex > 0) {
                                    owner.textIndex--;
                                }
                                break;
                            case -4: case Canvas.KEY_NUM6:
                                if (owner.textIndex < helpTexts.length - 1) {
                                    owner.textIndex++;
                                }
                                break;
                            case -7:
                                state = 1;
                                owner.textIndex = 0;
                                break;
                        }
                        // The key is also passed to the owner after the paging above, and a redraw
                        // is flagged if the owner reports it was used.
                        if (owner.handleKey(key)) {
                            GameCanvas.needsRedraw = true;
                        }
                        break;
                    case 4: // credits
                        switch (key) {
                            case -3: case Canvas.KEY_NUM4:
                                if (owner.textIndex > 0) {
                                    owner.textIndex--;
                                }
                                break;
                            case -4: case Canvas.KEY_NUM6:
                                if (owner.textIndex < creditTexts.length - 1) {
                                    owner.textIndex++;
                                }
                                break;
                            case -7:
                                state = 1;
                                owner.textIndex = 0;
                                break;
                        }
                        break;
                    case 5: // network prompt
                        switch (key) {
                            // The left softkey returns to the menu. The right softkey moves on to
                            // the site screen by setting selection to 6 while the state stays at
                            // 2.
                            case -6: // left softkey - no
                                state = 1;
                                owner.textIndex = 0;
                                break;
                            case -7: // right softkey - yes
                                selection = 6;
                                break;
                        }
                        break;
                    case 6: // translations site
                        switch (key) {
                            case -6: // left softkey - confirm
                                // Both softkeys only return a code, 101 to confirm or 100 to exit,
                                // and leave state and selection unchanged for the caller to act
                                // on.
                                result = 101;
                                break;
                            case -7: // right softkey - exit
                                result = 100;
                                break;
                        }
                        break;
                    case 7: // exit confirmation
                        switch (key) {
                            // "No" returns to the menu with row 6 still highlighted. "Yes" stays
                            // in state 2 and shows the site screen, selection 6.
                            case -6: // left softkey - no
                                state = 1;
                                owner.textIndex = 0;
                                selection = 6;
                                break;
                            case -7: // right softkey - yes
                                selection = 6;
                                break;
                        }
                        break;
                }
                break;
        }
        // This is 0 unless a start-level or site-screen key set it above.
        return result;
    }
}
