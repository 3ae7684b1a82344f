/*
 * Shows every text menu of the game as one implicit list whose contents depend on menuType: 0 is
 * the main menu, or the pause menu while a game runs, 1 picks one or two players, 2 picks the
 * level and 3 follows a finished game. Each item is an int that packs a text id with an optional
 * image, and a negative item is hidden. commandAction turns the chosen string back into a text id,
 * then calls GameState to start, continue, save, resume or end a game, or opens another menu or
 * screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener, Constants {
    public static final int MODE_HUMAN = 0;
    public static final int MODE_AI = 1;
    public static final int MODE_TWO_PLAYER = 2;
    public static final int MODE_AI_FIRST = 3;

    /**
     * OR-ing INT_MIN sets the sign bit to hide an item; AND-ing INT_MAX clears it again and leaves
     * the id bits unchanged.
     */
    public static final int INT_MIN = 0x80000000;
    public static final int INT_MAX = 0x7fffffff;
    public int menuType;

    /**
     * Built from a string when the class loads, so the locale must already be selected by then.
     */
    public static final Command backCommand = new Command(ImageDrawer.getString(TEXT_BACK), Command.BACK, 0);
    private static int[] mainMenuItems;
    private static int[] pausedMenuItems;
    private static int[] modeMenuItems;
    private static int[] playerModeItems;
    private static int[] levelItems;

    static {
        // Entry 0 of each array is the title and the rest are items; the Continue entry starts
        // hidden.
        mainMenuItems = new int[] {TEXT_TITLE, INT_MIN | TEXT_CONTINUE, TEXT_NEW_GAME, TEXT_HIGH_SCORES, TEXT_OPTIONS, TEXT_ABOUT, TEXT_EXIT};
        pausedMenuItems = new int[] {TEXT_TITLE, TEXT_RESUME, TEXT_SAVE_GAME, TEXT_HIGH_SCORES, TEXT_ABOUT, TEXT_END_GAME};
        modeMenuItems = new int[] {TEXT_TITLE, TEXT_SHOW_BOARD, TEXT_HIGH_SCORES, TEXT_MAIN_MENU};
        playerModeItems = new int[] {TEXT_PLAYERS, TEXT_ONE_PLAYER, TEXT_TWO_PLAYERS};
        levelItems = new int[] {TEXT_LEVEL, 50331667, 50397204, 50462741};
    }

    /**
     * The list starts empty; rebuildMenu fills it and shows it.
     */
    public MenuList(int type) {
        super("", List.IMPLICIT);
        this.menuType = type;
    }

    /**
     * Item bits 0..15 hold the text id, 16..23 the image index and 24..30 the image set; an image
     * is fetched only when set plus index is above 0, so set 0 with index 0 gives a text-only
     * item.
     */
    private void appendItems(int[] items) {
        setTitle(ImageDrawer.getString(items[0]));

        for (int i = 1; i < items.length; i++) {
            int encoded = items[i];
            if (encoded < 0) {
                continue;
            }
            int textIndex = encoded & 65535;
            int imageSet = (encoded >> 24) & 127;
            int imageIndex = (encoded >> 16) & 255;
            Image image = ((imageSet + imageIndex) > 0) ? ImageDrawer.getImage(imageSet, imageIndex) : null;
            append(ImageDrawer.getString(textIndex), image);
        }
    }

    public void rebuildMenu() {
        int i;
        // Deletes from the end until the list is empty, then refills it.
        for (i = size() - 1; i >= 0; delete(i--));

        switch (menuType) {
            case 0:
                if (GameState.gameRunning) {
                    appendItems(pausedMenuItems);
                } else {
                    // Continue appears only while a saved game exists; the shared array is changed
                    // in place, so the flag carries over to later menus.
                    if (GameState.hasSavedGame()) {
                        mainMenuItems[1] = INT_MAX & mainMenuItems[1];
                    } else {
                        mainMenuItems[1] = INT_MIN | mainMenuItems[1];
                    }
                    appendItems(mainMenuItems);
                }
                break;

            case 1:
                appendItems(playerModeItems);
                break;

            case 2:
                appendItems(levelItems);
                // The title is not appended as an item, so list index equals the level number
                // being highlighted.
                setSelectedIndex(GameState.level, true);
                break;

            case 3:
                appendItems(modeMenuItems);
                break;
        }

        // Every rebuild registers this list as its own listener and makes it the shown screen.
        setCommandListener(this);
        Midlet.showScreen(this);
    }

    /**
     * Maps a localized item string back to its text id by comparing it with every id from firstId
     * to lastId; a string outside that range gives -1, which matches no case.
     */
    private static int findItemIndex(String selected, int firstId, int lastId) {
        for (int j = firstId; j <= lastId; j++) {
            if (selected.equals(ImageDrawer.getString(j))) {
                return j;
            }
        }
        return -1;
    }

    public void commandAction(Command command, Displayable displayable) {
        // The only Form created here is the About screen, whose Back command returns to the
        // current menu.
        if (displayable instanceof Form) {
            Midlet.showScreen(GameState.menu);
            return;
        }

        List list = (List) displayable;

        int selectedIndex = list.getSelectedIndex();
        String selected = list.getString(selectedIndex);

        switch (menuType) {
            case 0:
                switch (findItemIndex(selected, TEXT_SAVE_GAME, TEXT_OPTIONS)) {
                    case TEXT_SAVE_GAME:
                        GameState.saveGame();
                        GameState.resumePending = true;
                        Midlet.showScreen(GameState.gameScreen);
                        GameState.gameScreen.showMessage(ImageDrawer.getString(TEXT_GAME_SAVED), 20, false);
                        break;

                    case TEXT_CONTINUE:
                        // Continue builds a new board and engine, replays the saved game onto them
                        // and starts the game.
                        GameState.newGame();
                        GameState.loadGame();
                        GameState.startWorker();
                        break;

                    case TEXT_RESUME:
                        GameState.resumePending = true;
                        Midlet.showScreen(GameState.gameScreen);
                        break;

                    case TEXT_HIGH_SCORES:
                        new NextScreen();
                        break;

                    case TEXT_CHOOSE_LEVEL:
                        new MenuList(2).rebuildMenu();
                        break;

                    case TEXT_NEW_GAME:
                        new MenuList(1).rebuildMenu();
                        break;

                    case TEXT_END_GAME:
                        // Ending a game stops it, installs a fresh main menu and runs the last
                        // splash stage, which shows that menu when it is done.
                        GameState.stopGame();
                        System.gc();
                        GameState.menu = new MenuList(0);
                        new SplashCanvas(2);
                        break;

                    case TEXT_EXIT:
                        GameState.midlet.notifyDestroyed();
                        break;

                    case TEXT_ABOUT:
                        Form form = new Form(ImageDrawer.getString(TEXT_ABOUT));
                        form.append(ImageDrawer.getString(TEXT_ABOUT_TEXT));
                        form.addCommand(backCommand);
                        form.setCommandListener(this);
                        Midlet.showScreen(form);
                        break;

                    case TEXT_OPTIONS:
                        Midlet.showScreen(GameState.optionsMenu);
                        break;
                }
                break;

            case 1:
                // List index 0 gives MODE_AI and index 1 gives MODE_TWO_PLAYER; only the
                // one-player path asks for a level before starting.
                GameState.gameMode = selectedIndex + 1;
                GameState.newGame();

                if (selectedIndex == 0) {
                    new MenuList(2).rebuildMenu();
                } else {
                    GameState.startWorker();
                }
                break;

            case 2:
                // The level is the list index of the chosen item.
                GameState.setLevel(selectedIndex);
                GameState.startWorker();
                break;

            case 3:
                switch (findItemIndex(selected, TEXT_SAVE_GAME, TEXT_OPTIONS)) {
                    case TEXT_SHOW_BOARD:
                        GameState.resumePending = true;
                        Midlet.showScreen(GameState.gameScreen);
                        break;

                    case TEXT_HIGH_SCORES:
                        new NextScreen();
                        break;

                    case TEXT_MAIN_MENU:
                        GameState.stopGame();
                        System.gc();
                        GameState.menu = new MenuList(0);
                        new SplashCanvas(2);
                        break;
                }
                break;
        }
    }

    /**
     * Shows an error alert over the current screen.
     */
    public void showError(String error) {
        Midlet.showScreen(new Alert("Error", error, null, AlertType.ERROR));
    }
}
