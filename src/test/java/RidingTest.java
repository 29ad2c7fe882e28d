/*
 * Starts a timed game, pedals right and brakes to a stop. The rider then turns round on the spot
 * with single taps. Holding RIGHT drives the rider until the camera reaches the map's end and the
 * rider turns by itself.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: pedal, brake, turn round from a standstill and by itself at the map's end; the camera follows. */
public class RidingTest extends GameTest {

    @Test
    public void pedalBrakeAndTurnRound() {
        startTimedGame();
        // The first level entry gives gameMode 2 with 180 seconds on the clock.
        assertEquals(2, game.gameMode);
        assertEquals(180, game.timeLeft);
        int startX = rider.x;
        down('6');
        waitFor("speed", () -> game.verticalSpeed >= 6);
        up('6');
        assertTrue("moves right", rider.x > startX);
        down('4');
        // Pressing against the direction of motion sets the wheelie while the speed drops to zero.
        assertTrue("pressing against the motion brakes", rider.wheelie);
        waitFor("a standstill", () -> game.verticalSpeed == 0);
        up('4');
        assertEquals(0, rider.facing);

        // From a standstill, one tap of the opposite key turns the rider, and flipRequested clears
        // once the turn is done.
        press('4');
        waitFor("the turn", () -> rider.facing == 1 && !rider.flipRequested);
        press('6');
        waitFor("the turn back", () -> rider.facing == 0 && !rider.flipRequested);

        press(RIGHT);
        down(RIGHT);
        waitFor("the camera to scroll", () -> game.cameraX > 0);
        waitFor("the turn at the map's end", () -> rider.facing == 1);
        up(RIGHT);
        // The camera stops at four screen widths; on a 240-pixel-wide screen that is 960.
        assertEquals("the camera reached the right end", 4 * game.screenWidth, game.cameraX);
    }
}
