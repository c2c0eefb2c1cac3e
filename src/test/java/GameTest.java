/*
 * Plays whole games by keys on one MIDlet started once for the class, so the tests run in name
 * order and each starts where the one before left it, on screen 69 in each case. The statistics
 * carry over as well: the first test records a game with every offer refused, the second checks
 * that a practice game adds nothing, and the third adds a game ending in a deal, so each asserts
 * counts that include the earlier games. openBoxes is shared with ProfilesTest.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Games played from the play menu to their result in each mode, with statistics and pause.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @BeforeClass
    public static void startPhone() {
        Phone.startToMenu("memory");
        // Fire on screen 81 takes the slot under the cursor; on an empty slot it makes a fresh
        // profile, whose statistics the first test then counts from zero.
        Phone.go(Phone.FIRE, 81);
        Phone.go(Phone.FIRE, 69);
    }

    /**
     * Opens the next boxes on the board that may be opened, each shown and then closed.
     */
    static void openBoxes(int count) {
        for (int i = 0; i < count; i++) {
            // Steps right past opened boxes and the player's own box, so the fire below opens a
            // closed box.
            do {
                Phone.press(Phone.RIGHT);
            } while (DialogPanel.opened[DialogPanel.cursor] || DialogPanel.cursor == DialogPanel.ownBox);
            Phone.go(Phone.FIRE, 11);
            // Opening the round's last box leaves boxesLeft at zero and leads to screen 44 instead
            // of back to the board.
            Phone.go(Phone.FIRE, DialogPanel.boxesLeft == 0 ? 44 : 10);
        }
    }

    @Test
    public void a_quickPlayRefusingEveryOfferWinsTheOwnBoxAndIsRecorded() {
        Phone.press(Phone.RIGHT);
        Phone.go(Phone.FIRE, 10);
        for (int round = 1; round <= 6; round++) {
            assertEquals(DialogPanel.ROUND_SIZES[round - 1], DialogPanel.boxesLeft);
            openBoxes(DialogPanel.ROUND_SIZES[round - 1]);
            Phone.go(Phone.FIRE, 47);
            // Right moves the choice off the deal, so fire refuses it; after the sixth round 20
            // boxes are open and play goes to 49 instead of the board.
            Phone.press(Phone.RIGHT);
            Phone.go(Phone.FIRE, round < 6 ? 10 : 49);
        }
        Phone.go(Phone.FIRE, 50);
        // Amounts are in pence and the statistics in pounds, hence the division by 100.
        int won = DialogPanel.boxes[DialogPanel.ownBox] / 100;
        Phone.go(Phone.FIRE, 69);
        assertEquals(1, DialogPanel.profileStats[0]);
        assertEquals(0, DialogPanel.profileStats[1]);
        assertEquals(won, DialogPanel.profileStats[2]);
        assertEquals(won, DialogPanel.profileStats[3]);
        int[] recorded = DialogPanel.profileStats.clone();
        DialogPanel.profileStats = new int[12];
        SaveData.loadProfile();
        assertArrayEquals("the figures are saved", recorded, DialogPanel.profileStats);
    }

    @Test
    public void b_practiceRecordsNothing() {
        Phone.press(Phone.RIGHT);
        Phone.go(Phone.FIRE, 10);
        openBoxes(5);
        // Fire without moving right takes the offer; with the deal confirmation off it goes
        // straight to 49.
        Phone.go(Phone.FIRE, 47);
        Phone.go(Phone.FIRE, 49);
        Phone.go(Phone.FIRE, 50);
        Phone.go(Phone.FIRE, 69);
        assertEquals(1, DialogPanel.profileStats[0]);
        assertEquals(0, DialogPanel.profileStats[1]);
    }

    @Test
    public void c_newGameWithDealConfirmationCountsTheDeal() {
        // With confirmation on, taking the deal passes through screen 48; the flag is set back at
        // the end so later tests skip that screen.
        GameScreen.confirmYes = true;
        int total = DialogPanel.profileStats[2];
        Phone.press(Phone.LEFT, 2);
        Phone.go(Phone.FIRE, 83);
        // One fire for each credit text pages through them before the contestant picker.
        Phone.press(Phone.FIRE, TextData.creditTexts.length);
        Phone.await("the contestant picker", () -> GameLoop.currentScreen == 70);
        Phone.press(Phone.RIGHT, 4);
        Phone.press(Phone.FIRE);
        Phone.go(Phone.LEFT_SOFT, 10);
        assertEquals("the contestant's box is the player's", 4, DialogPanel.ownBox);
        Phone.printed.reset();
        openBoxes(5);
        Phone.go(Phone.FIRE, 47);
        assertTrue("the banker's call vibrates", Phone.printed.toString().contains("Vibra on"));
        Phone.go(Phone.FIRE, 48);
        // Right then fire on 48 declines the confirmation and goes back to the offer on 47, so the
        // deal is taken only at the second try.
        Phone.press(Phone.RIGHT);
        Phone.go(Phone.FIRE, 47);
        Phone.go(Phone.FIRE, 48);
        Phone.go(Phone.FIRE, 49);
        Phone.go(Phone.FIRE, 50);
        int offer = DialogPanel.offer;
        Phone.go(Phone.FIRE, 69);
        assertEquals(2, DialogPanel.profileStats[0]);
        assertEquals(1, DialogPanel.profileStats[1]);
        assertEquals(total + offer / 100, DialogPanel.profileStats[2]);
        GameScreen.confirmYes = false;
    }

    @Test
    public void d_statisticsShowAndReturn() {
        Phone.press(Phone.LEFT);
        Phone.go(Phone.FIRE, 8);
        Phone.go(Phone.RIGHT_SOFT, 69);
        Phone.go(Phone.FIRE, 8);
        Phone.go(Phone.FIRE, 69);
    }

    @Test
    public void e_pauseOnTheBoardResumesIt() {
        Phone.press(Phone.LEFT, 2);
        Phone.go(Phone.FIRE, 10);
        openBoxes(1);
        Phone.press(Phone.RIGHT);
        int cursor = DialogPanel.cursor;
        Phone.go(Phone.RIGHT_SOFT, 7);
        Phone.go(Phone.FIRE, 10);
        // Calling hideNotify then showNotify, as the phone does around an interruption, brings up
        // the pause screen with no key pressed.
        GameCanvas.instance.hideNotify();
        GameCanvas.instance.showNotify();
        Phone.await("the pause screen", () -> GameLoop.currentScreen == 7);
        Phone.go(Phone.FIRE, 10);
        assertEquals(cursor, DialogPanel.cursor);
        // Five boxes in the first round, minus the one opened before the pause.
        assertEquals(4, DialogPanel.boxesLeft);
    }
}
