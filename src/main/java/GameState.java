/*
 * Holds the whole game as static state and drives it through setState, a state machine whose cases
 * call each other: state 3 marks legal moves and waits for clickCell or passes, state 1 prepares
 * the flip animation, state 2 applies the move to the board and checks for an ended game, and
 * STATE_TURN_END hands the turn to the human or wakes the engine. The same class saves and
 * restores a game as a replay of its move history. It also keeps three packed high scores in a
 * 13-byte record whose first byte is a format version. newGame must run before setLevel, loadGame
 * or any state change, since they use board and engine.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameState implements Constants, Palette {
    /**
     * Record store name for the game that saveGame writes and loadGame and hasSavedGame read.
     */
    private static final String SAVE_KEY = "reversi_savegame";
    /**
     * Record store name of the 13-byte high score record.
     */
    private static final String HIGH_SCORE_KEY = "reversi_highscore";

    /**
     * For dir 0..8, the x change is dir%3-1 and the y change is dir/3-1; dir 4 does not
     * move the cursor.
     */
    public static int[] xDelta = new int[] {-1, 0, 1, -1, 0, 1, -1, 0, 1};
    public static int[] yDelta = new int[] {-1, -1, -1, 0, 0, 0, 1, 1, 1};

    /**
     * Each array holds the four frames of a piece turning over, in opposite orders;
     * markFlippedCells picks the even one when board.currentPlayer() is 0 and the odd one
     * otherwise.
     */
    public static int[] flipFramesEven = new int[] {IMG_PIECE_SECOND, IMG_FLIP_2, IMG_FLIP_1, IMG_PIECE_FIRST};
    public static int[] flipFramesOdd = new int[] {IMG_PIECE_FIRST, IMG_FLIP_1, IMG_FLIP_2, IMG_PIECE_SECOND};

    /**
     * Three packed scores, best first, in the form built by encodeScore; NextScreen stops drawing
     * at a slot holding -1.
     */
    public static int[] highScores;

    public static final int EMPTY_CELL = 0;
    public static final int BLACK_CELL = 1;
    public static final int WHITE_CELL = 2;
    /**
     * The value 3 in cellStates marks the cell just played, which advanceCellAnimation leaves
     * unchanged.
     */
    public static final int MARKED_CELL = 3;

    // game state constants
    public static final int STATE_WAIT = 4;
    public static final int STATE_MOVE_CHOSEN = 5;
    public static final int STATE_THINKING = 6;
    public static final int STATE_TURN_END = 7;
    public static final int STATE_HIGH_SCORE = 8;
    public static final int STATE_GAME_OVER = 9;
    public static final int STATE_MENU = 10;

    public static final int MAX_PLAYERS = 2;
    public static final int NO_PLAYER = -1;
    public static final int HUMAN_PLAYERS = 2;
    public static final int AI_PLAYER = 1;

    public static int state;                     // current game state
    /**
     * Rank 0..2 reached by the last finished game, or -1; startApplication resets it.
     */
    public static int newScoreRank;
    public static MenuList menu;                // currently shown menu
    public static GameScreen gameScreen;
    public static OptionsMenu optionsMenu;
    public static Midlet midlet;

    public static OthelloBoard board;
    /**
     * Per-cell drawing state, indexed by the board positions held in a move's top byte: -8888 for
     * nothing, a mark image index for a legal move, 3 for the played cell, or -n for the nth piece
     * flipped along a line.
     */
    public static int[] cellStates = new int[100];
    public static int[] playerFrames = new int[MAX_PLAYERS];

    public static MinimaxThread engine;
    public static boolean resumePending;

    public static int targetCell;   // cell of the last chosen move
    public static int selectedMove; // move currently being played
    public static int[] legalMoves; // board.legalMoves() result
    public static int pendingCount;
    public static int lastCount;
    public static int hintPhase;
    public static boolean thinking;
    public static int thinkingProgress;
    public static int thinkingSteps;
    public static boolean waitingForInput;

    public static int cursorX, cursorY;
    public static boolean cursorOn = true;
    public static int frame;
    public static int nodeCount;

    public static int humanSide;
    public static boolean gameRunning;

    public static int[] flipFrames;
    /**
     * Per-player time indexed by currentPlayer; tickClock adds CLOCK_STEP to the current one.
     */
    public static int[] clocks = new int[2];
    public static int gameMode;
    public static int level;
    /**
     * 0 or 1 while a game runs, NO_PLAYER once it has ended; tickClock and STATE_TURN_END then do
     * nothing for either player.
     */
    public static int currentPlayer;

    /**
     * Zeroes both clocks and both animation frames and clears the thinking flag before player 0
     * moves.
     */
    public static final void resetState() {
        currentPlayer = 0;
        clocks[1] = clocks[0] = 0;
        playerFrames[AI_PLAYER] = playerFrames[0] = 0;
        thinking = false;
    }

    /**
     * The high scores are written straight back after loading, so defaults made on a first run are
     * stored; the splash then starts at stage 1 and shows the main menu built here when it ends.
     */
    public static void startApplication() {
        optionsMenu = new OptionsMenu();
        highScores = loadHighScores();
        saveHighScores();
        ImageDrawer.loadResourceSet(2);
        menu = new MenuList(0);
        newScoreRank = -1;
        new SplashCanvas(1);
    }

    /**
     * Nothing is added after the game ends or while the state is 1, the step that marks flipped
     * pieces.
     */
    public static void tickClock() {
        if (currentPlayer >= 0 && state != 1) {
            clocks[currentPlayer] += CLOCK_STEP;
        }
    }

    public static void toggleCursor() {
        cursorOn = !cursorOn;
    }

    public static void setThinkingSteps(int n) {
        thinkingSteps = n;
    }

    public static void setThinkingProgress(int n) {
        // Scales to 0..20 over the steps; for example, n=15 of 60 gives 5. thinkingSteps
        // must not be 0.
        thinkingProgress = n * 20 / thinkingSteps;
    }

    public static void clearCells() {
        // mark every cell as unused (-8888)
        for (int i = 0; i < cellStates.length; i++) {
            cellStates[i] = -8888;
        }
    }

    /**
     * selectedMove packs the target position above bit 24 and, in its low 24 bits, eight 3-bit
     * counts of pieces flipped per direction, the lowest three bits for direction 7. Each flipped
     * piece gets minus its distance, so a count of 2 in direction 7 sets the two cells along
     * DIRECTIONS[7] to -1 and -2, which reach 0 one animation step apart.
     */
    private static void markFlippedCells() {
        // mark the chosen cell and the pieces flipped by selectedMove

        flipFrames = board.currentPlayer() == 0 ? flipFramesEven : flipFramesOdd;

        int move;
        int i, j, k, pos;

        pos = selectedMove >> 24;
        cellStates[pos] = 3;
        move = selectedMove;

        // Directions run from 7 down to 0 because each pass takes the lowest three bits and shifts
        // them off.
        for (i = 7; i >= 0; --i) {
            k = move & 7;
            move >>= 3;
            // pos restarts at the played cell for every direction.
            for (j = 0, pos = selectedMove >> 24; j < k; ++j) {
                pos += OthelloBoard.DIRECTIONS[i];
                cellStates[pos] = -(j + 1);
            }
        }
    }

    // advance all piece animations, returns true if no cell was left to advance
    public static boolean advanceCellAnimation() {
        boolean done = true;

        for (int i = 0; i < cellStates.length; i++) {
            // Every other value is counted up on each call, so the method returns true only when
            // no such cell exists.
            if (cellStates[i] == -8888 || cellStates[i] == 3) {
                continue;
            }

            ++cellStates[i];
            done = false;
        }
        return done;
    }

    // change game state
    public static synchronized void setState(int state) {
        // The method calls itself for follow-on states; Java monitors are reentrant, so the nested
        // calls do not block, and because the field is set first, the innermost call's value
        // stands unless a later line overwrites it.
        GameState.state = state;
        int n = 0;

        switch (state) {
            // State 1 begins playing selectedMove, where 0 means a pass; without a move or with
            // the flip option off it goes straight to state 2, otherwise it only marks cells and
            // stays at 1 for the animation.
            case 1:
                hintPhase = 0;
                clearCells();
                if (selectedMove == 0 || !optionsMenu.isOptionOn(OptionsMenu.OPTION_FLIP_ANIMATION)) {
                    setState(2);
                } else {
                    markFlippedCells();
                }
                break;

            // State 2 shows the pass message for a move of 0, applies the move to the board and
            // then checks the board's state for a result.
            case 2:
                if (selectedMove == 0) {
                    gameScreen.showMessage(ImageDrawer.getString(TEXT_PASS), 20, false);
                }

                board.updateState(selectedMove);
                // Board states 2, 3 and 4 end the game: each shows its string, clears the current
                // player, installs menu type 3 and removes the saved game.
                switch (board.state) {
                    case OthelloBoard.MODE_PLAYER_ONE_WINS:
                        gameScreen.showMessage(ImageDrawer.getString(TEXT_BLACK_WINS), 60, false);
                        n = 1;

                        if (gameMode == MenuList.MODE_AI) {
                            // Only mode 1 ranks scores, using black's piece count and player 0's
                            // clock divided by 1000.
                            newScoreRank = insertHighScore(level, board.pieceCounts[0], clocks[0] / 1000);
                            // For example, clocks[0] of 125000 is passed as 125; any rank 0..2
                            // switches to STATE_HIGH_SCORE and stores the updated table at once.
                            if (newScoreRank >= 0) {
                                GameState.state = STATE_HIGH_SCORE;
                                saveHighScores();
                            }
                        }
                        break;

                    case OthelloBoard.MODE_PLAYER_TWO_WINS:
                        gameScreen.showMessage(ImageDrawer.getString(TEXT_WHITE_WINS), 60, false);
                        n = 1;
                        break;

                    case OthelloBoard.MODE_TIE:
                        gameScreen.showMessage(ImageDrawer.getString(TEXT_DRAW), 60, false);
                        n = 1;
                        break;
                }

                // n stays 0 while play goes on; after a result, a failure to delete the saved game
                // is ignored.
                if (n != 0) {
                    currentPlayer = NO_PLAYER;
                    menu = new MenuList(3);
                    try {
                        RecordStoreHelper.deleteRecordStore(SAVE_KEY);
                    } catch (Exception e) {
                    }
                }

                // Every path through case 2 leaves the state at STATE_MENU, but a new record
                // keeps STATE_HIGH_SCORE.
                if (GameState.state != STATE_HIGH_SCORE) {
                    GameState.state = STATE_MENU;
                }
                break;

            // State 3 fetches the legal moves, whose element 0 is their count and whose entries
            // hold the target in the top byte, and marks each target with the side's mark image.
            case 3:
                legalMoves = board.legalMoves();
                clearCells();

                n = board.currentPlayer() == 0 ? IMG_MARK_FIRST : IMG_MARK_SECOND;
                for (int i = 1, len = legalMoves[0]; i <= len; i++) {
                    cellStates[legalMoves[i] >> 24] = n;
                }

                // No legal move is a pass: state 2 runs with selectedMove 0 and input is no longer
                // awaited.
                if (legalMoves[0] == 0) {
                    selectedMove = 0;
                    waitingForInput = false;
                    setState(2);
                } else {
                    setState(STATE_WAIT);
                }
                break;

            case STATE_WAIT:
                // Moves on only once the message has expired and clickCell has cleared
                // waitingForInput.
                if (gameScreen.messageTicks == 0 && !waitingForInput) {
                    setState(1);
                }
                break;

            // STATE_MOVE_CHOSEN skips the wait and plays selectedMove at once.
            case STATE_MOVE_CHOSEN:
                setState(1);
                break;

            // In two-player mode humanSide flips at each turn end, so the side about to move is
            // always the human one.
            case STATE_TURN_END:
                playerFrames[AI_PLAYER] = playerFrames[0] = 0;

                // switch humanSide in game mode 2
                if (gameMode == MenuList.MODE_TWO_PLAYER) {
                    humanSide = 1 - humanSide;
                }

                if (currentPlayer == NO_PLAYER) {
                    break;
                }

                // select next player
                currentPlayer = 1 - currentPlayer;

                System.gc();

                // The human waits through state 3 for clickCell; otherwise the engine is woken
                // while the state is STATE_THINKING.
                if (board.currentPlayer() == humanSide) {
                    // let user click a cell
                    waitingForInput = true;
                    setState(3);
                } else {
                    // let the engine compute its move
                    thinking = true;
                    thinkingProgress = 0;
                    GameState.state = STATE_THINKING;
                    engine.wakeUp();
                }

                // save game state
                if (optionsMenu.isOptionOn(OptionsMenu.OPTION_AUTOSAVE) && currentPlayer != NO_PLAYER) {
                    saveGame();
                }
                break;

            // These states only reset the players' animation frames.
            case STATE_HIGH_SCORE:
            case STATE_GAME_OVER:
                playerFrames[AI_PLAYER] = playerFrames[0] = 0;
                break;
        }
    }

    // move the input cursor by direction number dir, wrapping around the board
    public static final void moveCursor(int dir) {
        // Each step is at most one cell, so one correction per axis brings the value back into
        // 0..7; for example 7+1 wraps to 0 and 0-1 wraps to 7.
        cursorX += xDelta[dir];
        cursorY += yDelta[dir];

        // round cursor if it's off the playing board
        if (cursorX < 0) cursorX += BOARD_SIZE;
        if (cursorX > 7) cursorX -= BOARD_SIZE;
        if (cursorY < 0) cursorY += BOARD_SIZE;
        if (cursorY > 7) cursorY -= BOARD_SIZE;
    }

    // play the cell under the cursor if it is a legal move, otherwise show a message
    public static final void clickCell() throws Exception {
        // legalMoves must already hold the list built in state 3; only a position found there is
        // played.
        int pos = OthelloBoard.toIndex(cursorX, cursorY);
        int move = 0;
        boolean found = false;

        // check if one of the legal moves matches requested location
        for (int i = 1; i <= legalMoves[0]; i++) {
            if ((legalMoves[i] >> 24) == pos) {
                found = true;
                move = legalMoves[i];
                break;
            }
        }

        // Any current message is cleared before the new outcome is shown.
        gameScreen.clearMessage();

        if (!found) {
            gameScreen.showMessage(ImageDrawer.getString(TEXT_INVALID_MOVE), 20, false);
            gameScreen.repaint();
        } else {
            // The whole packed move is kept, not only its position, because state 1 and
            // markFlippedCells read its flip counts.
            targetCell = pos;
            selectedMove = move;
            waitingForInput = false;
            setState(1);
        }
    }

    /**
     * Board and engine are replaced together, since the engine is constructed with this board.
     */
    public static final void newGame() {
        board = new OthelloBoard();
        engine = new MinimaxThread(board);
        resetState();
    }

    /**
     * Fields are read in exactly the order saveGame writes them, then at most 70 stored moves are
     * replayed on the current board, so newGame must run first. Any exception ends loading
     * quietly, keeping whatever was read and replayed up to that point.
     */
    public static void loadGame() {
        try {
            byte[] data = RecordStoreHelper.readRecord(SAVE_KEY);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            currentPlayer = dis.readInt();
            setLevel(dis.readInt());
            gameMode = dis.readInt();
            clocks[0] = dis.readInt();
            clocks[1] = dis.readInt();

            int moveCount = dis.readInt();
            if (moveCount > 70) {
                moveCount = 70;
            }
            for (int i = 0; i < moveCount; i++) {
                int move = dis.readInt();
                board.updateState(move);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both menu paths that start or continue a game end here, after newGame and level or load
     * setup.
     */
    public static void startWorker() {
        new StartupThread(0).start();
    }

    /**
     * Ends the running game: its images are released, the engine is asked to stop and dropped, the
     * game screen loses its thread, and the high scores are stored.
     */
    public static void stopGame() {
        gameRunning = false;
        ImageDrawer.clearImageSet(TABLE_GAME);

        if (engine != null) {
            engine.requestStop();
            engine = null;
        }

        if (gameScreen != null) {
            gameScreen.gameThread = null;
        }

        saveHighScores();
    }

    /**
     * Record layout: currentPlayer, level, gameMode, both clocks, the move count and each move,
     * all as 4-byte ints; a failure is reported in an error alert through the current menu.
     */
    public static void saveGame() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeInt(currentPlayer);
            dos.writeInt(level);
            dos.writeInt(gameMode);
            dos.writeInt(clocks[0]);
            dos.writeInt(clocks[1]);

            dos.writeInt(board.moveCount);
            for (int i = 0; i < board.moveCount; i++) {
                dos.writeInt(board.moveHistory[i]);
            }

            RecordStoreHelper.writeRecord(SAVE_KEY, baos.toByteArray());
        } catch (Exception e) {
            menu.showError(new StringBuffer().append("error while saving game\n").append(e.toString()).toString());
        }
    }

    /**
     * engine must exist, so newGame has to run before this.
     */
    public static void setLevel(int level) {
        GameState.level = level;
        engine.setLevel(level);
    }

    /**
     * A missing record or any read exception counts as no saved game.
     */
    public static boolean hasSavedGame() {
        try {
            return RecordStoreHelper.readRecord(SAVE_KEY) != null;
        } catch (Exception norecord) {
        }
        return false;
    }

    public static final void scanLegalMoves() {
        int[] moves = board.legalMoves();

        for (int i = 1; i <= moves[0]; i++) {
        }
    }

    // packs level, piece count and inverted time into one int so that better results compare larger
    public static int encodeScore(int level, int pieces, int timeMs) {
        // Level sits in bits 29 and up, pieces-1 in bits 23..28 and the inverted time in bits
        // 0..22, so level decides first, then piece count, then shorter time. For example level 1,
        // 40 pieces and time 100 give 536870912 + 327155712 + 8388507 = 872415131.
        int score = level << 29;
        score |= (pieces - 1) << 23;
        score |= 8388607 - timeMs;
        return score;
    }

    // load the format version 1 high score records, or default ones
    public static final int[] loadHighScores() {
        byte[] data = null;

        try {
            data = RecordStoreHelper.readRecord(HIGH_SCORE_KEY);
        } catch (Exception e) {
        }

        // A missing, wrong-sized or other-version record is replaced by three defaults at level 0
        // with 35, 34 and 33 pieces and time 600, each stored big-endian after the version byte.
        if (data == null || data.length != 13 || data[0] != 1) {
            data = new byte[13];
            data[0] = 1;
            for (int i = 0; i < 3; i++) {
                int ss = encodeScore(0, 35 - i, 600);
                data[i * 4 + 1] = (byte) (ss >> 24);
                data[i * 4 + 2] = (byte) ((ss >> 16) & 255);
                data[i * 4 + 3] = (byte) ((ss >> 8) & 255);
                data[i * 4 + 4] = (byte) (ss & 255);
            }
        }

        int ss, highScores[] = new int[3];
        int i, k;

        // Every slot starts at -1.
        for (i = highScores.length; i-- != 0; highScores[i] = -1);

        // 13 bytes give 13/4 = 3 entries, read big-endian from offsets 1, 5 and 9.
        for (i = 0, k = 1; i < (data.length / 4); i++, k += 4) {
            ss = ((data[k] & 0xff) << 24);
            ss += ((data[k + 1] & 0xff) << 16);
            ss += ((data[k + 2] & 0xff) << 8);
            ss += (data[k + 3] & 0xff);
            highScores[i] = ss;
        }

        return highScores;
    }

    /**
     * Writes a version byte of 1 and then each score big-endian, which for three entries gives the
     * 13 bytes loadHighScores accepts.
     */
    public static final void saveHighScores() // save records
    {
        byte[] data = new byte[highScores.length * 4 + 1];

        data[0] = 1;

        for (int i = 0, k = 1; i < highScores.length; i++, k += 4) {
            int ss = highScores[i];
            data[k + 3] = (byte) (ss & 255);
            ss >>= 8;
            data[k + 2] = (byte) (ss & 255);
            ss >>= 8;
            data[k + 1] = (byte) (ss & 255);
            ss >>= 8;
            data[k] = (byte) ss;
        }

        try {
            RecordStoreHelper.writeRecord(HIGH_SCORE_KEY, data);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("saveHS failed: ").append(e.toString()).toString());
        }
    }

    // insert blackCount and timeInSeconds in specific level in order
    // returns number of rank or -1
    public static final int insertHighScore(int level, int blackCount, int timeInSeconds) {
        // Packed ints are compared directly, so only a strictly larger value wins and a tie keeps
        // the older entry ahead.
        int pt = encodeScore(level, blackCount, timeInSeconds);

        for (int i = 0; i < 3; i++) {
            if (pt > highScores[i]) {
                // Entries from i onward move down one place and the last is dropped: inserting at
                // 0 turns [A,B,C] into [A,A,B] before pt goes in front, while inserting at 2
                // shifts nothing and replaces the last entry.
                for (int k = 1; k >= i; k--) {
                    highScores[k + 1] = highScores[k];
                }

                highScores[i] = pt;
                return i;
            }
        }
        return -1;
    }
}
