/*
 * Runs the game's front-end screens as a state machine keyed on GameLoop.currentScreen. update
 * reads keys, changes fields and moves between screens with GameLoop.requestScreen, and paint then
 * draws the current screen on a 128 by 128 area from those same static fields. paint draws nothing
 * until update has run once and set ready. loadAssets must run first: it sets the midlet reference
 * that loadResource needs, builds the fonts and the moreGames data, and requests the first screen.
 * Keys are read through the is...Pressed helpers, which all give false while Drawing.inputLocked
 * is set, and profile data moves through SaveData and DialogPanel.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Has no instance state: every field and method is static, and the constructor only sets the frame
 * rate.
 */
public final class GameScreen {
    /**
     * Set by loadAssets; loadResource looks resources up through its class, so it must be set
     * before any loadResource call.
     */
    private static DealOrNoDeal midlet;
    private static Object[] fonts;
    private static Image[] fontImages;
    /**
     * Guards the one-time font and resource setup in loadAssets, so later calls only refresh
     * moreGamesReady, test vibration and request the start screen.
     */
    private static boolean loaded = false;
    /**
     * Scratch space shared by every loadResource call; its length also caps the number of bytes
     * one resource can yield at 10000.
     */
    private static final byte[] resourceBuffer = new byte[10000];
    /**
     * Created in the static block as a 128 by 128 ImageCanvas. Screen 62 opens it, and screen 90
     * updates and paints it while it reports itself active.
     */
    public static final AnimatedCanvas moreGames;
    static int unusedCount = 2;
    // per contestant: job index, unused, star sign value, age
    static final short[][] contestantData = {{0, 22, 45, 22}, {1, 23, 46, 29}, {2, 24, 47, 71}, {3, 25, 44, 44},
            {4, 26, 48, 20}, {5, 27, 49, 22}, {6, 28, 49, 61}, {7, 29, 46, 27}, {8, 30, 45, 39}, {9, 31, 50, 28},
            {10, 32, 51, 48}, {11, 33, 52, 33}, {12, 34, 55, 43}, {13, 35, 54, 37}, {14, 36, 54, 27},
            {15, 37, 54, 19}, {16, 38, 55, 25}, {17, 39, 52, 32}, {18, 40, 52, 56}, {19, 41, 47, 40},
            {20, 42, 51, 29}, {21, 43, 50, 22}};
    /**
     * Selected contestant row, kept in 0..21 by the wrapping on screen 70 so it can index
     * contestantData and the contestant sprite arrays.
     */
    static byte contestantIndex;
    private static boolean choosingContestant;
    private static boolean nameConfirmed;
    /**
     * Above 0 it switches screen 70 from picking and typing to browsing pages. It is set to 20
     * when a name is confirmed and to 0 on each reset of the picker.
     */
    private static int nameFlashTimer;
    /**
     * contestantAnim, nameAnim and titleAnim are offsets that screen 70 eases from 128 down to 0;
     * of the three, only titleAnim is read by paint here, as the title's x offset.
     */
    private static int contestantAnim = 128;
    /**
     * Page shown while browsing on screen 70, wrapped in 0..6; every path into or back to the
     * picker sets it to 5.
     */
    static byte contestantPage = 0;
    private static int nameAnim = 128;
    private static int titleAnim = 128;
    /**
     * Filled in the static block with the 26 one-letter strings A to Z; letterIndex picks the
     * letter on offer during name entry.
     */
    private static String[] alphabet = new String[26];
    /**
     * Starts null. Screen 69 compares it to "Player", the name written for a fresh slot, and name
     * entry on screen 70 rebuilds it one letter at a time.
     */
    static String playerName;
    /**
     * Pixel offset of the underscore cursor. update adds or removes 6 per letter, but paint for
     * screen 70 overwrites it with half the measured width of the shown text before drawing the
     * cursor.
     */
    private static int nameWidth;
    private static int letterIndex;
    /**
     * Entry of screen 62, wrapped in 0..5 and used as an index into TextData.mainMenuLabels.
     */
    private static int menuIndex;
    /**
     * Set on every update call; paint returns at once while it is still false.
     */
    public static boolean ready;
    /**
     * Cleared by loadAssets and by choosing a slot, so screen 80 reads the stored name again on
     * its next frame.
     */
    private static boolean profileLoaded;
    static boolean transitioning;
    /**
     * Refreshed by each loadAssets call from moreGames.isAvailable; while it is false, screen 62
     * skips entry 1.
     */
    private static boolean moreGamesReady;
    /**
     * True only until the first loadAssets call, which then requests the intro screen 59 instead
     * of screen 69.
     */
    private static boolean firstRun;
    static boolean screenChanged;
    /**
     * Intro picture shown by screen 59, 0 to 2; reaching 3 ends the intro.
     */
    private static int introStep;
    private static boolean introStarted;
    /**
     * Time in milliseconds from which screen 59 measures its 3 and 7 second limits; reset on each
     * first frame and on each step.
     */
    private static long lastTickTime;
    private static int optionsCursor;
    private static int nameAnimFrames;
    /**
     * Choice made on screen 84, where choiceCursor 0 stands for true and 1 for false.
     */
    public static boolean confirmYes;
    /**
     * Starts true and changes only on screen 85, which saves settings after every change.
     */
    public static boolean vibrationEnabled;
    private static int tempCounter;
    private static int infoPage;
    private static int historyPage;
    private static boolean useNameYes;
    private static boolean askUseName;
    private static String suggestedName;
    /**
     * Selected profile slot, 0..3. SaveData uses it to pick the slot it reads, so
     * updateProfileMenu moves it while reading all four names.
     */
    static byte slotCursor;
    private static boolean slotMenuOpen;
    private static boolean slotsLoaded;
    /**
     * Names of the four profile slots, "" meaning empty; read in updateProfileMenu and drawn by
     * paint for screen 81.
     */
    private static String[] slotNames;
    /**
     * 0 selects Yes and 1 selects No on screen 82; it starts at 1 and goes back to 1 after a
     * deletion.
     */
    private static int deleteCursor;
    private static int creditIndex;
    private static boolean creditsShown;
    private static int creditTimer;
    /**
     * Entry of screen 69, wrapped in 0..3 and used as an index into TextData.playMenuLabels.
     */
    static int menuCursor;
    private static int choiceCursor;
    private static int vibrationCursor;
    private static int unusedState;
    private static boolean unusedFlag;
    private static int unusedIndex;
    /**
     * Choice on screen 87. It changes only by toggling, so it keeps its last value between visits.
     */
    private static boolean exitYes;
    /**
     * Set while screen 92 is current and cleared by the first update after another screen has
     * taken over.
     */
    private static boolean wasPaused;
    /**
     * Screen that fire on screen 92 returns to; 62 until a pause records GameLoop.previousScreen.
     */
    private static int resumeScreen;

    /**
     * Reads a whole resource into the shared buffer and returns a copy trimmed to the bytes read,
     * or null when the resource is missing or a read throws. For example, a 2500-byte resource
     * read as 2048 and then 452 bytes leaves offset at 2500 and remaining at 7500, the next read
     * returns -1, and the result holds 2500 bytes. Once remaining reaches 0 the read asks for no
     * bytes, so the result never exceeds 10000 bytes.
     */
    private static byte[] loadResource(final String path) {
        byte[] data = null;
        InputStream stream = null;
        try {
            if ((stream = midlet.getClass().getResourceAsStream(path)) != null) {
                int bytesRead = stream.read(GameScreen.resourceBuffer);
                int offset = 0;
                int remaining = GameScreen.resourceBuffer.length;
                // read returns -1 at the end of the stream, which ends the loop; offset then holds
                // the total byte count.
                while (bytesRead > 0) {
                    offset += bytesRead;
                    remaining -= bytesRead;
                    bytesRead = stream.read(GameScreen.resourceBuffer, offset, remaining);
                }
                // The bytes are copied out because the next call overwrites the shared buffer.
                data = new byte[offset];
                System.arraycopy(GameScreen.resourceBuffer, 0, data, 0, offset);
            }
        }
        catch (IOException ex) {}
        finally {
            // Closing runs on every path, and a failed close is ignored so it cannot replace the
            // result already held in data.
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (IOException ex) {}
        }
        return data;
    }

    /**
     * Sets the game loop to 30 frames per second; every other field is static and set in the
     * static block.
     */
    public GameScreen() {
        GameLoop.setFps(30);
    }

    /**
     * Runs one frame of input and screen logic for GameLoop.currentScreen. Most screens act on at
     * most a few keys per frame and change screens with GameLoop.requestScreen, while screen 60
     * writes currentScreen directly. GameLoop.elapsedTicks == 0 is used as the first-frame test on
     * screens 59, 84, 85 and 92.
     */
    static void update() {
        // When another screen follows the pause screen, the tick count is set to 1 rather than 0,
        // so on this frame no first-frame test below passes for the resumed screen.
        if (GameScreen.wasPaused && GameLoop.currentScreen != 92) {
            GameLoop.elapsedTicks = 1;
            GameScreen.wasPaused = false;
        }
        if (GameScreen.transitioning) {
            GameScreen.transitioning = false;
        }
        // paint returns early until this has been set once.
        GameScreen.ready = true;
    // Labelled so that the inner menu switches can leave the whole screen switch with break
    // screens.
    screens:
        switch (GameLoop.currentScreen) {
            case 59: {
                // The intro queues its images only on its first frame, guarded by introStarted.
                // Image 5 is loaded alone with forceLoad set before the larger batch that includes
                // it again.
                if (GameLoop.elapsedTicks == 0 && !GameScreen.introStarted) {
                    GameScreen.introStarted = true;
                    Drawing.forceLoad = true;
                    Drawing.beginLoad();
                    Drawing.queueImage(5);
                    Drawing.finishLoad();
                    Drawing.beginLoad();
                    Drawing.queueImage(5);
                    Drawing.queueImage(56);
                    Drawing.queueImage(57);
                    Drawing.queueImage(58);
                    Drawing.queueImage(9);
                    Drawing.queueImage(64);
                    Drawing.queueImage(29);
                    Drawing.finishLoad();
                    GameScreen.lastTickTime = System.currentTimeMillis();
                }
                // Every first frame restarts the timer, so the limits count from when the intro
                // screen became current.
                if (GameLoop.elapsedTicks == 0) {
                    GameScreen.lastTickTime = System.currentTimeMillis();
                }
                // A step advances once 3 seconds have passed and fire is pressed, or on its own
                // after 7 seconds. For example, with lastTickTime at t, a press at t+2000 is
                // ignored, a press at t+3500 advances, and with no key the step changes just after
                // t+7000. The first condition short-circuits, so isFirePressed is not called at
                // all before 3 seconds.
                if (GameScreen.lastTickTime + 3000L < System.currentTimeMillis() && (isFirePressed() || GameScreen.lastTickTime + 7000L < System.currentTimeMillis())) {
                    GameScreen.lastTickTime = System.currentTimeMillis();
                    GameLoop.resetLoadPhase();
                    ++GameScreen.introStep;
                    // After the third picture, introStep 3, the intro requests screen 86 and
                    // queues a new image batch, again loading image 5 alone with forceLoad first.
                    if (GameScreen.introStep > 2) {
                        GameLoop.requestScreen(86);
                        Drawing.beginLoad();
                        Drawing.queueImage(5);
                        Drawing.forceLoad = true;
                        Drawing.finishLoad();
                        Drawing.beginLoad();
                        Drawing.queueImage(5);
                        Drawing.queueImage(7);
                        Drawing.queueImage(9);
                        Drawing.queueImage(64);
                        Drawing.queueImage(27);
                        Drawing.queueImage(19);
                        Drawing.queueImage(22);
                        Drawing.queueImage(25);
                        Drawing.queueImage(26);
                        Drawing.queueImage(27);
                        Drawing.queueImage(36);
                        Drawing.queueImage(29);
                        Drawing.queueImage(50);
                        Drawing.queueImage(90);
                        Drawing.queueImage(65);
                        Drawing.queueImage(66);
                        Drawing.queueImage(67);
                        Drawing.queueImage(68);
                        Drawing.queueImage(69);
                        Drawing.queueImage(70);
                        Drawing.queueImage(71);
                        Drawing.queueImage(72);
                        Drawing.queueImage(73);
                        Drawing.queueImage(74);
                        Drawing.queueImage(75);
                        Drawing.queueImage(76);
                        Drawing.queueImage(77);
                        Drawing.queueImage(78);
                        Drawing.queueImage(79);
                        Drawing.queueImage(80);
                        Drawing.queueImage(81);
                        Drawing.queueImage(82);
                        Drawing.queueImage(83);
                        Drawing.queueImage(84);
                        Drawing.queueImage(85);
                        Drawing.queueImage(86);
                        Drawing.queueImage(52);
                        Drawing.finishLoad();
                        return;
                    }
                    break;
                }
                else {
                    return;
                }
            }
            case 60: {
                // Sets the screen directly instead of through requestScreen; screen 86 then
                // requests 62 on its next update.
                GameLoop.currentScreen = 86;
                return;
            }
            case 62: {
                // 1 when the device can vibrate; the skips below use it to pass over entry 2 when
                // it cannot.
                int vibrationAvailable = 0;
                if (GameCanvas.hasVibra) {
                    vibrationAvailable = 1;
                }
                // skip entries that are not available on this device
                if (isLeftPressed()) {
                    // For example, with no vibration and moreGames not ready, left from 3 goes to
                    // 2, then 1, then 0, and right from 0 goes to 1, then 2, then 3. Wrapping is
                    // checked after the skips, so left from 0 gives -1, which becomes 5, an entry
                    // that is never skipped.
                    --GameScreen.menuIndex;
                    if (GameScreen.menuIndex == 2 && vibrationAvailable == 0) {
                        --GameScreen.menuIndex;
                    }
                    if (GameScreen.menuIndex == 1 && !GameScreen.moreGamesReady) {
                        --GameScreen.menuIndex;
                    }
                }
                if (isRightPressed()) {
                    ++GameScreen.menuIndex;
                    if (GameScreen.menuIndex == 1 && !GameScreen.moreGamesReady) {
                        ++GameScreen.menuIndex;
                    }
                    if (GameScreen.menuIndex == 2 && vibrationAvailable == 0) {
                        ++GameScreen.menuIndex;
                    }
                }
                if (GameScreen.menuIndex <= -1) {
                    GameScreen.menuIndex = 5;
                }
                if (GameScreen.menuIndex >= 6) {
                    GameScreen.menuIndex = 0;
                }
                // Each entry requests its own screen. Entry 1 also opens moreGames before screen
                // 90 takes over its updates.
                if (isFirePressed()) {
                    switch (GameScreen.menuIndex) {
                        case 0: {
                            GameLoop.requestScreen(81);
                            break screens;
                        }
                        case 1: {
                            GameScreen.moreGames.open();
                            GameLoop.requestScreen(90);
                            break screens;
                        }
                        case 2: {
                            GameLoop.requestScreen(63);
                            break screens;
                        }
                        case 3: {
                            GameLoop.requestScreen(67);
                            break screens;
                        }
                        case 4: {
                            GameLoop.requestScreen(66);
                            break screens;
                        }
                        case 5: {
                            GameLoop.requestScreen(87);
                            break screens;
                        }
                    }
                }
                return;
            }
            // Options screen. optionsCursor is kept in 0..1, and it is forced to 0 when the device
            // cannot vibrate.
            case 63: {
                if (isBackPressed()) {
                    GameScreen.optionsCursor = 0;
                    GameLoop.requestScreen(62);
                }
                if (GameScreen.optionsCursor == 0) {
                    GameScreen.optionsCursor = 1;
                }
                if (GameScreen.optionsCursor == 1 && !GameCanvas.hasVibra) {
                    GameScreen.optionsCursor = 0;
                }
                if (GameScreen.optionsCursor == -1) {
                    GameScreen.optionsCursor = 1;
                }
                if (GameScreen.optionsCursor == 2) {
                    GameScreen.optionsCursor = 0;
                }
                // Fire requests screen 84 for cursor 0 and screen 85 for cursor 1; paint indexes
                // TextData.optionsLabels with the same cursor.
                if (isFirePressed()) {
                    switch (GameScreen.optionsCursor) {
                        case 0: {
                            GameLoop.requestScreen(84);
                            break screens;
                        }
                        case 1: {
                            GameLoop.requestScreen(85);
                            break screens;
                        }
                    }
                }
                return;
            }
            case 66: {
                // Back resets the page so the next visit starts on the first page.
                if (isBackPressed()) {
                    GameScreen.infoPage = 0;
                    GameLoop.requestScreen(62);
                }
                // Right and left wrap around the page list. An empty infoPages list would leave
                // index -1 after left.
                if (isRightPressed()) {
                    if (GameScreen.infoPage < TextData.infoPages.length - 1) {
                        ++GameScreen.infoPage;
                    }
                    else {
                        GameScreen.infoPage = 0;
                    }
                }
                if (isLeftPressed()) {
                    if (GameScreen.infoPage > 0) {
                        --GameScreen.infoPage;
                    }
                    else {
                        GameScreen.infoPage = TextData.infoPages.length - 1;
                    }
                }
                return;
            }
            // History pages work like the info screen 66: back resets to page 0, and left and
            // right wrap over TextData.historyPages.
            case 67: {
                if (isBackPressed()) {
                    GameScreen.historyPage = 0;
                    GameLoop.requestScreen(62);
                }
                if (isRightPressed()) {
                    if (GameScreen.historyPage < TextData.historyPages.length - 1) {
                        ++GameScreen.historyPage;
                    }
                    else {
                        GameScreen.historyPage = 0;
                    }
                }
                if (isLeftPressed()) {
                    if (GameScreen.historyPage > 0) {
                        --GameScreen.historyPage;
                    }
                    else {
                        GameScreen.historyPage = TextData.historyPages.length - 1;
                    }
                }
                return;
            }
            case 69: {
                // Fire is read before the cursor moves, so a selection always uses the entry drawn
                // on the previous frame.
                if (isFirePressed()) {
                    switch (GameScreen.menuCursor) {
                        case 0: {
                            // Entry 0 resets the contestant picker to its starting state. A
                            // profile still named "Player" skips the name question of screen 80
                            // and goes to screen 83.
                            GameScreen.contestantIndex = 0;
                            GameScreen.contestantPage = 5;
                            GameScreen.choosingContestant = true;
                            GameScreen.nameConfirmed = false;
                            GameScreen.nameFlashTimer = 0;
                            if (GameScreen.playerName.compareTo("Player") == 0) {
                                GameLoop.requestScreen(83);
                                break;
                            }
                            GameLoop.requestScreen(80);
                            break;
                        }
                        case 1: {
                            // Entries 1 and 2 both start the game at once, with the current
                            // playerName.
                            DialogPanel.startGame();
                            break;
                        }
                        case 2: {
                            DialogPanel.startGame();
                            break;
                        }
                        case 3: {
                            GameLoop.requestScreen(8);
                            break;
                        }
                    }
                }
                // menuCursor wraps over 0..3; for example, left from 0 gives -1, which becomes 3,
                // and right from 3 gives 4, which becomes 0.
                if (isLeftPressed()) {
                    --GameScreen.menuCursor;
                }
                if (isRightPressed()) {
                    ++GameScreen.menuCursor;
                }
                if (GameScreen.menuCursor == -1) {
                    GameScreen.menuCursor = 3;
                }
                if (GameScreen.menuCursor == 4) {
                    GameScreen.menuCursor = 0;
                }
                // Back resets the cursor so the menu reopens on entry 0.
                if (isBackPressed()) {
                    GameScreen.menuCursor = 0;
                    GameLoop.requestScreen(62);
                    return;
                }
                return;
            }
            // Contestant picker and name entry. choosingContestant false with nameFlashTimer at or
            // below 0 means typing a name. nameFlashTimer above 0
            // means browsing the pages.
            case 70: {
                ++GameScreen.nameAnimFrames;
                // Each offset shrinks by a third plus one per frame: 128 goes to 85, 56, 37, 24,
                // 15, 9, 5, 3, 1 and 0, so a slide ends after ten frames. It never passes below 0,
                // because x / 3 + 1 never exceeds x when x is at least 1.
                if (GameScreen.titleAnim > 0) {
                    GameScreen.titleAnim -= GameScreen.titleAnim / 3 + 1;
                }
                if (GameScreen.contestantAnim > 0) {
                    GameScreen.contestantAnim -= GameScreen.contestantAnim / 3 + 1;
                }
                if (GameScreen.nameAnim > 0) {
                    GameScreen.nameAnim -= GameScreen.nameAnim / 3 + 1;
                }
                if (GameScreen.nameFlashTimer <= 0) {
                    if (GameScreen.choosingContestant) {
                        // Right and left wrap contestantIndex over the 22 rows of contestantData
                        // and restart the contestant slide.
                        if (isRightPressed()) {
                            ++GameScreen.contestantIndex;
                            GameScreen.contestantAnim = 128;
                            if (GameScreen.contestantIndex > 21) {
                                GameScreen.contestantIndex = 0;
                            }
                        }
                        // Fire and back hang off the else of the left test, so they are read only
                        // when left was not pressed; a right press does not block them.
                        if (isLeftPressed()) {
                            --GameScreen.contestantIndex;
                            GameScreen.contestantAnim = 128;
                            if (GameScreen.contestantIndex < 0) {
                                GameScreen.contestantIndex = 21;
                            }
                        }
                        else if (isFirePressed()) {
                            // Fire starts name entry with an empty name.
                            GameScreen.choosingContestant = false;
                            GameScreen.playerName = "";
                        }
                        else if (isBackPressed()) {
                            // Leaving takes back the stored name that name entry cleared.
                            GameScreen.playerName = SaveData.readProfileName();
                            GameLoop.requestScreen(69);
                        }
                    }
                    else if (isUpPressed()) {
                        // Up steps forward through the alphabet and down steps backward. Adding
                        // 25 modulo 26 is a decrement that wraps 0 to 25.
                        GameScreen.letterIndex = (GameScreen.letterIndex + 1) % 26;
                    }
                    else if (isDownPressed()) {
                        GameScreen.letterIndex = (GameScreen.letterIndex + 25) % 26;
                    }
                    else if (isRightPressed() || GameCanvas.takeKeyBit((byte)4, true) || GameCanvas.takeKeyBit((byte)14, true)) {
                        // A null name means nothing was typed yet; the first letter counts 12
                        // toward nameWidth and later ones 6.
                        if (GameScreen.playerName == null) {
                            GameScreen.playerName = GameScreen.alphabet[GameScreen.letterIndex];
                            GameScreen.nameWidth = 12;
                        }
                        else if (GameScreen.playerName.length() < 5) {
                            GameScreen.playerName = GameScreen.playerName + GameScreen.alphabet[GameScreen.letterIndex];
                            GameScreen.nameWidth += 6;
                        }
                    }
                    else if (isLeftPressed()) {
                        // Left deletes the last letter. With one letter or none, the name becomes
                        // "".
                        if (GameScreen.playerName.length() <= 1) {
                            GameScreen.playerName = "";
                            GameScreen.nameWidth = 0;
                        }
                        else {
                            GameScreen.playerName = GameScreen.playerName.substring(0, GameScreen.playerName.length() - 1);
                            GameScreen.nameWidth -= 6;
                        }
                    }
                    else if (GameCanvas.takeKeyBit((byte)5, true)) {
                        GameScreen.nameConfirmed = true;
                        if (GameScreen.playerName == null) {
                            GameScreen.playerName = GameScreen.alphabet[GameScreen.letterIndex];
                        }
                        else {
                            GameScreen.playerName = GameScreen.playerName + GameScreen.alphabet[GameScreen.letterIndex];
                        }
                        GameScreen.nameFlashTimer = 20;
                    }
                    else if (isBackPressed()) {
                        // Back returns to the picker and keeps the typed letters in playerName.
                        GameScreen.choosingContestant = true;
                        GameScreen.nameFlashTimer = 0;
                    }
                }
                else {
                    // Browsing wraps contestantPage over 0..6 and restarts the nameAnim slide.
                    if (isRightPressed()) {
                        ++GameScreen.contestantPage;
                        GameScreen.nameAnim = 128;
                        if (GameScreen.contestantPage > 6) {
                            GameScreen.contestantPage = 0;
                        }
                    }
                    if (isLeftPressed()) {
                        --GameScreen.contestantPage;
                        GameScreen.nameAnim = 128;
                        if (GameScreen.contestantPage < 0) {
                            GameScreen.contestantPage = 6;
                        }
                    }
                    else if (isFirePressed()) {
                        // Fire starts the game. Back instead resets the picker to the state entry
                        // 0 of screen 69 gives it and also resets the load phase.
                        GameScreen.choosingContestant = false;
                        DialogPanel.startGame();
                    }
                    else if (isBackPressed()) {
                        GameLoop.resetLoadPhase();
                        GameScreen.contestantIndex = 0;
                        GameScreen.contestantPage = 5;
                        GameScreen.choosingContestant = true;
                        GameScreen.nameConfirmed = false;
                        GameScreen.nameFlashTimer = 0;
                    }
                }
                // Checked every frame, so as soon as a name is confirmed the game start is
                // requested on that same frame.
                if (GameScreen.nameConfirmed) {
                    GameScreen.choosingContestant = false;
                    DialogPanel.startGame();
                    return;
                }
                return;
            }
            // Asks whether to reuse the stored profile name. The name is read once, on the first
            // frame after loadAssets or a slot choice, because profileLoaded is reset there.
            case 80: {
                if (isBackPressed()) {
                    GameLoop.requestScreen(69);
                }
                // Set again each frame, so paint shows the question unless the check below clears
                // it for a stored "Player" name.
                GameScreen.askUseName = true;
                if (!GameScreen.profileLoaded) {
                    GameScreen.suggestedName = SaveData.readProfileName();
                    GameScreen.profileLoaded = true;
                    // If the stored name is "Player", the question is not shown and screen 83 is
                    // requested instead.
                    if (GameScreen.suggestedName.compareTo("Player") == 0) {
                        GameScreen.askUseName = false;
                        GameLoop.requestScreen(83);
                    }
                }
                // There are only two choices, so left and right both toggle.
                if (isLeftPressed()) {
                    GameScreen.useNameYes = !GameScreen.useNameYes;
                }
                if (isRightPressed()) {
                    GameScreen.useNameYes = !GameScreen.useNameYes;
                }
                if (isFirePressed()) {
                    // Yes adopts the stored name and starts the game; No requests screen 83, whose
                    // last page leads to name entry on screen 70.
                    if (GameScreen.useNameYes) {
                        GameScreen.playerName = GameScreen.suggestedName;
                        GameScreen.askUseName = false;
                        DialogPanel.startGame();
                        return;
                    }
                    GameScreen.askUseName = false;
                    GameLoop.requestScreen(83);
                    return;
                }
                return;
            }
            case 81: {
                updateProfileMenu();
                return;
            }
            case 82: {
                updateDeleteMenu();
                return;
            }
            case 83: {
                // Pages through TextData.creditTexts. For example, with three texts, fire moves
                // from 0 to 1 to 2, and fire on 2 resets the index to 0 and requests screen 70.
                GameScreen.creditsShown = true;
                // creditTimer counts frames on the current page and is zeroed on each fire and on
                // back.
                ++GameScreen.creditTimer;
                // Back resets the pager and returns to screen 69.
                if (isBackPressed()) {
                    GameLoop.requestScreen(69);
                    GameScreen.creditsShown = false;
                    GameScreen.creditIndex = 0;
                    GameScreen.creditTimer = 0;
                }
                if (isFirePressed()) {
                    GameScreen.creditTimer = 0;
                    if (GameScreen.creditIndex < TextData.creditTexts.length - 1) {
                        ++GameScreen.creditIndex;
                        return;
                    }
                    GameScreen.creditsShown = false;
                    GameScreen.creditIndex = 0;
                    GameLoop.requestScreen(70);
                    return;
                }
                return;
            }
            case 84: {
                // On the first frame the cursor is taken from confirmYes: true gives 0 and false
                // gives 1.
                if (GameLoop.elapsedTicks == 0) {
                    if (GameScreen.confirmYes) {
                        GameScreen.choiceCursor = 0;
                    }
                    else {
                        GameScreen.choiceCursor = 1;
                    }
                }
                // Back leaves without undoing anything, because confirmYes already holds whatever
                // the cursor last showed.
                if (isBackPressed()) {
                    GameLoop.requestScreen(63);
                    GameScreen.choiceCursor = 0;
                }
                // Left and right step over 0..1 with wrapping and write confirmYes at once, so
                // there is no separate confirm step.
                if (isLeftPressed()) {
                    --GameScreen.choiceCursor;
                    if (GameScreen.choiceCursor == -1) {
                        GameScreen.choiceCursor = 1;
                    }
                    if (GameScreen.choiceCursor == 0) {
                        GameScreen.confirmYes = true;
                    }
                    else if (GameScreen.choiceCursor == 1) {
                        GameScreen.confirmYes = false;
                    }
                }
                if (isRightPressed()) {
                    ++GameScreen.choiceCursor;
                    if (GameScreen.choiceCursor == 2) {
                        GameScreen.choiceCursor = 0;
                    }
                    if (GameScreen.choiceCursor == 0) {
                        GameScreen.confirmYes = true;
                        return;
                    }
                    if (GameScreen.choiceCursor == 1) {
                        GameScreen.confirmYes = false;
                        return;
                    }
                }
                return;
            }
            case 85: {
                if (isBackPressed()) {
                    GameLoop.requestScreen(63);
                    GameScreen.vibrationCursor = 1;
                }
                // On entry, the cursor matches vibrationEnabled: 0 for on, 1 for off.
                if (GameLoop.elapsedTicks == 0) {
                    if (GameScreen.vibrationEnabled) {
                        GameScreen.vibrationCursor = 0;
                    }
                    else {
                        GameScreen.vibrationCursor = 1;
                    }
                }
                // Each step writes vibrationEnabled, calls GameCanvas.vibrate(200) when turning it
                // on, and saves the settings at once.
                if (isLeftPressed()) {
                    --GameScreen.vibrationCursor;
                    if (GameScreen.vibrationCursor == -1) {
                        GameScreen.vibrationCursor = 1;
                    }
                    switch (GameScreen.vibrationCursor) {
                        case 0: {
                            GameScreen.vibrationEnabled = true;
                            GameCanvas.vibrate(200);
                            break;
                        }
                        case 1: {
                            GameScreen.vibrationEnabled = false;
                            break;
                        }
                    }
                    SaveData.saveSettings();
                }
                // Right mirrors left: from 1 it goes to 2, which wraps to 0 and turns vibration
                // on.
                if (isRightPressed()) {
                    ++GameScreen.vibrationCursor;
                    if (GameScreen.vibrationCursor == 2) {
                        GameScreen.vibrationCursor = 0;
                    }
                    switch (GameScreen.vibrationCursor) {
                        case 0: {
                            GameScreen.vibrationEnabled = true;
                            GameCanvas.vibrate(200);
                            break;
                        }
                        case 1: {
                            GameScreen.vibrationEnabled = false;
                            break;
                        }
                    }
                    SaveData.saveSettings();
                    return;
                }
                return;
            }
            case 86: {
                // Passes straight on to screen 62.
                GameLoop.requestScreen(62);
                return;
            }
            case 87: {
                // Fire exits only when Yes is selected, and otherwise returns to screen 62.
                if (isFirePressed()) {
                    if (GameScreen.exitYes) {
                        // Sets GameLoop.exitRequested; no screen is requested on this path.
                        GameLoop.exitRequested = true;
                    }
                    else {
                        GameLoop.requestScreen(62);
                    }
                }
                if (isBackPressed()) {
                    GameLoop.requestScreen(62);
                }
                // Left and right both toggle, because there are only two choices.
                if (isLeftPressed() || isRightPressed()) {
                    GameScreen.exitYes = !GameScreen.exitYes;
                    return;
                }
                return;
            }
            case 90: {
                // While moreGames reports itself active it gets the frame; once it stops, control
                // returns to screen 62.
                if (GameScreen.moreGames.isActive()) {
                    GameScreen.moreGames.update();
                    return;
                }
                GameLoop.requestScreen(62);
                return;
            }
            case 92: {
                GameScreen.wasPaused = true;
                // remember the screen to return to when resuming
                if (GameLoop.elapsedTicks == 0 && GameLoop.previousScreen != 92) {
                    // The previousScreen check keeps a first frame that follows screen 92 itself
                    // from recording 92 as the screen to resume.
                    GameScreen.resumeScreen = GameLoop.previousScreen;
                }
                // Fire requests the recorded screen, and wasPaused makes the next update on it
                // start with elapsedTicks at 1.
                if (isFirePressed()) {
                    GameLoop.requestScreen(GameScreen.resumeScreen);
                    return;
                }
                break;
            }
        }
    }

    /**
     * Draws the current screen on a 128 by 128 area from the state update left. Many screens share
     * one blinking highlight: a white 82 by 15 frame drawn only when elapsedTicks % 8 is above 2,
     * that is on 5 of every 8 frames, and an 80 by 13 box over it, so the visible effect is a
     * one-pixel border that flashes.
     */
    static void paint(final Graphics g) {
        if (!GameScreen.ready) {
            return;
        }
        switch (GameLoop.currentScreen) {
            case 59: {
                // One picture per intro step; steps 0 and 1 are drawn on white and step 2 on
                // black.
                switch (GameScreen.introStep) {
                    case 0: {
                        g.setColor(16777215);
                        g.fillRect(0, 0, 128, 128);
                        Drawing.drawSprite(247, 64, 64, 0, 0);
                        return;
                    }
                    case 1: {
                        g.setColor(16777215);
                        g.fillRect(0, 0, 128, 128);
                        Drawing.drawSprite(248, 64, 64, 0, 0);
                        return;
                    }
                    case 2: {
                        g.setColor(0);
                        g.fillRect(0, 0, 128, 128);
                        Drawing.drawSprite(249, 64, 64, 0, 0);
                        return;
                    }
                }
                return;
            }
            case 62: {
                drawBackground(true);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                // Only the selected entry's label is shown, with drawArrows beside it because left
                // and right change it.
                Drawing.drawString(g, 0, TextData.mainMenuLabels[GameScreen.menuIndex], 64, 80, -1, 3, -1);
                drawArrows(g);
                GameLoop.drawBars(12, -1);
                return;
            }
            case 63: {
                drawBackground(true);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                // optionsLabels is indexed by the same 0..1 cursor that update keeps in range.
                Drawing.drawString(g, 0, TextData.optionsLabels[GameScreen.optionsCursor], 64, 80, -1, 3, -1);
                GameLoop.drawBars(12, 10);
                return;
            }
            case 66: {
                // Info page: title at the top, wrapped body text, and a one-based counter, so
                // infoPage 1 of five pages reads "Page 2 of 5".
                g.setColor(328965);
                g.fillRect(0, 0, 128, 128);
                final String title = TextData.infoTitles[GameScreen.infoPage];
                final String page = TextData.infoPages[GameScreen.infoPage];
                Drawing.drawString(g, 0, title, 64, 8, 1, 33, -1);
                final String[] lines = { page };
                Drawing.drawWrappedText(g, new short[] { 0 }, lines, null, 8, 21, 112, 0, 0, Drawing.fontHeights[0] + 2, 2, 0, true);
                Drawing.drawString(g, 0, "Page " + (GameScreen.infoPage + 1) + " of " + TextData.infoPages.length, 64, 110, 1, 33, -1);
                drawPageArrows(g);
                GameLoop.drawBars(-1, 10);
                return;
            }
            case 67: {
                // History page, laid out exactly as the info page on screen 66.
                g.setColor(328965);
                g.fillRect(0, 0, 128, 128);
                final String title = TextData.historyTitles[GameScreen.historyPage];
                final String page = TextData.historyPages[GameScreen.historyPage];
                Drawing.drawString(g, 0, title, 64, 8, 1, 33, -1);
                final String[] lines = { page };
                Drawing.drawWrappedText(g, new short[] { 0 }, lines, null, 8, 21, 112, 0, 0, Drawing.fontHeights[0] + 2, 2, 0, true);
                Drawing.drawString(g, 0, "Page " + (GameScreen.historyPage + 1) + " of " + TextData.historyPages.length, 64, 110, 1, 33, -1);
                drawPageArrows(g);
                GameLoop.drawBars(-1, 10);
                return;
            }
            case 69: {
                drawBackground(true);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                // playMenuLabels is indexed by menuCursor, which update keeps in 0..3.
                Drawing.drawString(g, 0, TextData.playMenuLabels[GameScreen.menuCursor], 64, 80, 0, 3, -1);
                drawArrows(g);
                GameLoop.drawBars(12, 10);
                return;
            }
            case 60: {
                drawBackground(true);
                g.setColor(16777215);
                // The right half is filled first and the left half is then drawn selected, so this
                // screen always shows the left label highlighted.
                g.setColor(80510);
                g.fillRect(64, 74, 64, 13);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(-1, 73, 66, 15);
                }
                g.setColor(9765145);
                g.fillRect(0, 74, 64, 13);
                Drawing.drawString(g, 0, TextData.yesNoLabels[0], 32, 80, 0, 3, -1);
                Drawing.drawString(g, 0, TextData.yesNoLabels[1], 96, 80, 0, 3, -1);
                GameLoop.drawBars(9, -1);
                return;
            }
            case 70: {
                // Gradient background, title slid in by titleAnim, contestant number, labels,
                // sprite and facts; while a name is typed, a full-screen panel covers all of it.
                Drawing.fillGradient(g, 0, 0, 128, 128, 0, 0, 0, 212, 0, 121, 25);
                g.setColor(16777215);
                g.fillRect(3, 4, 122, 12);
                g.setColor(80510);
                g.fillRect(4, 5, 120, 10);
                Drawing.drawString(g, 0, "Choose Contestant", 64 + GameScreen.titleAnim, 8, 0, 3, -1);
                g.setColor(9505549);
                g.fillRect(84, 34, 24, 16);
                g.setColor(16777215);
                g.fillRect(90, 38, 12, 8);
                final int number;
                // The number shown is contestantIndex + 1, 1 to 22. One digit is centered at x 96,
                // while two digits are split; for example index 14 gives 15, drawn as 1 at x 93
                // and 5 at x 99.
                if ((number = GameScreen.contestantIndex + 1) <= 9) {
                    Drawing.drawSprite(DialogPanel.digitSprites[number], 96, 42, 0, 0);
                }
                else {
                    final int tens = number / 10;
                    final int ones = number % 10;
                    Drawing.drawSprite(DialogPanel.digitSprites[tens], 93, 42, 0, 0);
                    Drawing.drawSprite(DialogPanel.digitSprites[ones], 99, 42, 0, 0);
                }
                Drawing.drawString(g, 0, "Name:", 22, 69, -1, 6, -1);
                Drawing.drawString(g, 0, "Job:", 22, 79, -1, 6, -1);
                Drawing.drawString(g, 0, "Age:", 22, 89, -1, 6, -1);
                Drawing.drawString(g, 0, "Star Sign:", 22, 99, -1, 6, -1);
                Drawing.drawSprite(Drawing.contestantSprites[GameScreen.contestantIndex], 17, 33, 0, 0);
                Drawing.drawSprite(Drawing.contestantOverlaySprites[GameScreen.contestantIndex], 17, 33, 0, 0);
                // Side arrows near the sprite blink while a contestant is being picked; the taller
                // lower arrows blink while pages are browsed.
                if (GameScreen.choosingContestant) {
                    if (GameLoop.elapsedTicks % 8 > 2) {
                        g.setColor(16777215);
                        g.fillTriangle(3, 32, 9, 26, 9, 38);
                        g.fillTriangle(125, 32, 119, 26, 119, 38);
                    }
                    g.setColor(80510);
                    g.fillTriangle(4, 32, 8, 28, 8, 36);
                    g.fillTriangle(124, 32, 120, 28, 120, 36);
                }
                if (GameScreen.nameFlashTimer > 0) {
                    g.setColor(16777215);
                    if (GameLoop.elapsedTicks % 8 > 2) {
                        g.fillTriangle(4, 102, 9, 90, 9, 114);
                        g.fillTriangle(124, 102, 119, 90, 119, 114);
                    }
                    g.setColor(80510);
                    g.fillTriangle(5, 102, 8, 92, 8, 112);
                    g.fillTriangle(123, 102, 120, 92, 120, 112);
                }
                // The soft-key bars appear while picking or after a name is confirmed; the bars at
                // the end are drawn in every state.
                if (GameScreen.choosingContestant || GameScreen.nameConfirmed) {
                    GameLoop.drawBars(9, 10);
                }
                if (GameScreen.nameConfirmed) {
                    Drawing.drawString(g, 0, GameScreen.playerName, 60, 39, -1, 6, -1);
                }
                // Job and age come from columns 0 and 3 of contestantData. The star sign index is
                // column 2 modulo 11, so 47 gives 3 and both 44 and 55 give 0.
                Drawing.drawString(g, 0, TextData.jobNames[GameScreen.contestantData[GameScreen.contestantIndex][0]], 60, 79, -1, 6, -1);
                Drawing.drawString(g, 0, Integer.toString(GameScreen.contestantData[GameScreen.contestantIndex][3]), 60, 89, -1, 6, -1);
                Drawing.drawString(g, 0, TextData.starSigns[GameScreen.contestantData[GameScreen.contestantIndex][2] % 11], 60, 99, -1, 6, -1);
                // Name entry: the screen is blanked, then an instruction panel and an input panel
                // show the typed name followed by the letter on offer.
                if (!GameScreen.choosingContestant && !GameScreen.nameConfirmed) {
                    g.setColor(0);
                    g.fillRect(0, 0, 128, 128);
                    final String instructions = "Use up, down, left, right and fire to input your name, press OK when you're finished";
                    DialogPanel.drawPanel(g, 0, 0, 6686313);
                    final String[] text = { instructions };
                    Drawing.drawWrappedText(g, new short[] { 0 }, text, null, 8, 7, 112, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
                    DialogPanel.panelStyle = 0;
                    DialogPanel.drawPanel(g, 48, 0, 80510);
                    Drawing.drawString(g, 0, "Please enter name:", 64, 58, 0, 3, -1);
                    if (GameScreen.playerName != null) {
                        Drawing.drawString(g, 0, GameScreen.playerName + GameScreen.alphabet[GameScreen.letterIndex], 64, 71, 0, 3, -1);
                    }
                    if (GameScreen.nameFlashTimer < 20) {
                        // Half the text width places the underscore just right of the centered
                        // text; for example, text 30 pixels wide puts it at x 79.
                        GameScreen.nameWidth = Drawing.stringWidth(0, GameScreen.playerName + GameScreen.alphabet[GameScreen.letterIndex], 0) / 2;
                        Drawing.drawString(g, 0, "_", 64 + GameScreen.nameWidth, 74, 0, 3, -1);
                        Drawing.drawString(g, 0, "OK", 0, 123, 0, 2, -1);
                    }
                }
                GameLoop.drawBars(-1, 10);
                return;
            }
            case 80: {
                // Drawn only while askUseName is set, so a frame where update skips the question
                // draws nothing here.
                if (GameScreen.askUseName) {
                    drawBackground(false);
                    final String message = "Would you like to use the name: \n" + GameScreen.suggestedName + "?";
                    DialogPanel.drawPanel(g, 0, 0, 6686313);
                    final String[] text2 = { message };
                    Drawing.drawWrappedText(g, new short[] { 0 }, text2, null, 8, 7, 80, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
                    Drawing.drawSprite(140, 107, 15, 0, 0);
                    g.setColor(16777215);
                    // The unselected half gets one plain fill and the selected half gets the
                    // blinking highlight; useNameYes selects the left half, labelled Yes.
                    if (GameScreen.useNameYes) {
                        g.setColor(80510);
                        g.fillRect(64, 74, 64, 13);
                    }
                    if (!GameScreen.useNameYes) {
                        g.setColor(80510);
                        g.fillRect(0, 74, 64, 13);
                    }
                    g.setColor(16777215);
                    if (!GameScreen.useNameYes) {
                        if (GameLoop.elapsedTicks % 8 > 2) {
                            g.fillRect(63, 73, 66, 15);
                        }
                        g.setColor(9765145);
                        g.fillRect(64, 74, 64, 13);
                    }
                    if (GameScreen.useNameYes) {
                        if (GameLoop.elapsedTicks % 8 > 2) {
                            g.fillRect(-1, 73, 66, 15);
                        }
                        g.setColor(9765145);
                        g.fillRect(0, 74, 64, 13);
                    }
                    Drawing.drawString(g, 0, "Yes", 32, 80, 0, 3, -1);
                    Drawing.drawString(g, 0, "No", 96, 80, 0, 3, -1);
                    GameLoop.drawBars(9, 10);
                    return;
                }
                return;
            }
            case 81: {
                // Drawn only after updateProfileMenu has set slotMenuOpen, which it clears again
                // when a slot is chosen.
                if (GameScreen.slotMenuOpen) {
                    drawBackground(false);
                    final String message = "Please select a profile slot to save your game history!";
                    DialogPanel.drawPanel(g, 0, 0, 6686313);
                    final String[] text3 = { message };
                    Drawing.drawWrappedText(g, new short[] { 0 }, text3, null, 8, 7, 80, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
                    Drawing.drawSprite(140, 107, 15, 0, 0);
                    // Four rows 16 pixels apart, at y 42, 58, 74 and 90; only the row at
                    // slotCursor blinks.
                    if (GameScreen.slotCursor == 0) {
                        if (GameLoop.elapsedTicks % 8 > 2) {
                            g.setColor(16777215);
                            g.fillRect(23, 41, 82, 15);
                        }
                        g.setColor(9765145);
                        g.fillRect(24, 42, 80, 13);
                    }
                    else {
                        g.setColor(80510);
                        g.fillRect(24, 42, 80, 13);
                    }
                    if (GameScreen.slotCursor == 1) {
                        if (GameLoop.elapsedTicks % 8 > 2) {
                            g.setColor(16777215);
                            g.fillRect(23, 57, 82, 15);
                        }
                        g.setColor(9765145);
                        g.fillRect(24, 58, 80, 13);
                    }
                    else {
                        g.setColor(80510);
                        g.fillRect(24, 58, 80, 13);
                    }
                    if (GameScreen.slotCursor == 2) {
                        if (GameLoop.elapsedTicks % 8 > 2) {
                            g.setColor(16777215);
                            g.fillRect(23, 73, 82, 15);
                        }
                        g.setColor(9765145);
                        g.fillRect(24, 74, 80, 13);
                    }
                    else {
                        g.setColor(80510);
                        g.fillRect(24, 74, 80, 13);
                    }
                    if (GameScreen.slotCursor == 3) {
                        if (GameLoop.elapsedTicks % 8 > 2) {
                            g.setColor(16777215);
                            g.fillRect(23, 89, 82, 15);
                        }
                        g.setColor(9765145);
                        g.fillRect(24, 90, 80, 13);
                    }
                    else {
                        g.setColor(80510);
                        g.fillRect(24, 90, 80, 13);
                    }
                    // An empty name shows the slot's default label, "Slot 1" to "Slot 4", instead.
                    if (GameScreen.slotNames[0].compareTo("") != 0) {
                        Drawing.drawString(g, 0, GameScreen.slotNames[0], 64, 48, 0, 3, -1);
                    }
                    else {
                        Drawing.drawString(g, 0, "Slot 1", 64, 48, 0, 3, -1);
                    }
                    if (GameScreen.slotNames[1].compareTo("") != 0) {
                        Drawing.drawString(g, 0, GameScreen.slotNames[1], 64, 64, 0, 3, -1);
                    }
                    else {
                        Drawing.drawString(g, 0, "Slot 2", 64, 64, 0, 3, -1);
                    }
                    if (GameScreen.slotNames[2].compareTo("") != 0) {
                        Drawing.drawString(g, 0, GameScreen.slotNames[2], 64, 80, 0, 3, -1);
                    }
                    else {
                        Drawing.drawString(g, 0, "Slot 3", 64, 80, 0, 3, -1);
                    }
                    if (GameScreen.slotNames[3].compareTo("") != 0) {
                        Drawing.drawString(g, 0, GameScreen.slotNames[3], 64, 96, 0, 3, -1);
                    }
                    else {
                        Drawing.drawString(g, 0, "Slot 4", 64, 96, 0, 3, -1);
                    }
                    GameLoop.drawBars(12, 10);
                    return;
                }
                return;
            }
            case 82: {
                drawBackground(false);
                final String message = "Do you really want to delete the profile?";
                DialogPanel.drawPanel(g, 0, 0, 6686313);
                final String[] text4 = { message };
                Drawing.drawWrappedText(g, new short[] { 0 }, text4, null, 8, 7, 80, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
                Drawing.drawSprite(140, 107, 15, 0, 0);
                g.setColor(16777215);
                // deleteCursor 0 highlights Yes on the left and 1 highlights No on the right,
                // using the same two-box pattern as screen 80.
                if (GameScreen.deleteCursor == 0) {
                    g.setColor(80510);
                    g.fillRect(64, 74, 64, 13);
                }
                if (GameScreen.deleteCursor == 1) {
                    g.setColor(80510);
                    g.fillRect(0, 74, 64, 13);
                }
                g.setColor(16777215);
                if (GameScreen.deleteCursor == 1) {
                    if (GameLoop.elapsedTicks % 8 > 2) {
                        g.fillRect(63, 73, 66, 15);
                    }
                    g.setColor(9765145);
                    g.fillRect(64, 74, 64, 13);
                }
                if (GameScreen.deleteCursor == 0) {
                    if (GameLoop.elapsedTicks % 8 > 2) {
                        g.fillRect(-1, 73, 66, 15);
                    }
                    g.setColor(9765145);
                    g.fillRect(0, 74, 64, 13);
                }
                Drawing.drawString(g, 0, "Yes", 32, 80, 0, 3, -1);
                Drawing.drawString(g, 0, "No", 96, 80, 0, 3, -1);
                GameLoop.drawBars(9, 10);
                return;
            }
            case 83: {
                // DialogPanel fields are set here on every frame because other screens change
                // them; screen 70, for one, sets panelStyle to 0.
                if (GameScreen.creditsShown) {
                    drawBackground(false);
                    Drawing.drawSprite(206, 115, 73, 0, 0);
                    Drawing.drawSprite(207, 115, 73, 0, 0);
                    DialogPanel.highlightIndex = -1;
                    DialogPanel.highlightCount = 6;
                    DialogPanel.resetHighlight();
                    final String credit = TextData.creditTexts[GameScreen.creditIndex];
                    final String[] text5 = { credit };
                    final short[] styles = { 0 };
                    DialogPanel.panelStyle = 3;
                    DialogPanel.panelOffset = -16;
                    DialogPanel.drawPanel(g, 0, 0, 6686313);
                    Drawing.drawWrappedText(g, styles, text5, null, 8, 7, 112, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
                    GameLoop.drawBars(12, 13);
                    return;
                }
                return;
            }
            case 84: {
                drawBackground(true);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                Drawing.drawString(g, 0, TextData.yesNoLabels[GameScreen.choiceCursor], 64, 80, 0, 3, -1);
                drawArrows(g);
                GameLoop.drawBars(-1, 10);
                return;
            }
            case 85: {
                drawBackground(true);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                Drawing.drawString(g, 0, TextData.vibrationLabels[GameScreen.vibrationCursor], 64, 80, 0, 3, -1);
                drawArrows(g);
                GameLoop.drawBars(-1, 10);
                return;
            }
            case 87: {
                drawBackground(false);
                final String message = "Are you sure you want to exit?";
                DialogPanel.drawPanel(g, 0, 0, 6686313);
                final String[] text6 = { message };
                Drawing.drawWrappedText(g, new short[] { 0 }, text6, null, 8, 7, 80, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
                Drawing.drawSprite(140, 107, 15, 0, 0);
                g.setColor(16777215);
                // exitYes selects the left half, labelled Yes.
                if (GameScreen.exitYes) {
                    g.setColor(80510);
                    g.fillRect(64, 74, 64, 13);
                }
                if (!GameScreen.exitYes) {
                    g.setColor(80510);
                    g.fillRect(0, 74, 64, 13);
                }
                g.setColor(16777215);
                if (!GameScreen.exitYes) {
                    if (GameLoop.elapsedTicks % 8 > 2) {
                        g.fillRect(63, 73, 66, 15);
                    }
                    g.setColor(9765145);
                    g.fillRect(64, 74, 64, 13);
                }
                if (GameScreen.exitYes) {
                    if (GameLoop.elapsedTicks % 8 > 2) {
                        g.fillRect(-1, 73, 66, 15);
                    }
                    g.setColor(9765145);
                    g.fillRect(0, 74, 64, 13);
                }
                Drawing.drawString(g, 0, "Yes", 32, 80, 0, 3, -1);
                Drawing.drawString(g, 0, "No", 96, 80, 0, 3, -1);
                GameLoop.drawBars(9, 10);
                return;
            }
            case 86: {
                return;
            }
            case 90: {
                // The preloader draws first and moreGames then paints over it.
                Preloader.paint(g);
                GameScreen.moreGames.paint(g);
                return;
            }
            case 92: {
                // Pause screen: background with sprite 128 and a blinking RESUME box; with no
                // return, control falls into the empty default.
                drawBackground(true);
                g.setColor(16777215);
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                Drawing.drawString(g, 0, "RESUME", 64, 80, 0, 3, -1);
                GameLoop.drawBars(12, -1);
            }
            default: {}
        }
    }

    /**
     * Loads settings and, on the first call only, the header, the font images, five fonts and the
     * moreGames data. Every call then refreshes moreGamesReady, tests vibration and requests the
     * start screen. It must run before update and paint use fonts or moreGames, and before
     * loadResource, which needs midlet.
     */
    public static void loadAssets() {
        SaveData.loadSettings();
        GameScreen.midlet = DealOrNoDeal.instance;
        Preloader.init(GameScreen.midlet);
        if (!GameScreen.loaded) {
            Preloader.init(GameScreen.midlet);
            // The /hdr bytes go to Preloader, and the value read back with -1 is applied at once.
            final byte[] header = loadResource("/hdr");
            Preloader.loadHeader(header);
            final int headerValue = Preloader.readHeaderValue(-1);
            Preloader.applyHeaderValue(headerValue);
            Preloader.enableFeature(2);
            Preloader.enableFeature(1);
            Preloader.enableFeature(3);
            GameScreen.fontImages = new Image[5];
            // Slot 0 holds the plain font image and slot 1 the highlight image; slots 2 to 4 reuse
            // the plain one.
            try {
                GameScreen.fontImages[0] = Image.createImage("/smallfont.png");
                GameScreen.fontImages[1] = Image.createImage("/smallfont_highlight.png");
                GameScreen.fontImages[2] = GameScreen.fontImages[0];
                GameScreen.fontImages[3] = GameScreen.fontImages[0];
                GameScreen.fontImages[4] = GameScreen.fontImages[0];
            }
            catch (IOException ex) {}
            // fonts[0] combines the plain image with the data in /smallfont.rff. fonts 1 to 4 are
            // variants built from the highlight image, and each is made right after fonts[0] has
            // been set current in Preloader.
            GameScreen.fonts = new Object[5];
            final byte[] fontData = loadResource("/smallfont.rff");
            GameScreen.fonts[0] = Preloader.createFont(GameScreen.fontImages[0], fontData);
            Preloader.setFont(GameScreen.fonts[0]);
            GameScreen.fonts[1] = Preloader.createFontVariant(GameScreen.fontImages[1]);
            Preloader.setFont(GameScreen.fonts[0]);
            GameScreen.fonts[2] = Preloader.createFontVariant(GameScreen.fontImages[1]);
            Preloader.setFont(GameScreen.fonts[0]);
            GameScreen.fonts[3] = Preloader.createFontVariant(GameScreen.fontImages[1]);
            Preloader.setFont(GameScreen.fonts[0]);
            GameScreen.fonts[4] = Preloader.createFontVariant(GameScreen.fontImages[1]);
            final byte[] moreGamesData = loadResource("/moregames");
            GameScreen.moreGames.load(moreGamesData);
            // moreGames gets fonts[0] in every slot except index 2, which gets the highlight
            // variant fonts[1].
            GameScreen.moreGames.setFonts(new Object[] { GameScreen.fonts[0], GameScreen.fonts[0], GameScreen.fonts[1], GameScreen.fonts[0], GameScreen.fonts[0] });
            GameScreen.loaded = true;
        }
        if (GameScreen.moreGames.isAvailable()) {
            GameScreen.moreGamesReady = true;
        }
        else {
            GameScreen.moreGamesReady = false;
        }
        GameCanvas.testVibration();
        // The first call plays the intro on screen 59; later calls go straight to screen 69.
        if (GameScreen.firstRun) {
            GameLoop.requestScreen(59);
        }
        else {
            GameLoop.requestScreen(69);
        }
        GameScreen.firstRun = false;
        GameScreen.screenChanged = true;
        GameLoop.loadingBarShown = false;
        // Clearing profileLoaded makes screen 80 read the stored name again on its next frame.
        GameScreen.profileLoaded = false;
    }

    /**
     * Draws sprite 311 twice, with last arguments 2 and 0, then sprite 128 at 64, 32 when showLogo
     * is set; dialog screens pass false.
     */
    static void drawBackground(final boolean showLogo) {
        Drawing.drawSprite(311, 64, 0, 0, 2);
        Drawing.drawSprite(311, 64, 0, 0, 0);
        if (showLogo) {
            Drawing.drawSprite(128, 64, 32, 0, 0);
        }
    }

    /**
     * Profile slot picker with four slots that wrap on up and down. Names are read once per
     * visit, and slotsLoaded is cleared on selection and after deletion.
     */
    private static void updateProfileMenu() {
        if (!GameScreen.slotsLoaded) {
            // the save data reads the name of the slot selected by slotCursor
            GameScreen.slotCursor = 0;
            GameScreen.slotNames[0] = SaveData.readProfileName();
            GameScreen.slotCursor = 1;
            GameScreen.slotNames[1] = SaveData.readProfileName();
            GameScreen.slotCursor = 2;
            GameScreen.slotNames[2] = SaveData.readProfileName();
            GameScreen.slotCursor = 3;
            GameScreen.slotNames[3] = SaveData.readProfileName();
            // The cursor goes back to the first slot after reading, so each visit starts there.
            GameScreen.slotCursor = 0;
            GameScreen.slotsLoaded = true;
        }
        GameScreen.slotMenuOpen = true;
        // At most one action per frame, in the order down, up, fire, back and delete; down and up
        // wrap over 0..3.
        if (isDownPressed()) {
            ++GameScreen.slotCursor;
            if (GameScreen.slotCursor > 3) {
                GameScreen.slotCursor = 0;
            }
        }
        else if (isUpPressed()) {
            --GameScreen.slotCursor;
            if (GameScreen.slotCursor < 0) {
                GameScreen.slotCursor = 3;
            }
        }
        else if (isFirePressed()) {
            // Choosing a slot clears the flags, so the slot names and the profile name are read
            // again on the next visits.
            GameScreen.slotMenuOpen = false;
            GameScreen.slotsLoaded = false;
            GameScreen.profileLoaded = false;
            // A named slot becomes the current profile and is loaded. An empty slot becomes a
            // fresh profile named "Player": the loop clears every stat but the last, stats[11] is
            // set to 51 and the base to 50, and the profile is saved.
            if (GameScreen.slotNames[GameScreen.slotCursor].compareTo("") != 0 && GameScreen.slotNames[GameScreen.slotCursor] != null) {
                GameScreen.playerName = GameScreen.slotNames[GameScreen.slotCursor];
                SaveData.loadProfile();
            }
            else {
                GameScreen.playerName = "Player";
                SaveData.writeProfileName("Player");
                for (int i = 0; i < DialogPanel.profileStats.length - 1; ++i) {
                    DialogPanel.profileStats[i] = 0;
                }
                DialogPanel.profileStats[11] = 51;
                DialogPanel.profileStatBase = 50;
                SaveData.saveProfile();
            }
            GameLoop.requestScreen(69);
        }
        else if (isBackPressed()) {
            GameLoop.requestScreen(62);
        }
        else if (GameCanvas.takeKeyBit((byte)7, true) && GameScreen.slotNames[GameScreen.slotCursor].compareTo("") != 0) {
            GameLoop.requestScreen(82);
        }
    }

    /**
     * Delete confirmation for the slot at slotCursor. Yes writes an empty name, clears every stat,
     * sets stats[11] to 51 and the base to 50, saves, and makes the slot names reload; both
     * answers return to screen 81.
     */
    private static void updateDeleteMenu() {
        if (isFirePressed()) {
            if (GameScreen.deleteCursor == 0) {
                SaveData.writeProfileName("");
                for (int i = 0; i < DialogPanel.profileStats.length; ++i) {
                    DialogPanel.profileStats[i] = 0;
                }
                DialogPanel.profileStats[11] = 51;
                DialogPanel.profileStatBase = 50;
                SaveData.saveProfile();
                GameScreen.slotsLoaded = false;
                // The cursor returns to No, so the next question starts there.
                GameScreen.deleteCursor = 1;
            }
            GameLoop.requestScreen(81);
        }
        if (isBackPressed()) {
            GameLoop.requestScreen(81);
        }
        // Left and right flip between 0 and 1, and this still runs on the same frame that fire was
        // handled.
        if (isLeftPressed() || isRightPressed()) {
            if (GameScreen.deleteCursor == 0) {
                GameScreen.deleteCursor = 1;
                return;
            }
            if (GameScreen.deleteCursor == 1) {
                GameScreen.deleteCursor = 0;
                return;
            }
        }
    }

    /**
     * Every input helper gives false while Drawing.inputLocked is set. Each one ORs key bits with
     * short-circuit, so once one bit reports true the later ones are not read on that call. Fire
     * accepts bits 5, 4 and 14.
     */
    public static boolean isFirePressed() {
        return !Drawing.inputLocked && (GameCanvas.takeKeyBit((byte)5, true) || GameCanvas.takeKeyBit((byte)4, true) || GameCanvas.takeKeyBit((byte)14, true));
    }

    /**
     * Back reads bit 6 only.
     */
    public static boolean isBackPressed() {
        return !Drawing.inputLocked && GameCanvas.takeKeyBit((byte)6, true);
    }

    /**
     * Left reads bits 2 or 13.
     */
    public static boolean isLeftPressed() {
        return !Drawing.inputLocked && (GameCanvas.takeKeyBit((byte)2, true) || GameCanvas.takeKeyBit((byte)13, true));
    }

    /**
     * Right reads bits 3 or 15.
     */
    public static boolean isRightPressed() {
        return !Drawing.inputLocked && (GameCanvas.takeKeyBit((byte)3, true) || GameCanvas.takeKeyBit((byte)15, true));
    }

    /**
     * Up reads bits 0 or 11.
     */
    public static boolean isUpPressed() {
        return !Drawing.inputLocked && (GameCanvas.takeKeyBit((byte)0, true) || GameCanvas.takeKeyBit((byte)11, true));
    }

    /**
     * Down reads bits 1 or 17.
     */
    public static boolean isDownPressed() {
        return !Drawing.inputLocked && (GameCanvas.takeKeyBit((byte)1, true) || GameCanvas.takeKeyBit((byte)17, true));
    }

    /**
     * Left and right triangles at mid height: a white outline shown on 5 of every 8 frames under a
     * smaller solid triangle.
     */
    public static void drawArrows(final Graphics graphics) {
        if (GameLoop.elapsedTicks % 8 > 2) {
            graphics.setColor(16777215);
            graphics.fillTriangle(127, 80, 119, 71, 119, 89);
            graphics.setColor(16777215);
            graphics.fillTriangle(1, 80, 9, 71, 9, 89);
        }
        graphics.setColor(80510);
        graphics.fillTriangle(125, 80, 120, 73, 120, 87);
        graphics.setColor(80510);
        graphics.fillTriangle(3, 80, 8, 73, 8, 87);
    }

    /**
     * A narrower version of drawArrows, used by the info and history pages.
     */
    public static void drawPageArrows(final Graphics graphics) {
        if (GameLoop.elapsedTicks % 8 > 2) {
            graphics.setColor(16777215);
            graphics.fillTriangle(127, 80, 122, 71, 122, 89);
            graphics.setColor(16777215);
            graphics.fillTriangle(1, 80, 6, 71, 6, 89);
        }
        graphics.setColor(80510);
        graphics.fillTriangle(125, 80, 123, 75, 123, 85);
        graphics.setColor(80510);
        graphics.fillTriangle(3, 80, 5, 75, 5, 85);
    }

    static {
        // moreGames is created here, so it exists before loadAssets or update calls load or open
        // on it.
        moreGames = new ImageCanvas(128, 128);
        char[] value = new char[1];
        // Builds the letters: 65 + i gives 'A' for i 0 and 'Z' for i 25.
        for (int i = 0; i < 26; ++i) {
            value[0] = (char)(65 + i);
            GameScreen.alphabet[i] = new String(value);
        }
        GameScreen.playerName = null;
        GameScreen.nameWidth = 0;
        GameScreen.menuIndex = 0;
        GameScreen.ready = false;
        GameScreen.profileLoaded = false;
        GameScreen.transitioning = false;
        GameScreen.moreGamesReady = true;
        GameScreen.firstRun = true;
        GameScreen.screenChanged = false;
        GameScreen.introStep = 0;
        GameScreen.introStarted = false;
        GameScreen.lastTickTime = 0L;
        GameScreen.optionsCursor = 0;
        GameScreen.nameAnimFrames = 0;
        GameScreen.confirmYes = false;
        // Defaults: vibration on, Yes preselected when asked to reuse a name, No preselected for
        // deletion, and 62 as the screen resumed after a pause if none was recorded.
        GameScreen.vibrationEnabled = true;
        GameScreen.tempCounter = 0;
        GameScreen.infoPage = 0;
        GameScreen.historyPage = 0;
        GameScreen.useNameYes = true;
        GameScreen.askUseName = false;
        GameScreen.suggestedName = "";
        GameScreen.slotCursor = 0;
        GameScreen.slotMenuOpen = false;
        GameScreen.slotsLoaded = false;
        GameScreen.slotNames = new String[] { "", "", "", "" };
        GameScreen.deleteCursor = 1;
        GameScreen.creditIndex = 0;
        GameScreen.creditsShown = false;
        GameScreen.creditTimer = 0;
        GameScreen.menuCursor = 0;
        GameScreen.choiceCursor = 0;
        GameScreen.vibrationCursor = 0;
        unusedState = 0;
        unusedFlag = false;
        unusedIndex = 0;
        GameScreen.exitYes = false;
        GameScreen.wasPaused = false;
        GameScreen.resumeScreen = 62;
    }
}
