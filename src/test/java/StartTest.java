/*
 * Starts without skipping the splash and waits for it to reach the main menu on its own. The menu
 * must be titled Reversi and hold New game but not Continue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void theSplashLeadsToTheMainMenu() {
        Phone.start();
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MenuList);
        assertEquals("Reversi", Phone.current().getTitle());
        assertTrue(Phone.items().contains("New game"));
        assertFalse(Phone.items().contains("Continue"));
    }
}
