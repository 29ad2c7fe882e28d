import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The name-entry grid: wrapping, the skipped shift cell, capitals, delete, clear, the cap, empty submit. */
public class NameEntryRulesTest extends GameTest {

    static NameEntryCanvas entry;

    static void at(int row, int column) {
        assertEquals("row", row, entry.row);
        assertEquals("column", column, entry.column);
    }

    @Test
    public void gridMovesAndEditsTheName() {
        playQualifyingTimedGame();
        press('5');
        entry = midlet.nameEntry;
        assertSame(entry, current());
        assertEquals("ranked below the four higher seeded scores", 5, entry.rank);
        at(1, 0);
        press(LEFT);
        at(1, 9);
        press(RIGHT);
        at(1, 0);
        press(UP);
        press(UP);
        at(3, 9);
        press(DOWN);
        at(0, 0);

        // row 3: the shift cell (column 6) is skipped every way
        press(UP);
        press(UP);
        for (int i = 0; i < 5; i++) {
            press(RIGHT);
        }
        at(3, 5);
        press(RIGHT);
        at(3, 7);
        press(LEFT);
        at(3, 5);
        press(UP);
        press(RIGHT);
        at(2, 6);
        press(DOWN);
        at(0, 6);

        // empty submit does nothing
        press(UP);
        at(3, 9);
        press(FIRE);
        assertSame(entry, current());

        // the first letter is a capital, the next ones are not; the name stops at six letters
        press(DOWN);
        press(DOWN);
        at(1, 6);
        for (int i = 0; i < 7; i++) {
            press(FIRE);
        }
        assertEquals("Gggggg", entry.nameText);

        // delete takes the last letter, clear empties the name and brings the capital back
        press(DOWN);
        press(RIGHT);
        press(DOWN);
        at(3, 7);
        press(FIRE);
        assertEquals("Ggggg", entry.nameText);
        press(RIGHT);
        press(FIRE);
        assertEquals("", entry.nameText);
        press(LEFT);
        press(LEFT);
        at(3, 5);
        press(FIRE);
        press(FIRE);
        assertEquals("Zz", entry.nameText);

        // the right soft key cancels to the menu and records nothing
        press(SOFT_RIGHT);
        assertSame(game, current());
        assertEquals("menu", midlet.screenState);
        assertEquals("Kelly", midlet.scoreStore.normalNames[4]);
    }
}
