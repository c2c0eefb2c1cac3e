/*
 * Stand-in for the canvas of the "more games" cross-promotion kit (an ad service) that the game
 * embeds. It reads the list in /moregames (one line a game: title, a comma, icon name), and while
 * open shows it with the phone's system font. Up and down move; fire or left soft picks a game,
 * which the kit answers by calling requestExit, as it does when it sends the player to the
 * game's page; right soft closes the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class AnimatedCanvas {

    private final int width;
    private final int height;
    private final Vector titles = new Vector();
    private final Vector iconNames = new Vector();
    private Image[] icons = new Image[0];
    private boolean active = false;
    private int selected = 0;
    private int frames = 0;

    public AnimatedCanvas(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract Image loadImage(String name);

    public abstract void requestExit();

    public void load(byte[] data) {
        if (data == null) {
            return;
        }
        String text = new String(data);
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            int comma = line.indexOf(',');
            if (comma > 0) {
                titles.addElement(line.substring(0, comma).trim());
                iconNames.addElement(line.substring(comma + 1).trim());
            }
            start = end + 1;
        }
    }

    /**
     * The stand-in draws with the system font, so the kit's fonts are not needed.
     */
    public void setFonts(Object[] fonts) {
    }

    public boolean isAvailable() {
        return titles.size() > 0;
    }

    public void open() {
        active = true;
        selected = 0;
        icons = new Image[iconNames.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = loadImage((String) iconNames.elementAt(i));
        }
    }

    public boolean isActive() {
        return active;
    }

    public void update() {
        frames++;
    }

    public void paint(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString("More Games", width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < titles.size(); i++) {
            int y = 20 + i * 20;
            // The selected game blinks in a frame.
            if (i == selected && frames % 8 > 2) {
                g.drawRect(1, y - 1, width - 3, 19);
            }
            if (icons[i] != null) {
                g.drawImage(icons[i], 4, y + 1, Graphics.TOP | Graphics.LEFT);
            }
            g.drawString((String) titles.elementAt(i), 24, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString("Back", width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public void handleKey(int keyCode) {
        if (!active) {
            return;
        }
        if (keyCode == -1) {
            selected = (selected + titles.size() - 1) % titles.size();
        } else if (keyCode == -2) {
            selected = (selected + 1) % titles.size();
        } else if (keyCode == -5 || keyCode == -6) {
            System.out.println("More games: sending the player to the page of " + titles.elementAt(selected));
            requestExit();
        } else if (keyCode == -7) {
            active = false;
        }
    }
}
