/*
 * Runs the program's screens outside the levels: a splash with a sound question, a title demo, a
 * main menu with an options submenu, About, More games and an exit screen. The run loop calls
 * update and then repaint every 50 ms while the screen is not hidden. update takes and clears the
 * key mask that keyPressed builds, then acts on the static state, and changeState switches state
 * and loads what the new state needs. paint draws by the same state, so update and paint share
 * state, menu and selectedIndex. All this state is static, reached through the instance the
 * constructor sets.
 */
package game.level;

import java.util.Vector;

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
    /**
     * State codes held in state; update and paint both switch on them.
     */
    public static final int STATE_DEMO = 1;
    public static final int STATE_MENU = 2;
    public static final int STATE_SPLASH = 3;
    public static final int STATE_EXIT = 4;
    public static final int STATE_ABOUT = 5;
    public static final int STATE_MORE_GAMES = 7;

    public static Game instance;
    public static Display display;
    public static String[] texts;
    /**
     * Starts at the splash; in this class only changeState assigns it after that.
     */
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
    /**
     * Key mask bits gathered by keyPressed since the last update, which takes and clears them; a
     * key pressed twice before one update counts once.
     */
    private static int keys;
    /** The main menu's first item; menu is the first item of the list on screen. */
    private static MenuItem mainMenu;
    private static MenuItem menu;
    /**
     * Position of the highlighted item within the list that starts at menu; each switch of list
     * resets it to 0, and updateMenu only moves it onto an existing sibling, so itemAt stays
     * inside the list.
     */
    private static int selectedIndex;
    /**
     * Kept so that updateMenu can tell the sound level item apart from the vibration item, the
     * only other item with options.
     */
    private static MenuItem soundItem;
    private static DeviceImage titleImage;
    private static DeviceImage backIcon;

    public Game(MIDlet midlet) {
        // Set before anything else so the static code can reach this canvas; the texts come from
        // the first language file name.
        instance = this;
        display = Display.getDisplay(midlet);
        AppConfig.loadProperties();
        texts = readLines(Resources.loadResourceBytes("/" + langFileNames[0]));
    }

    /**
     * The language file is UTF-8 text, one text a line.
     */
    private static String[] readLines(byte[] data) {
        // If the bytes cannot be decoded as UTF-8, text stays empty and the result is a single
        // empty line.
        String text = "";
        try {
            text = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        Vector lines = new Vector();
        int start = 0;
        // Splits on '\n' only: "a\nb\n" gives "a", "b" and a last empty line, and a '\r' before a
        // '\n' stays at the end of its line.
        for (int end; (end = text.indexOf('\n', start)) != -1; start = end + 1) {
            lines.addElement(text.substring(start, end));
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static void changeState(int newState) {
        state = newState;
        if (newState == STATE_DEMO) {
            AnimationManager.load("/anires/title_demo.trk");
        } else if (newState == STATE_MENU && mainMenu == null) {
            buildMenu();
            titleImage = new DeviceImage(0, "am_title");
            backIcon = new DeviceImage(1, "ao_backicon");
            GameScreen.sendCommand(3);
        }
    }

    /**
     * Chains the main menu labels as siblings; the options item gets the sound level and the
     * vibration items as its children.
     */
    private static void buildMenu() {
        AppConfig.resetMenuLabel();
        String[] labels = AppConfig.buildMenuLabels();
        MenuItem previous = null;
        for (int i = 0; i < labels.length; i++) {
            MenuItem item = new MenuItem(labels[i], null, 0);
            // Compares references, so this matches only when the label is the same String object
            // as texts[6], not an equal copy.
            if (labels[i] == texts[6]) {
                soundItem = new MenuItem(texts[9], new String[]{texts[11], texts[12], texts[13], texts[14]}, 1);
                // The sound item starts at the stored volume index, so its four texts line up with
                // SoundPlayer's four levels; the vibration item shows option 1 when vibration is
                // on.
                soundItem.selected = volumeSetting;
                soundItem.nextSibling = new MenuItem(texts[10], new String[]{texts[11], texts[15]}, 1);
                soundItem.nextSibling.selected = vibrationEnabled ? 1 : 0;
                item.firstChild = soundItem;
            }
            if (previous == null) {
                mainMenu = item;
            } else {
                previous.nextSibling = item;
            }
            previous = item;
        }
        menu = mainMenu;
        selectedIndex = 0;
    }

    /**
     * Walks index steps along nextSibling from the head of the current list; index must be less
     * than the length of that list.
     */
    private static MenuItem itemAt(int index) {
        MenuItem item = menu;
        while (index-- > 0) {
            item = item.nextSibling;
        }
        return item;
    }

    private static void updateMenu(int pressed) {
        MenuItem item = itemAt(selectedIndex);
        // Only the first matching branch runs in an update, so with both up and down in the mask
        // only up is handled.
        if ((pressed & 1) != 0 && selectedIndex > 0) {
            selectedIndex--;
        } else if ((pressed & 2) != 0 && item.nextSibling != null) {
            selectedIndex++;
        } else if ((pressed & 12) != 0 && item.options != null) {
            // Left lowers and right raises the option without wrapping: at volume 3 right gives 4,
            // out of range, so nothing changes, while left gives 2.
            int option = item.selected + ((pressed & 8) != 0 ? 1 : -1);
            if (option >= 0 && option < item.getOptionCount()) {
                item.selected = option;
                if (item == soundItem) {
                    volumeSetting = option;
                    // Setting the sound to 0 also sends command 1 before the volume is applied;
                    // the options test sees the player deallocated and cleared at that point.
                    if (option == 0) {
                        GameScreen.sendCommand(1);
                    }
                    SoundPlayer.applyVolume();
                } else {
                    vibrationEnabled = option == 1;
                    // Vibrates for 200 ms on every change, including when vibration is switched
                    // off.
                    GameScreen.vibrate(200);
                }
            }
        } else if ((pressed & 128) != 0 && menu != mainMenu) {
            menu = mainMenu;
            selectedIndex = 0;
        } else if ((pressed & 80) != 0) {
            // Play has no code in this part of the program: the levels are not in it.
            if (item.firstChild != null) {
                menu = item.firstChild;
                selectedIndex = 0;
            } else if (item.label == texts[7]) {
                changeState(STATE_ABOUT);
            } else if (item.label == texts[5]) {
                changeState(STATE_MORE_GAMES);
            } else if (item.label == texts[8]) {
                changeState(STATE_EXIT);
            }
        }
    }

    /**
     * Ends the program as the platform would: destroyApp, then notifyDestroyed.
     */
    private static void exit() {
        STH2P2_S40P1_2.instance.destroyApp(true);
        STH2P2_S40P1_2.instance.notifyDestroyed();
    }

    public void run() {
        // Clearing running ends the loop, and the thread then returns.
        while (running) {
            // While hidden, the loop neither updates nor paints, so keys stay in the mask and the
            // state does not advance; it still sleeps on each turn.
            if (!hidden) {
                // A pause raised by hideNotify or pauseApp ends here once the screen is shown
                // again; outside a level there is no pause menu, so the music resumes at once.
                if (pauseRequested) {
                    pauseRequested = false;
                    if (skipPauseMenu) {
                        SoundPlayer.resumeCurrent();
                    }
                }
                // update runs before repaint so each frame shows the state as this turn left it;
                // serviceRepaints waits for that paint before the sleep.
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

    /**
     * The splash's sound question and the exit screen take the left soft key as yes and the right
     * one as no.
     */
    private static void answerWithSoftKeys(int pressed) {
        // The two bits are checked separately, so if both soft keys are pressed before one update
        // the splash gets confirm and then decline.
        if ((pressed & 64) != 0) {
            SplashScreen.confirm();
        }
        if ((pressed & 128) != 0) {
            SplashScreen.decline();
        }
    }

    private static void update() {
        // Takes the mask and clears it, so a press is handled by this update and not again by the
        // next.
        int pressed = keys;
        int result;
        keys = 0;
        switch (state) {
            case STATE_SPLASH:
                answerWithSoftKeys(pressed);
                result = SplashScreen.update();
                // Result 1 sets volume index 3, the 100 level; 2 sets index 0, silence; 3 means
                // the splash is over, and the demo starts.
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
            case STATE_MENU:
                updateMenu(pressed);
                break;
            case STATE_ABOUT:
            case STATE_MORE_GAMES:
                // The right soft key goes back to the menu; on More games the keys of mask 80 open
                // the upsell URL, and the program ends only when openUrl returns true.
                if ((pressed & 128) != 0) {
                    changeState(STATE_MENU);
                } else if (state == STATE_MORE_GAMES && (pressed & 80) != 0 && AppConfig.openUrl(AppConfig.upsellUrl)) {
                    exit();
                }
                break;
            case STATE_EXIT:
                answerWithSoftKeys(pressed);
                // Result 0 turns on the exit link before ending, 1 keeps the exit screen waiting,
                // and any other result ends the program without the link.
                result = SplashScreen.updateMenu(false);
                if (result == 0) {
                    SplashScreen.enableLink();
                }
                if (result != 1) {
                    exit();
                }
                break;
            default:
                break;
        }
    }

    public void paint(Graphics g) {
        switch (state) {
            case STATE_SPLASH:
                // Sizes are fixed at 240 by 320, the screen size the tests' emulator is started
                // with.
                SplashScreen.paint(g, 240, 320);
                break;
            case STATE_DEMO:
                AnimationManager.render(g);
                break;
            case STATE_MENU:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                titleImage.draw(g, 0, 0);
                MenuItem selected = itemAt(selectedIndex);
                int y = 130;
                // Lines start at y 130 and are two font heights apart, centred on x 120; an item
                // with options shows its label, a colon and the selected option, and the selected
                // item is drawn in a different fill colour.
                for (MenuItem item = menu; item != null; item = item.nextSibling, y += lineHeight * 2) {
                    String label = item.options == null ? item.label : item.label + ": " + item.options[item.selected];
                    drawText(g, label, 120, y, Graphics.TOP | Graphics.HCENTER, item == selected ? -256 : -1118482, -15378944);
                }
                break;
            case STATE_ABOUT:
            case STATE_MORE_GAMES:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                if (state == STATE_ABOUT) {
                    AppConfig.drawCredits(g);
                } else {
                    AppConfig.drawUpsellButtons(g);
                }
                backIcon.drawFixed(g, 0, 0, 0);
                break;
            case STATE_EXIT:
                SplashScreen.drawText(g, 240, 320);
                break;
            default:
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        // ORs the bits in rather than replacing them, so several keys pressed between updates all
        // reach the next update.
        keys |= keyToMask(keyCode);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
        // Uses GameScreen's plainFont.
        drawTextWithFont(plainFont, g, text, x, y, anchor, color, outlineColor);
    }

    /**
     * Draws the text in outlineColor one pixel off on each side, then in color on top.
     */
    public static void drawTextWithFont(Font font, Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
        g.setFont(font);
        g.setColor(outlineColor);
        // The outline is four copies, one pixel left, right, up and down; the text in color is
        // drawn last so that it stays on top.
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}
