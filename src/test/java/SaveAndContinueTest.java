/*
 * A Medium move against the phone must be saved, and Continue must restore the board, level, mode
 * and clocks. A save with the phone to move must resume with the phone's reply.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveAndContinueTest {
    private static void endGame() {
        Phone.openMenu();
        Phone.choose("End game");
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MenuList && Phone.items().contains("Continue"));
    }

    @Test
    public void eachTurnIsSavedAndContinueReplaysTheGame() throws Exception {
        Phone.startToMenu();
        Phone.chooseAll("New game", "1 player", "Medium");
        Phone.waitForTurn(0);
        // The one-second wait lets black's clock pass the 800 checked after Continue.
        Thread.sleep(1000);
        Phone.play(56);
        Phone.waitForTurn(0);
        assertTrue(GameState.hasSavedGame());
        int[] cells = GameState.board.cells.clone();
        int whiteClock = GameState.clocks[1];

        endGame();
        // The level is reset to 0 so that the check below proves Continue restored 1 from the
        // save.
        GameState.level = 0;
        Phone.choose("Continue");
        Phone.waitForTurn(0);
        assertArrayEquals(cells, GameState.board.cells);
        assertEquals(1, GameState.level);
        assertEquals(1, GameState.gameMode);
        assertEquals(whiteClock, GameState.clocks[1]);
        assertTrue(GameState.clocks[0] >= 800);

        // A game saved with the phone to move goes on with the phone's move.
        endGame();
        // One move at 56 in mode 1 leaves the phone to move, and its reply brings the count to 2.
        Phone.continueGame(0, 1, 56);
        Phone.waitForTurn(0);
        assertEquals(2, GameState.board.moveCount);
    }
}
