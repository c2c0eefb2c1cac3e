import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the real MIDlet in MicroEmulator's windowless runner and plays it by keys, as a player
 * does. The front end's key helpers name the phone's left and right "up" and "down", and its up
 * and down "left" and "right".
 */
final class Phone {

    /**
     * Key codes as GameCanvas.keyPressed takes them; HASH is the character code of '#'.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int HASH = 35;
    // What the game printed since start, the vibra's lines among it.
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static void start(String rms) {
        // Redirected before the start so everything the game prints lands in printed; this
        // replaces the output of the whole JVM.
        System.setOut(new PrintStream(printed, true));
        // With "memory" the record stores last only as long as this JVM; RestartTest uses "file"
        // to keep them under the user's home.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "DealOrNoDeal"});
    }

    /**
     * Starts the MIDlet and skips the intro pages with fire, up to the main menu.
     */
    static void startToMenu(String rms) {
        start(rms);
        long end = System.currentTimeMillis() + 30000;
        // Up to 30 s of fire presses; if the menu still has not come, the await below fails with
        // the screen reached.
        while (GameLoop.currentScreen != 62 && System.currentTimeMillis() < end) {
            press(FIRE);
            sleep(300);
        }
        await("the main menu", () -> GameLoop.currentScreen == 62);
    }

    /**
     * Holds the key for a few frames: a key released in the frame it was pressed is lost.
     */
    static void press(int key) {
        GameCanvas.instance.keyPressed(key);
        sleep(200);
        GameCanvas.instance.keyReleased(key);
        sleep(100);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /**
     * Presses the key, then waits for the screen.
     */
    static void go(int key, int screen) {
        press(key);
        // If the screen already is the target, this passes at once, so a key that changed nothing
        // goes unnoticed.
        await("screen " + screen, () -> GameLoop.currentScreen == screen);
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Fails after 15 s, polling every 20 ms.
                fail("waited in vain for " + what + " on screen " + GameLoop.currentScreen);
            }
            sleep(20);
        }
        // The new screen clears the keys at the end of its change: let that pass.
        sleep(150);
    }

    /**
     * A private static field of GameScreen.
     */
    static Object screenField(String name) {
        try {
            Field field = GameScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of giving null.
            throw new AssertionError(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
