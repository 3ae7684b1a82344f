/*
 * Opens the high-score table from the main menu, then from the paused menu of a running game. A
 * key release must return to the menu that opened it, told apart by New game or Resume.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighScoresTest {
    private static void showHighScoresAndLeave() {
        Phone.choose("High scores");
        Phone.waitFor("the high-score table", () -> Phone.current() instanceof NextScreen);
        ((NextScreen) Phone.current()).keyReleased(Canvas.KEY_NUM1);
        Phone.waitFor("the menu", () -> Phone.current() == GameState.menu);
    }

    @Test
    public void anyKeyLeavesTheTableForTheMenuItCameFrom() {
        Phone.startToMenu();
        showHighScoresAndLeave();
        assertTrue(Phone.items().contains("New game"));

        Phone.newTwoPlayerGame();
        Phone.openMenu();
        showHighScoresAndLeave();
        assertTrue(Phone.items().contains("Resume"));
    }
}
