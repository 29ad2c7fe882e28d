import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the height meter on the run-up, the take-off at the top, the jump on 5, flight and landing. */
public class RampJumpTest extends GameTest {

    @Test
    public void theTopLaunchesByItselfAndFivePastHalfWayJumps() {
        startTimedGame();
        down('6');
        waitFor("the run-up", () -> rider.frameIndex > 0);
        waitFor("the height meter", () -> game.meterLevel > 0);
        waitFor("the take-off", () -> rider.airborne);
        assertEquals("launched at the top", rider.groundX.length - 2, rider.startSpeed);
        int takeOffY = rider.y;
        waitFor("the peak", () -> game.verticalSpeed <= 0);
        assertTrue("flies up", rider.y < takeOffY);
        waitForLanding();
        assertFalse(rider.crashed);
        waitFor("the turn at the map's end", () -> rider.facing == 1);
        up('6');

        // back the other way: 5 past half-way up the ramp's run-up jumps before the top
        down('4');
        waitFor("half-way up the ramp", () -> rider.frameIndex > rider.groundX.length / 2);
        press('5');
        up('4');
        assertTrue(rider.airborne);
        assertTrue("5 jumped before the top", rider.startSpeed < rider.groundX.length - 2);
        waitForLanding();
        assertFalse(rider.crashed);
    }
}
