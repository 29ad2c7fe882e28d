/*
 * Jumps from the ramp, does a back flip and then a no-hander, and checks their banners. After a
 * clean landing it checks that the score list shows each tier and the height score, and that the
 * total adds the combo.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: tricks in the air show a banner and their tier bonus; a clean landing pays them with the combo. */
public class TricksTest extends GameTest {

    @Test
    public void backFlipThenNoHanderPayTiersHeightAndCombo() {
        startTimedGame();
        jumpFromRamp();
        trick('3');
        // The first banner's type matches the key pressed for the back flip.
        assertEquals("the back flip banner", 3, game.banners[0].type);
        trick('2');
        // The newest banner sits at index itemCount - 1.
        assertTrue("the no-hander banner slides in", game.banners[game.itemCount - 1].active);
        assertEquals(2, game.banners[game.itemCount - 1].type);
        waitForLanding();
        int score = game.score;
        assertFalse(rider.crashed);
        assertTrue(game.showScoreList);
        assertTrue("first tier of the back flip", listed(250));
        assertTrue("second tier of the no-hander", listed(350));
        assertTrue("the height score", listed(rider.stuntScore * 20));
        // With stuntScore at 10, for example, the total is 250 + 350 + 500 + 200 = 1300.
        assertEquals(250 + 350 + 500 + rider.stuntScore * 20, score);
    }

    /**
     * Scans every itemScores slot, so a value counts as listed wherever it appears.
     */
    static boolean listed(int points) {
        for (int i = 0; i < game.itemScores.length; i++) {
            if (game.itemScores[i] == points) {
                return true;
            }
        }
        return false;
    }
}
