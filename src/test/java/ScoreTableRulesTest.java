/*
 * Calls HighScoreStore directly on the running MIDlet's store. Table 2 is the normal table, 1 the
 * easy one and 3 the hard one. The three tests share one store within the class's JVM, and each
 * works on its own table, so the order they run in does not matter. They cover replacing entries
 * in a full table, appending to a partly filled one, and a save followed by a fresh load.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The score tables of the record store "dots": inserting, qualifying, saving and loading. */
public class ScoreTableRulesTest extends GameTest {

    @Test
    public void aFullTableTakesOnlyAStrictlyHigherScoreInPlaceOfTheLowest() {
        HighScoreStore store = midlet.scoreStore;
        // A score must be strictly higher than the lowest entry: 1000 ties with Kelly's 1000 and
        // fails, while 1001 passes.
        assertFalse("equal to the lowest", store.qualifies(1000, 2));
        assertTrue(store.qualifies(1001, 2));
        store.addScore("Tied", 1000, 2);
        assertEquals("Kelly", store.normalNames[4]);
        // Amy's 4000 replaces Kelly's 1000 in the last slot, leaving 10000, 7000, 5000, 3000 and
        // 4000.
        store.addScore("Amy", 4000, 2);
        assertTrue("beats Billy, the lowest, though Amy holds the last slot", store.qualifies(3500, 2));
        // Sorting gives 10000, 7000, 5000, 4000 and 3000, so Bob's 3500 replaces Billy's 3000 and
        // ends up last.
        store.addScore("Bob", 3500, 2);
        assertArrayEquals("sorted before each insert, so Billy was the lowest",
                new String[] {"John", "Drake", "Cindy", "Amy", "Bob"}, store.normalNames);
        assertArrayEquals(new int[] {10000, 7000, 5000, 4000, 3500}, store.normalScores);
    }

    @Test
    public void aPartlyFilledTableAppendsAnyScoreOnceAndQualifiesEverything() {
        HighScoreStore store = midlet.scoreStore;
        // The easy table starts empty in this JVM, so even 0 qualifies.
        assertTrue("an empty table", store.qualifies(0, 1));
        store.addScore("Eve", 50, 1);
        // The repeated Eve with 50 is stored once.
        store.addScore("Eve", 50, 1);
        store.addScore("Dan", 50, 1);
        // Cal's 70 is appended after the two 50s rather than sorted ahead of them.
        store.addScore("Cal", 70, 1);
        assertArrayEquals("the same name and score once, an equal score by another name too",
                new String[] {"Eve", "Dan", "Cal", null, null}, store.easyNames);
        // Free slots remain, so any score qualifies.
        assertTrue(store.qualifies(1, 1));
    }

    @Test
    public void savedTablesAndSoundSettingAreLoadedBack() throws Exception {
        HighScoreStore store = midlet.scoreStore;
        store.addScore("Hal", 900, 3);
        store.addScore("Ivy", 800, 3);
        // gamesPlayed is the value SoundTest sees at 1 when sound is off, so the save and load
        // cover the sound setting too.
        store.gamesPlayed = 1;
        store.save();
        // getInstance builds the tables from what save wrote to the record store.
        HighScoreStore loaded = HighScoreStore.getInstance(midlet);
        assertEquals(1, loaded.gamesPlayed);
        assertArrayEquals(store.normalNames, loaded.normalNames);
        assertArrayEquals(store.normalScores, loaded.normalScores);
        assertArrayEquals(new String[] {"Hal", "Ivy", null, null, null}, loaded.hardNames);
        // Unused slots load back as null names and zero scores.
        assertArrayEquals(new int[] {900, 800, 0, 0, 0}, loaded.hardScores);
    }
}
