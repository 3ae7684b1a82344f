import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game screen: renders the board and panels, handles input,
 * and runs the repaint/animation loop.
 */
public class GameScreen extends FullCanvas implements Palette, Constants, Runnable {
    public static final int BOARD_X_OFFSET = 0;
    public static final int BOARD_Y_OFFSET = 0;
    public static final int FRAME_DELAY_MS = 200;

    private Image backBuffer;
    private Graphics backGraphics;
    private Font font;
    private int fontHeight;
    private int canvasWidth;
    private int canvasHeight;
    public String message;
    public int messageTicks;
    public boolean messageWait;
    public int tickCounter;
    public Thread gameThread;

    public GameScreen() {
        // The back buffer is sized once from the canvas at construction, so later size changes are
        // not followed.
        backBuffer = Image.createImage(getWidth(), getHeight());
        backGraphics = backBuffer.getGraphics();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        Midlet.showScreen(this);
    }

    /**
     * Draws two nested square outlines around an 8-pixel cell; COLOR_PALETTE[type] and
     * COLOR_PALETTE[1 - type] need type to be 0 or 1, which the caller gets from the parity of
     * cursorX + cursorY.
     */
    private void drawCellMarker(Graphics g, int cx, int cy, int type) {
        int px = cx * 8 + BOARD_X_OFFSET;
        int py = cy * 8 + BOARD_Y_OFFSET;
        g.setColor(COLOR_PALETTE[type]);
        g.drawRect(px - 1, py - 1, 9, 9);
        g.setColor(COLOR_PALETTE[1 - type]);
        g.drawRect(px - 2, py - 2, 11, 11);
    }

    /**
     * Draws number right-aligned in digit images and returns the x just past the last glyph. A
     * positive digits value is capped at the real digit count, 0 means all digits, and a negative
     * value forces that many places with leading zeros. For example, 7 with digits -2 draws "07".
     * The last argument is never read.
     */
    public static int drawNumber(Graphics g, int x, int y, int number, int digits, int unused) {
        // Ten places fit any non-negative int. A negative number yields negative remainders, which
        // are not valid digit images.
        int[] digitBuffer = new int[10];
        int digitCount = 0;
        int savedX = x;
        // The do-while makes zero produce one digit, "0", instead of none.
        do {
            digitBuffer[digitCount++] = number % 10;
            number /= 10;
        } while (number != 0);

        if (digits == 0) {
            digits = digitCount;
        }
        if (digits < 0) {
            digits = -digits;
        } else if (digitCount < digits) {
            digits = digitCount;
        }

        // digitBuffer holds the least significant digit first, so it is walked backwards to draw
        // the most significant digit first.
        for (int i = digits - 1; i >= 0; i--) {
            ImageDrawer.drawImage(TABLE_DIGITS, digitBuffer[i], g, x, y);
            x += ImageDrawer.getImageWidth(TABLE_DIGITS, digitBuffer[i]) + 1;
        }
        return x;
    }

    /**
     * Formats a duration as h:mm:ss, hh:mm or hours alone, so the text stays within the panel
     * width. For example, 3725000 ms gives 1:02:05.
     */
    public static void drawTime(Graphics g, int x, int y, int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        // Step past one separator glyph plus a one-pixel gap.
        int timeStep = ImageDrawer.getImageWidth(TABLE_DIGITS, DIGIT_SEPARATOR) + 1;
        int seconds = totalSeconds % 60;
        totalSeconds /= 60;
        int minutes = totalSeconds % 60;
        int hours = totalSeconds / 60;

        // From 1000 hours up, minutes and seconds are dropped and up to five hour digits are
        // shown.
        if (hours >= 1000) {
            // Show only hours when very long
            drawNumber(g, x, y, hours, 5, 0);
        } else if (hours > 9) {
            // For 10 to 999 hours the seconds are dropped; minutes still take two zero-padded
            // places.
            int afterHours = drawNumber(g, x, y, hours, 3, 0);
            ImageDrawer.drawImage(TABLE_DIGITS, DIGIT_SEPARATOR, g, afterHours, y);
            drawNumber(g, afterHours + timeStep, y, minutes, -2, 0);
        } else {
            // Show h:mm:ss
            int afterHours = drawNumber(g, x, y, hours, 1, 0);
            ImageDrawer.drawImage(TABLE_DIGITS, DIGIT_SEPARATOR, g, afterHours, y);
            int afterMinutes = drawNumber(g, afterHours + timeStep, y, minutes, -2, 0);
            ImageDrawer.drawImage(TABLE_DIGITS, DIGIT_SEPARATOR, g, afterMinutes, y);
            drawNumber(g, afterMinutes + timeStep, y, seconds, -2, 0);
        }
    }

    /**
     * Draws on backGraphics, not on g. Panels narrower than 3 pixels get only the outline, with no
     * inner highlight line.
     */
    private final void drawPanel(Graphics g, int x, int y, int width, int height, int borderColor, int fillColor) {
        backGraphics.setColor(borderColor);
        backGraphics.drawRect(x, y, width - 1, height - 1);
        if (width >= 3) {
            backGraphics.setColor(fillColor);
            backGraphics.drawLine(x + 1, y + 1, x + width - 2, y + 1);
        }
    }

    /**
     * Draws the whole frame into the back buffer, copies it to the screen, and only then moves
     * GameState on. This way each state change happens after the frame that shows the old state
     * has been displayed.
     */
    public void paint(Graphics g) {
        int cursorX = GameState.cursorX;
        int cursorY = GameState.cursorY;
        GameState.frame++;

        try {
            // Draw game board
            backGraphics.setClip(BOARD_X_OFFSET, BOARD_Y_OFFSET, getWidth(), getHeight() - 1);
            int[] displayCells = GameState.cellStates;
            int[] boardCells = GameState.board.cells;
            // cellStates and board.cells use a 10-wide layout with a border, so the playable cell
            // (0,0) sits at index 11.
            int dataIndex = 11;
            int destY = BOARD_Y_OFFSET;

            for (int row = 0; row < 8; row++) {
                int destX = BOARD_X_OFFSET;
                for (int col = 0; col < 8; col++) {
                    int cursorXPos = -1;
                    int cursorYPos = -1;
                    int imageIndex;
                    // -8888 means no display override for that cell, so the board's own piece
                    // image is used (IMG_PIECE_FIRST + cell value).
                    if (displayCells[dataIndex] != -8888) {
                        // In state 4 the stored code is drawn as a raw image index, not looked up
                        // through flipFrames.
                        if (GameState.state == GameState.STATE_WAIT) {
                            imageIndex = displayCells[dataIndex];
                        } else if (displayCells[dataIndex] >= 0) {
                            imageIndex = GameState.flipFrames[displayCells[dataIndex]];
                        } else {
                            imageIndex = GameState.flipFrames[0];
                        }
                    } else {
                        imageIndex = IMG_PIECE_FIRST + boardCells[dataIndex];
                    }
                    ImageDrawer.drawImage(TABLE_GAME, imageIndex, backGraphics, destX, destY);
                    dataIndex++;
                    destX += 8; // move to next cell along the row
                }
                // Moves past the right border of this row and the left border of the next one (8 +
                // 2 = 10 per row).
                dataIndex += 2; // skip border columns between rows
                destY += 8;
            }

            // Draw cursor marker if visible
            if (GameState.cursorOn) {
                drawCellMarker(backGraphics, cursorX, cursorY, (cursorX + cursorY) & 1);
            }

            // Draw right-hand player info panel
            ImageDrawer.drawImage(TABLE_GAME, IMG_PANEL, backGraphics, 64, 0);
            drawTime(backGraphics, 68, 16, GameState.clocks[0]);
            drawTime(backGraphics, 68, 54, GameState.clocks[1]);

            ImageDrawer.drawImage(TABLE_GAME, IMG_PLAYER1_FRAMES + GameState.playerFrames[0], backGraphics, 68, 4);
            drawNumber(backGraphics, 83 + (GameState.board.pieceCounts[0] < 10 ? 4 : 0), 6, GameState.board.pieceCounts[0], 2, 0);

            ImageDrawer.drawImage(TABLE_GAME, IMG_PLAYER2_FRAMES + GameState.playerFrames[1], backGraphics, 68, 42);
            drawNumber(backGraphics, 83 + (GameState.board.pieceCounts[1] < 10 ? 4 : 0), 44, GameState.board.pieceCounts[1], 2, 0);

            // Animate active panel
            if (GameState.currentPlayer != GameState.NO_PLAYER) {
                // Player frames cycle through 0..5, matching the six images starting at 1 and at
                // 7.
                GameState.playerFrames[GameState.currentPlayer] = (GameState.playerFrames[GameState.currentPlayer] + 1) % 6;
            }

            // Draw thinking progress bar
            if (GameState.thinking) {
                int barImageHeight = ImageDrawer.getImageHeight(TABLE_GAME, IMG_BAR);
                ImageDrawer.drawImage(TABLE_GAME, IMG_BAR, backGraphics, 69, 30);
                // Clips the fill image to thinkingProgress + 1 pixels so only part of it shows over
                // the empty bar. The board clip is then restored for the drawing that follows.
                backGraphics.setClip(69, 30, GameState.thinkingProgress + 1, barImageHeight);
                ImageDrawer.drawImage(TABLE_GAME, IMG_BAR_FILL, backGraphics, 69, 30);
                backGraphics.setClip(BOARD_X_OFFSET, BOARD_Y_OFFSET, getWidth(), getHeight() - 1);
            }

            // Draw centered message overlay
            if (messageTicks > 0) {
                int msgWidth = font.stringWidth(message) + 6;
                int msgHeight = fontHeight + 4;
                // The box is centred horizontally. Its vertical centre uses fontHeight rather than
                // msgHeight, so it sits 2 pixels low.
                int msgX = (canvasWidth - msgWidth) >> 1;
                int msgY = (canvasHeight - fontHeight) >> 1;
                backGraphics.setFont(font);
                backGraphics.setColor(255, 255, 200);
                backGraphics.fillRect(msgX + 1, msgY + 1, msgWidth - 1, msgHeight - 1);
                backGraphics.setColor(0);
                backGraphics.drawRect(msgX, msgY, msgWidth, msgHeight);
                backGraphics.drawString(message, msgX + 4, msgY + 3, Graphics.TOP | Graphics.LEFT);
            }

            // Blit back buffer to display
            g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

            // State transitions based on game state
            if (GameState.state == GameState.STATE_HIGH_SCORE) {
                // State 8 resets the game and moves to 9. State 9 then waits until the message
                // timer runs out before leaving for NextScreen.
                GameState.resetState();
                GameState.setState(GameState.STATE_GAME_OVER);
                return;
            }

            if (GameState.state == GameState.STATE_GAME_OVER && messageTicks <= 0) {
                GameState.setState(STATE_IDLE);
                new NextScreen();
                return;
            }

            if (GameState.state == GameState.STATE_MENU) {
                GameState.setState(GameState.STATE_TURN_END);
            }

            // In state 1, once the flip animation has no cell left to advance, the cells are
            // cleared and the state moves to 2, which applies the move.
            if (GameState.state == 1 && GameState.advanceCellAnimation()) {
                GameState.clearCells();
                GameState.setState(2);
                return;
            }

            if (GameState.state == GameState.STATE_THINKING && !GameState.thinking) {
                GameState.setState(GameState.STATE_MOVE_CHOSEN);
            }
        } catch (Exception ignored) {
        }
    }

    protected void keyPressed(int key) {
        try {
            // A blocking message swallows every key until its timer runs out.
            if (messageTicks > 0 && messageWait) {
                return;
            }

            // Any accepted key also removes a non-blocking message at once.
            messageTicks = 0;

            // These soft and select key codes open the current menu and are not handled as moves.
            if (key == -6 || key == -7 || key == -5) {
                GameState.menu.rebuildMenu();
                return;
            }

            if (!GameState.waitingForInput) {
                return;
            }

            int action = getGameAction(key);

            // Key '0' toggles the cursor and still falls through to the move handling below.
            if (key == KEY_NUM0) {
                GameState.toggleCursor();
            }

            // Key '5' or the FIRE game action confirms the move. Keys '1'..'9' select the squares
            // 0..8.
            if (key == KEY_NUM5 || action == FIRE) {
                GameState.clickCell();
            } else if (key >= KEY_NUM1 && key <= KEY_NUM9) {
                GameState.moveCursor(key - KEY_NUM1);
            } else {
                // UP, LEFT, RIGHT and DOWN map to the squares the digit keys 2, 4, 6 and 8 select.
                switch (action) {
                    case UP:
                        GameState.moveCursor(1);
                        break;
                    case LEFT:
                        GameState.moveCursor(3);
                        break;
                    case RIGHT:
                        GameState.moveCursor(5);
                        break;
                    case DOWN:
                        GameState.moveCursor(7);
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** Main animation/game loop running on separate thread. */
    public void run() {
        Thread thisThread = Thread.currentThread();
        // The loop runs only while this thread is still gameThread. hideNotify clearing that
        // field, or showNotify starting a new thread, ends it.
        while (thisThread == gameThread) {
            try {
                long frameStart = System.currentTimeMillis();
                
                // Update message timer
                tickMessage();
                
                // Update game state
                GameState.tickClock();
                
                // Render the frame
                repaint();
                // Waits until the frame has been painted, so the next update never races ahead of
                // paint.
                serviceRepaints();
                
                // Frame rate control
                long elapsed = System.currentTimeMillis() - frameStart;
                // Sleeps the rest of the 200 ms frame. A frame that runs long is not made up for.
                long sleepTime = FRAME_DELAY_MS - elapsed;
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * If blocking is true, the caller spins here until the game loop counts the message down or
     * the screen is hidden. It must not be called on the game thread, or the timer would never
     * tick.
     */
    public void showMessage(String text, int duration, boolean blocking) {
        message = text;
        messageTicks = duration;
        messageWait = blocking;
        while (blocking && messageTicks > 0 && isShown()) {
            Thread.yield();
        }
    }

    public void clearMessage() {
        messageTicks = 0;
    }

    public void tickMessage() {
        if (messageTicks > 0) {
            messageTicks--;
        }
    }

    /**
     * Starts a new loop thread every time the screen is shown, to pair with hideNotify.
     */
    protected void showNotify() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    protected void hideNotify() {
        gameThread = null;
        System.gc();
    }
}
