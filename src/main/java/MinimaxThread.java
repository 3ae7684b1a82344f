/**
 * Background search thread. It waits until woken, then searches from GameState.board and writes
 * selectedMove and progress into GameState.
 */
public class MinimaxThread extends Thread {
    private static final int BOUND_LOW = 65534, BOUND_HIGH = 65535, BOUND_RANGE = 65536;
    // Per level: weights for board rows 1, 2 and the inner rows
    private static final int[][] EVAL_WEIGHTS = {
        {400, -50, 50, 50, -50, -40, 8, 8, 50, 8, 10, 10},
        {400, -100, 100, 100, -100, -200, 8, 8, 100, 8, 20, 20},
        {1888, -200, 200, 200, -200, -400, 8, 8, 200, 8, 20, 20}
    };
    /**
     * Static and indexed in the 10-wide board layout, where a playable cell is row * 10 + column
     * with both running 1 to 8, so cells 11 to 88 are used and the rest stay 0.
     */
    private static int[] cellWeight, cellType;
    private static int level;
    private boolean finished, stopRequested;
    /**
     * workBoard is a copy of GameState.board on which the search applies and reverts moves.
     */
    OthelloBoard rootBoard, workBoard;
    private int moveCount, maxDepth;
    public boolean done;
    
    MinimaxThread(OthelloBoard othelloboard) {
        rootBoard = othelloboard;
        stopRequested = false;
        done = false;
        // Sets the depth and builds the weight tables before the thread starts, so a search never
        // runs on empty tables.
        setLevel(0);
        start();
    }

    /**
     * Fills the upper half from the EVAL_WEIGHTS row of the current level, then mirrors it. At
     * level 0, i = 0 gives corners 11 and 18 the weight 400, and i = 1 gives 12 and 17 the weight
     * -50. Row 2 gets -50 at 21 and 28 and -40 at 22 and 27. Rows 3 and 4 share entries 8 to 11,
     * so 31, 38, 41 and 48 get 50. The mirror then copies 11 to 88 and 18 to 81.
     */
    private static final void initWeights() {
        cellWeight = new int[100];
        cellType = new int[100];
        // At level 0 cellType stays all zero, so evaluate adds no edge-neighbour terms.
        if (level != 0) {
            // Mark edge cells: 1 for top/bottom rows, 2 for left/right columns
            for (int i = 1; i <= 6; i++) {
                // For i from 1 to 6 this marks the non-corner cells 12 to 17 and 82 to 87 as type
                // 1, and 21 to 71 and 28 to 78 as type 2.
                cellType[11 + i] = 1;
                cellType[81 + i] = 1;
                cellType[11 + i * 10] = 2;
                cellType[18 + i * 10] = 2;
            }
        }
        for (int i = 0; i < 4; i++) {
            int row1Weight = EVAL_WEIGHTS[level][i];
            cellWeight[18 - i] = row1Weight;
            cellWeight[11 + i] = row1Weight;
            int row2Weight = EVAL_WEIGHTS[level][i + 4];
            cellWeight[28 - i] = row2Weight;
            cellWeight[21 + i] = row2Weight;
            int innerWeight = EVAL_WEIGHTS[level][i + 8];
            cellWeight[48 - i] = innerWeight;
            cellWeight[41 + i] = innerWeight;
            cellWeight[38 - i] = innerWeight;
            cellWeight[31 + i] = innerWeight;
        }
        // Mirror the upper half onto the lower half
        for (int i = 11; i < 50; i++)
            cellWeight[99 - i] = cellWeight[i];
    }

    public synchronized void wakeUp() {
        notifyAll();
    }

    /**
     * Depth is level + 1, plus one more above level 0: level 0 searches 1 ply, level 1 searches 3
     * and level 2 searches 4. Because level is static, the change applies to every instance.
     */
    public void setLevel(int level) {
        maxDepth = level + 1;
        MinimaxThread.level = level;
        if (level != 0)
            maxDepth++;
        initWeights();
    }

    public synchronized void requestStop() {
        stopRequested = true;
        done = false;
        try {
            notifyAll();
        } catch (IllegalMonitorStateException ignored) { }
    }

    /**
     * Each wakeUp releases the wait and runs one chooseMove. done becomes true only after a stop
     * request ends the loop.
     */
    public void run() {
        while (!stopRequested) {
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException ignored) { }
            }
            // The flag is checked again because requestStop also wakes the thread, and that wake
            // must not start a search.
            if (!stopRequested)
                chooseMove();
        }
        done = true;
    }

    private final void chooseMove() {
        try {
            moveCount = 0;
            GameState.thinkingProgress = 0;
            GameState.nodeCount = 0;
            GameState.selectedMove = 0;
            workBoard = new OthelloBoard(GameState.board);
            // moves[0] holds the count and moves[1..n] hold the moves.
            int moves[] = GameState.board.legalMoves();
            int n = moves[0];
            GameState.setThinkingSteps(n);
            // With a single legal move, no search is made. With none, selectedMove stays 0.
            if (n > 0) { 
               if (n == 1) {
                   GameState.selectedMove = moves[1];
               } else {
                   minimax(1, -Integer.MAX_VALUE, Integer.MAX_VALUE);
               }
            }
        } catch (Exception ignored) { }
        // This is set even after an exception. GameScreen.paint waits for thinking to become false
        // before it moves from STATE_THINKING to STATE_MOVE_CHOSEN.
        GameState.thinking = false;
    }

    /**
     * Player 1 maximises the score and player 0 minimises it. Comparisons are strict, so on a tie
     * at depth 1 the earlier move stays in selectedMove. A position with no legal moves, or a stop
     * request, returns 0.
     */
    private int minimax(int depth, int alpha, int beta) {
        int moves[] = workBoard.legalMoves();
        int nMoves = moves[0];
        if(nMoves > 0) {
            int current = 1;
            int value = 0;
            boolean stop = false;
            int playerToMove = workBoard.currentPlayer();
            if(playerToMove == 1)
                beta = Integer.MAX_VALUE;
            else
                alpha = -Integer.MAX_VALUE;
            do {
                if(stopRequested)
                    return 0;
                // Progress runs from 1 to n, matching the n steps given to setThinkingSteps.
                if(depth == 1)
                    GameState.setThinkingProgress(current);
                // Each applyMove is paired with the revertMove below, so the next move starts from
                // the same position.
                workBoard.applyMove(moves[current]);
                if(depth == maxDepth)
                    value = evaluate();
                else
                    value = minimax(depth + 1, alpha, beta);
                if(playerToMove == 0) {
                    if (value < alpha)
                        stop = true;
                    if (value < beta) {
                        beta = value;
                        if(depth == 1)
                            GameState.selectedMove = moves[current];
                    }            
                } else {
                    if(value > beta)
                        stop = true; 
                    if(value > alpha) {
                        alpha = value;
                        if(depth == 1)
                            GameState.selectedMove = moves[current];
                    }
                }
                workBoard.revertMove();
                current++;
            } while(current <= nMoves && !stop);
            return playerToMove != 1 ? beta : alpha;
        } else {
            return 0;
        }
    }
        
    /**
     * A positive result favours player 1. Each piece adds 20 plus the weight of its cell to its
     * owner, so a player 1 corner at level 0 adds 420.
     */
    private final int evaluate() {
        int nPieces[] = new int[2];
        int dynamicTerm[][] = new int[4][2];
        int strategicTerm = 0;
        int stateTerm = 0;
        int playerToMove = workBoard.currentPlayer();
        int playerNotToMove = 1 - playerToMove;
        int cells[] = workBoard.cells;
        for(int i = 11; i <= 88; i++) {
            if(cells[i] >= 0) {
                nPieces[cells[i]] += 20 + cellWeight[i];
                // For an edge piece of either colour, one neighbour along the edge owned by the
                // side not to move adds 135, and both such neighbours add a net 81.
                switch(cellType[i]) { 
                case 1:
                    if(cells[i + 1] == playerNotToMove && cells[i - 1] == playerNotToMove)
                        strategicTerm -= 54;
                    if(cells[i + 1] == playerNotToMove || cells[i - 1] == playerNotToMove)
                        strategicTerm += 135;
                    break;
                case 2:
                    if(cells[i + 10] == playerNotToMove && cells[i - 10] == playerNotToMove)
                        strategicTerm -= 54;
                    if(cells[i + 10] == playerNotToMove || cells[i - 10] == playerNotToMove)
                        strategicTerm += 135;
                    break;
                default:
                    break;
                }
            }
        }
        // Counts pieces per edge and per owner, in the order top, bottom, left, right. At level 0
        // the counts stay zero, so stateTerm is 0.
        if(level != 0) {
            // Count pieces on the top and bottom rows
            for(int i = 11; i <= 18; i++) {
                if(cells[i] >= 0)
                    dynamicTerm[0][cells[i]]++;
                // Adding 70 maps a top-row cell (11 to 18) to the matching bottom-row cell (81 to
                // 88).
                if(cells[i + 70] >= 0)
                    dynamicTerm[1][cells[i + 70]]++;
            }
            // Count pieces on the left and right columns
            for(int i = 1; i <= 8; i++) {
                if(cells[i * 10 + 1] >= 0)
                    dynamicTerm[2][cells[i * 10 + 1]]++;
                if(cells[i * 10 + 8] >= 0)
                    dynamicTerm[3][cells[i * 10 + 8]]++;
            }
        }
        // An edge holding at least two player 1 pieces and no player 0 piece adds 120. The reverse
        // case subtracts 120.
        for(int i = 0; i < 4; i++) {
            if(dynamicTerm[i][0] == 0 && dynamicTerm[i][1] > 1)
                stateTerm += 120;
            if(dynamicTerm[i][1] == 0 && dynamicTerm[i][0] > 1)
                stateTerm -= 120;
        }
        if(playerToMove == 0)
            strategicTerm = -strategicTerm;
        return nPieces[1] - nPieces[0] + stateTerm - strategicTerm; 
    }
}
