/**
 * Shared integer keys for the resource tables that ResourceBank fills: which table holds intro
 * frames, game images, digit glyphs, menu, logo and the two text sets, and the slot of each image
 * or string within its table. Classes implement the interface to use the names unqualified, as
 * GameScreen does when it draws TABLE_GAME and TABLE_DIGITS entries. It also holds the difficulty
 * levels, the slot count of each table and, per language code, the text table and resource set to
 * use.
 */
public interface Constants {
    // Resource table indices
    int TABLE_INTRO = 0;
    int TABLE_GAME = 1;
    int TABLE_DIGITS = 2;
    int TABLE_MENU = 3;
    int TABLE_LOGO = 4;
    int TABLE_TEXT = 5;
    int TABLE_TEXT_ALT = 6;

    int LEVEL_EASY = 0;
    int LEVEL_MEDIUM = 1;
    int LEVEL_HARD = 2;

    // Image indices in table 1
    int IMG_PANEL = 0;
    int IMG_PLAYER1_FRAMES = 1;
    int IMG_PLAYER2_FRAMES = 7;
    int IMG_CELL = 13;
    int IMG_PIECE_FIRST = 14;
    int IMG_PIECE_SECOND = 15;
    int IMG_FLIP_1 = 16;
    int IMG_FLIP_2 = 17;
    int IMG_MARK_FIRST = 18;
    int IMG_MARK_SECOND = 19;
    int IMG_BAR = 20;
    int IMG_BAR_FILL = 21;

    // Image indices in table 2
    int DIGIT_0 = 0;
    int DIGIT_1 = 1;
    int DIGIT_2 = 2;
    int DIGIT_3 = 3;
    int DIGIT_4 = 4;
    int DIGIT_5 = 5;
    int DIGIT_6 = 6;
    int DIGIT_7 = 7;
    int DIGIT_8 = 8;
    int DIGIT_9 = 9;
    int DIGIT_SEPARATOR = 10;

    int INTRO_FIRST = 0;
    int INTRO_SECOND = 1;
    int INTRO_THIRD = 2;

    int LOGO_IMAGE = 0;

    // String indices
    int TEXT_0 = 0;
    int TEXT_TITLE = 1;
    int TEXT_PLAYERS = 2;
    int TEXT_LEVEL = 3;
    int TEXT_SAVE_GAME = 4;
    int TEXT_CONTINUE = 5;
    int TEXT_RESUME = 6;
    int TEXT_SHOW_BOARD = 7;
    int TEXT_HIGH_SCORES = 8;
    int TEXT_CHOOSE_LEVEL = 9;
    int TEXT_NEW_GAME = 10;
    int TEXT_END_GAME = 11;
    int TEXT_MAIN_MENU = 12;
    int TEXT_EXIT = 13;
    int TEXT_ABOUT = 14;
    int TEXT_OPTIONS = 15;
    int TEXT_ONE_PLAYER = 16;
    int TEXT_TWO_PLAYERS = 17;
    int TEXT_BACK = 18;
    int TEXT_EASY = 19;
    int TEXT_MEDIUM = 20;
    int TEXT_HARD = 21;
    int TEXT_FLIP_ANIMATION = 22;
    int TEXT_AUTOSAVE = 23;
    int TEXT_ABOUT_TEXT = 24;
    int TEXT_25 = 25;
    int TEXT_INVALID_MOVE = 26;
    int TEXT_PASS = 27;
    int TEXT_BLACK_WINS = 28;
    int TEXT_WHITE_WINS = 29;
    int TEXT_DRAW = 30;
    int TEXT_GAME_SAVED = 31;
    int TEXT_32 = 32;
    int TEXT_LOADING = 33;

    int TABLE_COUNT = 7;
    /**
     * One slot count per table index 0 to 6, so each must exceed the highest key used in that
     * table: table 1 has 22 slots for IMG_PANEL through IMG_BAR_FILL (21), table 2 has 11 for
     * DIGIT_0 through DIGIT_SEPARATOR (10), and both text tables have 34 for TEXT_0 through
     * TEXT_LOADING (33).
     */
    int[] TABLE_SIZES = {3, 22, 11, 3, 1, 34, 34};
    String[] LANGUAGE_CODES = {"en", "de"};
    /**
     * Parallel to LANGUAGE_CODES: "en" reads its strings from table 6 and "de" from table 5.
     */
    int[] LANGUAGE_TABLES = {6, 5};
    int[] LANGUAGE_RESOURCE_SETS = {5, 4};
}
