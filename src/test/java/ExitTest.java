/*
 * Opens the exit question from the menu, closes it, opens it again and confirms it. It then checks
 * that the menu theme stopped, the MIDlet ended, and the scores reached the "dots" record store,
 * which the emulator keeps in memory within the same JVM.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Job 15: the right soft key asks to exit, again closes the question, the left soft key confirms. */
public class ExitTest extends GameTest {

    @Test
    public void exitAsksThenStopsSoundSavesAndEndsTheMidlet() throws Exception {
        openMenu();
        press(SOFT_RIGHT);
        assertTrue(game.showExitDialog);
        // A second right soft key closes the question and puts the cursor on the exit entry.
        press(SOFT_RIGHT);
        assertFalse(game.showExitDialog);
        assertEquals("the cursor rests on exit", 6, game.menuIndex);
        press(SOFT_RIGHT);
        press(SOFT_LEFT);
        assertFalse(playing(midlet.menuPlayer));
        assertNotSame("the MIDlet has ended", midlet, MIDletBridge.getCurrentMIDlet());
        // With createIfNecessary false, openRecordStore throws RecordStoreNotFoundException if the
        // store was never written, so just opening it shows the save ran.
        RecordStore store = RecordStore.openRecordStore("dots", false);
        assertTrue("the scores were written to record 1", store.getRecordSize(1) > 0);
        store.closeRecordStore();
    }
}
