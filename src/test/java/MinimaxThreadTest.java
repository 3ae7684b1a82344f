/*
 * Runs MinimaxThread directly on hand-built boards and reads its choice from
 * GameState.selectedMove.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MinimaxThreadTest {
    private static int choose(OthelloBoard board) {
        GameState.board = board;
        GameState.selectedMove = -1;
        GameState.thinking = true;
        MinimaxThread engine = new MinimaxThread(board);
        // The search starts only once the thread waits for the wake-up.
        Phone.waitFor("the phone's move", () -> {
            // wakeUp is repeated on every 20 ms poll until thinking turns false, so a wake-up sent
            // too early is followed by later ones.
            engine.wakeUp();
            return !GameState.thinking;
        });
        // Stops the engine so that one thread does not outlive each call.
        engine.requestStop();
        return GameState.selectedMove;
    }

    @Test
    public void theOneLegalMoveIsChosenAndWithNoneThePhonePasses() {
        OthelloBoard one = new OthelloBoard();
        // Empties the four centre squares, leaving black at 11 and white at 12. Black's one legal
        // move is 13, through 12.
        one.cells[44] = one.cells[45] = one.cells[54] = one.cells[55] = OthelloBoard.EMPTY;
        one.cells[11] = 0;
        one.cells[12] = 1;
        int move = choose(one);
        // Entry [0] of legalMoves is the count, so [1] is the single move. Its top bits hold the
        // cell.
        assertEquals(one.legalMoves()[1], move);
        assertEquals(13, move >> 24);

        one.cells[12] = 0;
        one.cells[88] = 1;
        // With white moved to 88, nothing is enclosed and the choice is 0, a pass.
        assertEquals(0, choose(one));
    }
}
