/*
 * Pressing 5 on the cursor's starting square, which holds a piece, must show a message and leave
 * the board and state untouched. Any arrow key then clears the message.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InvalidMoveTest {
    @Test
    public void anOccupiedSquareShowsInvalidMoveAndChangesNothing() {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        int[] cells = GameState.board.cells.clone();

        Phone.key(Canvas.KEY_NUM5);
        assertEquals("Invalid move", GameState.gameScreen.message);
        // The message's tick counter starts at 20.
        assertEquals(20, GameState.gameScreen.messageTicks);
        assertArrayEquals(cells, GameState.board.cells);
        assertEquals(GameState.STATE_WAIT, GameState.state);

        Phone.pressArrow(Canvas.UP);
        // An arrow press clears the message at once by setting its ticks to 0.
        assertEquals(0, GameState.gameScreen.messageTicks);
    }
}
