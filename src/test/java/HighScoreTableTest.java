/*
 * Moves the menu cursor to the high-score entry, opens the normal table, checks the seeded names
 * and scores in descending order, and returns with the cursor where it was.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 10: the normal table from the menu, highest first, and back. */
public class HighScoreTableTest extends GameTest {

    @Test
    public void menuShowsTheSeededTableHighestFirstAndASoftKeyGoesBack() {
        openMenu();
        menuMove(RIGHT);
        menuMove(RIGHT);
        // With sound on, the moves from 0 go to 1, 2, and then 4, skipping 3 (sound on).
        menuMove(RIGHT);
        assertEquals(4, game.menuIndex);
        press(FIRE);
        assertSame(midlet.highScoreScreen, current());
        assertArrayEquals(new String[] {"John", "Drake", "Cindy", "Billy", "Kelly"}, midlet.scoreStore.normalNames);
        assertArrayEquals(new int[] {10000, 7000, 5000, 3000, 1000}, midlet.scoreStore.normalScores);
        press(SOFT_RIGHT);
        assertSame(game, current());
        assertEquals("menu", midlet.screenState);
        // The cursor comes back to the high-score entry it left from.
        assertEquals(4, game.menuIndex);
    }
}
