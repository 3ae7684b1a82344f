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
        Phone.waitFor("the options", () -> Phone.current() == GameState.mainScreen);
        assertEquals("Options", Phone.current().getTitle());
        GameState.mainScreen.setSelectedIndex(0, false);
        GameState.mainScreen.setSelectedIndex(1, false);
        Field back = OptionsMenu.class.getDeclaredField("saveCommand");
        back.setAccessible(true);
        GameState.mainScreen.commandAction((Command) back.get(GameState.mainScreen), GameState.mainScreen);
        Phone.waitFor("the menu", () -> Phone.current() == GameState.menu);
        assertArrayEquals(new byte[] {0, 0}, RecordStoreHelper.readRecord("options"));

        // A restart builds the options from the store.
        GameState.mainScreen = new OptionsMenu();
        assertFalse(GameState.mainScreen.isOptionOn(0));
        assertFalse(GameState.mainScreen.isOptionOn(1));

        Phone.newTwoPlayerGame();
        Phone.play(56);
        assertEquals("the move is applied at once", 1, GameState.board.moveCount);
        Phone.waitForTurn(1);
        assertFalse(GameState.hasSavedGame());
    }
}
