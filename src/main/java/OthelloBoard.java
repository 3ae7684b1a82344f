/**
 * Holds an Othello position on a 10x10 array whose border cells are OFF_BOARD, so the 64 playing
 * squares sit at indices 11..88 and a direction scan stops at the edge without bounds checks.
 * legalMoves encodes each move as one int, with the square in the top bits and a 3-bit flip count
 * per direction below. applyMove replays that encoding onto cells, pieceCounts and moveHistory,
 * and revertMove undoes the last history entry from the same data. Turn order comes only from the
 * parity of moveCount, so passes are stored as move 0 to keep it right. updateState applies a
 * move, then classifies what follows as continued play, a forced pass or a finished game.
 */
public class OthelloBoard implements Constants {

    public static final int EMPTY = -1;
    public static final int PLAYER_ONE = 0;
    public static final int PLAYER_TWO = 1;
    private static final int INITIAL_HISTORY_SIZE = 32;
    private static final int HISTORY_GROW_STEP = 8;
    public static final int OFF_BOARD = -8888;
    private static final int BOARD_TEXT_SIZE = 80;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FORCED = 1;
    public static final int MODE_PLAYER_ONE_WINS = 2;
    public static final int MODE_PLAYER_TWO_WINS = 3;
    public static final int MODE_TIE = 4;
    public static final int MASK_BYTE = 255;
    /**
     * Square (col,row) with col and row in 1..8 lives at col + row*10; every other index stays
     * OFF_BOARD.
     */
    public int[] cells = new int[100];
    /**
     * Pieces per player, indexed by PLAYER_ONE/PLAYER_TWO, and kept in step by applyMove and
     * revertMove so no recount is needed.
     */
    public int[] pieceCounts = new int[2];
    /**
     * Encoded moves in play order; entries 0..moveCount-1 are valid.
     */
    public int[] moveHistory;
    public int moveCount;
    /**
     * Holds STATE_PLAYING or one of the MODE_ values chosen by updateState.
     */
    public int state;
    public final static int STATE_PLAYING = 0;
    // Index offsets to the eight neighbouring cells on the 10-wide padded board
    public final static int[] DIRECTIONS = {
        -10,
        -9,
        1,
        11,
        10,
        9,
        -1,
        -11
    };

    OthelloBoard() {
        // Marks all 100 cells off-board first so initBoard only has to open the inner 64.
        for (int i = 0; i < 100; ++i) {
            cells[i] = OFF_BOARD;
        }
        initBoard();
        moveHistory = new int[INITIAL_HISTORY_SIZE];

    }

    OthelloBoard(OthelloBoard board) {
        // Copies every array into fresh storage, so moves made on the copy leave the source board
        // unchanged.
        moveHistory = new int[board.moveHistory.length];
        System.arraycopy(board.cells, 0, cells, 0, 100);
        System.arraycopy(board.pieceCounts, 0, pieceCounts, 0, board.pieceCounts.length);
        System.arraycopy(board.moveHistory, 0, moveHistory, 0, board.moveHistory.length);
        moveCount = board.moveCount;
        state = board.state;
    }

    private final void initBoard() {
        for (int col = 1; col < 9; ++col) {
            for (int row = 1; row < 9; ++row) {
                cells[col + row * 10] = EMPTY;
            }
        }
        // Four centre squares, each player holding one diagonal pair.
        cells[44] = PLAYER_TWO;
        cells[45] = PLAYER_ONE;
        cells[54] = PLAYER_ONE;
        cells[55] = PLAYER_TWO;
        pieceCounts[PLAYER_ONE] = pieceCounts[PLAYER_TWO] = 2;
        moveCount = 0;
        state = STATE_PLAYING;
    }

    private final void reset() {
        // Clears only the turn counter and state; cells and pieceCounts keep their values.
        moveCount = 0;
        state = STATE_PLAYING;
    }

    final int currentPlayer() {
        // Even moveCount means PLAYER_ONE to move and odd means PLAYER_TWO, so PLAYER_ONE moves
        // first.
        return moveCount & 1;
    }

    public static final int emptyScore(int position, int type) {
        return 0;
    }

    public static final int evaluateSquare(int position, int square, int type) {
        return 0;
    }

    private final boolean isOnBoard(int position) {
        return cells[position] != OFF_BOARD;
    }

    public final int getOwner(int position) {
        // Off-board squares report 0; an empty square gives -1 because Java's % keeps the sign of
        // the dividend.
        return !isOnBoard(position) ? 0 : cells[position] % 2;

    }

    public final int ownerOf(int pos) {
        // Same as getOwner without the border test; an OFF_BOARD cell gives 0 here since -8888 is
        // even.
        return cells[pos] % 2;

    }

    public void updateState(int move) {
        // applyMove advances moveCount, so the legalMoves call below is for the opponent of the
        // player who just moved.
        applyMove(move);
        if (moveListCount(legalMoves()) > 0) {
            state = STATE_PLAYING;
        } else if (moveAt(moveCount - 1) == 0 || pieceCounts[PLAYER_TWO] + pieceCounts[PLAYER_ONE] == 64) {
            if (pieceCounts[PLAYER_TWO] > pieceCounts[PLAYER_ONE]) {
                state = MODE_PLAYER_TWO_WINS;
            } else if (pieceCounts[PLAYER_TWO] < pieceCounts[PLAYER_ONE]) {
                state = MODE_PLAYER_ONE_WINS;
            } else {
                state = MODE_TIE;
            }

        } else {
            // The opponent has no legal move, yet the move just made was not a pass and the board
            // is not full.
            state = MODE_FORCED;
        }
    }

    void undoMove() {
        revertMove();
        state = STATE_PLAYING;
    }

    private final void pushMove(int move) {
        int index = moveCount;
        // Grows by HISTORY_GROW_STEP when full; moveCount is not changed here, so callers
        // increment it afterwards.
        if (index >= moveHistory.length) {
            int[] temp = new int[moveHistory.length + HISTORY_GROW_STEP];
            System.arraycopy(moveHistory, 0, temp, 0, moveHistory.length);
            moveHistory = temp;
        }
        moveHistory[index] = move;
    }

    public final int moveAt(int index) {
        return moveHistory[index];
    }

    public final void applyMove(int move) {
        // A pass only records 0 and flips the turn parity.
        if (move == 0) {
            pushMove(move);
            moveCount++;
            return;
        }
        pushMove(move);
        int activePlayer = currentPlayer();
        int flippedCount = 0;
        // The square index sits above bit 24; the lower 24 bits hold eight 3-bit counts, with
        // direction 0 highest.
        int basePosition = move >> 24;
        // Reads counts from the lowest 3 bits upward, so directions run 7 down to 0, the reverse
        // of how legalMoves packed them. For example, a move on 34 flipping one disc along +10
        // (direction 4) is (34<<24)|(1<<9); the loop finds count 1 at directionIndex 4 and sets
        // cells[44].
        for (int directionIndex = 7; directionIndex >= 0; --directionIndex) {
            int count = move & 0x7;
            flippedCount += count;
            move >>= 3;
            int currentPos = basePosition;
            for (int step = 0; step < count; ++step) {
                currentPos += DIRECTIONS[directionIndex];
                cells[currentPos] = activePlayer;
            }
        }
        cells[basePosition] = activePlayer;
        // The mover gains the placed disc plus all flips, and the opponent loses the flips.
        pieceCounts[activePlayer] += 1 + flippedCount;
        pieceCounts[1 - activePlayer] -= flippedCount;
        moveCount++;
    }

    public final void revertMove() {
        if (moveCount == 0) {
            return;
        }
        // Decrementing first makes currentPlayer() name the player who made the move being undone.
        moveCount--;
        int move = moveAt(moveCount);
        int active = currentPlayer();
        int opponent = 1 - active;
        int flippedCount;
        if (move == 0) {
            return;
        }
        flippedCount = 0;
        int basePosition = move >> 24;
        for (int directionIndex = 7; directionIndex >= 0; --directionIndex) {
            int count = move & 0x7;
            flippedCount += count;
            move >>= 3;
            int currentPos = basePosition;
            for (int step = 0; step < count; ++step) {
                currentPos += DIRECTIONS[directionIndex];
                // Flipped discs go back to the opponent, exactly the cells applyMove recoloured.
                cells[currentPos] = opponent;
            }
        }
        cells[basePosition] = EMPTY;
        pieceCounts[active] -= 1 + flippedCount;
        pieceCounts[opponent] += flippedCount;
    }

    private static final int[] newMoveList() {
        // Slot 0 holds the count and moves start at slot 1; 80 slots exceed the at most 60 empty
        // squares a position can have.
        int[] array = new int[81];
        array[0] = 0;
        return array;
    }

    private static final int moveListCount(int[] moveList) {
        return moveList[0];
    }

    public static final void addToMoveList(int[] moveList, int move) {
        moveList[++moveList[0]] = move;
    }

    public static final void removeFromMoveList(int[] moveList, int index) {
        // Overwrites the removed entry with the last one, so list order is not preserved.
        moveList[index] = moveList[moveList[0]];
        moveList[0]--;
    }

    public final int[] legalMoves() {
        try {
            int moves[] = newMoveList();
            int active = currentPlayer();
            // Border cells inside 11..88 are OFF_BOARD and fail the EMPTY test.
            for (int moveId = 11; moveId <= 88; moveId++) {
                if (cells[moveId] == EMPTY) {
                    int flipInt = 0;
                    int flippedCount = 0;
                    for (int directionIndex = 0; directionIndex < 8; directionIndex++) {
                        int count = 0;
                        int currentPos = moveId;
                        while (true) {
                            currentPos += DIRECTIONS[directionIndex];
                            int square = cells[currentPos];
                            // Reaching the edge or an empty square means the line is not
                            // bracketed, so nothing flips that way.
                            if (square == EMPTY || square == OFF_BOARD) {
                                count = 0;
                                break;
                            }
                            if (square == active) {
                                // An own disc closes the line; count is the number of opponent
                                // discs in between, 0 if the own disc is adjacent.
                                break;
                            }
                            ++count;
                        }
                        flippedCount += count;
                        // Shifts before each OR, so after eight passes direction 0 sits in bits
                        // 21..23 and direction 7 in bits 0..2; a count fits in 3 bits since at
                        // most 6 discs lie between.
                        flipInt = (flipInt << 3) | count;
                    }
                    // Empty squares that flip nothing are not legal, so an empty list means the
                    // player must pass.
                    if (flippedCount != 0) {
                        addToMoveList(moves, flipInt | (moveId << 24));
                    }
                }
            }
            return moves;
        } catch (Exception ex) {
            return null;
        }
    }

    public static final int toIndex(int x, int y) {
        // Takes zero-based x and y in 0..7: (0,0) gives 11 and (7,7) gives 88.
        return y * 10 + x + 11;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(BOARD_TEXT_SIZE);
        int i = 11;
        for (int row = 1; row <= 8; row++) {
            for (int col = 1; col <= 8; col++) {
                // Empty squares print as #, giving 8 lines of 8 characters.
                switch (cells[i]) {
                    case PLAYER_ONE: {
                        buffer.append("O");
                        break;
                    }
                    case PLAYER_TWO: {
                        buffer.append("X");
                        break;
                    }
                    default:
                        buffer.append("#");
                }
                i++;
            }
            buffer.append("\n");
            // Skips the right border cell of this row and the left border cell of the next, e.g.
            // from 19 to 21.
            i = i + 2;
        }
        return buffer.toString();
    }
}
