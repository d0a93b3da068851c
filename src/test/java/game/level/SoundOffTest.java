/*
 * Drives the MIDlet from its start, in name order: a declines music at the sound question, b opens
 * Exit from the menu and declines it, and c runs the splash again with its sound file moved away.
 * All three share one MIDlet run, so each test depends on the one before.
 */
package game.level;

import static game.level.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import unnamed.SplashScreen;

/**
 * One run from the program's start: the splash answered without music, then Exit declined; then
 * the splash run again without its sound resource.
 */
@RunWith(InMidlet.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundOffTest {
    @Test
    public void a_rightSoftKeyAtTheSoundQuestionLeavesMusicOff() throws Exception {
        await(SplashScreen.class, "state", 2);
        press(RIGHT_SOFT);
        await(Game.class, "state", Game.STATE_DEMO);
        assertEquals(0, Game.volumeSetting);
    }

    @Test
    public void b_exitWithTheRightSoftKeyEndsWithoutTheExitLink() throws Exception {
        await(Game.class, "state", Game.STATE_MENU);
        // Exit is texts[8]; the right soft key on the exit screen ends the program without any
        // platform request.
        SoundOnTest.choose(8);
        press(RIGHT_SOFT);
        await(Game.class, "running", false);
        assertTrue(requests().isEmpty());
    }

    @Test
    public void c_splashWithoutItsSoundStillEndsItsLoadingScreen() throws Exception {
        File sound = new File("target/classes/standard/sound.mid");
        File moved = new File("target/sound.mid");
        assertTrue(sound.renameTo(moved));
        try {
            // The game loop ended in b, so the test calls update itself, up to 100 times with 50
            // ms pauses; finally puts the file back even if the loop fails.
            for (int i = 0; i < 100 && !field(SplashScreen.class, "state").equals(2); i++) {
                SplashScreen.update();
                Thread.sleep(50);
            }
        } finally {
            moved.renameTo(sound);
        }
        assertEquals(2, field(SplashScreen.class, "state"));
        assertNull(field(SplashScreen.class, "music"));
    }
}
