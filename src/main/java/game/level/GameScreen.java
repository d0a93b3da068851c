/*
 * Full-screen game canvas that feeds platform events into shared game state rather than drawing
 * itself. hideNotify stops sound and raises Game's pause and hidden flags, choosing skipPauseMenu
 * from EntityManager's debug, frame and pause state, while showNotify clears hidden and flushes
 * repaints. keyToMask folds raw key codes into single-bit masks, dispatchCommand routes numeric
 * commands to SoundPlayer, and vibrate goes through Game.display when vibration is enabled.
 */
package game.level;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas implements WaveTables {
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int fontHeight = plainFont.getHeight();
    /**
     * Adds 4 pixels of spacing to the small plain font height; a 12-pixel font gives 16.
     */
    public static final int lineHeight = fontHeight + 4;
    public static int[] defaultFlags = new int[]{1, 1};

    /**
     * Index 0 is bold and index 1 plain, the same requests as boldFont and plainFont.
     */
    public static final Font[] fonts = new Font[]{
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)
    };

    public static final int[] levelValues = new int[]{
            9, 3, 2, 0, 15, 3, 2, 0
    };

    public static final int[] colorPalette = new int[]{
            1, 0xFFFFFF, 1, -1
    };

    public static final int[] emptyInts = new int[0];

    public static final int[] sentinelInts = new int[]{0, -1};

    /**
     * While set, hideNotify returns at once and leaves pause and sound state alone.
     */
    public static boolean ignoreEvents = false;

    public void paint(Graphics graphics) {

    }

    /**
     * Passes arg 0, so sendCommand(3) plays track 0.
     */
    public static int sendCommand(int command) {
        return GameScreen.dispatchCommand(command, 0);
    }

    /**
     * Only commands 0, 1 and 3 reach SoundPlayer, and arg matters only for 3 as the track;
     * anything else, 2 included, does nothing, and every path returns 0.
     */
    public static int dispatchCommand(int command, int arg) {
        switch (command) {
            case 0: {
                SoundPlayer.resetListener();
                return 0;
            }
            case 1: {
                SoundPlayer.stopTrack();
                return 0;
            }
            case 3: {
                SoundPlayer.playTrack(arg);
                return 0;
            }
        }
        return 0;
    }

    public static void vibrate(int duration) {
        if (Game.vibrationEnabled) {
            Game.display.vibrate(duration);
            Thread.yield();
        }
    }

    public GameScreen() {
        // Passing false keeps normal key event delivery instead of suppressing it in favour of
        // getKeyStates.
        super(false);
        this.setFullScreenMode(true);
    }

    public void hideNotify() {
        if (ignoreEvents) {
            return;
        }
        // && binds tighter than ||, so paused only qualifies frameCount 5; debug mode or
        // frameCount 6 or 0 skip the pause menu on their own.
        if (EntityManager.debugMode || EntityManager.frameCount == 6 || EntityManager.frameCount == 0 || EntityManager.frameCount == 5 && EntityManager.paused) {
            Game.skipPauseMenu = true;
        } else {
            Game.skipPauseMenu = false;
        }
        // Sound stops and the pause request is raised on every hide that is not ignored, whichever
        // way skipPauseMenu went.
        SoundPlayer.stopTrack();
        Game.pauseRequested = true;
        Game.hidden = true;
    }

    public void showNotify() {
        Game.hidden = false;
        this.serviceRepaints();
        Thread.yield();
    }

    /**
     * Each key group maps to one bit. Keypad keys, negative codes and small
     * positive codes share a bit. 16 is centre, 1/2/4/8 are up/down/left/right, and 256 to 2048
     * are keys 1, 3, 7 and 9. Soft keys give 64 or 128, swapped when softKeysSwapped is set.
     * Anything unmatched gives 8192.
     */
    public static int keyToMask(int keyCode) {
        if (keyCode == KEY_NUM5 || keyCode == -5 || keyCode == 5) {
            return 16;
        }
        if (keyCode == -6 || keyCode == 6) {
            if (Game.softKeysSwapped) {
                return 128;
            }
            return 64;
        }
        if (keyCode == -7 || keyCode == 7) {
            if (Game.softKeysSwapped) {
                return 64;
            }
            return 128;
        }
        if (keyCode == KEY_NUM2 || keyCode == -1 || keyCode == 1) {
            return 1;
        }
        if (keyCode == KEY_NUM8 || keyCode == -2 || keyCode == 2) {
            return 2;
        }
        if (keyCode == KEY_NUM4 || keyCode == -3 || keyCode == 3) {
            return 4;
        }
        if (keyCode == KEY_NUM6 || keyCode == -4 || keyCode == 4) {
            return 8;
        }
        if (keyCode == KEY_NUM1) {
            return 256;
        }
        if (keyCode == KEY_NUM3) {
            return 512;
        }
        if (keyCode == KEY_NUM7) {
            return 1024;
        }
        if (keyCode == KEY_NUM9) {
            return 2048;
        }
        // Only under keyProfile 100 do star and pound map to the up bit; under other profiles they
        // fall through to 8192.
        if (Game.keyProfile == 100 && keyCode == KEY_STAR) {
            return 1;
        }
        if (Game.keyProfile == 100 && keyCode == KEY_POUND) {
            return 1;
        }
        return 8192;
    }
}
