import javax.microedition.lcdui.Form;

class StartupThread extends Thread {

    int mode;
    Form form = new Form(ImageDrawer.getText(33));

    StartupThread(int startMode) {
        form.append(" ");
        // The placeholder form is shown at once so the user sees something while loading runs on
        // this thread.
        Midlet.show(form);
        mode = startMode;
    }

    public void run() {
        try {
            if (mode == 0) {
                ImageDrawer.load(1);
                GameState.cursorX = 4;
                GameState.cursorY = 4;
                if (GameState.gameMode == 2) {
                    // In mode 2 the local side is whoever is to move on the current board;
                    // otherwise it is player 0.
                    GameState.localPlayer = GameState.board.currentPlayer();
                } else {
                    GameState.localPlayer = 0;
                }
                GameState.setupGame();
                GameState.gameScreen = new GameScreen();
                Midlet.show( GameState.gameScreen);
                GameState.gameRunning = true;
                GameState.needsRepaint = true;
                // When opponentType is -1 the local side never gets the turn here.
                if (GameState.opponentType != -1) {
                    System.gc();
                    if (GameState.board.currentPlayer() == GameState.localPlayer) {
                        GameState.playerTurn = true;
                        GameState.changeState(3);
                    } else {
                        GameState.waitingForOpponent = true;
                        GameState.waitTicks = 0;
                        GameState.phase = 6;
                        GameState.statusBar.clearMessage();
                    }
                } else {
                    GameState.playerTurn = false;
                }
            } else {
                new NextScreen();
            }
        } catch (Exception ex) {
            // Failures are shown on the loading form, since this thread has no other way to report
            // them.
            form.append("Ex: " + ex.toString());
        }
    }
}
