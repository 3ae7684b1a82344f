/*
 * Drives insertHighScore against a three-entry table built with encodeScore. It checks the
 * returned rank and the whole table after each insert.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighScoreTest {
    @Test
    public void recordsRankByLevelThenPiecesThenLessTimeAndTiesStayBehind() {
        int first = GameState.encodeScore(0, 35, 600);
        int second = GameState.encodeScore(0, 34, 600);
        int third = GameState.encodeScore(0, 33, 600);
        GameState.highScores = new int[] {first, second, third};

        // With 20 pieces the score ranks below all three entries, so -1 comes back and the table
        // stays as it was.
        assertEquals(-1, GameState.insertHighScore(0, 20, 10));
        // An equal score goes behind the one already there: rank 2, and the old third entry drops
        // off.
        assertEquals(2, GameState.insertHighScore(0, 34, 600));
        int tie = GameState.encodeScore(0, 34, 600);
        assertArrayEquals(new int[] {first, second, tie}, GameState.highScores);

        // Same level and pieces as the first entry but 599 seconds, so it takes rank 0. Then level
        // 1 outranks level 0 despite fewer pieces and more time.
        assertEquals(0, GameState.insertHighScore(0, 35, 599));
        assertEquals(0, GameState.insertHighScore(1, 10, 5000));
        assertArrayEquals(new int[] {GameState.encodeScore(1, 10, 5000), GameState.encodeScore(0, 35, 599), first},
                GameState.highScores);
    }
}
