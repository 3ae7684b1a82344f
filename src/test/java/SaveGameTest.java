/*
 * After a two-player move, the existing save is deleted. Save game from the menu must write a new
 * one, return to the board and show a confirmation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveGameTest {
    @Test
    public void saveGameWritesTheGameAndResumes() throws Exception {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        Phone.play(56);
        Phone.waitForTurn(1);
        // The save is deleted first, so hasSavedGame can only turn true through the menu's Save
        // game.
        RecordStoreHelper.deleteRecordStore("reversi_savegame");
        assertFalse(GameState.hasSavedGame());

        Phone.openMenu();
        Phone.choose("Save game");
        Phone.waitFor("the board", () -> Phone.current() == GameState.gameScreen);
        assertEquals("Game saved", GameState.gameScreen.message);
        assertTrue(GameState.hasSavedGame());
    }
}
