/*
 * Plays the front end through Phone, which starts the game, presses keys and reads screen numbers
 * and fields of the running screen. All tests share one game and run in name order, a_ to g_, each
 * starting on the main menu (62) where the one before left it, so reordering or renaming one
 * breaks those after it. g_ ends the MIDlet and has to stay last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The front end from the intro to the exit, in the order a player meets it; each test leaves the
 * game on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontEndTest {

    /**
     * Runs once, so no test gets a fresh game.
     */
    @BeforeClass
    public static void startPhone() {
        Phone.start("memory");
    }

    @Test
    public void a_introLoadsThenShowsThreePagesThenTheMenu() {
        Phone.await("the intro", () -> GameLoop.currentScreen == 59 && (Boolean) Phone.screenField("introStarted"));
        // The loading bar ran over the intro's images to the end.
        assertTrue(Drawing.totalBytes > 0);
        assertEquals(Drawing.totalBytes, Drawing.loadedBytes);
        // Fire pressed at once is ignored, so page 2 comes from the 7 s timer; 6900 ms leaves some
        // slack.
        long start = System.currentTimeMillis();
        Phone.press(Phone.FIRE);
        assertEquals("fire is ignored for 3 s", 0, Phone.screenField("introStep"));
        Phone.await("page 2", () -> (Integer) Phone.screenField("introStep") == 1);
        assertTrue("the page moves on by itself after 7 s", System.currentTimeMillis() - start >= 6900);
        // Waits past the 3 s lock on the new page, so the next fire counts.
        Phone.sleep(3300);
        start = System.currentTimeMillis();
        Phone.press(Phone.FIRE);
        Phone.await("page 3", () -> (Integer) Phone.screenField("introStep") == 2);
        assertTrue("fire skips a page after 3 s", System.currentTimeMillis() - start < 2000);
        Phone.sleep(3300);
        Phone.press(Phone.FIRE);
        Phone.await("the main menu", () -> GameLoop.currentScreen == 62);
    }

    @Test
    public void b_mainMenuWraps() {
        // From index 0, left wraps to 5, the last of the six main menu entries.
        Phone.press(Phone.LEFT);
        assertEquals(5, Phone.screenField("menuIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.screenField("menuIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals("More Games shows", 1, Phone.screenField("menuIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals("Options shows", 2, Phone.screenField("menuIndex"));
    }

    @Test
    public void c_helpPagesWrapAndBackReturns() {
        // From Options (2), two steps right reach Help (4), screen 66.
        Phone.press(Phone.RIGHT, 2);
        Phone.go(Phone.FIRE, 66);
        Phone.press(Phone.LEFT);
        assertEquals(TextData.infoPages.length - 1, Phone.screenField("infoPage"));
        Phone.press(Phone.RIGHT, 2);
        assertEquals(1, Phone.screenField("infoPage"));
        // Leaving by the right soft key also puts infoPage back to 0.
        Phone.go(Phone.RIGHT_SOFT, 62);
        assertEquals(0, Phone.screenField("infoPage"));
    }

    @Test
    public void d_historyPagesWrapAndBackReturns() {
        // From Help (4), left reaches History (3), screen 67.
        Phone.press(Phone.LEFT);
        Phone.go(Phone.FIRE, 67);
        // historyPages.length presses go round once, back to page 0.
        Phone.press(Phone.RIGHT, TextData.historyPages.length);
        assertEquals(0, Phone.screenField("historyPage"));
        Phone.press(Phone.LEFT);
        assertEquals(TextData.historyPages.length - 1, Phone.screenField("historyPage"));
        Phone.go(Phone.RIGHT_SOFT, 62);
    }

    @Test
    public void e_switchingVibrationOnVibrates() {
        Phone.press(Phone.LEFT);
        Phone.go(Phone.FIRE, 63);
        Phone.go(Phone.FIRE, 85);
        Phone.press(Phone.RIGHT);
        assertFalse(GameScreen.vibrationEnabled);
        // Clearing the output first means the vibration line can only come from switching it back
        // on.
        Phone.printed.reset();
        Phone.press(Phone.RIGHT);
        assertTrue(GameScreen.vibrationEnabled);
        assertTrue(Phone.printed.toString().contains("Vibra on: strength 50, 200 ms"));
        Phone.go(Phone.RIGHT_SOFT, 63);
        Phone.go(Phone.RIGHT_SOFT, 62);
    }

    @Test
    public void f_pauseResumesThePausedScreen() {
        Phone.press(Phone.RIGHT, 2);
        Phone.go(Phone.FIRE, 66);
        Phone.press(Phone.RIGHT);
        // Hiding the canvas pauses the loop; on showing it the pause screen 92 comes up, and fire
        // returns to the paused help page, still on page 1.
        GameCanvas.instance.hideNotify();
        assertTrue(GameLoop.paused);
        GameCanvas.instance.showNotify();
        Phone.await("the pause screen", () -> GameLoop.currentScreen == 92);
        Phone.go(Phone.FIRE, 66);
        assertEquals(1, Phone.screenField("infoPage"));
        Phone.go(Phone.RIGHT_SOFT, 62);
    }

    @Test
    public void g_exitNoReturnsAndYesEndsTheMidlet() {
        Phone.press(Phone.RIGHT);
        // From Options (2), right reaches Exit (5). The first choice on screen 87 returns to the
        // menu; left moves to the one that ends the game.
        Phone.go(Phone.FIRE, 87);
        Phone.go(Phone.FIRE, 62);
        Phone.go(Phone.FIRE, 87);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        // appRef goes null only as GameLoop.run ends, so this waits for the loop to finish.
        Phone.await("the end of the MIDlet", () -> DealOrNoDeal.appRef == null);
        assertTrue(GameLoop.exitRequested);
    }
}
