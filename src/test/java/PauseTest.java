/*
 * Gets the rider moving in a timed game, then leaves to the menu with a soft key. It chooses
 * Continue, checks that the game is shown frozen with the clock stopped, and resumes it with 5,
 * after which the clock runs and the game theme plays.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: a soft key in a game goes to the menu with Continue; Continue shows the game paused; 5 resumes. */
public class PauseTest extends GameTest {

    @Test
    public void softKeyPausesContinueReturnsAndFiveResumes() {
        startTimedGame();
        down('6');
        // The rider has speed when the soft key pauses, so the test checks a running game, not an
        // idle one.
        waitFor("speed", () -> game.verticalSpeed > 3);
        up('6');
        press(SOFT_LEFT);
        assertEquals("menu", midlet.screenState);
        assertTrue(game.hasContinue);
        assertFalse(game.running);
        // The clock value at the pause is the baseline that the frozen second and the resumed
        // clock are measured against.
        int timeLeft = game.timeLeft;
        assertEquals("Continue is the first entry", 0, game.menuIndex);
        press(FIRE);
        assertEquals("canvas", midlet.screenState);
        assertFalse("the game is shown paused", game.running);
        sleep(1000);
        assertEquals("the clock stands still", timeLeft, game.timeLeft);
        press('5');
        assertTrue(game.running);
        assertTrue(playing(midlet.gamePlayer));
        waitFor("the clock to run", () -> game.timeLeft < timeLeft);
    }
}
