import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartTest extends GameTest {

    @Test
    public void startReachesTheSplashWithEveryImageLoadedAndFiveOpensTheMenu() {
        assertEquals(midlet.levelCount + 1, midlet.loadedImageCount);
        assertSame(game, current());
        openMenu();
        assertEquals(0, game.menuIndex);
    }
}
