/*
 * Does the back flip twice in one jump and checks the tier scores, the count of back flips, and a
 * total without the 500 combo.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The same trick twice earns its two tiers but no combo. */
public class TrickRulesTest extends GameTest {

    @Test
    public void theSameTrickTwicePaysBothTiersWithoutTheCombo() {
        startTimedGame();
        jumpFromRamp();
        trick('3');
        // The first back flip pays its first tier of 250. The second pays 350.
        assertEquals(250, game.itemScores[0]);
        trick('3');
        waitForLanding();
        int score = game.score;
        assertFalse(rider.crashed);
        assertEquals(2, rider.threeCount);
        // With stuntScore at 10, for example, the total is 250 + 350 + 200 = 800, with no combo.
        assertEquals(250 + 350 + rider.stuntScore * 20, score);
    }
}
