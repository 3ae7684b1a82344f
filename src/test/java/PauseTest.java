/*
 * Pauses a two-player game with a soft key after one move. Resume must return to the same board,
 * with white still to move.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PauseTest {
    @Test
    public void theSoftKeyPausesAndResumeReturnsToTheBoard() {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        Phone.play(56);
        Phone.waitForTurn(1);
        int[] cells = GameState.board.cells.clone();

        // Key code -7 opens the paused menu, which holds the five entries checked below.
        Phone.key(-7);
        Phone.waitFor("the paused menu", () -> Phone.current() == GameState.menu);
        assertEquals(Arrays.asList("Resume", "Save game", "High scores", "About", "End game"), Phone.items());
        Phone.choose("Resume");
        Phone.waitFor("the board", () -> Phone.current() == GameState.gameScreen);
        // The board must be unchanged by the pause.
        assertArrayEquals(cells, GameState.board.cells);
        Phone.waitForTurn(1);
    }
}
