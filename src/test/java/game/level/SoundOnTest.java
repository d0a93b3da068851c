package game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static game.level.Emulator.pixel;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One run from the program's start: the splash answered with music, then each job in turn. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundOnTest {
    static Emulator emulator;

    @BeforeClass
    public static void start() throws Exception {
        emulator = Emulator.start();
    }

    @Test
    public void a_startShowsPurchasePopupThenGame() throws Exception {
        assertEquals(1200, emulator.get("unnamed.Popup.price"));
        emulator.waitFor(() -> emulator.display().getCurrent() == emulator.get("game.level.Game.instance"));
    }

    @Test
    public void b_leftSoftKeyAtSoundQuestionTurnsMusicOn() throws Exception {
        emulator.answerSound(Emulator.LEFT_SOFT);
        emulator.waitFor(() -> emulator.state() != 3);
        assertTrue(emulator.getInt("game.level.Game.volumeSetting") > 0);
    }

    @Test
    public void c_titleDemoMovesItsRectangleThenGoesToMenu() throws Exception {
        emulator.waitFor(() -> emulator.state() == Game.STATE_DEMO);
        emulator.set("game.level.Game.hidden", true);
        Thread.sleep(200);
        Image image = null;
        while (emulator.getInt("unnamed.AnimationManager.frame") <= 20) {
            image = emulator.paint();
        }
        // Frame 20: the rectangle keyframe of frame 10 spans (16, 16)-(64, 48) plus 10 frames of 1 px.
        assertEquals(0xFF0000, pixel(image, 26, 16));
        assertEquals(0xFF0000, pixel(image, 73, 47));
        assertEquals(0xFFFFFF, pixel(image, 25, 16));
        assertEquals(0xFFFFFF, pixel(image, 74, 47));
        emulator.set("game.level.Game.hidden", false);
        emulator.waitFor(() -> emulator.state() == Game.STATE_MENU);
    }
}
