/*
 * Key 0 flips GameState.cursorOn. A move at 56 must still be played while the cursor is hidden,
 * raising the move count to 1, and a second 0 shows the cursor again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CursorTest {
    @Test
    public void zeroHidesAndShowsTheCursorAndMovesStillPlay() {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        Phone.key(Canvas.KEY_NUM0);
        assertFalse(GameState.cursorOn);
        Phone.play(56);
        Phone.waitForTurn(1);
        assertEquals(1, GameState.board.moveCount);
        Phone.key(Canvas.KEY_NUM0);
        assertTrue(GameState.cursorOn);
    }
}
