package game.level;

import static game.level.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import unnamed.SplashScreen;

/** One run from the program's start: the splash answered without music, then Exit declined. */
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
        SoundOnTest.choose(8);
        press(RIGHT_SOFT);
        await(Game.class, "running", false);
        assertTrue(requests().isEmpty());
    }
}
