/*
 * Plays a timed game with a clean back flip right after take-off, then a superman started late in
 * the fall so that it crashes. It waits for game over and checks that only the clean trick enters
 * the end bonus and that a low score brings no name entry.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The end-of-time bonus counts each trick done cleanly; a score below the table ends the game plainly. */
public class EndBonusRulesTest extends GameTest {

    @Test
    public void aTrickCrashedOnItsFirstUseEarnsNoBonusAndALowScoreOffersNoNameEntry() {
        startTimedGame();
        down('6');
        waitFor("the take-off at the top", () -> rider.airborne);
        up('6');
        trick('3');
        waitFor("the fall", () -> game.verticalSpeed <= -3);
        display.keyPressed('1');
        display.keyReleased('1');
        waitForLanding();
        assertTrue(rider.crashed);
        waitFor("game over", () -> game.gameOver);
        assertEquals("only the back flip counts", 200, game.bonusScore);
        assertEquals("the crashed jump paid nothing", 200, game.score);
        // Gives the game time after game over to decide whether to offer Continue.
        sleep(200);
        // The seeded normal table's lowest entry is 1000, so a final 200 falls short.
        assertFalse("200 does not make the table", game.hasContinue);
        // Without a qualifying score, 5 leaves the game canvas shown instead of opening name
        // entry.
        press('5');
        assertSame(game, current());
    }
}
