/*
 * Plays level stages through the game canvas on one booted phone: starting, shooting bombs with
 * digit keys, bombs burning buildings, pausing and the pause menu, a resume from the phone, and
 * the ways a stage ends when time runs out. Tests begin with Phone.startStage, which leaves a
 * stage running. Several then pause with '#' so that updateGame can be called by hand while the
 * run loop moves nothing. State such as level and totalScore carries between tests, so each test
 * sets the values it relies on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PlayTest {

    static LAVALAVA_N60 game;

    @BeforeClass
    public static void boot() {
        game = Phone.boot();
    }

    /**
     * '#' stops the run loop, so bombs can be placed and the tick taken by hand.
     */
    static void pauseWithEmptySky() {
        game.gameCanvas.keyPressed(35);
        assertTrue("PAUSED", game.paused && game.playing);
        // A fresh array of 15 nulls drops the bombs the stage had spawned, so only the bombs a
        // test places exist.
        game.bombs = new Bomb[15];
    }

    @Test
    public void startGameReachesARunningLevelOneStage() {
        game.level = 3; // where a game that ended at level 3 leaves it
        Phone.startStage(game, 1);
        assertEquals(1, game.stage);
        assertEquals(34, game.buildings.length);
        assertEquals(60, game.timeLeft);
        // Some bomb must move below y -20, which the run loop does only while the stage runs.
        Phone.waitFor("bombs falling", () -> {
            for (Bomb bomb : game.bombs) {
                if (bomb != null && bomb.y > -20) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aDigitDestroysTheLowestBombOfItsKindAndScores() {
        Phone.startStage(game, 1);
        game.totalScore = 40;
        pauseWithEmptySky();
        // Two bombs carry digit 7, the last argument; the one at y 150 is lower than the one at
        // 50, and a third bomb carries 3.
        Bomb high = game.bombs[12] = new Bomb(game, 2, 50, 0, 7);
        game.bombs[13] = new Bomb(game, 3, 150, 0, 7);
        Bomb other = game.bombs[14] = new Bomb(game, 4, 155, 0, 3);
        // '#' again unpauses, so the digit is pressed while the stage runs.
        game.gameCanvas.keyPressed(35);
        game.gameCanvas.keyPressed(48 + 7);
        assertNull("the lower 7 is destroyed", game.bombs[13]);
        assertSame(high, game.bombs[12]);
        assertSame(other, game.bombs[14]);
        // A hit scores y / 10 + 5: 150 / 10 + 5 = 20, added to levelScore and to the 40 already in
        // totalScore.
        assertEquals(150 / 10 + 5, game.levelScore);
        assertEquals(40 + 150 / 10 + 5, game.totalScore);
    }

    @Test
    public void aBombThatLandsBurnsTheTopBuildingOfItsColumn() {
        Phone.startStage(game, 1);
        pauseWithEmptySky();
        // A bomb 37 above the top of column index 6 lands on that column at the next updateGame.
        int top = game.columnTop[6];
        game.bombs[10] = new Bomb(game, 6, top - 37, 1, 4);
        game.updateGame();
        assertNull("the bomb is gone", game.bombs[10]);
        // buildings[18] is the top building of column 7 and buildings[19] the one under it.
        Building burning = game.buildings[18];
        assertTrue("the top building of column 7 burns", burning.hit);
        assertFalse(game.buildings[19].hit);
        // columnLives[6] becomes 3, and columnTop moves down by the height of the burning
        // building's frame.
        assertEquals(3, game.columnLives[6]);
        assertEquals(1, game.buildingHits);
        assertEquals(top + game.animationFrames[burning.imageIndex].getHeight(), game.columnTop[6]);
        // The next hit takes the building below and clears the burnt one.
        game.bombs[10] = new Bomb(game, 6, game.columnTop[6] - 37, 1, 4);
        game.updateGame();
        assertNull(game.buildings[18]);
        assertTrue(game.buildings[19].hit);
        assertEquals(2, game.buildingHits);
    }

    @Test
    public void hashPausesAndStarOpensThePauseMenu() {
        Phone.startStage(game, 1);
        // Here playing true means paused and false means running; '#' flips between them.
        game.gameCanvas.keyPressed(35);
        assertTrue("paused", game.playing);
        game.gameCanvas.keyPressed(35);
        assertFalse("running again", game.playing);

        game.totalScore = 77;
        Building[] city = game.buildings;
        // '*' (42) opens the pause menu, screen state 99, with game mode 1.
        game.gameCanvas.keyPressed(42);
        Phone.waitFor("the pause menu", () -> LAVALAVA_N60.screenState == 99);
        assertEquals(1, game.gameMode);
        // Key 5 on the first item returns to the same buildings array and score, with game mode 2.
        game.menuCanvas.keyPressed(53);
        Phone.waitFor("Continue", () -> game.display.getCurrent() == game.gameCanvas && game.pendingScreen == 0);
        assertSame("the same stage", city, game.buildings);
        assertEquals(77, game.totalScore);
        assertEquals(2, game.gameMode);
        // The stage comes back paused, so '#' is needed to run it.
        game.gameCanvas.keyPressed(35);
        assertFalse("running", game.playing);

        // Level 3 is set so that New Game's reset to level 1 and score 0 shows; pendingScreen -1
        // is the level intro, as in Phone.startStage.
        game.level = 3;
        game.gameCanvas.keyPressed(42);
        Phone.waitFor("the pause menu", () -> LAVALAVA_N60.screenState == 99);
        game.menuCanvas.keyPressed(56);
        game.menuCanvas.keyPressed(53);
        Phone.waitFor("New Game", () -> game.display.getCurrent() == game.gameCanvas && game.pendingScreen == -1);
        assertEquals(1, game.level);
        assertEquals(0, game.totalScore);

        game.gameCanvas.keyPressed(53);
        Phone.waitFor("the stage", () -> game.pendingScreen == 0);
        // Code -6 also opens the pause menu; two presses of 2 from the top wrap up to the item
        // that leads to the main menu, and -5 selects it.
        game.gameCanvas.keyPressed(-6);
        Phone.waitFor("the pause menu", () -> LAVALAVA_N60.screenState == 99);
        game.menuCanvas.keyPressed(50);
        game.menuCanvas.keyPressed(50);
        game.menuCanvas.keyPressed(-5);
        assertEquals(1, LAVALAVA_N60.screenState);
        Phone.waitFor("the menu", () -> game.display.getCurrent() == game.menuCanvas);
    }

    @Test
    public void aResumeFromAStageRestartsAtTheLoadingBar() throws Exception {
        Phone.startStage(game, 1);
        MIDletAccess phone = MIDletBridge.getMIDletAccess(game);
        // pauseApp then startApp, as the phone does on an interruption, sends the game back
        // through the loading bar to the main menu, not into the stage.
        phone.pauseApp();
        phone.startApp();
        Phone.waitFor("the loading bar to end", () -> LAVALAVA_N60.screenState == 0);
        assertSame(game.menuCanvas, game.display.getCurrent());
    }

    @Test
    public void timeUpWithAHundredClearsTheStageAndStageFourOpensTheNextLevel() {
        Phone.startStage(game, 2);
        assertEquals("levels 2 and 3 have the larger city", 47, game.buildings.length);
        // At time-up a levelScore of 100 clears the stage (GREAT EFFORT, pendingScreen -20); the
        // next test shows that 99 does not.
        game.levelScore = 100;
        game.timeLeft = 1;
        Phone.waitFor("GREAT EFFORT", () -> game.pendingScreen == -20 && game.playing);
        // Key 5 starts stage 2 with levelScore cleared and the clock back at 60.
        game.gameCanvas.keyPressed(53);
        Phone.waitFor("stage 2", () -> game.pendingScreen == 0 && !game.playing);
        assertEquals(2, game.stage);
        assertEquals(0, game.levelScore);
        assertEquals(60, game.timeLeft);

        // Clearing stage 4 moves to the next level: on level 2, -5 on GREAT EFFORT gives level 3,
        // stage 1, at its intro (pendingScreen -1).
        game.stage = 4;
        game.levelScore = 250;
        game.timeLeft = 1;
        Phone.waitFor("GREAT EFFORT", () -> game.pendingScreen == -20 && game.playing);
        game.gameCanvas.keyPressed(-5);
        assertEquals(-1, game.pendingScreen);
        assertEquals(3, game.level);
        assertEquals(1, game.stage);
    }

    @Test
    public void timeUpUnderAHundredAndThirtyBuildingsLostEndTheGame() {
        Phone.startStage(game, 1);
        // 99, one short of 100, ends the game at time-up; GAME OVER is pendingScreen 1, and key 5
        // there moves on to the submit prompt, 2.
        game.levelScore = 99;
        game.timeLeft = 1;
        Phone.waitFor("GAME OVER", () -> game.pendingScreen == 1);
        game.gameCanvas.keyPressed(53);
        assertEquals("the submit prompt", 2, game.pendingScreen);

        Phone.startStage(game, 1);
        pauseWithEmptySky();
        // 29 hits plus one landing make 30, which ends the game even with time left; '#' then
        // unpauses so the run loop can act on it.
        game.buildingHits = 29;
        game.bombs[10] = new Bomb(game, 0, game.columnTop[0] - 37, 1, 4);
        game.updateGame();
        assertEquals(30, game.buildingHits);
        game.gameCanvas.keyPressed(35);
        Phone.waitFor("GAME OVER", () -> game.pendingScreen == 1 && game.playing);
        // Code -5 acts on GAME OVER as key 5 does.
        game.gameCanvas.keyPressed(-5);
        assertEquals("the submit prompt", 2, game.pendingScreen);
    }

    @Test
    public void levelFourStageFourEndsInGameComplete() {
        Phone.startStage(game, 4);
        // Level 4 stages have carLaneA set.
        assertNotNull(game.carLaneA);
        game.stage = 4;
        game.timeLeft = 1;
        // Time-up on level 4, stage 4, gives Game Complete, pendingScreen -30, with no score set
        // by the test.
        Phone.waitFor("Game Complete", () -> game.pendingScreen == -30);
        game.gameCanvas.keyPressed(53);
        assertEquals("the submit prompt", 2, game.pendingScreen);
    }
}
