import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's graphics: images by number with the loading bar, sprites from the sprite table,
 * text in the phone's own small font, the soft-key signs and gradients. drawSprite and drawBar
 * draw on the Graphics that drawBase keeps.
 */
final class Drawing {

    static boolean loadingBarActive = false;
    static boolean inputLocked = false;
    static boolean forceLoad = false;
    static int loadedBytes = 0;
    static int totalBytes = 0;
    static int[] fontHeights = new int[1];
    // Sprite ids of each contestant's picture and its overlay.
    static int[] contestantSprites = new int[22];
    static int[] contestantOverlaySprites = new int[22];
    private static Graphics graphics = null;
    private static Font systemFont = null;
    // Images by number; image n is the resource "/n.png".
    private static Image[] images = null;
    // Per sprite id: image, x, y, width, height, anchor x, anchor y.
    private static short[][] sprites = null;
    private static int[] loadList = null;
    private static int loadCount = 0;

    static void drawBase(Graphics g) {
        graphics = g;
        // Nothing is drawn outside the 128 by 128 screen.
        g.setClip(0, 0, 128, 128);
    }

    static void initGraphics() {
        // There is room for 91 images and for sprite ids 0 to 311.
        images = new Image[91];
        sprites = new short[312][];
        loadList = new int[91];
        for (int i = 0; i < 22; i++) {
            contestantSprites[i] = 30 + i;
            contestantOverlaySprites[i] = 60 + i;
        }
    }

    /**
     * Reads the sprite table: one line a sprite, seven numbers after its id; '#' starts a comment.
     */
    static void loadGraphics() {
        final byte[] table = readResource("/sprites.txt");
        final short[] row = new short[8];
        int count = 0;
        int value = -1;
        // One step past the end reads as a newline, so a last number without one is still stored.
        for (int i = 0; i <= table.length; i++) {
            final int c = i < table.length ? table[i] : '\n';
            if (c == '#') {
                // This stops on the character before the newline, so the newline still ends a
                // number written before the '#'.
                while (i + 1 < table.length && table[i + 1] != '\n') {
                    i++;
                }
            } else if (c >= '0' && c <= '9') {
                value = (value < 0 ? 0 : value * 10) + c - '0';
            } else if (value >= 0) {
                // Only numbers count, so a row may span lines. Every eighth number closes a row,
                // and the row's first number is the id.
                row[count++] = (short) value;
                value = -1;
                if (count == 8) {
                    // A new array is needed because row is reused for the next sprite.
                    sprites[row[0]] = new short[] {row[1], row[2], row[3], row[4], row[5], row[6], row[7]};
                    count = 0;
                }
            }
        }
        systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeights[0] = systemFont.getHeight();
    }

    static void resetGraphics() {
        loadCount = 0;
        loadedBytes = 0;
        totalBytes = 0;
        loadingBarActive = false;
        inputLocked = false;
    }

    static void beginLoad() {
        loadCount = 0;
    }

    static void queueImage(int id) {
        // An image listed twice is loaded once.
        for (int i = 0; i < loadCount; i++) {
            if (loadList[i] == id) {
                return;
            }
        }
        loadList[loadCount++] = id;
    }

    /**
     * Loads each listed image that is not loaded yet. The bar counts the PNG bytes, so their sizes
     * are read first; the canvas is repainted after each image. forceLoad loads without the bar.
     */
    static void finishLoad() {
        final byte[][] data = new byte[loadCount][];
        loadedBytes = 0;
        totalBytes = 0;
        for (int i = 0; i < loadCount; i++) {
            // Images already loaded keep data null, so they are neither counted nor loaded again.
            if (images[loadList[i]] == null) {
                data[i] = readResource("/" + loadList[i] + ".png");
                if (data[i] != null) {
                    totalBytes += data[i].length;
                }
            }
        }
        // Input stays locked while images decode, with or without the bar.
        inputLocked = true;
        loadingBarActive = !forceLoad && totalBytes > 0;
        for (int i = 0; i < loadCount; i++) {
            if (data[i] != null) {
                images[loadList[i]] = Image.createImage(data[i], 0, data[i].length);
                loadedBytes += data[i].length;
                if (loadingBarActive) {
                    // serviceRepaints makes the bar show now, before the next image holds the
                    // thread.
                    GameCanvas.instance.repaint();
                    GameCanvas.instance.serviceRepaints();
                }
            }
        }
        loadingBarActive = false;
        inputLocked = false;
        forceLoad = false;
    }

    /**
     * Draws a region of an image from the sprite table with the sprite's anchor at x,y. The
     * transform is MIDP's Sprite.TRANS_* (2 mirrors, and so moves the anchor to the other side).
     * A sprite whose image is not loaded yet is skipped.
     */
    static void drawSprite(int id, int x, int y, int frame, int transform) {
        final short[] s = sprites[id];
        final Image image = images[s[0]];
        if (image == null) {
            return;
        }
        // When mirrored, the anchor is measured from the other edge: width 20 with anchor 5 uses
        // 15.
        final int anchorX = transform == 2 ? s[3] - s[5] : s[5];
        // Frames lie side by side: frame 2 starts two widths right of the sprite's x.
        graphics.drawRegion(image, s[1] + frame * s[3], s[2], s[3], s[4], transform, x - anchorX, y - s[6], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The soft-key sign at a bottom corner: 9 yes, 10 back, 12 select, 13 skip.
     */
    static void drawBar(int id, int x, int y, int frame, int transform) {
        drawSprite(id, x, y, frame, transform);
    }

    /**
     * Draws text in the system font: colour 1 is the highlight colour, any other value white. The
     * anchor is MIDP's; its vertical centre (2) is taken here, since MIDP text does not take it.
     * Only one font exists and the text is never cut, so font and max are not used.
     */
    static void drawString(Graphics g, int font, String text, int x, int y, int colour, int anchor, int max) {
        g.setFont(systemFont);
        g.setColor(colour == 1 ? 0xFFCC00 : 0xFFFFFF);
        if ((anchor & Graphics.VCENTER) != 0) {
            // With a font 12 pixels high, the text moves up 6 and is then drawn from its top.
            y -= fontHeights[0] / 2;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        // An anchor that names no side is drawn from the left and top.
        if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
            anchor |= Graphics.LEFT;
        }
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        g.drawString(text, x, y, anchor);
    }

    static void drawText(Graphics g, int font, String text, int x, int y, int colour, int anchor, int max) {
        drawString(g, font, text, x, y, colour, anchor, max);
    }

    static int stringWidth(int font, String text, int spacing) {
        // spacing is added once per character.
        return systemFont.stringWidth(text) + spacing * text.length();
    }

    /**
     * Word-wraps each text to the width, top left at x,y, one line every lineHeight pixels; '\n'
     * breaks a line. colours gives each text's colour, or null for colour. The callers always
     * pass 0 for firstLine and maxLines (every line), top anchors and wrapping, which is all
     * this draws.
     */
    static void drawWrappedText(Graphics g, short[] fonts, String[] texts, int[] colours, int x, int y, int width, int firstLine, int maxLines, int lineHeight, int anchor, int colour, boolean wrap) {
        for (int t = 0; t < texts.length; t++) {
            final String text = texts[t];
            final int textColour = colours == null ? colour : colours[t];
            int lineStart = 0;
            int lineEnd = 0;
            for (int i = 0; i <= text.length(); i++) {
                final char c = i < text.length() ? text.charAt(i) : '\n';
                if (c != ' ' && c != '\n') {
                    continue;
                }
                // The word before i does not fit: the line ends at the last break before it.
                if (lineEnd > lineStart && systemFont.stringWidth(text.substring(lineStart, i)) > width) {
                    drawString(g, fonts[t], text.substring(lineStart, lineEnd), x, y, textColour, Graphics.TOP | Graphics.LEFT, -1);
                    y += lineHeight;
                    lineStart = lineEnd + 1;
                }
                if (c == '\n') {
                    drawString(g, fonts[t], text.substring(lineStart, i), x, y, textColour, Graphics.TOP | Graphics.LEFT, -1);
                    y += lineHeight;
                    lineStart = i + 1;
                }
                lineEnd = i;
            }
        }
    }

    /**
     * Fills the area with steps horizontal bands, from the first colour at the top toward the
     * second at the bottom.
     */
    static void fillGradient(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, int steps) {
        for (int i = 0; i < steps; i++) {
            // Band i goes i / steps of the way, so the last band stops short of the second colour.
            g.setColor(r1 + (r2 - r1) * i / steps, g1 + (g2 - g1) * i / steps, b1 + (b2 - b1) * i / steps);
            // Each band's edges come from the same formula, so the bands meet without gaps and
            // fill h exactly.
            final int top = y + h * i / steps;
            g.fillRect(x, top, w, y + h * (i + 1) / steps - top);
        }
    }

    /**
     * Reads a whole resource; null when it is missing.
     */
    private static byte[] readResource(String name) {
        try {
            final InputStream in = Drawing.class.getResourceAsStream(name);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int n;
            // read gives -1 at the end. A missing resource gives a null stream, and the exception
            // that follows makes this return null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
