import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Menu movement shows only the sound entry that applies, with and without Continue. */
public class MenuRulesTest extends GameTest {

    static void moves(int key, int... indexes) {
        for (int index : indexes) {
            menuMove(key);
            assertEquals(index, game.menuIndex);
        }
    }

    @Test
    public void movementSkipsTheSoundEntryThatDoesNotApply() {
        openMenu();
        moves(RIGHT, 1, 2);
        press(FIRE);
        assertEquals("sound off: the cursor moves to sound on", 3, game.menuIndex);
        moves(RIGHT, 4, 5, 6, 0, 1, 3);
        moves(LEFT, 1, 0);

        // a game left with a soft key brings Continue in as entry 0
        press(FIRE);
        press(FIRE);
        waitFor("the game", () -> game.running);
        press(SOFT_RIGHT);
        assertEquals(0, game.menuIndex);
        moves(RIGHT, 1, 2, 4, 5, 6, 7, 0);
        moves(LEFT, 7, 6, 5, 4, 2);
        moves(RIGHT, 4);
        press(FIRE);
        assertEquals("sound on: the cursor moves to sound off", 3, game.menuIndex);
        moves(RIGHT, 5);
        moves(LEFT, 3, 2);

        // the high scores send the cursor back to their own entry
        moves(RIGHT, 3, 5);
        press(FIRE);
        assertSame(midlet.highScoreScreen, current());
        press(SOFT_RIGHT);
        assertEquals(5, game.menuIndex);
    }
}
