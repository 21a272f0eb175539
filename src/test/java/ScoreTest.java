/*
 * Checks the local top-5 table, its saved record and the global scorecard against a
 * ScorecardServer started in this JVM on a free port; the booted game reads that port from its
 * JAD. table overwrites the game's five names and scores, and enter types a name and presses OK as
 * the form would. The server keeps its list for the whole class, so the global test only looks for
 * its own entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreTest {

    static LAVALAVA_N60 game;

    @BeforeClass
    public static void boot() throws Exception {
        // freePort closes its socket before returning, so the server can bind the port straight
        // after.
        int port = Phone.freePort();
        ScorecardServer.main(new String[]{"" + port});
        game = Phone.bootWithScorecardAt(port);
    }

    static void table(String[] names, int[] scores) {
        System.arraycopy(names, 0, game.topNames, 0, 5);
        System.arraycopy(scores, 0, game.topScores, 0, 5);
    }

    static void enter(ScoreSubmitScreen screen, String name) {
        screen.nameField.setString(name);
        screen.commandAction(screen.okCommand, screen);
    }

    @Test
    public void aRankingScoreEntersTheTopFiveAndLoadsBackFromTheRecord() throws Exception {
        table(new String[]{"AAA", "BBB", "CCC", "DDD", "EEE"}, new int[]{500, 400, 300, 200, 100});
        // These stored letters are what the name field offers; ZED then replaces them.
        game.storedNameA = "E";
        game.storedNameB = "V";
        game.storedNameC = "A";
        ScoreSubmitScreen screen = Phone.submitPrompt(game, 250, false);
        assertEquals("the last name is offered", "EVA", screen.nameField.getString());
        enter(screen, "ZED");
        // 250 beats 200 at index 3, so ZED goes there, DDD moves to index 4 and EEE drops out.
        assertArrayEquals(new String[]{"AAA", "BBB", "CCC", "ZED", "DDD"}, game.topNames);
        assertArrayEquals(new int[]{500, 400, 300, 250, 200}, game.topScores);
        // Each name and each score ends with the next mark of MARKS, then the stored letters Z, E
        // and D are joined by & and $ and closed by +.
        assertEquals("AAA@500/BBB*400~CCC^300(ZED)250!DDD#200%Z&E$D+", ScoreSubmitScreen.record);
        assertEquals(1, LAVALAVA_N60.screenState);
        assertEquals(1, game.gameMode);
        Phone.waitFor("the menu", () -> game.display.getCurrent() == game.menuCanvas);

        // Table, letters and the cached record are all cleared, so whatever loadRecords brings
        // back must come from the saved record.
        table(new String[5], new int[5]);
        game.storedNameA = game.storedNameB = game.storedNameC = null;
        ScoreSubmitScreen.record = null;
        Method loadRecords = LAVALAVA_N60.class.getDeclaredMethod("loadRecords");
        loadRecords.setAccessible(true);
        loadRecords.invoke(game);
        assertArrayEquals(new String[]{"AAA", "BBB", "CCC", "ZED", "DDD"}, game.topNames);
        assertArrayEquals(new int[]{500, 400, 300, 250, 200}, game.topScores);
        assertEquals("ZED", game.storedNameA + game.storedNameB + game.storedNameC);
    }

    @Test
    public void aScoreBelowTheFifthChangesNoRowAndAnEmptyNameIsRefused() {
        String[] names = {"AAA", "BBB", "CCC", "DDD", "EEE"};
        int[] scores = {500, 400, 300, 200, 100};
        table(names, scores);
        // 99 is below the fifth score of 100, so no row takes it and the table stays as it was.
        ScoreSubmitScreen screen = Phone.submitPrompt(game, 99, false);
        // An empty name returns from commandAction before anything changes, so the form stays
        // shown.
        enter(screen, "");
        assertSame("the screen stays", screen, game.display.getCurrent());
        enter(screen, "LOW");
        assertArrayEquals(names, game.topNames);
        assertArrayEquals(scores, game.topScores);
        Phone.waitFor("the menu", () -> game.display.getCurrent() == game.menuCanvas);
    }

    @Test
    public void yesSendsTheScoreToTheGlobalScorecard() {
        table(new String[5], new int[5]);
        enter(Phone.submitPrompt(game, 321, true), "ACE");
        // With Yes the menu comes back only after the send thread's GET has returned.
        Phone.waitFor("the menu after sending", () -> game.display.getCurrent() == game.menuCanvas);
        assertEquals("ACE", game.topNames[0]);

        // Item 4 opens screen state 14, and -6 there shows the global scorecard; it fetches on its
        // own thread, so the test waits for "ACE 321" among its lines.
        game.menuIndex = 4;
        game.menuCanvas.keyPressed(53);
        assertEquals(14, LAVALAVA_N60.screenState);
        game.menuCanvas.keyPressed(-6);
        Phone.waitFor("the global list", () -> Arrays.asList(game.scorecard.lines).contains("ACE 321"));
        Phone.waitFor("the scorecard", () -> game.display.getCurrent() == game.scorecard);
        game.scorecard.keyPressed(-7);
        assertEquals(1, LAVALAVA_N60.screenState);
        Phone.waitFor("the menu", () -> game.display.getCurrent() == game.menuCanvas);
    }
}
