import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the screens share, and the level: a block of two cubes rolled over a tile map. Standing,
 * it tips over onto the next two tiles; lying, it rolls sideways or stands up. When any part of
 * it leaves the tiles it falls and the level starts again; standing on the hole completes it.
 */
public class GameState {
    static int level;
    static int[] levelData;
    static Image[] titleImages;     // 0: the level picker's heading
    static Image[] buttonImages;    // 1 and 2: the arrows beside the level number
    static Progress progress = new Progress();

    // One map a level, row by row: '#' a tile, 'S' the tile the block starts standing on,
    // 'O' the hole, ' ' nothing.
    static String[][] maps = {
        {"S###", "####", " ###", "   O"},
        {"###", "#S####", "######", "   ####", "    #O#", "    ###"},
        {"  ####", "###S#", "#####", "   ######", "    ##O##", "     ###"},
    };

    int frameCount = 0;
    Sound sound = new Sound();
    boolean playing = false;
    int x, y;       // the block's cube nearest the map's top left
    int shape;      // 0 standing, 1 lying along a row, 2 lying along a column

    /** Starts level GameState.level, or the last one when the picker went past it. */
    public void start() {
        if (level > maps.length) {
            level = maps.length;
        }
        String[] map = maps[level - 1];
        for (y = 0; map[y].indexOf('S') < 0; y++) {
        }
        x = map[y].indexOf('S');
        shape = 0;
        playing = true;
    }

    boolean tile(int tx, int ty) {
        String[] map = maps[level - 1];
        return ty >= 0 && ty < map.length && tx >= 0 && tx < map[ty].length() && map[ty].charAt(tx) != ' ';
    }

    public void keyPressed(int key) {
        int dx = 0;
        int dy = 0;
        switch (key) {
            case -1: case Canvas.KEY_NUM2: // up
                dy = -1;
                break;
            case -2: case Canvas.KEY_NUM8: // down
                dy = 1;
                break;
            case -3: case Canvas.KEY_NUM4: // left
                dx = -1;
                break;
            case -4: case Canvas.KEY_NUM6: // right
                dx = 1;
                break;
            case -7: // right softkey: back to the menu
                playing = false;
                return;
            default:
                return;
        }
        if (shape == 0) {
            // Standing, it tips over onto the next two tiles.
            shape = dx != 0 ? 1 : 2;
            x += dx > 0 ? 1 : dx * 2;
            y += dy > 0 ? 1 : dy * 2;
        } else if (shape == 1 && dx != 0 || shape == 2 && dy != 0) {
            // Lying and rolled along its length, it stands up on the tile past its end.
            x += dx > 0 ? 2 : dx;
            y += dy > 0 ? 2 : dy;
            shape = 0;
        } else {
            x += dx;
            y += dy;
        }
        // The second cube lies at x+1 for shape 1 and at y+1 for shape 2.
        if (!tile(x, y) || !tile(x + shape % 2, y + shape / 2)) {
            start();
        } else if (shape == 0 && maps[level - 1][y].charAt(x) == 'O') {
            progress.write(level);
            if (level < maps.length) {
                level++;
                start();
            } else {
                playing = false;
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        String[] map = maps[level - 1];
        for (int ty = 0; ty < map.length; ty++) {
            for (int tx = 0; tx < map[ty].length(); tx++) {
                if (tile(tx, ty)) {
                    g.setColor(map[ty].charAt(tx) == 'O' ? 0x202080 : 0xa0a0a0);
                    g.fillRect(20 + tx * 20, 60 + ty * 20, 19, 19);
                }
            }
        }
        g.setColor(200, 120, 0);
        g.fillRect(20 + x * 20, 60 + y * 20, 19 + shape % 2 * 20, 19 + shape / 2 * 20);
        g.setColor(255, 255, 255);
        g.drawString("Уровень " + level, 120, 20, Graphics.HCENTER | Graphics.TOP);
    }
}
