/*
 * Plays a qualifying timed game, opens name entry, and checks that an empty name is refused. It
 * then types three letters and submits, and checks that the name and final score replace the
 * lowest seeded entry in the normal table, which is then shown.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 9: after a qualifying timed game the player types a name and submits it to the normal table. */
public class NameEntryTest extends GameTest {

    @Test
    public void typedNameIsAddedToTheNormalTableWhichIsShown() {
        playQualifyingTimedGame();
        int score = game.score;
        press(FIRE);
        assertSame(midlet.nameEntry, current());
        press(SOFT_LEFT);
        assertSame("an empty name submits nothing", midlet.nameEntry, current());
        // The grid cursor starts on A. The first letter is a capital, later ones are lower case,
        // so A, RIGHT to b and DOWN to l give "Abl".
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        assertEquals("Abl", midlet.nameEntry.nameText);
        press(SOFT_LEFT);
        assertSame(midlet.highScoreScreen, current());
        // The score ranks below Billy's 3000, so it takes Kelly's fifth slot.
        assertArrayEquals(new String[] {"John", "Drake", "Cindy", "Billy", "Abl"}, midlet.scoreStore.normalNames);
        // score holds the final total, read after game over, so any end bonus is included.
        assertArrayEquals(new int[] {10000, 7000, 5000, 3000, score}, midlet.scoreStore.normalScores);
    }
}
