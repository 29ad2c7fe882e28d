import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: start, logo until every image has loaded, splash, then 5 opens the menu with its theme. */
public class StartTest extends GameTest {

    @Test
    public void startReachesTheSplashWithEveryImageLoadedAndFiveOpensTheMenu() {
        // the game canvas's and the rider's images, and the keyboard of the name-entry screen
        assertEquals(midlet.levelCount + 1, midlet.loadedImageCount);
        assertSame(game, current());
        openMenu();
        assertEquals(0, game.menuIndex);
        assertTrue(midlet.soundOn);
        assertTrue(playing(midlet.menuPlayer));
    }
}
