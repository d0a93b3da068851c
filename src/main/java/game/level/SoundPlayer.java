/*
 * Plays MIDI tracks through one static MMAPI Player. playTrack records the request, releases any
 * existing player, builds a new one from the track's resource, starts it and applies the volume.
 * resumeCurrent restarts the remembered track only when nothing is playing and the game state
 * allows it. stopTrack releases the player. Game.volumeSetting indexes volumeLevels, and a setting
 * of 0 means no track is started.
 */
package game.level;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Constants, PlayerListener {
   private static Player player;
   private static VolumeControl volume;
   public static int currentTrack;
   private static boolean menuTrackPlayed;
   private static int[] trackIds;
   private static boolean[] loopFlags;
   public static int[] speedSteps;
   private static final int[] volumeLevels;
   private static SoundPlayer instance;
   private static boolean listenerAdded;

   public static void resetListener() {
      listenerAdded = false;
   }

   public static void resumeCurrent() {
      // Restarts only when no player is in the STARTED state, a track is remembered, and track 0
      // has not already played once. Any of the listed states or flags blocks the restart.
      boolean playing = player != null && player.getState() == Player.STARTED;
      if (!playing) {
         if (currentTrack != -1) {
            if (currentTrack != 0 || !menuTrackPlayed) {
               if (Game.state != 1000) {
                  if (Game.state != Game.STATE_EXIT) {
                     if (Game.state != 6) {
                        if (Game.state != Game.STATE_SPLASH) {
                           if (EntityManager.frameCount != 6) {
                              if (!Game.paused) {
                                 if (!Game.suspended) {
                                    if (!Game.interrupted) {
                                       playTrack(currentTrack);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   public static void playTrack(int trackIndex) {
      try {
         // The request is recorded even when the volume is off, so the choice is still known
         // later.
         Game.requestedTrack = trackIndex;
         if (Game.volumeSetting == 0)
            return;

         if (player != null) {
            player.deallocate();
            player = null;
         }

         try {
            player = Manager.createPlayer(new ByteArrayInputStream(Resources.loadResourceBytes(trackIds[trackIndex])), "audio/midi");
            // Track 0 plays once. The other tracks loop without end, because a loop count of -1
            // means forever.
            player.setLoopCount(loopFlags[trackIndex] ? -1 : 1);
            player.start();
            // currentTrack changes only after start succeeds. On failure the earlier value stays.
            currentTrack = trackIndex;
            applyVolume();
            if (trackIndex == 0) {
               menuTrackPlayed = true;
            }
         } catch (Exception ex) {
            return;
         }
      } catch (Exception ex) {
      }
   }

   public static void applyVolume() {
      if (player != null) {
         volume = (VolumeControl) player.getControl("VolumeControl");
         if (volume != null) {
            // Volume settings 0 to 3 map to levels 0, 25, 50 and 100.
            volume.setLevel(volumeLevels[Game.volumeSetting]);
         }
      }
   }

   public static void stopTrack() {
      if (player != null) {
         // currentTrack is still -1 when the first track's start failed.
         if (currentTrack != -1 && langIndices[currentTrack] != -1) {
            player.removePlayerListener(instance);
            listenerAdded = false;
         }

         player.deallocate();
         player = null;
      }
   }

   public final void playerUpdate(Player player, String event, Object data) {
   }

   private SoundPlayer() {
   }

   static {
      currentTrack = -1;
      menuTrackPlayed = false;
      // Resource indices for tracks 0 to 5, passed to Resources.loadResourceBytes.
      trackIds = new int[] { 89, 90, 91, 92, 93, 94 };
      loopFlags = new boolean[] { false, true, true, true, true, true };
      speedSteps = new int[] { 1, 3, 5 };
      volumeLevels = new int[] { 0, 25, 50, 100 };
      instance = new SoundPlayer();
   }
}
