package game.level;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One run from the program's start: the splash answered without music. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundOffTest {
    static Emulator emulator;

    @BeforeClass
    public static void start() throws Exception {
        emulator = Emulator.start();
    }

    @Test
    public void a_rightSoftKeyAtSoundQuestionLeavesMusicOff() throws Exception {
        emulator.answerSound(Emulator.RIGHT_SOFT);
        emulator.waitFor(() -> emulator.state() != 3);
        assertEquals(0, emulator.getInt("game.level.Game.volumeSetting"));
    }
}
