/*
 * Starts the MIDlet once for the class, then checks RecordStoreHelper's reads and writes. It also
 * checks that the high-score record reads back what was saved and falls back to defaults when the
 * record is unusable.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {
    /**
     * The three scores the start writes when no valid high-score record exists.
     */
    private static final int[] DEFAULTS = {
        GameState.encodeScore(0, 35, 600), GameState.encodeScore(0, 34, 600), GameState.encodeScore(0, 33, 600)
    };

    @BeforeClass
    public static void start() {
        Phone.start();
        // A non-null highScores shows the start has loaded or written the table.
        Phone.waitFor("the MIDlet", () -> GameState.highScores != null);
    }

    @Test
    public void recordsAreAddedThenOverwrittenAndAMissingStoreReadsAsNull() throws Exception {
        // A store that was never written reads as null.
        assertNull(RecordStoreHelper.readRecord("no such store"));
        RecordStoreHelper.writeRecord("store", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, RecordStoreHelper.readRecord("store"));
        // A second write replaces the record rather than adding one, so only the new byte reads
        // back.
        RecordStoreHelper.writeRecord("store", new byte[] {4});
        assertArrayEquals(new byte[] {4}, RecordStoreHelper.readRecord("store"));
    }

    @Test
    public void highScoresReadBackWhatWasSavedAndFallBackToTheDefaults() throws Exception {
        // The start wrote the defaults, as no valid record was stored.
        assertArrayEquals(DEFAULTS, GameState.highScores);
        // Thirteen bytes fit one leading byte plus three 4-byte scores.
        assertEquals(13, RecordStoreHelper.readRecord("reversi_highscore").length);

        // A -1 entry must round-trip too.
        GameState.highScores = new int[] {GameState.encodeScore(2, 40, 1234), DEFAULTS[0], -1};
        GameState.saveHighScores();
        assertArrayEquals(GameState.highScores, GameState.loadHighScores());

        byte[] wrongVersion = RecordStoreHelper.readRecord("reversi_highscore");
        // A leading byte of 2 is not accepted, so loading returns the defaults.
        wrongVersion[0] = 2;
        RecordStoreHelper.writeRecord("reversi_highscore", wrongVersion);
        assertArrayEquals(DEFAULTS, GameState.loadHighScores());
        // A five-byte record is too short for three scores, and loading falls back to the
        // defaults.
        RecordStoreHelper.writeRecord("reversi_highscore", new byte[] {1, 0, 0, 0, 1});
        assertArrayEquals(DEFAULTS, GameState.loadHighScores());
    }
}
