import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It runs GameLoop on its own thread and shows the canvas;
 * pausing and ending go through GameLoop.
 */
public final class DealOrNoDeal extends MIDlet {

    static DealOrNoDeal midlet = null;
    static DealOrNoDeal instance = null;
    // Set while the game runs; GameLoop.run clears it when the loop ends.
    static DealOrNoDeal appRef = null;

    public DealOrNoDeal() {
        midlet = this;
        instance = this;
    }

    /**
     * The first call creates the loop (and with it the canvas) and starts it; a later call is a
     * resume and only shows the canvas again.
     */
    protected void startApp() {
        // Only the first start makes a loop; a resume after pauseApp must not start a second
        // thread.
        if (appRef == null) {
            appRef = this;
            new Thread(new GameLoop()).start();
        }
        GameLoop.initDisplay();
    }

    protected void pauseApp() {
        GameLoop.pauseGame();
    }

    /**
     * Only ends the loop; GameLoop.run calls this again on its way out, which changes nothing.
     */
    protected void destroyApp(boolean unconditional) {
        // The loop sees this flag on its next pass and ends itself.
        GameLoop.exitRequested = true;
    }
}
