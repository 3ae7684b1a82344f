/*
 * Starts a Medium game against the phone and checks the cursor's start, its wrap, and which clock
 * runs. After black's move at 56, the phone must answer so black is to move again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayAgainstPhoneTest {
    @Test
    public void theMoveIsAnsweredByThePhoneAndTheTurnComesBack() throws Exception {
        Phone.startToMenu();
        Phone.chooseAll("New game", "1 player", "Medium");
        Phone.waitForTurn(0);
        // The cursor starts at column 4, row 4.
        assertEquals(4, GameState.cursorX);
        assertEquals(4, GameState.cursorY);
        // Cell 43, one of black's legal first moves, has state 18.
        assertEquals(18, GameState.cellStates[43]);
        // Medium is stored as level 1.
        assertEquals(1, GameState.level);
        // The cursor wraps from the left edge to the right one.
        for (int i = 0; i < 5; i++) {
            Phone.pressArrow(Canvas.LEFT);
        }
        // Starting from 4, five left presses go 3, 2, 1, 0, then wrap to 7.
        assertEquals(7, GameState.cursorX);
        Thread.sleep(600);
        // After 600 ms only the clock of the side to move has advanced.
        assertTrue("black's clock runs", GameState.clocks[0] > 0);
        assertEquals("white's clock stands", 0, GameState.clocks[1]);

        Phone.play(56);
        // Right after the move, the state reads 1 while the flip plays.
        assertEquals(1, GameState.state);
        Phone.waitFor("the flip animation", () -> GameState.cellStates[55] >= 0);
        Phone.waitForTurn(0);
        assertEquals(2, GameState.board.moveCount);
        assertEquals(0, GameState.board.cells[55]);
        // The thinking progress ends at 20 once the phone has moved.
        assertEquals(20, GameState.thinkingProgress);
        assertFalse(GameState.thinking);
        int[] pieces = GameState.board.pieceCounts;
        // Two moves on a four-piece start, one piece placed each, give 6 pieces.
        assertEquals(6, pieces[0] + pieces[1]);
    }
}
