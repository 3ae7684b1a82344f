/*
 * In a two-player game the same keys play black at 56 and then white at 66. Cell 66 must show
 * state 19 before white's move.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TwoPlayersTest {
    @Test
    public void theKeysPlayForWhicheverSideIsToMove() {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        Phone.play(56);
        Phone.waitForTurn(1);
        assertEquals(19, GameState.cellStates[66]);
        Phone.play(66);
        Phone.waitForTurn(0);
        assertEquals(2, GameState.board.moveCount);
        assertEquals(1, GameState.board.cells[66]);
    }
}
