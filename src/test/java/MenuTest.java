/*
 * Drives the main menu canvas by key codes on one phone booted for the whole class. It checks that
 * the selection wraps at both ends, that three info screens open, paint and return, and that the
 * sound item flips its label.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    static LAVALAVA_N60 game;

    @BeforeClass
    public static void boot() {
        game = Phone.boot();
    }

    @Test
    public void upAndDownWrapRoundBothEnds() {
        Phone.mainMenu(game);
        game.menuCanvas.keyPressed(50);
        // Key 2 (code 50) from index 0 wraps up to 6, and key 8 (code 56) from 6 wraps down to 0.
        assertEquals("up from the first item", 6, game.menuIndex);
        game.menuCanvas.keyPressed(56);
        assertEquals("down from the last item", 0, game.menuIndex);
        // Codes -2 and -1 cancel out, so the index ends at 0 again.
        game.menuCanvas.keyPressed(-2);
        game.menuCanvas.keyPressed(-1);
        assertEquals(0, game.menuIndex);
    }

    @Test
    public void infoScreensOpenAndGoBackAndSoundFlipsItsLabel() {
        Phone.mainMenu(game);
        // Each row is the menu index, the screen state it opens and the key that returns; item 3's
        // screen leaves by '#' (35), the others by 5.
        int[][] itemScreenAndBackKey = {{1, 11, 53}, {5, 15, 53}, {3, 13, 35}};
        for (int[] row : itemScreenAndBackKey) {
            game.menuIndex = row[0];
            game.menuCanvas.keyPressed(53);
            assertEquals(row[1], LAVALAVA_N60.screenState);
            // Each screen must paint whole, the score table too before any score is kept.
            game.menuCanvas.paint(Image.createImage(240, 320).getGraphics());
            game.menuCanvas.keyPressed(row[2]);
            assertEquals(1, LAVALAVA_N60.screenState);
        }
        game.menuIndex = 2;
        game.menuCanvas.keyPressed(53);
        assertEquals("Sound Off", game.menuCanvas.menuItems[2]);
        // Key 5 turned the label to Sound Off and code -5 turns it back.
        game.menuCanvas.keyPressed(-5);
        assertEquals("Sound On", game.menuCanvas.menuItems[2]);
    }
}
