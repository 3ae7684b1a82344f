/**
 * Constants for board size, color values, layout spacing, counts and timing, shared by the classes
 * that implement the interface, such as GameState, NextScreen and SplashCanvas.
 */
public interface Palette {
    boolean DEBUG_MODE = false;
    int LEVEL_COUNT = 3;
    int BOARD_SIZE = 8;
    int BOARD_COLS = 8;
    int CELL_EMPTY = 0;
    int STATE_IDLE = 0;
    int SCORE_LABEL_COLOR = 68;
    int HINT_COLOR = 83;
    int TIMER_COLOR = 54;
    int BORDER_WIDTH = 16;
    int PANEL_COLOR = 68;
    int TEXT_COLOR = 42;
    int PADDING = 4;
    int SHADOW_COLOR = 69;
    int ROW_HEIGHT = 30;
    int MENU_SPACING = 20;
    int COLOR_WHITE = 16777215;
    int[] COLOR_PALETTE = new int[] {16776960, 13421568};
    int PLAYER_COUNT = 3;
    int COLOR_MAX = 255;
    int BYTE_MAX = 255;
    /**
     * tickClock adds this amount on each call.
     */
    int CLOCK_STEP = 200;
    int TIME_LIMIT = 1000;
    int MAX_SCORE_ENTRIES = 20;
}
