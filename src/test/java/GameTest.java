import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real StuntTeam MIDlet in MicroEmulator's headless mode, one fresh MIDlet per test
 * class (Surefire forks a JVM per class), and drives it with key events through the emulator's
 * display, as a player's key presses arrive. The emulator is started without --quit, so the
 * game's exit does not end the test JVM.
 */
public abstract class GameTest {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static StuntTeam midlet;
    static GameCanvas game;
    static Rider rider;
    static DisplayAccess display;

    interface Condition {
        boolean holds();
    }

    @BeforeClass
    public static void startGame() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "StuntTeam"});
        attach();
    }

    /** Takes hold of the MIDlet the emulator has just started and waits for its splash. */
    static void attach() {
        midlet = (StuntTeam) MIDletBridge.getCurrentMIDlet();
        game = midlet.gameCanvas;
        rider = game.player;
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        waitFor("the splash to take keys", () -> midlet.screenState == "splash" && game.splashButtonReady);
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static boolean playing(Player player) {
        return player.getState() == Player.STARTED;
    }

    /** Presses and releases a key, then gives the game a moment to handle it. */
    static void press(int key) {
        down(key);
        up(key);
    }

    static void down(int key) {
        display.keyPressed(key);
        sleep(80);
    }

    static void up(int key) {
        display.keyReleased(key);
        sleep(80);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 100000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    /** From the splash, 5 opens the menu. */
    static void openMenu() {
        press('5');
        waitFor("the menu", () -> midlet.screenState == "menu");
    }

    /** Moves the menu cursor one entry and waits out the 300 ms arrow animation. */
    static void menuMove(int key) {
        press(key);
        waitFor("the menu animation to end", () -> !game.isScrolling);
    }

    /** From the splash: the menu, level choice, then the timed mode (the first one offered). */
    static void startTimedGame() {
        openMenu();
        press('5');
        press('5');
        waitFor("the game", () -> midlet.screenState == "canvas" && game.running);
    }

    /** Pedals up the ramp and presses 5 near its top, for a long jump. */
    static void jumpFromRamp() {
        down('6');
        waitFor("the top part of the ramp", () -> rider.frameIndex >= 21);
        display.keyPressed('5');
        display.keyReleased('5');
        display.keyReleased('6');
        waitFor("the take-off", () -> rider.airborne);
    }

    /** Presses a trick key in the air and waits until the trick is over. */
    static void trick(char key) {
        display.keyPressed(key);
        display.keyReleased(key);
        waitFor("the trick", () -> rider.state == 7 || !rider.airborne);
        waitFor("the trick to end", () -> rider.state != 7 || !rider.airborne);
    }

    static void waitForLanding() {
        waitFor("the landing", () -> !rider.airborne);
    }

    /** A clean jump with back flip then no-hander: 250 + 350, the 500 combo and the height score. */
    static void cleanComboJump() {
        jumpFromRamp();
        trick('3');
        trick('2');
        waitForLanding();
    }

    /** A timed game with one clean combo jump, played until the clock has run out. */
    static void playQualifyingTimedGame() {
        startTimedGame();
        cleanComboJump();
        waitFor("game over", () -> game.gameOver);
    }
}
