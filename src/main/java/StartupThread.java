/*
 * Shows a loading form, then on its own thread either sets up a game or opens the next screen,
 * depending on the mode given at construction. For a game it picks the local side, builds the
 * GameScreen and either waits for input or wakes the engine, based on whose turn it is on
 * GameState.board. Any exception is appended as text to the loading form.
 */
import javax.microedition.lcdui.Form;

class StartupThread extends Thread {

    int mode;
    Form form = new Form(ImageDrawer.getString(Constants.TEXT_LOADING));

    StartupThread(int startMode) {
        form.append(" ");
        Midlet.showScreen(form);
        mode = startMode;
    }

    public void run() {
        try {
            if (mode == 0) {
                ImageDrawer.loadResourceSet(1);
                GameState.cursorX = 4;
                GameState.cursorY = 4;
                if (GameState.gameMode == MenuList.MODE_TWO_PLAYER) {
                    // In two-player mode the local side is whoever is to move on the current
                    // board; otherwise it is player 0.
                    GameState.humanSide = GameState.board.currentPlayer();
                } else {
                    GameState.humanSide = 0;
                }
                GameState.clearCells();
                GameState.gameScreen = new GameScreen();
                GameState.gameRunning = true;
                GameState.resumePending = true;
                // When currentPlayer is -1 the local side never gets the turn here.
                if (GameState.currentPlayer != GameState.NO_PLAYER) {
                    System.gc();
                    // Gives the turn either to the local side through state 3 or to the engine,
                    // which is woken only after its thinking flags are set.
                    if (GameState.board.currentPlayer() == GameState.humanSide) {
                        GameState.waitingForInput = true;
                        GameState.setState(3);
                    } else {
                        GameState.thinking = true;
                        GameState.thinkingProgress = 0;
                        GameState.state = GameState.STATE_THINKING;
                        GameState.engine.wakeUp();
                    }
                } else {
                    GameState.waitingForInput = false;
                }
            } else {
                new NextScreen();
            }
        } catch (Exception ex) {
            form.append("Ex: " + ex.toString());
        }
    }
}
