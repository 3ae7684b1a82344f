/*
 * Continues a level-0, mode-2 save in which black's move at 46 takes every white piece. It then
 * checks the win message, stopped clocks, the after-game menu, the deleted save and a main menu
 * without Continue.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class EndOfGameTest {
    @Test
    public void theWinIsShownTheClocksStopTheSaveIsGoneAndMainMenuOffersNoContinue() throws Exception {
        Phone.startToMenu();
        Phone.continueAndWipeOut(0, 2);
        // NO_PLAYER as current player marks the game's end.
        Phone.waitFor("the end", () -> GameState.currentPlayer == GameState.NO_PLAYER);
        assertEquals("Black wins", GameState.gameScreen.message);
        assertEquals(2, GameState.board.state);
        // A copy is compared after 600 ms, so equal values show that neither clock still ticks.
        int[] clocks = GameState.clocks.clone();
        Thread.sleep(600);
        assertArrayEquals(clocks, GameState.clocks);

        Phone.openMenu();
        assertEquals(Arrays.asList("Show board", "High scores", "Main menu"), Phone.items());
        assertFalse(GameState.hasSavedGame());
        Phone.choose("Main menu");
        Phone.waitForTitleThenMainMenu(false);
    }
}
