/*
 * Opens About from the main menu and checks the form's title and the start of its text. It then
 * sends the back command and waits for the menu to return.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class AboutTest {
    @Test
    public void aboutShowsItsTextAndBackReturnsToTheMenu() {
        Phone.startToMenu();
        Phone.choose("About");
        Phone.waitFor("the About form", () -> Phone.current() instanceof Form);
        Form about = (Form) Phone.current();
        assertEquals("About", about.getTitle());
        assertTrue(((StringItem) about.get(0)).getText().startsWith("Reversi: place a piece"));

        // The back command goes straight to the menu's own handler, with the About form passed as
        // the screen it came from.
        GameState.menu.commandAction(MenuList.backCommand, about);
        Phone.waitFor("the menu", () -> Phone.current() == GameState.menu);
    }
}
