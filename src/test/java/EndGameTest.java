/*
 * After one two-player move, End game must show the title, stop the game and offer Continue in the
 * main menu.
 */
import org.junit.Test;

public class EndGameTest {
    @Test
    public void endGameStopsTheGameAndShowsTheTitleThenTheMainMenuWithContinue() throws Exception {
        Phone.startToMenu();
        Phone.newTwoPlayerGame();
        Phone.play(56);
        Phone.waitForTurn(1);
        Phone.openMenu();
        Phone.choose("End game");
        Phone.waitForTitleThenMainMenu(true);
    }
}
