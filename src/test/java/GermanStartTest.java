/*
 * With the locale property set to de-DE before start, the main menu must show German entries and
 * no English New game.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GermanStartTest {
    @Test
    public void aGermanPhoneShowsTheGermanMenu() {
        System.setProperty("microedition.locale", "de-DE");
        Phone.startToMenu();
        assertTrue(Phone.items().contains("Neues Spiel"));
        assertTrue(Phone.items().contains("Bestenliste"));
        assertFalse(Phone.items().contains("Fortsetzen"));
        assertFalse(Phone.items().contains("New game"));
    }
}
