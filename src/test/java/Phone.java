import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots LAVALAVA_N60 in MicroEmulator's Headless phone inside this JVM, and helps tests wait for
 * what its run loop and paints do. Each test class runs in a JVM of its own.
 */
final class Phone {

    static LAVALAVA_N60 boot(String... more) {
        System.setProperty("java.awt.headless", "true");
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system", "LAVALAVA_N60"));
        args.addAll(Arrays.asList(more));
        Headless.main(args.toArray(new String[0]));
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof LAVALAVA_N60);
        LAVALAVA_N60 game = (LAVALAVA_N60) MIDletBridge.getCurrentMIDlet();
        waitFor("the loading bar to end", () -> LAVALAVA_N60.screenState == 0);
        return game;
    }

    /**
     * Boots with a JAD whose Scorecard-URL points at this machine's port.
     */
    static LAVALAVA_N60 bootWithScorecardAt(int port) throws IOException {
        File jad = File.createTempFile("LAVALAVA_N60", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: LAVALAVA\nMIDlet-Vendor: Nimbusoft\nMIDlet-Version: 1.0\nMIDlet-1: LAVALAVA, , LAVALAVA_N60\n"
                + "Scorecard-URL: http://localhost:" + port + "/scores\n");
        out.close();
        return boot("--propertiesjad", jad.getPath());
    }

    static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    /**
     * GAME OVER's submit prompt answered Yes ('*') or No ('#'), with the run loop idle.
     */
    static ScoreSubmitScreen submitPrompt(LAVALAVA_N60 game, int totalScore, boolean yes) {
        mainMenu(game);
        game.totalScore = totalScore;
        game.pendingScreen = 2;
        game.display.setCurrent(game.gameCanvas);
        game.gameCanvas.keyPressed(yes ? 42 : 35);
        waitFor("the name entry", () -> game.display.getCurrent() instanceof ScoreSubmitScreen);
        return (ScoreSubmitScreen) game.display.getCurrent();
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /**
     * The main menu as the pause menu's Main Menu leaves it.
     */
    static void mainMenu(LAVALAVA_N60 game) {
        game.menuIndex = 0;
        game.gameMode = 1;
        LAVALAVA_N60.screenState = 1;
        game.display.setCurrent(game.menuCanvas);
        waitFor("the menu", () -> game.display.getCurrent() == game.menuCanvas);
    }

    /**
     * Start Game from the main menu, which opens level 1's intro whatever level the last game
     * reached; then, as if the levels before it had been cleared, select starts the given level.
     */
    static void startStage(LAVALAVA_N60 game, int level) {
        mainMenu(game);
        game.menuCanvas.keyPressed(53);
        waitFor("the level intro", () -> game.display.getCurrent() == game.gameCanvas && game.pendingScreen == -1);
        assertEquals("Start Game opens level 1", 1, game.level);
        game.level = level;
        game.gameCanvas.keyPressed(53);
        waitFor("the stage to run", () -> game.pendingScreen == 0 && game.paused && !game.playing);
    }
}
