/*
 * Boots the game with a Scorecard-URL on a port that nothing listens on. It checks that the global
 * list and a Yes submit both report the failure, while the local entry and the main menu state
 * stay.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScorecardOfflineTest {

    static LAVALAVA_N60 game;

    @BeforeClass
    public static void boot() throws Exception {
        game = Phone.bootWithScorecardAt(Phone.freePort());
    }

    @Test
    public void withNoServerBothSaySoAndTheGameGoesOn() {
        Phone.mainMenu(game);
        game.menuIndex = 4;
        game.menuCanvas.keyPressed(53);
        // From item 4, a second key 5 opens the global scorecard, as -6 does in ScoreTest.
        game.menuCanvas.keyPressed(53);
        Phone.waitFor("the scorecard to fail", () -> game.scorecard.lines[0].startsWith("The scorecard server"));

        ScoreSubmitScreen screen = Phone.submitPrompt(game, 90, true);
        screen.nameField.setString("SAM");
        screen.commandAction(screen.okCommand, screen);
        Phone.waitFor("the alert", () -> game.display.getCurrent() instanceof Alert);
        assertTrue(((Alert) game.display.getCurrent()).getString().startsWith("The scorecard server could not be reached"));
        assertEquals("the local entry stands", "SAM", game.topNames[0]);
        assertEquals(1, LAVALAVA_N60.screenState);
        assertEquals(1, game.gameMode);
    }
}
