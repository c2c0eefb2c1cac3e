import javax.microedition.lcdui.Graphics;

/**
 * The game itself, the screens below 59: the board of 22 boxes (10), an opened box (11), the
 * banker's call (44), his offer (47), the deal question (48), the player's own box (49), the
 * result (50), pause (7) and statistics (8). Also the panel drawing that the front end shares.
 */
final class DialogPanel {

    // Profile figures: 0 games played, 1 deals taken, 2 total won and 3 best win in pounds; 11
    // the banker's first offer in percent of the average, which grows each round toward 100 from
    // profileStatBase.
    static int[] profileStats = new int[12];
    static int profileStatBase = 50;
    // Panel look: 0 a plain box, above 0 a speech bubble whose tail points down at 128 +
    // panelOffset.
    static int panelStyle = 0;
    static int panelOffset = 0;
    // The highlighted one of highlightCount choices.
    static int highlightIndex = -1;
    static int highlightCount = 0;
    // Sprite ids of the digits 0 to 9.
    static final int[] digitSprites = {20, 21, 22, 23, 24, 25, 26, 27, 28, 29};

    // The amounts in the boxes, in pence: 1p to 250,000 pounds.
    static final int[] AMOUNTS = {1, 10, 50, 100, 500, 1000, 5000, 10000, 25000, 50000, 75000, 100000, 300000,
            500000, 1000000, 1500000, 2000000, 3500000, 5000000, 7500000, 10000000, 25000000};
    // The boxes to open in each round; the banker calls after each.
    static final int[] ROUND_SIZES = {5, 3, 3, 3, 3, 3};
    // Box n holds boxes[n - 1].
    static int[] boxes = new int[22];
    static boolean[] opened = new boolean[22];
    static int ownBox = 0;
    static int round = 1;
    static int boxesLeft = 0;
    static int cursor = 0;
    static int openedBox = 0;
    static int offer = 0;
    static boolean dealTaken = false;
    // GameScreen.menuCursor when the game started: 0 new game, 1 quick play, 2 practice.
    static int mode = 0;
    private static int pausedScreen = 10;

    /**
     * Shuffles the amounts into the boxes and gives the player the box of the chosen contestant
     * (contestant i holds box i + 1). New games and quick play store the player's name.
     */
    static void startGame() {
        mode = GameScreen.menuCursor;
        for (int i = 0; i < 22; i++) {
            boxes[i] = AMOUNTS[i];
            opened[i] = false;
        }
        // Swaps each position, from the last down, with one at or below it, so any order of the
        // amounts can come up.
        for (int i = 21; i > 0; i--) {
            final int j = GameCanvas.randomInt(i + 1);
            final int amount = boxes[i];
            boxes[i] = boxes[j];
            boxes[j] = amount;
        }
        // ownBox is an index: contestant 4 gives index 4, shown as box 5.
        ownBox = GameScreen.contestantIndex;
        round = 1;
        boxesLeft = ROUND_SIZES[0];
        cursor = 0;
        offer = 0;
        dealTaken = false;
        // Practice games leave the stored name alone.
        if (mode != 2) {
            SaveData.writeProfileName(GameScreen.playerName);
        }
        GameLoop.requestScreen(10);
    }

    /**
     * The banker's offer for this round: the average of the unopened amounts (own box included)
     * times pct / 100, where pct = profileStats[11] + (round - 1) * (100 - profileStatBase) / 6;
     * in whole pounds from 1 pound up.
     */
    static int bankerOffer() {
        long sum = 0;
        int count = 0;
        for (int i = 0; i < 22; i++) {
            if (!opened[i]) {
                sum += boxes[i];
                count++;
            }
        }
        // The product is divided by 6 last, so base 50 in round 3 adds 2 * 50 / 6 = 16 points, not
        // 2 * 8.
        final int pct = profileStats[11] + (round - 1) * (100 - profileStatBase) / 6;
        // All 22 amounts total over 56 million pence, and times a percentage near 100 that passes
        // the int range, so the sum stays long. count is never 0, because the own box cannot be
        // opened.
        final long pence = sum * pct / (100L * count);
        // Cuts to whole pounds: 1,234,567p becomes 1,234,500p. An offer under a pound stays in
        // pence.
        return (int) (pence >= 100 ? pence / 100 * 100 : pence);
    }

    static int winnings() {
        return dealTaken ? offer : boxes[ownBox];
    }

    /**
     * New games and quick play add the game to the profile's figures and save them; practice
     * records nothing.
     */
    static void recordGame() {
        if (mode == 2) {
            return;
        }
        // Figures are kept in whole pounds, so a 50p win counts as 0.
        final int pounds = winnings() / 100;
        profileStats[0]++;
        if (dealTaken) {
            profileStats[1]++;
        }
        profileStats[2] += pounds;
        if (pounds > profileStats[3]) {
            profileStats[3] = pounds;
        }
        SaveData.saveProfile();
    }

    /**
     * "1p", "50p", or pounds with thousands commas, as "\u00a3250,000".
     */
    static String money(int pence) {
        if (pence < 100) {
            return pence + "p";
        }
        // For 25000000 pence the digits are 250000. A comma goes before each digit that has a
        // multiple of three digits from it to the end, which gives 250,000.
        final String digits = Integer.toString(pence / 100);
        final StringBuffer text = new StringBuffer("\u00a3");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                text.append(',');
            }
            text.append(digits.charAt(i));
        }
        return text.toString();
    }

    /**
     * Keeps highlightIndex among the choices, wrapping at both ends.
     */
    static void resetHighlight() {
        // Adding highlightCount first lets -1 wrap to the last choice. highlightCount must be
        // above 0.
        highlightIndex = (highlightIndex + highlightCount) % highlightCount;
    }

    /**
     * Runs one frame of the current game screen.
     */
    static void updateDialog() {
        switch (GameLoop.currentScreen) {
            case 7: {
                // The screen to resume is the one paused, not the pause screen itself.
                if (GameLoop.elapsedTicks == 0 && GameLoop.previousScreen != 7) {
                    pausedScreen = GameLoop.previousScreen;
                }
                if (GameScreen.isFirePressed()) {
                    GameLoop.requestScreen(pausedScreen);
                }
                return;
            }
            case 8: {
                if (GameScreen.isFirePressed() || GameScreen.isBackPressed()) {
                    GameLoop.requestScreen(69);
                }
                return;
            }
            case 10: {
                // Six boxes a row. Left and right run through all 22 boxes and wrap; up and down
                // move a row at a time.
                if (GameScreen.isLeftPressed()) {
                    // Adding 21 is one step back modulo 22, so box 1 wraps to box 22.
                    cursor = (cursor + 21) % 22;
                }
                if (GameScreen.isRightPressed()) {
                    cursor = (cursor + 1) % 22;
                }
                if (GameScreen.isUpPressed() && cursor >= 6) {
                    cursor -= 6;
                }
                // The last row holds only boxes 19 to 22, so down is refused where no box lies
                // below.
                if (GameScreen.isDownPressed() && cursor + 6 < 22) {
                    cursor += 6;
                }
                // Fire does nothing on the player's own box or on an opened one.
                if (GameScreen.isFirePressed() && !opened[cursor] && cursor != ownBox) {
                    opened[cursor] = true;
                    openedBox = cursor;
                    boxesLeft--;
                    GameLoop.requestScreen(11);
                }
                if (GameScreen.isBackPressed()) {
                    GameLoop.requestScreen(7);
                }
                return;
            }
            case 11: {
                if (GameScreen.isFirePressed()) {
                    // Opening the round's last box brings the banker's call.
                    GameLoop.requestScreen(boxesLeft == 0 ? 44 : 10);
                }
                return;
            }
            case 44: {
                // The offer is worked out once, on the call's first frame, before any fire press.
                if (GameLoop.elapsedTicks == 0) {
                    offer = bankerOffer();
                    if (GameScreen.vibrationEnabled) {
                        GameCanvas.vibrate(500);
                    }
                }
                if (GameScreen.isFirePressed()) {
                    GameLoop.requestScreen(47);
                }
                return;
            }
            case 47:
            case 48: {
                // 47 offers Deal (0) or No Deal (1); 48 asks Yes (0) or No (1) for the deal.
                if (GameLoop.elapsedTicks == 0) {
                    highlightIndex = 0;
                    highlightCount = 2;
                }
                if (GameScreen.isLeftPressed() || GameScreen.isRightPressed() || GameScreen.isUpPressed() || GameScreen.isDownPressed()) {
                    highlightIndex++;
                    resetHighlight();
                }
                if (GameScreen.isFirePressed()) {
                    // With confirmYes set, Deal asks first. Otherwise Deal is taken at once, as is
                    // Yes on 48.
                    if (highlightIndex == 0 && GameLoop.currentScreen == 47 && GameScreen.confirmYes) {
                        GameLoop.requestScreen(48);
                    } else if (highlightIndex == 0) {
                        dealTaken = true;
                        GameLoop.requestScreen(49);
                    } else if (GameLoop.currentScreen == 48) {
                        GameLoop.requestScreen(47);
                    } else if (round == ROUND_SIZES.length) {
                        // The sixth offer refused: the player's own box decides.
                        GameLoop.requestScreen(49);
                    } else {
                        // round rises before its size is read, since ROUND_SIZES is indexed from
                        // 0.
                        round++;
                        boxesLeft = ROUND_SIZES[round - 1];
                        GameLoop.requestScreen(10);
                    }
                }
                if (GameLoop.currentScreen == 48 && GameScreen.isBackPressed()) {
                    GameLoop.requestScreen(47);
                }
                return;
            }
            case 49: {
                if (GameScreen.isFirePressed()) {
                    GameLoop.requestScreen(50);
                }
                return;
            }
            case 50: {
                // Back to the front end through GameScreen.loadAssets, which opens the play menu.
                if (GameScreen.isFirePressed()) {
                    // The game is recorded once, as the result is left.
                    recordGame();
                    GameScreen.screenChanged = false;
                    GameLoop.requestScreen(69);
                }
                return;
            }
        }
    }

    /**
     * Draws the current game screen.
     */
    static void paint(Graphics g) {
        switch (GameLoop.currentScreen) {
            case 7: {
                GameScreen.drawBackground(true);
                g.setColor(16777215);
                // The white frame shows on 5 ticks of each 8, so the selection blinks.
                if (GameLoop.elapsedTicks % 8 > 2) {
                    g.fillRect(23, 73, 82, 15);
                }
                g.setColor(9765145);
                g.fillRect(24, 74, 80, 13);
                Drawing.drawString(g, 0, "RESUME", 64, 80, 0, 3, -1);
                GameLoop.drawBars(12, -1);
                return;
            }
            case 8: {
                // The figures are whole pounds and money takes pence, hence the * 100.
                drawMessage(g, GameScreen.playerName + "\nGames: " + profileStats[0] + ", deals: " + profileStats[1] + "\nWon: " + money(profileStats[2] * 100) + "\nBest: " + money(profileStats[3] * 100));
                GameLoop.drawBars(-1, 10);
                return;
            }
            case 10: {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                Drawing.drawString(g, 0, "Round " + round + ": open " + boxesLeft, 64, 8, 1, 3, -1);
                // The player's box is blue, opened boxes are dark, the cursor's box blinks.
                for (int i = 0; i < 22; i++) {
                    // Box i sits in column i % 6 and row i / 6, so box 22 (i = 21) lands at 64,72.
                    final int x = 4 + i % 6 * 20;
                    final int y = 18 + i / 6 * 18;
                    if (i == cursor && GameLoop.elapsedTicks % 8 > 2) {
                        g.setColor(16777215);
                        g.fillRect(x - 1, y - 1, 20, 16);
                    }
                    // An opened box is dark before any other colour applies.
                    g.setColor(opened[i] ? 3355443 : i == ownBox ? 80510 : 9765145);
                    g.fillRect(x, y, 18, 14);
                    Drawing.drawString(g, 0, Integer.toString(i + 1), x + 9, y + 7, opened[i] ? 1 : 0, 3, -1);
                }
                Drawing.drawString(g, 0, "Your box: " + (ownBox + 1), 64, 98, 0, 3, -1);
                GameLoop.drawBars(12, 10);
                return;
            }
            case 11: {
                drawMessage(g, "Box " + (openedBox + 1) + " holds " + money(boxes[openedBox]) + ".");
                GameLoop.drawBars(12, -1);
                return;
            }
            case 44: {
                drawMessage(g, "The phone rings: the banker is calling!");
                GameLoop.drawBars(12, -1);
                return;
            }
            case 47: {
                drawMessage(g, "The banker offers " + money(offer) + ".\nDeal or no deal?");
                drawChoices(g, "Deal", "No Deal");
                GameLoop.drawBars(12, -1);
                return;
            }
            case 48: {
                drawMessage(g, "Are you sure you want to take " + money(offer) + "?");
                drawChoices(g, TextData.yesNoLabels[0], TextData.yesNoLabels[1]);
                GameLoop.drawBars(9, 10);
                return;
            }
            case 49: {
                drawMessage(g, "Your box " + (ownBox + 1) + " held " + money(boxes[ownBox]) + ".");
                GameLoop.drawBars(12, -1);
                return;
            }
            case 50: {
                drawMessage(g, (dealTaken ? "You took the deal and won " : "You won ") + money(winnings()) + "!");
                GameLoop.drawBars(12, -1);
                return;
            }
        }
    }

    /**
     * A text panel: a box in the colour with a white edge, 60 pixels high from y, x in from both
     * sides.
     */
    static void drawPanel(Graphics g, int y, int x, int colour) {
        g.setColor(16777215);
        // The white area reaches one pixel further all round than the colour box, which leaves the
        // white edge. With x = 0 the colour box is 124 wide.
        g.fillRect(x + 1, y + 1, 126 - 2 * x, 62);
        if (panelStyle > 0) {
            // The bubble's tail hangs from the panel's bottom edge, 8 pixels wide and 8 deep.
            g.fillTriangle(120 + panelOffset, y + 62, 128 + panelOffset, y + 62, 128 + panelOffset, y + 70);
        }
        g.setColor(colour);
        g.fillRect(x + 2, y + 2, 124 - 2 * x, 60);
    }

    private static void drawMessage(Graphics g, String message) {
        GameScreen.drawBackground(false);
        drawPanel(g, 0, 0, 6686313);
        // Lines start at 8,7, wrap at 112 pixels and are two pixels further apart than the font is
        // high.
        Drawing.drawWrappedText(g, new short[] {0}, new String[] {message}, null, 8, 7, 112, 0, 0, Drawing.fontHeights[0] + 2, 16, 0, true);
    }

    /**
     * Two choices side by side; the highlighted one blinks.
     */
    private static void drawChoices(Graphics g, String left, String right) {
        for (int i = 0; i < 2; i++) {
            if (i == highlightIndex && GameLoop.elapsedTicks % 8 > 2) {
                g.setColor(16777215);
                // The frame reaches one pixel past the choice on each side.
                g.fillRect(i * 64 - 1, 73, 66, 15);
            }
            g.setColor(i == highlightIndex ? 9765145 : 80510);
            g.fillRect(i * 64, 74, 64, 13);
        }
        Drawing.drawString(g, 0, left, 32, 80, 0, 3, -1);
        Drawing.drawString(g, 0, right, 96, 80, 0, 3, -1);
    }
}
