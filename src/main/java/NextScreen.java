/*
 * Draws the high score table over a logo image, one row per stored score, and returns to the
 * current menu when any key is released.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class NextScreen extends FullCanvas implements Palette, Constants {
    public NextScreen() {
        ImageDrawer.loadResourceSet(3);
        Midlet.showScreen(this);
    }

    protected void paint(Graphics g) {
        ImageDrawer.drawImage(TABLE_LOGO, LOGO_IMAGE, g, 0, 0);

        int rankOffset = ImageDrawer.getImageWidth(TABLE_DIGITS, DIGIT_1) + 1;

        for (int i = 0; i < 3; i++) {
            int packed = GameState.highScores[i];

            // The first empty slot ends the table.
            if (packed == -1) return;

            // Reverses encodeScore; for example 872415131 gives level 1, 40 pieces and (8388607 -
            // 8388507) * 1000 = 100000 for drawTime.
            int level = (packed >> 29) & 3;
            int blackCount = ((packed >> 23) & 63) + 1;
            int timeMs = (8388607 - (packed & 8388607)) * 1000;

            int y = 29 + i * 12;

            GameScreen.drawTime(g, 66, y, timeMs);
            GameScreen.drawNumber(g, 5 + (i < 9 ? rankOffset : 0), y, i + 1, 2, 0);
            ImageDrawer.drawImage(TABLE_MENU, level, g, 26, y - 2);
            GameScreen.drawNumber(g, 49, y, blackCount, 2, 0);
        }
    }

    protected void keyReleased(int keyCode) {
        ImageDrawer.clearImageSet(TABLE_LOGO);
        GameState.menu.rebuildMenu();
    }
}
