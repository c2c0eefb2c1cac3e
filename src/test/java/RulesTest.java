/*
 * Calls DialogPanel's static rules directly, with no phone, after freshProfile resets the
 * statistics to a fresh profile's values: 51 in the last field and a base of 50, which the offer
 * depends on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the game, on DialogPanel's state without a phone.
 */
public class RulesTest {

    @Before
    public void freshProfile() {
        DialogPanel.profileStats = new int[12];
        DialogPanel.profileStats[11] = 51;
        DialogPanel.profileStatBase = 50;
    }

    @Test
    public void startGameShufflesTheAmountsAndGivesTheContestantsBox() {
        GameScreen.menuCursor = 2;
        GameScreen.contestantIndex = 7;
        boolean shuffled = false;
        // Three games, since one shuffle may by chance leave AMOUNTS in order; one differing game
        // is enough.
        for (int game = 0; game < 3; game++) {
            DialogPanel.startGame();
            int[] sorted = DialogPanel.boxes.clone();
            Arrays.sort(sorted);
            assertArrayEquals(DialogPanel.AMOUNTS, sorted);
            shuffled |= !Arrays.equals(DialogPanel.AMOUNTS, DialogPanel.boxes);
        }
        assertTrue(shuffled);
        assertEquals(7, DialogPanel.ownBox);
        assertEquals(5, DialogPanel.boxesLeft);
        // 22 boxes minus 20 opened over the six rounds.
        assertEquals("two boxes are left after six rounds", 20, Arrays.stream(DialogPanel.ROUND_SIZES).sum());
    }

    private static void board(int round, int... unopened) {
        DialogPanel.boxes = DialogPanel.AMOUNTS.clone();
        // Giving no indices leaves every box closed; otherwise all boxes are opened except the
        // ones listed.
        Arrays.fill(DialogPanel.opened, unopened.length > 0);
        for (int box : unopened) {
            DialogPanel.opened[box] = false;
        }
        DialogPanel.round = round;
    }

    @Test
    public void theOfferIsTheAverageTimesAPercentThatGrowsEachRound() {
        board(1);
        // 56,566,661p over 22 boxes at 51%: 1,311,318p, cut to whole pounds.
        assertEquals(1311300, DialogPanel.bankerOffer());
        board(6, 0, 21);
        // 1p and 250,000 pounds at 51 + 5 * 50 / 6 = 92%.
        assertEquals(11500000, DialogPanel.bankerOffer());
        board(6, 0, 1);
        // 11p at 92% is 5p: under a pound it stays in pence.
        assertEquals(5, DialogPanel.bankerOffer());
    }

    @Test
    public void moneyShowsPenceOrPoundsWithCommas() {
        assertEquals("1p", DialogPanel.money(1));
        assertEquals("50p", DialogPanel.money(50));
        assertEquals("\u00a31", DialogPanel.money(100));
        assertEquals("\u00a31,000", DialogPanel.money(100000));
        assertEquals("\u00a3250,000", DialogPanel.money(25000000));
    }

    @Test
    public void aGameIsRecordedInPoundsButNotInPractice() {
        board(6, 0, 21);
        DialogPanel.ownBox = 21;
        DialogPanel.mode = 1;
        DialogPanel.dealTaken = false;
        DialogPanel.recordGame();
        DialogPanel.offer = 12345600;
        DialogPanel.dealTaken = true;
        DialogPanel.recordGame();
        // Worked: the refused game wins box 21, 250000 pounds, and the deal 123456 pounds; the
        // total is 373456, and the fourth field stays at the larger win, 250000.
        assertArrayEquals(new int[] {2, 1, 373456, 250000, 0, 0, 0, 0, 0, 0, 0, 51}, DialogPanel.profileStats);
        DialogPanel.mode = 2;
        // Mode 2 leaves the games count at 2, as practice records nothing.
        DialogPanel.recordGame();
        assertEquals(2, DialogPanel.profileStats[0]);
    }
}
