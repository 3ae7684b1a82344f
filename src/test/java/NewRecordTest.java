/*
 * Wins a level-1, mode-1 game by taking every white piece. The win must enter the table at rank 0,
 * open the table by itself, and be stored.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewRecordTest {
    @Test
    public void aRecordWinIsStoredAndTheHighScoreTableOpensByItself() throws Exception {
        Phone.startToMenu();
        Phone.continueAndWipeOut(1, 1);
        Phone.waitFor("the high-score table", () -> Phone.current() instanceof NextScreen);
        assertEquals(0, GameState.newScoreRank);
        int record = GameState.highScores[0];
        // The bits from 29 up hold the level, and the six bits from 23 hold the pieces minus one.
        assertEquals(1, record >> 29);
        assertEquals(GameState.board.pieceCounts[0], ((record >> 23) & 63) + 1);
        assertArrayEquals(GameState.highScores, GameState.loadHighScores());
    }
}
