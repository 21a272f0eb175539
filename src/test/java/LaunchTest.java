/*
 * Boots the game and checks that after the loading bar the intro runs in game mode 0 until some
 * bomb falls past y 10, and that key 5 (code 53) then opens the main menu in screen state 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void loadingBarEndsInTheIntroAndSelectOpensTheMainMenu() {
        LAVALAVA_N60 game = Phone.boot();
        assertEquals("the intro animates", 0, game.gameMode);
        Phone.waitFor("bombs falling in the intro", () -> {
            for (Bomb bomb : game.bombs) {
                if (bomb != null && bomb.y > 10) {
                    return true;
                }
            }
            return false;
        });
        game.menuCanvas.keyPressed(53);
        assertEquals(1, LAVALAVA_N60.screenState);
        assertEquals(game.menuCanvas, game.display.getCurrent());
    }
}
