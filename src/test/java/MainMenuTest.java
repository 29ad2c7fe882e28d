/*
 * Walks the main menu cursor with the arrows and the 4 and 6 keys, waiting out each move's
 * animation. It checks the skip over the sound-on entry while sound is on, the wrap at both ends,
 * and that FIRE on entry 1 opens help and stops the menu theme.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 2: the main menu moves, wraps, animates for 300 ms and chooses. */
public class MainMenuTest extends GameTest {

    @Test
    public void arrowsAndFourSixMoveThroughTheEntriesAndFireChooses() {
        openMenu();
        // Checked straight after press: its two 80 ms pauses fall inside the 300 ms animation, so
        // isScrolling is still true.
        press(RIGHT);
        assertTrue("the arrow and blur show", game.isScrolling);
        assertEquals("right", game.menuDirection);
        waitFor("the animation to end", () -> !game.isScrolling);
        assertEquals(1, game.menuIndex);
        menuMove('6');
        assertEquals("sound is on, so the sound off entry shows", 2, game.menuIndex);
        menuMove('6');
        // From 2, the next entry, 3 (sound on), is hidden, so the cursor jumps to 4.
        assertEquals("sound on is skipped", 4, game.menuIndex);
        menuMove(RIGHT);
        menuMove(RIGHT);
        assertEquals(6, game.menuIndex);
        menuMove(RIGHT);
        assertEquals("wraps to the start", 0, game.menuIndex);
        menuMove('4');
        assertEquals("wraps to exit", 6, game.menuIndex);
        menuMove(LEFT);
        menuMove(LEFT);
        menuMove(LEFT);
        // From 6, three LEFT moves give 5, 4, then 2, because 3 is skipped.
        assertEquals(2, game.menuIndex);
        menuMove(LEFT);
        assertEquals(1, game.menuIndex);
        press(FIRE);
        assertSame(midlet.helpScreen, current());
        assertFalse(playing(midlet.menuPlayer));
    }
}
