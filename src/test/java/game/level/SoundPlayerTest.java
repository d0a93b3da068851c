/*
 * Checks when SoundPlayer.resumeCurrent asks for the current track again, which it records in
 * Game.requestedTrack, and that playTrack only records the track when no player is set. Fake
 * players in a chosen state are put into the private player field through reflection, and the menu
 * flag is set the same way.
 */
package game.level;

import static game.level.Emulator.fakePlayer;
import static game.level.Emulator.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

/** SoundPlayer's rules for restarting the music after a pause, and for a level of 0. */
@RunWith(InMidlet.class)
public class SoundPlayerTest {
    /**
     * Passed to fakePlayer; the last test expects it to be empty after playTrack.
     */
    final Vector<String> calls = new Vector<String>();

    /**
     * JUnit builds a new instance for every test, so these shared statics are reset each time. A
     * requested track of -1 means nothing was asked for, and current track 1 is what a restart
     * should request.
     */
    public SoundPlayerTest() throws Exception {
        Game.running = false;
        Game.state = Game.STATE_MENU;
        Game.volumeSetting = 0;
        Game.requestedTrack = -1;
        SoundPlayer.currentTrack = 1;
    }

    @Test
    public void resumeRestartsALoopingTrackThatIsNotPlaying() throws Exception {
        setField(SoundPlayer.class, "player", fakePlayer(calls, Player.PREFETCHED));
        SoundPlayer.resumeCurrent();
        assertEquals(1, Game.requestedTrack);
    }

    @Test
    public void resumeLeavesAStartedPlayerAlone() throws Exception {
        setField(SoundPlayer.class, "player", fakePlayer(calls, Player.STARTED));
        SoundPlayer.resumeCurrent();
        assertEquals(-1, Game.requestedTrack);
    }

    @Test
    public void resumeRestartsNothingInTheExcludedStates() throws Exception {
        // Each of these states must leave the request at -1, including a value as far out as 1000.
        for (int state : new int[] {1000, 3, 4, 6}) {
            Game.state = state;
            SoundPlayer.resumeCurrent();
        }
        assertEquals(-1, Game.requestedTrack);
    }

    @Test
    public void resumeDoesNotRestartTheMenuTrackOnceItHasPlayed() throws Exception {
        SoundPlayer.currentTrack = 0;
        setField(SoundPlayer.class, "menuTrackPlayed", true);
        SoundPlayer.resumeCurrent();
        assertEquals(-1, Game.requestedTrack);
        // Clearing the flag is the only change, and track 0 is then asked for.
        setField(SoundPlayer.class, "menuTrackPlayed", false);
        SoundPlayer.resumeCurrent();
        assertEquals(0, Game.requestedTrack);
    }

    @Test
    public void levelZeroRecordsTheRequestedTrackAndPlaysNothing() throws Exception {
        setField(SoundPlayer.class, "player", null);
        SoundPlayer.playTrack(2);
        assertEquals(2, Game.requestedTrack);
        assertEquals(null, Emulator.field(SoundPlayer.class, "player"));
        assertTrue(calls.isEmpty());
    }
}
