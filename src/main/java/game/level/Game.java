package game.level;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AnimationManager;
import unnamed.SplashScreen;

/**
 * Starts and runs this part of the program: one loop that updates the current state and repaints
 * it every 50 ms. Keys are gathered as GameScreen.keyToMask bits and handled by the next update.
 */
public class Game extends GameScreen implements Runnable {
    public static final int STATE_DEMO = 1;
    public static final int STATE_MENU = 2;
    public static final int STATE_SPLASH = 3;

    public static Game instance;
    public static Display display;
    public static String[] texts;
    public static int state = STATE_SPLASH;
    public static boolean running;
    public static boolean paused;
    public static boolean suspended;
    public static boolean interrupted;
    public static boolean hidden;
    public static boolean pauseRequested;
    public static boolean skipPauseMenu;
    /** Index into SoundPlayer's levels 0, 25, 50 and 100. */
    public static int volumeSetting;
    public static int requestedTrack;
    public static boolean vibrationEnabled;
    public static boolean softKeysSwapped;
    public static int keyProfile;
    private static int keys;

    public Game(MIDlet midlet) {
        instance = this;
        display = Display.getDisplay(midlet);
        AppConfig.loadProperties();
    }

    public static void changeState(int newState) {
        state = newState;
        if (newState == STATE_DEMO) {
            AnimationManager.load("/anires/title_demo.trk");
        }
    }

    public void run() {
        while (running) {
            if (!hidden) {
                update();
                repaint();
                serviceRepaints();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    private static void update() {
        int pressed = keys;
        keys = 0;
        switch (state) {
            case STATE_SPLASH:
                if ((pressed & 64) != 0) {
                    SplashScreen.confirm();
                }
                if ((pressed & 128) != 0) {
                    SplashScreen.decline();
                }
                int result = SplashScreen.update();
                if (result == 1) {
                    volumeSetting = 3;
                } else if (result == 2) {
                    volumeSetting = 0;
                } else if (result == 3) {
                    changeState(STATE_DEMO);
                }
                break;
            case STATE_DEMO:
                if (AnimationManager.isComplete()) {
                    changeState(STATE_MENU);
                }
                break;
            default:
                break;
        }
    }

    public void paint(Graphics g) {
        switch (state) {
            case STATE_SPLASH:
                SplashScreen.paint(g, 240, 320);
                break;
            case STATE_DEMO:
                AnimationManager.render(g);
                break;
            default:
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        keys |= keyToMask(keyCode);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
        drawTextWithFont(plainFont, g, text, x, y, anchor, color, outlineColor);
    }

    /**
     * Draws the text in outlineColor one pixel off on each side, then in color on top.
     */
    public static void drawTextWithFont(Font font, Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
        g.setFont(font);
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}
