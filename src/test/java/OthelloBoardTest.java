import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OthelloBoardTest {
    /**
     * moves[0] is the count, and each move keeps its cell in the bits from 24 up.
     */
    private static int[] cellsOf(int[] moves) {
        int[] cells = new int[moves[0]];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = moves[i + 1] >> 24;
        }
        return cells;
    }

    /** An empty board but for these pieces: black at the first cells, white at the rest. */
    private static OthelloBoard boardWith(int[] black, int[] white) {
        OthelloBoard board = new OthelloBoard();
        // The four centre cells start occupied, so they are cleared first.
        board.cells[44] = board.cells[45] = board.cells[54] = board.cells[55] = OthelloBoard.EMPTY;
        for (int cell : black) {
            board.cells[cell] = 0;
        }
        for (int cell : white) {
            board.cells[cell] = 1;
        }
        board.pieceCounts[0] = black.length;
        board.pieceCounts[1] = white.length;
        return board;
    }

    @Test
    public void legalMovesAreTheSquaresThatEncloseALine() {
        assertArrayEquals(new int[] {34, 43, 56, 65}, cellsOf(new OthelloBoard().legalMoves()));
        // Black at 11 and 22 around white at 33 and 12: only 13 (through 12) and 44 (through 33).
        OthelloBoard board = boardWith(new int[] {11, 22}, new int[] {12, 33});
        assertArrayEquals(new int[] {13, 44}, cellsOf(board.legalMoves()));
        // Nothing lies between 11 and 88, so black has no move.
        assertEquals(0, boardWith(new int[] {11}, new int[] {88}).legalMoves()[0]);
    }

    @Test
    public void aMoveFlipsEveryEnclosedLineAndRevertRestoresTheBoard() {
        // Black at 31 encloses white 32 (to 33), 41 (to 51) and 42, 53 (to 64).
        OthelloBoard board = boardWith(new int[] {33, 64, 51}, new int[] {32, 42, 41, 53});
        int[] cells = board.cells.clone();
        int[] moves = board.legalMoves();
        // Finds black's move at 31 to get its full encoding.
        int move = 0;
        for (int i = 1; i <= moves[0]; i++) {
            if (moves[i] >> 24 == 31) {
                move = moves[i];
            }
        }
        board.applyMove(move);
        assertEquals(0, board.cells[31]);
        assertEquals(0, board.cells[32]);
        assertEquals(0, board.cells[41]);
        assertEquals(0, board.cells[42]);
        assertEquals(0, board.cells[53]);
        // 3 black, 1 placed and 4 flipped make 8.
        assertArrayEquals(new int[] {8, 0}, board.pieceCounts);
        assertEquals(1, board.currentPlayer());

        // White passes; the two reverts undo the pass and then black's move.
        board.applyMove(0);
        board.revertMove();
        board.revertMove();
        assertArrayEquals(cells, board.cells);
        assertArrayEquals(new int[] {3, 4}, board.pieceCounts);
        assertEquals(0, board.moveCount);
    }

    @Test
    public void theGameEndsWhenNeitherSideCanMoveOrTheBoardIsFull() {
        // After a pass, no move for either side: the side with more pieces wins.
        OthelloBoard blackAhead = boardWith(new int[] {11, 18}, new int[] {88});
        // Black has no move and passes, then white passes too.
        blackAhead.applyMove(0);
        blackAhead.updateState(0);
        // States 2, 3 and 4 are a black win, a white win and a draw.
        assertEquals(2, blackAhead.state);
        OthelloBoard whiteAhead = boardWith(new int[] {11}, new int[] {88, 81});
        whiteAhead.applyMove(0);
        whiteAhead.updateState(0);
        assertEquals(3, whiteAhead.state);
        OthelloBoard even = boardWith(new int[] {11}, new int[] {88});
        even.applyMove(0);
        even.updateState(0);
        assertEquals(4, even.state);

        // A move after which the other side has none must be answered by a pass.
        OthelloBoard forced = boardWith(new int[] {11, 18}, new int[] {12});
        // legalMoves()[1] is 13, black's only move.
        forced.updateState(forced.legalMoves()[1]);
        assertEquals(1, forced.state);

        // The move that fills the board ends the game at once.
        int[] black = new int[62];
        // These are the 62 inner cells from 11 to 86; black's move at 88 then flips 87.
        for (int cell = 11, i = 0; cell < 87; cell++) {
            if (cell % 10 != 0 && cell % 10 != 9) {
                black[i++] = cell;
            }
        }
        OthelloBoard full = boardWith(black, new int[] {87});
        full.updateState(full.legalMoves()[1]);
        assertEquals(64, full.pieceCounts[0] + full.pieceCounts[1]);
        assertEquals(2, full.state);
    }
}
