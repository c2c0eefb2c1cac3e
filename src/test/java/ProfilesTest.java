/*
 * Tests run in name order on one MIDlet and build on each other's slots: the second makes a
 * profile that the third deletes, and later tests name slots and read the names back. Slot names
 * come from GameScreen's private slotNames by reflection. SaveData reads and writes the slot at
 * GameScreen.slotCursor, which the last tests set directly to reach the records without keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The profile slots, through the profile picker (81), the delete question (82) and the name
 * question (80), and the record layout under them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfilesTest {

    @BeforeClass
    public static void startPhone() {
        Phone.startToMenu("memory");
    }

    private static String[] slotNames() {
        return (String[]) Phone.screenField("slotNames");
    }

    @Test
    public void a_emptySlotsShowAsSlotNAndTheCursorWraps() {
        Phone.go(Phone.FIRE, 81);
        for (String name : slotNames()) {
            // assertSame, not equals: an empty slot holds the empty literal itself.
            assertSame("", name);
        }
        // From slot 0, up wraps to 3, and two downs go 3, 0, 1, so there are four slots.
        Phone.press(Phone.UP);
        assertEquals(3, GameScreen.slotCursor);
        Phone.press(Phone.DOWN, 2);
        assertEquals(1, GameScreen.slotCursor);
    }

    @Test
    public void b_fireOnAnEmptySlotMakesAFreshPlayerProfile() {
        // A nonzero figure set beforehand shows that the new profile clears the statistics instead
        // of keeping them.
        DialogPanel.profileStats[2] = 99;
        Phone.go(Phone.FIRE, 69);
        assertEquals("Player", GameScreen.playerName);
        assertEquals("Player", SaveData.readProfileName());
        for (int i = 0; i < 11; i++) {
            assertEquals(0, DialogPanel.profileStats[i]);
        }
        // A fresh profile starts at 51 with a base of 50, the figures RulesTest turns into the
        // banker's percent, 51 in round one.
        assertEquals(51, DialogPanel.profileStats[11]);
        assertEquals(50, DialogPanel.profileStatBase);
    }

    @Test
    public void c_hashAsksToDeleteAndYesEmptiesTheSlot() {
        Phone.go(Phone.RIGHT_SOFT, 62);
        Phone.go(Phone.FIRE, 81);
        // The picker opens with the cursor on slot 0, so one down reaches slot 1, the profile just
        // made.
        Phone.press(Phone.DOWN);
        Phone.go(Phone.HASH, 82);
        Phone.go(Phone.FIRE, 81);
        assertEquals("No keeps the profile", "Player", slotNames()[1]);
        Phone.go(Phone.HASH, 82);
        // Left moves the answer to yes; fire alone answers no, as the check above shows.
        Phone.press(Phone.LEFT);
        Phone.go(Phone.FIRE, 81);
        Phone.await("the slot names", () -> slotNames()[1] == "");
    }

    @Test
    public void d_aNameGivenInAGameShowsInTheSlotAndIsOffered() {
        Phone.go(Phone.FIRE, 69);
        Phone.go(Phone.FIRE, 83);
        Phone.press(Phone.FIRE, TextData.creditTexts.length);
        Phone.await("the contestant picker", () -> GameLoop.currentScreen == 70);
        // Two fires on the name entry give the name AA, which left soft keeps as play starts on
        // the board.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.go(Phone.LEFT_SOFT, 10);
        assertEquals("AA", SaveData.readProfileName());
        GameTest.openBoxes(5);
        Phone.go(Phone.FIRE, 47);
        Phone.go(Phone.FIRE, 49);
        Phone.go(Phone.FIRE, 50);
        Phone.go(Phone.FIRE, 69);
        Phone.go(Phone.RIGHT_SOFT, 62);
        Phone.go(Phone.FIRE, 81);
        assertEquals("AA", slotNames()[0]);
        Phone.go(Phone.FIRE, 69);
        Phone.go(Phone.FIRE, 80);
        Phone.await("the name question", () -> "AA".equals(Phone.screenField("suggestedName")));
        Phone.press(Phone.LEFT);
        Phone.go(Phone.FIRE, 83);
    }

    @Test
    public void e_theNameQuestionOffersTheChosenSlotsName() {
        Phone.go(Phone.RIGHT_SOFT, 69);
        Phone.go(Phone.RIGHT_SOFT, 62);
        // Writing with the cursor set by hand puts BB into slot 1 before the picker is opened.
        GameScreen.slotCursor = 1;
        SaveData.writeProfileName("BB");
        Phone.go(Phone.FIRE, 81);
        Phone.press(Phone.DOWN);
        Phone.go(Phone.FIRE, 69);
        Phone.go(Phone.FIRE, 80);
        Phone.await("the name question", () -> "BB".equals(Phone.screenField("suggestedName")));
        Phone.go(Phone.RIGHT_SOFT, 69);
    }

    @Test
    public void f_backingOutOfNameEntryKeepsTheNameForQuickPlay() {
        Phone.go(Phone.RIGHT_SOFT, 62);
        Phone.go(Phone.FIRE, 81);
        // Up from slot 0 wraps to slot 3; right soft on the name entry below then backs out, and
        // the slot's name is still read afterwards.
        Phone.press(Phone.UP);
        Phone.go(Phone.FIRE, 69);
        Phone.go(Phone.FIRE, 83);
        Phone.press(Phone.FIRE, TextData.creditTexts.length);
        Phone.await("the contestant picker", () -> GameLoop.currentScreen == 70);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.go(Phone.RIGHT_SOFT, 69);
        Phone.press(Phone.RIGHT);
        Phone.go(Phone.FIRE, 10);
        assertEquals("Player", SaveData.readProfileName());
    }

    @Test
    public void g_recordLayoutRoundTrip() {
        GameScreen.slotCursor = 3;
        SaveData.writeProfileName("Zed");
        // Each figure is distinct, i * 1000, so a swapped or shifted field would fail the
        // comparison.
        for (int i = 0; i < 12; i++) {
            DialogPanel.profileStats[i] = i * 1000;
        }
        DialogPanel.profileStatBase = 7;
        SaveData.saveProfile();
        DialogPanel.profileStats = new int[12];
        DialogPanel.profileStatBase = 0;
        assertEquals("Zed", SaveData.readProfileName());
        SaveData.loadProfile();
        for (int i = 0; i < 12; i++) {
            assertEquals(i * 1000, DialogPanel.profileStats[i]);
        }
        assertEquals(7, DialogPanel.profileStatBase);

        // Writing an empty name deletes the slot, and reading it gives back the empty literal
        // itself, as a slot never written does.
        SaveData.writeProfileName("");
        assertSame("a deleted slot", "", SaveData.readProfileName());
        GameScreen.slotCursor = 2;
        assertSame("a slot never written", "", SaveData.readProfileName());
    }
}
