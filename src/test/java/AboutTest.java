/*
 * Drives the started game from the splash to the about screen with the shared GameTest helpers,
 * then checks its title, its last line, that it does not page, and that a soft key returns to the
 * menu with its theme.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 13: the about screen shows its text; a soft key goes back to the menu. */
public class AboutTest extends GameTest {

    @Test
    public void aboutShowsItsTextAndGoesBack() {
        openMenu();
        // From entry 0, LEFT wraps to exit at 6, and a second LEFT lands on 5, the about entry.
        menuMove(LEFT);
        menuMove(LEFT);
        assertEquals(5, game.menuIndex);
        press('5');
        HelpCanvas about = midlet.aboutScreen;
        assertSame(about, current());
        assertEquals("ABOUT", about.title);
        assertEquals("Version 1.0", ((String) about.lines.lastElement()).trim());
        press(DOWN);
        assertEquals("all of it fits one page", 0, about.topLine);
        press(SOFT_RIGHT);
        assertSame(game, current());
        // Leaving the about screen starts the menu theme again.
        assertTrue(playing(midlet.menuPlayer));
    }
}
