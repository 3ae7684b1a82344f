/*
 * Replays eleven moves from a mode-2 save. Black's move at 14 then leaves white without a move, so
 * a Pass message appears and black moves again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PassTest {
    @Test
    public void aSideWithNoMovePassesAndTheOtherPlaysOn() throws Exception {
        Phone.startToMenu();
        Phone.continueGame(0, 2, 43, 35, 56, 53, 34, 57, 25, 15, 16, 33);
        Phone.waitForTurn(0);

        Phone.play(14);
        Phone.waitFor("the pass", () -> "Pass".equals(GameState.gameScreen.message));
        Phone.waitForTurn(0);
        assertEquals(12, GameState.board.moveCount);
        // The recorded pass reads back as 0 from the board's move list.
        assertEquals(0, GameState.board.moveAt(11));
        assertEquals(0, GameState.currentPlayer);
    }
}
