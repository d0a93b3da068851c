/*
 * Drives one MIDlet run through its screens in name order, each test starting where the last one
 * left off: the purchase popup, the sound question answered yes, the title demo, the menu,
 * pausing, options, About, More games and Exit. Keys go through Emulator.press, which waits 200 ms
 * so that the 50 ms loop handles each key before the next.
 */
package game.level;

import static game.level.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import unnamed.AnimationManager;
import unnamed.Popup;
import unnamed.SplashScreen;

/** One run from the program's start: the splash answered with music, then each job in turn. */
@RunWith(InMidlet.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundOnTest {
    /** Selects the menu item labelled with the given text and chooses it. */
    static void choose(int text) throws Exception {
        // Goes back to the top item, then presses down once for each item before the one whose
        // label is the same String as texts[text], and then fires.
        while ((Integer) field(Game.class, "selectedIndex") > 0) {
            press(UP);
        }
        for (MenuItem item = (MenuItem) field(Game.class, "menu"); item.label != Game.texts[text]; item = item.nextSibling) {
            press(DOWN);
        }
        press(FIRE);
    }

    static boolean shows(Image image, int color) {
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                if (pixel(image, x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void a_startShowsThePurchasePopupThenTheGame() throws Exception {
        assertEquals(1200, Popup.price);
        // Waits up to about 2 s for the game canvas to replace the popup.
        for (int i = 0; i < 100 && Game.display.getCurrent() != Game.instance; i++) {
            Thread.sleep(20);
        }
        assertEquals(Game.instance, Game.display.getCurrent());
    }

    @Test
    public void b_leftSoftKeyAtTheSoundQuestionTurnsMusicOn() throws Exception {
        await(SplashScreen.class, "state", 2);
        press(LEFT_SOFT);
        await(Game.class, "state", Game.STATE_DEMO);
        assertTrue(Game.volumeSetting > 0);
    }

    @Test
    public void c_titleDemoMovesItsRectangleThenGoesToTheMenu() throws Exception {
        // Hiding stops the loop, so the demo cannot move on to the menu while the test paints
        // frames itself through the display.
        Game.hidden = true;
        Thread.sleep(200);
        Image image = null;
        while ((Integer) field(AnimationManager.class, "frame") <= 20) {
            image = paint();
        }
        // Frame 20: the rectangle keyframe of frame 10 spans (16, 16)-(64, 48), moved 1 px a frame.
        assertEquals(0xFF0000, pixel(image, 26, 16));
        assertEquals(0xFF0000, pixel(image, 73, 47));
        assertEquals(0xFFFFFF, pixel(image, 25, 16));
        assertEquals(0xFFFFFF, pixel(image, 74, 47));
        Game.hidden = false;
        await(Game.class, "state", Game.STATE_MENU);
    }

    @Test
    public void d_menuHoldsTheLanguageFileLabelsAndPlaysTheMenuTrack() throws Exception {
        String labels = "";
        for (MenuItem item = (MenuItem) field(Game.class, "mainMenu"); item != null; item = item.nextSibling) {
            labels += item.label + ",";
        }
        assertEquals("More games,Play,Options,About,Exit,", labels);
        // Waits for SoundPlayer to reach track 0 after the menu is built.
        await(SoundPlayer.class, "currentTrack", 0);
    }

    @Test
    public void e_hidingPausesAndShowingResumesTheLoop() throws Exception {
        Game.instance.hideNotify();
        // hideNotify releases the player at once and raises pauseRequested, which stays set while
        // the loop skips its turns.
        assertNull(field(SoundPlayer.class, "player"));
        assertTrue(Game.pauseRequested);
        Thread.sleep(200);
        assertTrue(Game.pauseRequested);
        Game.instance.showNotify();
        await(Game.class, "pauseRequested", false);
        // A down press that moves the selection shows that the loop handles keys again.
        press(DOWN);
        assertEquals(1, field(Game.class, "selectedIndex"));
        // The emulator window minimised, then restored.
        midletAccess("pauseApp");
        midletAccess("startApp");
        await(Game.class, "pauseRequested", false);
        press(DOWN);
        assertEquals(2, field(Game.class, "selectedIndex"));
    }

    @Test
    public void f_optionsSetTheSoundLevelAndVibration() throws Exception {
        Vector<String> calls = new Vector<String>();
        // The fake player reports that it has started, so volume changes go through its
        // VolumeControl.
        setField(SoundPlayer.class, "player", fakePlayer(calls, Player.STARTED));
        choose(6);
        // From index 3, left selects index 2, SoundPlayer's 50 level.
        press(LEFT);
        assertEquals("[getControl[VolumeControl], setLevel[50]]", calls.toString());
        press(LEFT);
        press(LEFT);
        assertEquals(0, Game.volumeSetting);
        assertTrue(calls.contains("deallocate"));
        assertNull(field(SoundPlayer.class, "player"));
        press(DOWN);
        press(RIGHT);
        assertTrue(Game.vibrationEnabled);
        // Back to the main list for the next test.
        press(RIGHT_SOFT);
    }

    @Test
    public void g_aboutDrawsTheCredits() throws Exception {
        choose(7);
        assertEquals(Game.STATE_ABOUT, Game.state);
        assertTrue(shows(paint(), 0xEEEEEE));
        press(RIGHT_SOFT);
    }

    @Test
    public void h_moreGamesDrawsItsTextsAndOpensTheUpsellUrl() throws Exception {
        choose(5);
        assertTrue(shows(paint(), 0xEEEEEE));
        press(FIRE);
        // The emulator records the upsell URL.
        assertEquals("[http://localhost/games.html]", requests().toString());
        press(RIGHT_SOFT);
    }

    @Test
    public void i_exitConfirmedOpensTheExitLinkAndEnds() throws Exception {
        choose(8);
        assertEquals(Game.STATE_EXIT, Game.state);
        press(LEFT_SOFT);
        await(Game.class, "running", false);
        // Two requests: the upsell URL from h, then the exit link.
        assertEquals(2, requests().size());
        assertTrue(((String) requests().get(1)).startsWith("http://wap."));
    }
}
