/*
 * Plays a timed game with one clean combo jump and records the score in the clock's last second.
 * It then checks that the end bonus is shown, added and blinked before Game Over, and that 5 opens
 * name entry carrying the final score.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 8: the clock runs out, the trick bonus blinks and is added, then Game Over; 5 opens name entry. */
public class TimedEndTest extends GameTest {

    @Test
    public void theClockRunsOutTheBonusIsAddedAndFiveOpensNameEntry() {
        startTimedGame();
        cleanComboJump();
        waitFor("the last second", () -> game.timeLeft == 1);
        // The score is read before the bonus arrives, so the assertion below can check that
        // exactly the bonus was added.
        int score = game.score;
        waitFor("the bonus", () -> game.showBonus);
        assertTrue(game.finished);
        assertEquals("200 for each of the two different tricks", 400, game.bonusScore);
        assertEquals(score + 400, game.score);
        // Waiting for the blink to turn on and then off checks that it toggles at least once.
        waitFor("the bonus to blink", () -> game.bonusBlink);
        waitFor("the bonus to blink", () -> !game.bonusBlink);
        waitFor("game over", () -> game.gameOver);
        assertFalse(game.showBonus);
        // The score qualifies for the normal table, so Continue is offered.
        waitFor("the offer to continue", () -> game.hasContinue);
        press('5');
        assertSame(midlet.nameEntry, current());
        assertEquals(game.score, midlet.nameEntry.score);
    }
}
