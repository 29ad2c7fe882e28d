/*
 * Starts a timed game and pedals until the ramp launches the rider. The trick key comes only once
 * the rider is falling, so the trick is still running at touchdown. The test then checks the
 * crash, the crossed-out list with zero pay, and the respawn after the final pose.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: landing in the middle of a trick crashes, pays nothing, and a key respawns the rider. */
public class CrashTest extends GameTest {

    @Test
    public void landingInATrickCrashesAndAKeyInTheFinalPoseRespawns() {
        startTimedGame();
        down('6');
        waitFor("the take-off at the top", () -> rider.airborne);
        up('6');
        waitFor("the fall", () -> game.verticalSpeed <= -3);
        // The key goes straight to the display, without the 80 ms pauses of press, so the trick
        // starts at once while the rider falls.
        display.keyPressed('1');
        display.keyReleased('1');
        waitForLanding();
        assertTrue("landed in the superman", rider.crashed);
        assertTrue("the item list is crossed out", rider.crashedFlag);
        assertEquals("the superman tier was listed", 500, game.itemScores[1]);
        waitFor("the final crash pose", () -> rider.state == 20 || rider.state == 27);
        assertEquals("nothing is paid", 0, game.score);
        press('6');
        waitFor("the respawn", () -> !rider.crashed);
        // The respawn puts the rider back at ground height 415 with the fall flag cleared.
        assertEquals("back on the ground", 415, rider.y);
        assertFalse(rider.fallFlag);
    }
}
