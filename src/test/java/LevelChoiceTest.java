/*
 * Opens the level choice from the menu, moves its two-entry selection with the arrows and the 8
 * and 2 keys, backs out, and starts the second mode. It then checks that the game runs without a
 * clock and plays its theme.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: level choice picks the timed or the free mode and starts a game. */
public class LevelChoiceTest extends GameTest {

    @Test
    public void upDownPickTheModeFiveStartsItAndASoftKeyGoesBack() {
        openMenu();
        press('5');
        assertEquals("level", midlet.screenState);
        assertEquals(0, game.menuSelection);
        press(DOWN);
        assertEquals(1, game.menuSelection);
        press(DOWN);
        // With two entries, DOWN from 1 wraps to 0.
        assertEquals("wraps", 0, game.menuSelection);
        // 8 moves like DOWN and 2 like UP.
        press('8');
        assertEquals(1, game.menuSelection);
        press('2');
        assertEquals(0, game.menuSelection);
        press(UP);
        assertEquals(1, game.menuSelection);
        press(SOFT_RIGHT);
        assertEquals("menu", midlet.screenState);

        // FIRE on menu entry 0 opens the level choice again, and the selection stays at 1 from
        // before, so the next FIRE starts the free mode.
        press(FIRE);
        assertEquals("level", midlet.screenState);
        press(FIRE);
        waitFor("the game", () -> game.running);
        assertEquals("canvas", midlet.screenState);
        assertEquals("the second entry is the free mode", 1, game.gameMode);
        // In the free mode timeLeft is -1. The timed mode from startTimedGame starts at 180.
        assertEquals("the clock does not run", -1, game.timeLeft);
        assertTrue(playing(midlet.gamePlayer));
    }
}
