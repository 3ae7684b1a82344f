import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndGameTest {
    private static void waitForTitleThenMainMenu() {
        Phone.waitFor("the title image", () -> Phone.current() instanceof SplashCanvas);
        assertFalse(GameState.gameRunning);
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MenuList);
        assertTrue(Phone.items().contains("Continue"));
    }

    @Test
    public void endGameAndMainMenuStopTheGameAndShowTheTitleThenTheMainMenu() throws Exception {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        Phone.play(56);
        Phone.waitForTurn(1);
        Phone.openMenu();
        Phone.choose("End game");
        waitForTitleThenMainMenu();

        Phone.continueAndWipeOut(0, 2);
        Phone.waitFor("the end", () -> GameState.currentPlayer == GameState.NO_PLAYER);
        Phone.openMenu();
        Phone.choose("Main menu");
        waitForTitleThenMainMenu();
    }
}
