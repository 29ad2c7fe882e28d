import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: a first start seeds the table; tables and the sound setting come back at the next start. */
public class ScoresKeptTest extends GameTest {

    @Test
    public void theNextStartReadsBackTheTableAndTheSoundSetting() {
        assertTrue("a first start has sound on", midlet.soundOn);
        assertArrayEquals(new String[] {"John", "Drake", "Cindy", "Billy", "Kelly"}, midlet.scoreStore.normalNames);
        openMenu();
        menuMove(RIGHT);
        menuMove(RIGHT);
        press(FIRE);
        press(SOFT_RIGHT);
        press(SOFT_LEFT);

        // the emulator starts the game again, with the same record store
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
        assertFalse("sound stays off", midlet.soundOn);
        assertArrayEquals(new String[] {"John", "Drake", "Cindy", "Billy", "Kelly"}, midlet.scoreStore.normalNames);
        assertArrayEquals(new int[] {10000, 7000, 5000, 3000, 1000}, midlet.scoreStore.normalScores);
    }
}
