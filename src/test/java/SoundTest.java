/*
 * Turns sound off and on from the menu and checks both themes and the stored setting. It then
 * starts a game and checks that the game theme replaces the menu theme.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: the menu switches the themes off and on; the choice goes with the scores. */
public class SoundTest extends GameTest {

    @Test
    public void soundOffStopsTheThemesAndSoundOnPlaysThemAgain() {
        openMenu();
        assertTrue(playing(midlet.menuPlayer));
        menuMove(RIGHT);
        menuMove(RIGHT);
        // FIRE on entry 2 turns sound off.
        press(FIRE);
        assertFalse(midlet.soundOn);
        assertFalse(playing(midlet.menuPlayer));
        assertEquals("the sound on entry replaces it", 3, game.menuIndex);
        // gamesPlayed holds the sound setting: 1 for off, 0 for on.
        assertEquals("kept with the scores", 1, midlet.scoreStore.gamesPlayed);

        press(FIRE);
        assertTrue(midlet.soundOn);
        assertTrue(playing(midlet.menuPlayer));
        // Turning sound on moves the cursor back to the sound-off entry at 2.
        assertEquals(2, game.menuIndex);
        assertEquals(0, midlet.scoreStore.gamesPlayed);

        menuMove(LEFT);
        menuMove(LEFT);
        // LEFT twice from 2 reaches entry 0. FIRE there opens the level choice, and FIRE again
        // starts the default first mode.
        press(FIRE);
        press(FIRE);
        waitFor("the game", () -> game.running);
        assertTrue("the game theme plays", playing(midlet.gamePlayer));
        assertFalse(playing(midlet.menuPlayer));
    }
}
