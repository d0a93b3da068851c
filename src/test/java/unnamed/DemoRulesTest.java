/*
 * Writes keyframe and track bytes by hand, reads them back through Keyframe.readKeyframe or
 * Track.read, and draws them on a Graphics that only records calls. JUnit makes a new instance for
 * each test, so every test starts with an empty stream, and stream() reads back everything written
 * so far.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import game.level.Game;
import game.level.InMidlet;

/** The rules the title demo rests on, read from track bytes as AnimationManager reads them. */
@RunWith(InMidlet.class)
public class DemoRulesTest {
    final Vector<int[]> drawn = new Vector<int[]>();
    /**
     * Records drawRegion as {x, y} and fillRect as {x, y, w, h}, so a test can count draws and
     * check where they landed.
     */
    final Graphics spy = new Graphics() {
        public void drawRegion(Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
            drawn.add(new int[] {x, y});
        }

        public void fillRect(int x, int y, int w, int h) {
            drawn.add(new int[] {x, y, w, h});
        }
    };
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final DataOutputStream out = new DataOutputStream(bytes);

    public DemoRulesTest() {
        Game.running = false;
        AnimationManager.load("/anires/title_demo.trk");
    }

    DataInputStream stream() {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    void keyframe(int frame, int type, int... ints) throws Exception {
        out.writeInt(frame);
        out.writeByte(type);
        for (int value : ints) {
            out.writeInt(value);
        }
    }

    void placements(int... flips) throws Exception {
        out.writeByte(flips.length);
        for (int flip : flips) {
            // Three bytes per placement, the last of which is the flip index, followed by two zero
            // ints.
            out.write(new byte[] {4, 0, (byte) flip});
            out.writeInt(0);
            out.writeInt(0);
        }
    }

    @Test
    public void countMinusOneSharesThePreviousPlacements() throws Exception {
        keyframe(0, 0);
        placements(0);
        out.writeLong(0);
        keyframe(5, 0);
        // A count of -1 in place of placements makes sharePlacements hand this keyframe the
        // previous keyframe's very array. The third keyframe, with a count of 0, keeps its own
        // array.
        out.writeByte(-1);
        out.writeLong(0);
        keyframe(9, 0);
        placements();
        out.writeLong(0);
        DataInputStream in = stream();
        Timeline first = (Timeline) Keyframe.readKeyframe(in);
        Timeline shared = (Timeline) Keyframe.readKeyframe(in);
        Timeline own = (Timeline) Keyframe.readKeyframe(in);
        shared.sharePlacements(first);
        own.sharePlacements(first);
        assertSame(first.placements, shared.placements);
        assertNotSame(first.placements, own.placements);
    }

    @Test
    public void movingBaseMovesByItsDeltaEachFrameInSixteenthsOfAPixel() throws Exception {
        // The keyframe starts at frame 10 with base 320,160 and delta 32,-16. Drawn at frame 20,
        // ten frames on, x is (320 + 10*32)/16 = 40 and y is (160 - 10*16)/16 = 0.
        keyframe(10, 1);
        placements(0);
        out.writeInt(320);
        out.writeInt(160);
        out.writeInt(32);
        out.writeInt(-16);
        Keyframe.readKeyframe(stream()).draw(spy, 20);
        assertArrayEquals(new int[] {40, 0}, drawn.get(0));
    }

    @Test
    public void zeroWidthRectangleIsNotDrawn() throws Exception {
        // Of these nine ints, the width is zero, so fillRect is never called.
        keyframe(0, 2, 160, 0, 160, 320, 16, 0, 16, 16, 0xFF0000);
        Keyframe.readKeyframe(stream()).draw(spy, 3);
        assertTrue(drawn.isEmpty());
    }

    @Test
    public void unknownKeyframeTypeGivesNull() throws Exception {
        // Type 3 is not a type readKeyframe knows, so it returns null.
        keyframe(0, 3, 0);
        assertNull(Keyframe.readKeyframe(stream()));
    }

    @Test
    public void trackLeavesOutAKeyframeOfUnknownType() throws Exception {
        // The count is 2, with an int before each keyframe. The type-3 keyframe reads as null and
        // is left out, so the two draws record two entries in all, both from the one placement.
        out.writeInt(2);
        out.writeInt(0);
        keyframe(0, 0);
        placements(0);
        out.writeLong(0);
        out.writeInt(0);
        keyframe(1, 3);
        Track track = new Track();
        track.read(stream());
        track.draw(spy, 0, 0);
        track.draw(spy, 1, 0);
        assertEquals(2, drawn.size());
    }

    /** The placed animation's two frames last 4 and 8 draws. */
    @Test
    public void eachFrameLastsItsOwnDuration() throws Exception {
        AnimationPlayer player = new AnimationPlayer(new Animation("/anires/sonic_s"), (byte) 0, true, (short) 0);
        Field frame = AnimationPlayer.class.getDeclaredField("frameIndex");
        frame.setAccessible(true);
        String frames = "";
        // frameIndex is read before each draw. Frame 0 holds for 4 draws and frame 1 for 8, and
        // the thirteenth read shows the index back at 0.
        for (int i = 0; i < 13; i++) {
            frames += frame.get(player);
            player.draw(spy, 0, 0);
        }
        assertEquals("0000111111110", frames);
    }

    @Test
    public void outOfRangeFlipIndexLeavesThePlacementUndrawn() throws Exception {
        keyframe(0, 0);
        // Flip indexes 8 and -1 are both out of range, so neither placement reaches drawRegion.
        placements(8, -1);
        out.writeLong(0);
        Keyframe.readKeyframe(stream()).draw(spy, 0);
        assertTrue(drawn.isEmpty());
    }
}
