/*
 * Loads PNG resources by lowercased name, returning null when one is missing, and sets GameLoop's
 * exit flag so the run loop ends.
 */
import javax.microedition.lcdui.Image;

final class ImageCanvas extends AnimatedCanvas {

    ImageCanvas(int width, int height) {
        super(128, 128);
    }

    public final Image loadImage(String str) {
        try {
            return Image.createImage("/" + str.toLowerCase() + ".png");
        } catch (Exception e) {
            System.out.println("Could not find image for " + str);
            return null;
        }
    }

    public final void requestExit() {
        GameLoop.exitRequested = true;
    }
}
