/*
 * Reaches help through the menu, pages its text by whole pages and returns. A second test builds a
 * HelpCanvas directly and feeds setText one word sized right at the edge of the text width, so a
 * single trailing space decides whether it fits.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 12: the help text pages with UP and DOWN; a soft key goes back to the menu. */
public class HelpTest extends GameTest {

    @Test
    public void helpPagesDownAndUpAndGoesBack() {
        openMenu();
        menuMove(RIGHT);
        press(FIRE);
        HelpCanvas help = midlet.helpScreen;
        assertSame(help, current());
        assertEquals("HELP", help.title);
        assertTrue("more than one page", help.lines.size() > help.linesPerPage + 1);
        press(DOWN);
        // Each DOWN moves topLine by a full page, not by one line.
        assertEquals(help.linesPerPage, help.topLine);
        press(DOWN);
        assertEquals(2 * help.linesPerPage, help.topLine);
        press(UP);
        press(UP);
        assertEquals(0, help.topLine);
        press(SOFT_LEFT);
        assertSame(game, current());
        assertEquals("menu", midlet.screenState);
    }

    /**
     * The timeout fails the test after ten seconds if building the word or wrapping it never
     * finishes.
     */
    @Test(timeout = 10000)
    public void aWordThatFitsALineOnlyWithoutItsTrailingSpaceIsWrappedOntoALineOfItsOwn() {
        HelpCanvas help = new HelpCanvas("HELP", midlet);
        // Grows a run of i's until the word plus a space is wider than textWidth. For example,
        // with 4-pixel i's and spaces and a 30-pixel width, seven i's plus a space measure 32 and
        // stop the loop, while the word alone measures 28.
        String word = "i";
        while (help.smallFont.stringWidth(word + " ") <= help.textWidth) {
            word += "i";
        }
        assertTrue(help.smallFont.stringWidth(word) < help.textWidth);
        help.setText(word);
        assertEquals(1, help.lines.size());
        // The word stays whole on one line, without its trailing space.
        assertEquals(word, help.lines.firstElement());
    }
}
