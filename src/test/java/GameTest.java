import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real StuntTeam MIDlet in MicroEmulator's headless mode, one fresh MIDlet per test
 * class (Surefire forks a JVM per class), and drives it with key events as a player would.
 */
public abstract class GameTest {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static StuntTeam midlet;
    static GameCanvas game;

    interface Condition {
        boolean holds();
    }

    @BeforeClass
    public static void startGame() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "StuntTeam"});
        midlet = (StuntTeam) MIDletBridge.getCurrentMIDlet();
        game = midlet.gameCanvas;
        waitFor("the splash to take keys", () -> midlet.screenState == "splash" && game.splashButtonReady);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    /** Presses and releases a key through the emulator's display, then lets the event be handled. */
    static void press(int key) {
        down(key);
        up(key);
    }

    static void down(int key) {
        display().keyPressed(key);
        settle();
    }

    static void up(int key) {
        display().keyReleased(key);
        settle();
    }

    static void settle() {
        display().serviceRepaints();
        sleep(60);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** From the splash: opens the menu, then waits for the menu's scroll animation to end. */
    static void openMenu() {
        press('5');
        waitFor("the menu", () -> midlet.screenState == "menu");
    }
}
