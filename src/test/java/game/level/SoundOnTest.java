package game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
