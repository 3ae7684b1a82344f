/*
 * Entry point of the MIDlet: the constructor picks the language and keeps the display, startApp
 * hands over to GameState, and showScreen puts any screen on that display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    public static Display display;

    public Midlet() {
        ImageDrawer.initLocale();
        GameState.midlet = this;
        display = Display.getDisplay(this);
    }

    public void startApp() {
        GameState.startApplication();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void showScreen(Displayable screen) {
        display.setCurrent(screen);
    }
}
