/*
 * Clears the first two options and saves them, then builds a new OptionsMenu as a restart would.
 * After that, a two-player move must be counted at once and no game is saved after the turn.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void savedOptionsOutliveARestartAndTurnOffAnimationAndAutosave() throws Exception {
        Phone.startToMenu();
        Phone.choose("Options");
        Phone.waitFor("the options", () -> Phone.current() == GameState.optionsMenu);
        assertEquals("Options", Phone.current().getTitle());
        GameState.optionsMenu.setSelectedIndex(0, false);
        GameState.optionsMenu.setSelectedIndex(1, false);
        // saveCommand is private, so reflection fetches it to send as the options screen's
        // command.
        Field back = OptionsMenu.class.getDeclaredField("saveCommand");
        back.setAccessible(true);
        GameState.optionsMenu.commandAction((Command) back.get(GameState.optionsMenu), GameState.optionsMenu);
        Phone.waitFor("the menu", () -> Phone.current() == GameState.menu);
        // The store holds one byte per option, and both are 0 after the two were cleared.
        assertArrayEquals(new byte[] {0, 0}, RecordStoreHelper.readRecord("options"));

        // A restart builds the options from the store.
        GameState.optionsMenu = new OptionsMenu();
        assertFalse(GameState.optionsMenu.isOptionOn(0));
        assertFalse(GameState.optionsMenu.isOptionOn(1));

        Phone.newTwoPlayerGame();
        Phone.play(56);
        // This check comes before waitForTurn, so the move must already be counted right after the
        // key press.
        assertEquals("the move is applied at once", 1, GameState.board.moveCount);
        Phone.waitForTurn(1);
        // No save exists after the turn passes, although a move was made.
        assertFalse(GameState.hasSavedGame());
    }
}
