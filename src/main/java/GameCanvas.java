/*
 * Full-screen MIDP canvas that paints each frame through Drawing and GameLoop, turns key events
 * into a bit set of held keys, and drives the Nokia vibra. keyPressed and keyReleased set and
 * clear bits in the shared keyState. The game reads those bits one-shot through takeKeyBit, and
 * clearKeys wipes them on screen changes. Visibility changes pause and resume GameLoop, and
 * vibrate does nothing until a testVibration probe has succeeded.
 */
import com.nokia.mid.ui.DeviceControl;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

    /**
     * Set by the constructor; GameLoop uses it to show, repaint and service repaints, so a
     * GameCanvas must exist before the loop runs.
     */
    public static GameCanvas instance = null;
    private static boolean vibrateEnabled = true;
    static boolean hasVibra = false;
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Bit set of keys down, laid out by the KEY_ constants: bits 0–4 are the directions and fire,
     * 5–8 the soft, pound and star keys, and 9–18 the digits 0–9.
     */
    private static int keyState = 0;

    static int randomInt(int base) {
        // Yields 0 to base-1: the remainder keeps the sign of nextInt and abs flips it, e.g. -7 %
        // 5 = -2 gives 2. A base of 0 throws ArithmeticException.
        return Math.abs(random.nextInt() % base);
    }

    public GameCanvas() {
        instance = this;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        try {
            Drawing.drawBase(g);
            // Screen drawing errors are swallowed here so the black border below is still painted.
            try {
                GameLoop.drawScreen(g);
            } catch (Exception e) {
            }
            g.setClip(0, 0, 148, 148);
            g.setColor(0x000000);
            // Blacks out the strips to the right of and below the 128 by 128 game area, out to 148
            // pixels.
            g.fillRect(0, 128, 133, 20);
            g.fillRect(128, 0, 20, 133);
        } catch (Exception e) {
        }
    }

    static void clearKeys() {
        keyState = 0;
    }

    public final void keyPressed(int keyCode) {
        // Every screen but 92 also passes the raw code to GameScreen.moreGames.
        if (GameLoop.currentScreen != 92) {
            GameScreen.moreGames.handleKey(keyCode);
        }
        int gameAction = 0;
        // getGameAction may throw IllegalArgumentException for a code it does not know; gameAction
        // then stays 0, which matches no action.
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }
        // Raw codes are tested before game actions, so a digit key the device also maps to a
        // direction, such as 50 mapped to UP, sets only its digit bit. The literals 48–57 are used
        // because this class's own KEY_NUM fields hide Canvas's key constants of those names;
        // KEY_POUND and KEY_STAR are not hidden and still mean Canvas's codes.
        if (keyCode == -6) {
            keyState |= KEY_PADSEL;
        } else if (keyCode == -7) {
            keyState |= KEY_PADRSK;
        } else if (keyCode == KEY_POUND) {
            keyState |= KEY_PADHASH;
        } else if (keyCode == KEY_STAR) {
            keyState |= KEY_PADSTAR;
        } else if (keyCode == 48) {
            keyState |= KEY_NUM0;
        } else if (keyCode == 49) {
            keyState |= KEY_NUM1;
        } else if (keyCode == 50) {
            keyState |= KEY_NUM2;
        } else if (keyCode == 51) {
            keyState |= KEY_NUM3;
        } else if (keyCode == 52) {
            keyState |= KEY_NUM4;
        } else if (keyCode == 53) {
            keyState |= KEY_NUM5;
        } else if (keyCode == 54) {
            keyState |= KEY_NUM6;
        } else if (keyCode == 55) {
            keyState |= KEY_NUM7;
        } else if (keyCode == 56) {
            keyState |= KEY_NUM8;
        } else if (keyCode == 57) {
            keyState |= KEY_NUM9;
        } else if (gameAction == UP) {
            keyState |= KEY_UP;
        } else if (gameAction == DOWN) {
            keyState |= KEY_DOWN;
        } else if (gameAction == LEFT) {
            keyState |= KEY_LEFT;
        } else if (gameAction == RIGHT) {
            keyState |= KEY_RIGHT;
        } else if (gameAction == FIRE) {
            keyState |= KEY_FIRE;
        }
    }

    public final void keyReleased(int keyCode) {
        int gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }
        // Only the soft keys, pound, star, digits 1–4 and the five actions have a release case;
        // the other digit bits stay set until takeKeyBit or clearKeys removes them.
        if (keyCode == -6) {
            keyState &= KEY_PADSEL_INV;
        } else if (keyCode == -7) {
            keyState &= KEY_PADRSK_INV;
        } else if (keyCode == KEY_POUND) {
            keyState &= KEY_PADHASH_INV;
        } else if (keyCode == KEY_STAR) {
            keyState &= KEY_PADSTAR_INV;
        } else if (keyCode == 49) {
            keyState &= KEY_NUM1_INV;
        } else if (keyCode == 50) {
            keyState &= KEY_NUM2_INV;
        } else if (keyCode == 51) {
            keyState &= KEY_NUM3_INV;
        } else if (keyCode == 52) {
            keyState &= KEY_NUM4_INV;
        } else if (gameAction == UP) {
            keyState &= KEY_UP_INV;
        } else if (gameAction == DOWN) {
            keyState &= KEY_DOWN_INV;
        } else if (gameAction == LEFT) {
            keyState &= KEY_LEFT_INV;
        } else if (gameAction == RIGHT) {
            keyState &= KEY_RIGHT_INV;
        } else if (gameAction == FIRE) {
            keyState &= KEY_FIRE_INV;
        }
    }

    // Returns whether the given key bit is set and consumes it if so.
    static boolean takeKeyBit(byte bit, boolean clear) {
        boolean isSet;
        // bit is a position from 0 to 18, not a mask. The XOR runs only once the bit is known to
        // be set, so it clears it: a press reports true once, and a press released before this
        // query is never seen.
        if (isSet = (keyState & (1 << bit)) != 0) {
            keyState ^= (1 << bit);
        }
        return isSet;
    }

    protected final void hideNotify() {
        GameLoop.pauseGame();
    }

    protected final void showNotify() {
        GameLoop.resumeGame();
    }

    /**
     * Sets hasVibra only if both vibra calls succeed, so vibrate never touches the vibra when it
     * throws.
     */
    static void testVibration() {
        // After one successful probe, later calls skip it.
        if (!hasVibra) {
            try {
                hasVibra = false;
                DeviceControl.startVibra(1, 1L);
                hasVibra = true;
                DeviceControl.stopVibra();
            } catch (Exception e) {
            }
        }
    }

    static void vibrate(int duration) {
        try {
            if (hasVibra && vibrateEnabled) {
                // Runs the vibra at level 50 for duration milliseconds; any exception from the
                // device is ignored.
                DeviceControl.startVibra(50, duration);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Key bits for keyState; the _INV forms below are their complements, ANDed in keyReleased to
     * clear a single bit.
     */
    private static final int KEY_PADHASH = (1 << 7);
    private static final int KEY_PADSTAR = (1 << 8);
    private static final int KEY_UP = (1 << 0);
    private static final int KEY_DOWN = (1 << 1);
    private static final int KEY_LEFT = (1 << 2);
    private static final int KEY_RIGHT = (1 << 3);
    private static final int KEY_FIRE = (1 << 4);
    private static final int KEY_PADRSK = (1 << 6);
    private static final int KEY_PADSEL = (1 << 5);
    private static final int KEY_NUM0 = (1 << 9);
    private static final int KEY_NUM1 = (1 << 10);
    private static final int KEY_NUM2 = (1 << 11);
    private static final int KEY_NUM3 = (1 << 12);
    private static final int KEY_NUM4 = (1 << 13);
    private static final int KEY_NUM5 = (1 << 14);
    private static final int KEY_NUM6 = (1 << 15);
    private static final int KEY_NUM7 = (1 << 16);
    private static final int KEY_NUM8 = (1 << 17);
    private static final int KEY_NUM9 = (1 << 18);
    private static final int KEY_UP_INV = ~(1 << 0);
    private static final int KEY_DOWN_INV = ~(1 << 1);
    private static final int KEY_LEFT_INV = ~(1 << 2);
    private static final int KEY_RIGHT_INV = ~(1 << 3);
    private static final int KEY_FIRE_INV = ~(1 << 4);
    private static final int KEY_PADSEL_INV = ~(1 << 5);

    private static final int KEY_PADRSK_INV = ~(1 << 6);
    private static final int KEY_PADHASH_INV = ~(1 << 7);
    private static final int KEY_PADSTAR_INV = ~(1 << 8);
    private static final int KEY_NUM1_INV = ~(1 << 10);
    private static final int KEY_NUM2_INV = ~(1 << 11);
    private static final int KEY_NUM3_INV = ~(1 << 12);
    private static final int KEY_NUM4_INV = ~(1 << 13);
}
