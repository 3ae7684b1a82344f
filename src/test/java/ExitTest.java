/*
 * Choosing Exit must end the MIDlet, so the emulator's current MIDlet stops being the game's.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() {
        Phone.startToMenu();
        Phone.choose("Exit");
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GameState.midlet);
        assertNotSame(GameState.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
