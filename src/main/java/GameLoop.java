/*
 * Drives the game with one Runnable loop. Each frame while not paused, it applies any pending
 * screen switch, updates either GameScreen (screens 59 and up) or DialogPanel (below 59), then
 * repaints the canvas and waits for the next frame slot. Screen switches are requested from
 * anywhere through requestScreen and carried out by the loop in changeScreen, with a class-level
 * lock guarding the pending target. drawScreen, called from GameCanvas.paint, chooses between a
 * black blank, the loading bar and the current screen's paint. The constructor must run first so
 * GameCanvas.instance exists, and initDisplay then shows it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLoop implements Runnable {

    /**
     * Screen now shown; 59 and above route update and paint to GameScreen.
     */
    static int currentScreen = 0;
    private static int pendingScreen = 0;
    static int previousScreen = 0;
    /**
     * Frame steps since the last screen change, advanced by tickSteps so skipped frames count too;
     * stateFrames counts loop passes instead.
     */
    static int elapsedTicks = 0;
    static int stateFrames = 0;
    private static boolean screenChangePending = false;
    /**
     * True while changeScreen runs, and from start until the first change, so drawScreen skips
     * painting a half-switched screen.
     */
    private static boolean transitioning = true;
    private static int repaintCount = 0;
    private static int tickSteps = 0;
    private static long currentTime = 0L;
    private static long nextFrameTime = 0L;
    private static int fps = 30;
    /**
     * Milliseconds per frame, recomputed by setFps with integer division, so 15 fps gives 66 ms.
     */
    private static int frameDelay = 1000 / fps;
    private static Display display = null;
    private static boolean started = false;
    public static boolean paused = false;
    private static boolean displayInitialized = false;
    static boolean exitRequested = false;
    static int defaultMode = 2;
    static Image loadingBar = null;
    static boolean loadingBarShown = false;
    /**
     * Frames since the last requestScreen, counted only while the loading bar is hidden.
     * drawScreen paints only black at 0 and 1 and covers the frame at 2, so a requested screen
     * becomes visible from phase 3.
     */
    static int loadPhase = 5;

    public GameLoop() {
        try {
            loadingBar = Image.createImage("/loadingbar.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.gc();
        paused = false;
        repaintCount = 0;
        displayInitialized = false;
        System.gc();
        // The canvas constructor stores itself in GameCanvas.instance, which initDisplay and run
        // depend on.
        new GameCanvas();
    }

    public static void initDisplay() {
        System.gc();
        // Only the first call attaches the canvas; later calls just clear paused.
        if (!displayInitialized) {
            displayInitialized = true;
            display = Display.getDisplay(DealOrNoDeal.midlet);
            display.setCurrent(GameCanvas.instance);
            System.gc();
        } else {
            paused = false;
        }
    }

    static void setFps(int newFps) {
        fps = newFps;
        // A newFps of 0 throws ArithmeticException here.
        frameDelay = 1000 / fps;
    }

    public final void run() {
        System.gc();
        Drawing.initGraphics();
        Drawing.loadGraphics();
        Drawing.resetGraphics();
        tickSteps = 1;
        nextFrameTime = System.currentTimeMillis();
        setFps(15);
        // Starts at screen 59; since pendingScreen then differs from currentScreen, the switch
        // happens on the first loop pass.
        requestScreen(59);
        while (!exitRequested) {
            if (!paused) {
                try {
                    if (!loadingBarShown) {
                        loadPhase++;
                    }
                    // Switching here, before update, keeps the swap on the loop thread;
                    // nextFrameTime is reset so time spent loading assets is not counted as frames
                    // to catch up.
                    if (screenChangePending || currentScreen != pendingScreen) {
                        changeScreen(pendingScreen);
                        nextFrameTime = System.currentTimeMillis();
                    }
                    if (currentScreen >= 59) {
                        GameScreen.update();
                    } else {
                        DialogPanel.updateDialog();
                    }
                    System.gc();
                    elapsedTicks += tickSteps;
                    stateFrames++;
                } catch (Exception e) {
                }
                repaintCount++;
                // serviceRepaints waits until paint has run, so each update is drawn before the
                // next frame is timed.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
            }
            // Number of frame steps elapsed; wait for the next frame if none passed yet
            currentTime = System.currentTimeMillis();
            // At 15 fps (66 ms), being 150 ms past nextFrameTime gives 2 steps, so the next pass
            // advances elapsedTicks by 2 and nextFrameTime by 132 ms.
            tickSteps = (int) ((currentTime - nextFrameTime) / frameDelay);
            if (tickSteps <= 0) {
                tickSteps = 1;
                while (System.currentTimeMillis() - nextFrameTime < frameDelay) {
                    Thread.yield();
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
            nextFrameTime += tickSteps * frameDelay;
        }
        try {
            // The loop ends once exitRequested is set, for example through
            // ImageCanvas.requestExit, and this then shuts the MIDlet down.
            DealOrNoDeal.midlet.destroyApp(true);
            DealOrNoDeal.midlet.notifyDestroyed();
            DealOrNoDeal.appRef = null;
        } catch (Exception e) {
        }
        DealOrNoDeal.appRef = null;
    }

    static void pauseGame() {
        // Gameplay screens go to screen 92 with GameScreen.transitioning set; other screens go to
        // 7 unless already on one of the listed screens or with menuCursor at 3. paused is set
        // afterwards, so the request is carried out when the loop resumes.
        if (currentScreen >= 59) {
            GameScreen.transitioning = true;
            requestScreen(92);
        } else if (currentScreen != 7 && currentScreen != 47 && currentScreen != 48 && currentScreen != 49 && currentScreen != 44 && currentScreen != 50 && GameScreen.menuCursor != 3 && currentScreen != 8) {
            requestScreen(7);
        }
        paused = true;
        final long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime >= 1500L) {
            try {
                Thread.sleep(150L);
            } catch (Exception e) {
            }
        }
    }

    static void resumeGame() {
        paused = false;
    }

    static void resetLoadPhase() {
        loadPhase = 0;
    }

    /**
     * Callable from any thread: it only records the target and resets loadPhase and
     * GameScreen.ready, leaving the switch to the loop.
     */
    static synchronized void requestScreen(int screen) {
        loadPhase = 0;
        GameScreen.ready = false;
        pendingScreen = screen;
        screenChangePending = true;
    }

    static void changeScreen(int screen) {
        try {
            System.gc();
            transitioning = true;
            previousScreen = currentScreen;
            // A request made on another thread since the loop read pendingScreen stays pending
            // for the next frame.
            synchronized (GameLoop.class) {
                if (!screenChangePending || pendingScreen == screen) {
                    pendingScreen = screen;
                    screenChangePending = false;
                }
            }
            currentScreen = screen;
            // Both counters restart so screen code can time from the switch.
            GameLoop.stateFrames = 0;
            GameLoop.elapsedTicks = 0;
            System.gc();
            // Assets load only for GameScreen screens, and only while GameScreen.screenChanged is
            // false.
            if (screen >= 59 && !GameScreen.screenChanged) {
                GameScreen.loadAssets();
            }
        } catch (Exception e) {
        }
        transitioning = false;
        // Clears held keys so presses made on the old screen do not act on the new one.
        GameCanvas.clearKeys();
    }

    static void drawBars(int leftBar, int rightBar) {
        // -1 skips a bar; the two bars are drawn at x 5 and x 123, both at y 123.
        if (leftBar != -1) {
            Drawing.drawBar(leftBar, 5, 123, 0, 0);
        }
        if (rightBar != -1) {
            Drawing.drawBar(rightBar, 123, 123, 0, 0);
        }
    }

    static void drawScreen(Graphics g) {
        loadingBarShown = false;
        if (Drawing.loadingBarActive) {
            loadingBarShown = true;
        }
        // Phases 0 and 1 blank the game area instead of drawing, unless the loading bar is up.
        if (!loadingBarShown) {
            if (loadPhase == 0) {
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                return;
            }
            if (loadPhase == 1) {
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                return;
            }
        }
        if (Drawing.loadingBarActive) {
            loadingBarShown = true;
            // E.g. 300 of 1200 bytes gives 25, filling a quarter of the bar image's width.
            final int percent = Drawing.loadedBytes * 100 / Drawing.totalBytes;
            // Only screen 59 clears the whole area first; otherwise the bar is drawn over the
            // current screen.
            if (currentScreen == 59) {
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
            }
            g.setColor(0);
            // Black box with a 6-pixel margin, centred on x 64, behind the bar drawn at y 64.
            g.fillRect(64 - loadingBar.getWidth() / 2 - 6, 58, loadingBar.getWidth() + 12, loadingBar.getHeight() + 12);
            g.setColor(0x013A7E);
            final int barWidth = loadingBar.getWidth() * percent / 100;
            g.fillRect(64 - loadingBar.getWidth() / 2, 64, barWidth, loadingBar.getHeight());
            g.drawImage(loadingBar, 64 - loadingBar.getWidth() / 2, 64, 0);
            Drawing.drawText(g, 0, percent + "%", 64, 64 + loadingBar.getHeight() / 2, 0, 3, -1);
            return;
        }
        if (!transitioning) {
            if (currentScreen >= 59) {
                try {
                    GameScreen.paint(g);
                } catch (Exception e) {
                    System.err.println("Exception GameLoop: GameScreen.paint(g);");
                    e.printStackTrace();
                }
            } else {
                try {
                    DialogPanel.paint(g);
                } catch (Exception e) {
                    System.err.println("Exception GameLoop: DialogPanel.paint(g);");
                    e.printStackTrace();
                }
            }
            // Phase 2 paints the screen and then covers it, one more blank frame before the new
            // screen shows.
            if (!loadingBarShown && loadPhase == 2) {
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
            }
        }
    }

}
