import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Assert;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless runner and drives it as a user does. */
public class Phone {
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void start() {
        Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
    }

    /** Starts the MIDlet and skips the splash's stages with a key, as a user may. */
    public static void startToMenu() {
        start();
        waitFor("the splash", () -> current() instanceof SplashCanvas);
        for (Displayable shown = current(); shown instanceof SplashCanvas; shown = current()) {
            ((SplashCanvas) shown).keyReleased(Canvas.KEY_NUM5);
        }
        waitFor("the main menu", () -> current() == GameState.menu);
    }

    public static Displayable current() {
        return Midlet.display == null ? null : Midlet.display.getCurrent();
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    Assert.fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The items the shown list holds. */
    public static java.util.List<String> items() {
        List list = (List) current();
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.getString(i));
        }
        return items;
    }

    /** Picks the item with this text in the shown menu. */
    public static void choose(String text) {
        List list = (List) current();
        int index = items().indexOf(text);
        Assert.assertTrue(text + " in " + items(), index >= 0);
        list.setSelectedIndex(index, true);
        ((MenuList) list).commandAction(List.SELECT_COMMAND, list);
    }

    /** Picks the menu items in turn, each in the menu that the one before opened. */
    public static void chooseAll(String... texts) {
        for (String text : texts) {
            Displayable before = current();
            choose(text);
            waitFor("leaving " + before.getTitle(), () -> current() != before);
        }
    }
}
