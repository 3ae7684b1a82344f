import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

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
        // The system class loader loads the MIDlet, so the test sees the same GameState statics.
        Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
    }

    /** Starts the MIDlet and skips the splash's stages with a key, as a user may. */
    public static void startToMenu() {
        start();
        waitFor("the splash", () -> current() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) current();
        // One key release for each stage, 100 ms apart.
        for (int stage = 1; stage <= 2; stage++) {
            splash.keyReleased(Canvas.KEY_NUM5);
            sleep(100);
        }
        waitFor("the main menu", () -> current() == GameState.menu);
    }

    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Displayable current() {
        return Midlet.display == null ? null : Midlet.display.getCurrent();
    }

    public static void waitFor(String what, Condition condition) {
        // Polls every 20 ms for up to 30 s; a condition that throws also fails the test.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.holds()) {
                // Assert.fail throws an Error, which the catch below lets through unchanged.
                if (System.currentTimeMillis() > end) {
                    Assert.fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** After End game or Main menu: the title image, the game stopped, then the main menu. */
    public static void waitForTitleThenMainMenu(boolean continueOffered) {
        waitFor("the title image", () -> current() instanceof SplashCanvas);
        Assert.assertFalse(GameState.gameRunning);
        waitFor("the main menu", () -> current() instanceof MenuList);
        Assert.assertEquals(continueOffered, items().contains("Continue"));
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
        // The selection is set first, and then the menu's handler runs as it does for a select
        // key.
        list.setSelectedIndex(index, true);
        ((MenuList) list).commandAction(List.SELECT_COMMAND, list);
    }

    /** Picks the menu items in turn, each in the menu that the one before opened. */
    public static void chooseAll(String... texts) {
        for (String text : texts) {
            Displayable before = current();
            choose(text);
            // The next item is looked up only once the menu it opens is shown.
            waitFor("leaving " + before.getTitle(), () -> current() != before);
        }
    }

    /** Presses a key on the board. */
    public static void key(int code) {
        // Calls the board's handler directly, not through the emulator's key events.
        GameState.gameScreen.keyPressed(code);
    }

    /** Opens the current menu (paused or after-game) with the left soft key. */
    public static void openMenu() {
        key(-6);
        waitFor("the menu", () -> current() == GameState.menu);
    }

    public static void pressArrow(int gameAction) {
        key(GameState.gameScreen.getKeyCode(gameAction));
    }

    /** Moves the cursor to the board index with the arrow keys and plays it with 5. */
    public static void play(int cell) {
        // Only right and down are pressed, so cells to the left or above are reached by wrapping;
        // 56 is x 5, y 4.
        while (GameState.cursorX != (cell - 11) % 10) {
            pressArrow(Canvas.RIGHT);
        }
        while (GameState.cursorY != (cell - 11) / 10) {
            pressArrow(Canvas.DOWN);
        }
        key(Canvas.KEY_NUM5);
    }

    /** Starts a game between two players from the main menu. */
    public static void newTwoPlayerGame() {
        chooseAll("New game", "2 players");
        waitForTurn(0);
    }

    /** Waits until the local side may pick a square. */
    public static void waitForTurn(int side) {
        // The board is shown and waits for input, and it is this side's move.
        waitFor("the turn of side " + side, () -> current() == GameState.gameScreen && GameState.state == GameState.STATE_WAIT
                && GameState.waitingForInput && GameState.board.currentPlayer() == side);
    }

    /**
     * Stores a saved game of these moves (board indices, 0 for a pass) in the saved game's layout,
     * then picks Continue in the main menu.
     */
    public static void continueGame(int level, int mode, int... cells) throws Exception {
        OthelloBoard board = new OthelloBoard();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Passes count as moves, so an even count leaves black, side 0, to move.
        out.writeInt(cells.length % 2 == 0 ? 0 : 1);
        out.writeInt(level);
        out.writeInt(mode);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(cells.length);
        for (int cell : cells) {
            int move = 0;
            int[] moves = board.legalMoves();
            for (int i = 1; i <= moves[0]; i++) {
                // Stores the full encoded move from the legal list, not the bare cell.
                if (moves[i] >> 24 == cell) {
                    move = moves[i];
                }
            }
            Assert.assertEquals("a legal move at " + cell, cell == 0, move == 0);
            // updateState plays the move, so the next lookup uses the new board.
            board.updateState(move);
            out.writeInt(move);
        }
        RecordStoreHelper.writeRecord("reversi_savegame", bytes.toByteArray());
        // The menu is rebuilt so that it sees the new record.
        GameState.menu.rebuildMenu();
        waitFor("Continue", () -> current() == GameState.menu && items().contains("Continue"));
        choose("Continue");
        waitFor("the board", () -> current() == GameState.gameScreen);
    }

    /** Continues a game of eight moves in which black then takes every white piece at 46. */
    public static void continueAndWipeOut(int level, int mode) throws Exception {
        continueGame(level, mode, 34, 33, 32, 24, 15, 64, 74, 35);
        waitForTurn(0);
        play(46);
    }
}
