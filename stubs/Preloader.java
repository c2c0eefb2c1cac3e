/*
 * Stand-in for the preloader of the "more games" cross-promotion kit (an ad service) that the game
 * embeds. It reads the header's value, makes the fonts the game asks for and paints the kit's
 * backdrop; there is nothing to start, apply or enable. Every call accepts null (a missing
 * resource) without throwing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Preloader {

    private static String header = "";
    // A font is its image and its character data.
    private static Object[] currentFont = null;

    public static void init(MIDlet app) {
    }

    public static void loadHeader(byte[] data) {
        header = data == null ? "" : new String(data).trim();
    }

    /**
     * The header holds one number; the fallback is returned when there is none.
     */
    public static int readHeaderValue(int fallback) {
        try {
            return Integer.parseInt(header);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static void applyHeaderValue(int value) {
    }

    public static void enableFeature(int feature) {
    }

    public static Object createFont(Image image, byte[] data) {
        return new Object[] {image, data};
    }

    public static void setFont(Object font) {
        currentFont = (Object[]) font;
    }

    /**
     * A copy of the current font drawn from another image.
     */
    public static Object createFontVariant(Image image) {
        return new Object[] {image, currentFont == null ? null : currentFont[1]};
    }

    public static void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, 128);
    }
}
