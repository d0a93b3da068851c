/*
 * Runs a splash sequence as a state machine: update() advances it once per frame, and paint()
 * draws it from the same static fields. State 0 loads the first images. STATE_LOADING loads the
 * rest one per call, then the MIDI player, until 2000 ms have passed. STATE_MENU waits for
 * confirm() or decline(), and STATE_RUN plays a slide-in, a three-slot roll and a hold before
 * freeing everything and returning to state 0. The flags set by confirm() and decline() are read
 * by the next update() call and then cleared. updateMenu() and drawText() run a separate two-state
 * screen with its own menuState.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class SplashScreen {
    private static boolean confirmed;
    private static boolean declined;
    /**
     * Row numbers into the soft.png strip for the left and right soft-key labels. drawGround puts
     * each image's top at h - row * 17 inside a 17 px clip, so row 0 leaves the image below the
     * clip and shows nothing, row 1 shows its first 17 px band and row 2 its second.
     */
    private static int[] groundFrames = new int[2];
    private static Image softKeysImage;
    private static Image logoImage;
    private static Image soundImage;
    private static Image[] frames;
    /**
     * Order matters: paint uses index 0 under the logo and in the slide-in, 3 as the backdrop, 4
     * and 5 in the slide-in, and 6 to 8 for the rolling slots.
     */
    private static final String[] imagePaths = new String[]{
            "/standard/cmcc.png",
            "/standard/sp.png",
            "/standard/cp.png",
            "/standard/bg.png",
            "/standard/des0.png",
            "/standard/des1.png",
            "/standard/roll0.png",
            "/standard/roll1.png",
            "/standard/roll2.png"
    };
    /**
     * Read only while state is STATE_RUN; state 0 resets it to PHASE_SLIDE_IN.
     */
    private static int subPhase;
    private static int introTimer;
    private static boolean blink = false;

    private static Player music;
    private static boolean musicPending;

    /**
     * Milliseconds left for each roll slot, set to 1500, 1000 and 2000 by state 0; slot 2 starts
     * highest, so it decides when the roll ends.
     */
    private static int[] countdowns = new int[3];

    /**
     * Final image of each slot: slot 0 shows frames[2], slot 1 frames[0], slot 2 frames[1].
     */
    private static int[] frameIndexes = new int[]{2, 0, 1};

    private static int state = 0;
    private static long lastTime;
    private static long now;

    private static final int STATE_WARNING = 4;

    private static final int PHASE_SLIDE_IN = 0;
    private static final int PHASE_ROLL = 1;
    private static final int PHASE_HOLD = 2;

    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Reused across phases: milliseconds while loading, a count of update calls during the
     * slide-in, then milliseconds again in the hold.
     */
    private static int elapsed;
    private static long delta;

    public SplashScreen() {
    }

    private static int loadIndex;

    private static int menuState = 0;

    private static final int MENU_INIT = 0;
    private static final int MENU_RUN = 1;
    private static final int STATE_LOADING = 1;
    private static final int STATE_MENU = 2;
    private static final int STATE_RUN = 3;
    private static boolean linkEnabled = false;
    private static boolean soundReady = false;

    public static void confirm() {
        confirmed = true;
    }

    public static void decline() {
        declined = true;
    }

    public static void enableLink() {
        linkEnabled = true;
    }

    private static void setGroundFrames(int left, int right) {
        groundFrames[0] = left;
        groundFrames[1] = right;
    }

    private static void drawGround(Graphics g, int w, int h) {
        if (softKeysImage != null) {
            g.setClip(0, h - 17, w, 17);
            // The right soft-key label is pinned to x = w.
            g.drawImage(softKeysImage, 0, h - groundFrames[0] * 17, Graphics.TOP | Graphics.LEFT);
            g.drawImage(softKeysImage, w, h - groundFrames[1] * 17, Graphics.TOP | Graphics.RIGHT);
            // Restores the full clip so later drawing is not limited to the bottom strip.
            g.setClip(0, 0, w, h);
        }

    }

    /**
     * Returns 0 while nothing has happened, 1 after confirm and 2 after decline in the menu, 3
     * when the run has finished and its resources are freed, and 4 after confirm in STATE_WARNING.
     */
    public static int update() {
        // On the first call lastTime is 0, so delta is the whole clock value and the clamp cuts it
        // to 100; the clamp also keeps a long stall from advancing any timer more than 100 ms at
        // once.
        delta = (now = System.currentTimeMillis()) - lastTime;
        if (delta > 100L) {
            delta = 100L;
        }

        int result = 0;
        switch (state) {
            case 0:
                frames = new Image[imagePaths.length];
                setGroundFrames(0, 0);

                try {
                    softKeysImage = Image.createImage("/standard/soft.png");
                    logoImage = Image.createImage("/standard/gamelogo.png");
                    soundImage = Image.createImage("/standard/sound.png");
                    Image.createImage("/standard/star.png");
                    // Only frames[0] is loaded here because the loading screen draws it; the
                    // remaining paths follow one per call in STATE_LOADING.
                    frames[0] = Image.createImage(imagePaths[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                introTimer = 0;
                elapsed = 0;
                subPhase = PHASE_SLIDE_IN;

                countdowns[0] = 1500;
                countdowns[1] = 1000;
                countdowns[2] = 2000;
                // Starts at 1 because frames[0] is already loaded.
                loadIndex = 1;
                state = STATE_LOADING;
                break;
            case STATE_LOADING:
                // Adds clamped time, so the 2000 ms minimum takes at least 20 calls.
                elapsed += delta;
                // one image per frame, then the music, then wait out the minimum time
                if (loadIndex < imagePaths.length) {
                    try {
                        frames[loadIndex] = Image.createImage(imagePaths[loadIndex]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ++loadIndex;
                    break;
                }
                // The player is created only once; the break gives it a call of its own. A failure
                // leaves music null, so the next call tries again, and goes on to the time check.
                if (music == null) {
                    try {
                        music = Manager.createPlayer(Runtime.getRuntime().getClass().getResourceAsStream("/standard/sound.mid"), "audio/midi");
                        music.realize();
                        music.prefetch();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (elapsed >= 2000) {
                    loadIndex = 0;
                    elapsed = 0;
                    state = STATE_MENU;
                    // Rows 1 and 2 turn on both soft-key labels for the menu.
                    setGroundFrames(1, 2);
                }
                break;
            case STATE_MENU:
                // Confirm is checked first, so if both flags are set in one call the music is
                // queued and 1 is returned.
                if (confirmed) {
                    musicPending = true;
                    state = STATE_RUN;
                    setGroundFrames(0, 0);
                    result = 1;
                    break;
                }

                if (declined) {
                    musicPending = false;
                    state = STATE_RUN;
                    setGroundFrames(0, 0);
                    result = 2;
                }
                break;
            case STATE_RUN:
                switch (subPhase) {
                    case PHASE_SLIDE_IN:
                        // introTimer counts milliseconds, while elapsed counts calls for paint's
                        // slide offset; since delta is at most 100, introTimer > 100 needs at
                        // least two calls.
                        introTimer += delta;
                        ++elapsed;
                        if (introTimer > 100) {
                            // Music starts only when the menu was left with confirm; decline
                            // leaves musicPending false.
                            if (musicPending) {
                                try {
                                    music.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                musicPending = false;
                            }
                            subPhase = PHASE_ROLL;
                        }
                        break;
                    case PHASE_ROLL:
                        // A slot can drop below zero by part of one delta, for example 40 - 100 =
                        // -60; the next call sets it to 0.
                        for (int slot = 0; slot < 3; ++slot) {
                            if (countdowns[slot] > 0) {
                                countdowns[slot] -= delta;
                            } else {
                                countdowns[slot] = 0;
                            }
                        }

                        // The phase ends on the call where slot 2 is exactly 0, either reached by
                        // subtraction or set by the else branch one call after it went negative.
                        if (countdowns[2] == 0) {
                            subPhase = PHASE_HOLD;
                        }
                        break;
                    case PHASE_HOLD:
                        // elapsed still holds the call count from the slide-in phase, so the 3000 ms
                        // hold is that count plus real time.
                        elapsed += delta;
                        if (elapsed > 3000) {
                            // Drops every image and the player, then asks for garbage collection
                            // so their memory can be reclaimed; state 0 would reload all of them
                            // if update ran again.
                            softKeysImage = null;
                            logoImage = null;
                            soundImage = null;

                            for (int idx = 0; idx < frames.length; ++idx) {
                                frames[idx] = null;
                            }

                            frames = null;
                            if (music != null) {
                                music.close();
                            }

                            music = null;
                            System.gc();
                            state = 0;
                            result = 3;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case STATE_WARNING:
                // Confirm in this state returns 4 and restarts from state 0.
                if (confirmed) {
                    state = 0;
                    result = 4;
                }
                break;
            default:
                break;
        }

        lastTime = now;
        // Clearing the flags here means a key press counts only if it arrives before the next
        // update call; states that do not read the flags drop it.
        resetInput();
        return result;
    }

    private static void resetInput() {
        confirmed = declined = false;
    }

    /**
     * Layout is fixed to a 240 by 320 screen centred on x = 120; w and h are not read.
     */
    public static void paint(Graphics g, int w, int h) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        switch (state) {
            case STATE_MENU:
                // The image sits with its bottom edge at y = 303.
                g.drawImage(soundImage, 120, 303, Graphics.BOTTOM | Graphics.HCENTER);
                // the menu also shows the logo below
            case STATE_LOADING:
                // The logo sits with its bottom at y = 150 and frames[0] hangs from y = 160,
                // leaving a 10 px gap.
                g.drawImage(logoImage, 120, 150, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawImage(frames[0], 120, 160, Graphics.TOP | Graphics.HCENTER);
                break;
            case STATE_RUN:
                // Slot x positions 120 + 52 * (slot - 1) give 68, 120 and 172.
                g.drawImage(frames[3], 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                switch (subPhase) {
                    case PHASE_SLIDE_IN:
                        // elapsed counts update calls here, so the three images move down 5 px per
                        // call from y = 160; after 12 calls they are 60 px lower.
                        g.drawImage(frames[0], 68, 160 + elapsed * 5, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(frames[4], 120, 160 + elapsed * 5, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(frames[5], 172, 160 + elapsed * 5, Graphics.VCENTER | Graphics.HCENTER);
                        drawGround(g, 240, 320);
                        return;
                    case PHASE_ROLL:
                    case PHASE_HOLD:
                        // Toggled on every paint, so the roll flickers at the paint rate rather
                        // than following the countdowns.
                        blink = !blink;
                        for (int slot = 0; slot < 3; ++slot) {
                            // Above 800 ms a slot alternates frames 6 and 7, from 800 down to 201
                            // it shows frames[8] on every other paint, and at 200 or below it
                            // shows its final image.
                            if (countdowns[slot] > 800) {
                                if (blink) {
                                    g.drawImage(frames[6], 120 + 52 * (slot - 1), 151, Graphics.VCENTER | Graphics.HCENTER);
                                } else {
                                    g.drawImage(frames[7], 120 + 52 * (slot - 1), 151, Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (countdowns[slot] > 200) {
                                if (blink) {
                                    g.drawImage(frames[8], 120 + 52 * (slot - 1), 151, Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else {
                                int offset;
                                // countdown / 50 gives a step that is doubled into a y offset from
                                // 153, except step 2, which is lifted 2 px: 200 gives y 161, 180
                                // gives 159, 120 gives 151, 60 gives 155 and 0 gives 153, so the
                                // image bounces as it settles.
                                if (countdowns[slot] / 50 == 2) {
                                    offset = -2;
                                } else {
                                    offset = countdowns[slot] / 50 << 1;
                                }
                                g.drawImage(frames[frameIndexes[slot]], 120 + 52 * (slot - 1), offset + 153, Graphics.VCENTER | Graphics.HCENTER);
                            }
                        }
                        drawGround(g, 240, 320);
                        return;
                    default:
                        drawGround(g, 240, 320);
                        return;
                }
            case STATE_WARNING:
                g.setColor(0xFFFFFF);
                // Drawn in white below y = 160 as a single unwrapped line.
                g.drawString("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u0442\u0435\u043b\u0435\u0444\u043e\u043d, \u0447\u0442\u043e\u0431\u044b \u0438\u0433\u0440\u0430\u0442\u044c \u0432 \u0438\u0433\u0440\u0443!",
                        120, 160, Graphics.TOP | Graphics.HCENTER);
                break;
            default:
                break;
        }

        drawGround(g, 240, 320);
    }

    /**
     * Returns 1 while the screen stays up, 0 after confirm and 2 after decline. Either exit drops
     * the images and resets menuState, so the next call loads them again.
     */
    public static int updateMenu(boolean init) {
        switch (menuState) {
            case MENU_INIT:
                try {
                    softKeysImage = Image.createImage("/standard/soft.png");
                    exitImage = Image.createImage("/standard/last.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                menuState = MENU_RUN;
                setGroundFrames(1, 2);
                break;
            case MENU_RUN:
                // These exits return before resetInput runs, so each one clears declined itself.
                if (confirmed) {
                    declined = false;
                    clearImages();
                    menuState = MENU_INIT;
                    return 0;
                }

                if (declined) {
                    declined = false;
                    clearImages();
                    menuState = MENU_INIT;
                    return 2;
                }
                break;
            default:
                break;
        }

        resetInput();
        return 1;
    }

    private static void clearImages() {
        exitImage = null;
        softKeysImage = null;
    }
    private static Image exitImage;

    /**
     * Draws last.png at the top and the soft-key labels; in MENU_RUN it also draws the text, split
     * on '|' into centred rows.
     */
    public static void drawText(Graphics g,int w, int h) {
        int screenW = 240;
        int screenH = 320;
        g.setColor(0);
        g.fillRect(0, 0, screenW, screenH);
        if (exitImage != null) {
            g.drawImage(exitImage, screenW >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        }
        drawGround(g, screenW, screenH);
        switch (menuState) {
            default:
                break;

            case MENU_RUN:
                String text = "";
                int row = 0;
                g.setFont(font);
                g.setColor(0xFFFFFF);
                int sentenceHeight = font.getHeight();
                int left = screenW >> 1;
                // Starting three line heights above the centre puts a block of about six rows in
                // the middle of the screen.
                int top = (screenH >> 1) - 3 * sentenceHeight;
                // lines are separated by '|'
                for (; text.indexOf("|") != -1; ) {
                    int pos = text.indexOf("|");
                    String line = "";
                    if(pos == 0) {
                        line = "";
                        text = text.substring(1);
                    } else {
                        line = text.substring(0, pos);
                        text = text.substring(pos + 1);
                    }

                    g.drawString(line, left, top + row * sentenceHeight, Graphics.TOP | Graphics.HCENTER);

                    row++;

                }

                g.drawString(text, left, top + row * sentenceHeight, Graphics.TOP | Graphics.HCENTER);
                break;
            }
        return;
        }
    /**
     * Calls platformRequest only after enableLink() has been called; any exception is printed and
     * ignored.
     */
    public static void openLink(MIDlet midlet) {
        if (linkEnabled) {
            try {
                midlet.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=CP_ID&contentID=CONTENT_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
