/*
 * Tests the engine classes that the levels call, one JUnit test each, run inside the MIDlet by
 * InMidlet so the program's classes are called directly. They cover DeviceImage loading, palette
 * swap, splitting, drawing and transforms, Resources reads, SlotPool slots and stepping, MenuItem
 * options, TextWrapper breaks and scrolling, AppConfig's jad properties and keyToMask. Drawing
 * calls are checked through a Graphics subclass that writes each drawImage and drawRegion call
 * into a string, and pixels are checked through Emulator.pixel.
 */
package game.level;

import static game.level.Emulator.pixel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.TextWrapper;

/**
 * The engine parts whose callers are the levels. Test resources: /ar_lives.png (index 2) is a
 * 22x2 indexed PNG whose pixels run through its three palette entries; /z4_block.dat (index 68)
 * is a palette of red, green and blue.
 */
@RunWith(InMidlet.class)
public class EngineTest {
    final StringBuffer drawn = new StringBuffer();
    /**
     * Each recorded call appends one entry ending in ';', so a test compares the whole sequence of
     * calls at once.
     */
    final Graphics spy = new Graphics() {
        public void drawImage(Image image, int x, int y, int anchor) {
            drawn.append("image " + x + "," + y + "," + anchor + ";");
        }

        public void drawRegion(Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
            drawn.append("region " + srcX + "," + w + "," + transform + "," + x + "," + y + ";");
        }
    };

    /**
     * Stops the Game loop so that it no longer updates, takes keys or paints while a test runs,
     * and frees every SlotPool slot so each test starts with slot 0 free.
     */
    public EngineTest() {
        Game.running = false;
        SlotPool.clearAll();
    }

    @Test
    public void deviceImageLoadsAndSwapsItsPalette() throws Exception {
        assertEquals(22, new DeviceImage(2, "lives").width);
        // Palette resource 68 replaces the image's three palette entries, so the first three
        // pixels of row 1 come out red, green and blue.
        DeviceImage swapped = new DeviceImage(2, 68, "lives");
        Image image = Image.createImage(22, 2);
        swapped.draw(image.getGraphics(), 0, 0);
        assertEquals(0xFF0000, pixel(image, 0, 1));
        assertEquals(0x00FF00, pixel(image, 1, 1));
        assertEquals(0x0000FF, pixel(image, 2, 1));
    }

    @Test
    public void deviceImageSplitsViewsAndDraws() throws Exception {
        // The 22 px image gives 11 views of 2 by 2 px; view 3 starts at source x 6, three views
        // times 2 px, as the region entries show.
        DeviceImage[] columns = new DeviceImage(2, "lives").split(5);
        assertEquals(11, columns.length);
        assertEquals(2, columns[10].width);
        assertEquals(2, columns[10].height);
        columns[3].draw(spy, 50, 60);
        columns[3].drawShifted(spy, 50, 60);
        columns[3].drawFixed(spy, 50, 60, 3);
        new DeviceImage(columns[3], 1).drawTransformed(spy, 50, 60);
        // Anchor 20 is TOP|LEFT and 40 is BOTTOM|RIGHT in MIDP's Graphics constants.
        assertEquals("image 44,60,20;region 6,2,0,120,60;image 232,318,40;region 6,2,2,50,60;", drawn.toString());
    }

    @Test
    public void applyTransformMovesEachOffsetFromTheOtherOnesOldValue() throws Exception {
        // With transform 5, offsets (3, 1) are expected to become (20, -2); with transform 3 on
        // top of that, the pair is expected to come out swapped.
        DeviceImage rotated = new DeviceImage(new DeviceImage(2, "lives"), 5);
        rotated.offsetX = 3;
        rotated.offsetY = 1;
        rotated.applyTransform();
        assertEquals(20, rotated.offsetX);
        assertEquals(-2, rotated.offsetY);
        DeviceImage turned = new DeviceImage(rotated, 3);
        turned.applyTransform();
        assertEquals(-2, turned.offsetX);
        assertEquals(20, turned.offsetY);
    }

    @Test
    public void resourcesReadBytesShortsAndStreams() throws Exception {
        // Index 68 and the path /z4_block.dat load the same 10 bytes; an unknown index or path
        // gives null rather than an exception.
        assertEquals(10, Resources.loadResourceBytes(68).length);
        assertArrayEquals(Resources.loadResourceBytes(68), Resources.loadResourceBytes("/z4_block.dat"));
        assertNull(Resources.loadResourceBytes(24));
        assertNull(Resources.loadResourceBytes("/missing.dat"));
        // The 10 bytes read as five big-endian shorts, and the stream's first int is the first two
        // shorts together, 0x03FF then 0.
        assertArrayEquals(new short[] {0x03FF, 0, 0xFF, 0, 0xFF}, Resources.loadShortArray(68));
        assertEquals(0x03FF0000, Resources.openStream(68).readInt());
    }

    @Test
    public void slotPoolHandsOutTwentyFiveSlotsAndReusesReleasedOnes() {
        // The 25 slots, 0 to 24, come out in order; the 26th request gets -1, and a released slot
        // is the next one handed out.
        for (int i = 0; i < 25; i++) {
            assertEquals(i, SlotPool.acquire());
        }
        assertEquals(-1, SlotPool.acquire());
        SlotPool.release(7);
        assertEquals(7, SlotPool.acquire());
    }

    @Test
    public void slotPoolAdvancesByLoopCountAndThroughData() {
        int slot = SlotPool.acquire();
        DeviceImage[] frames = new DeviceImage[4];
        // With a delay of 3, three advances move the current step to 1, and twelve advances in
        // all, four frames times three, bring the position back to 0.
        SlotPool.setStepsWithDelay(slot, frames, 3);
        for (int i = 0; i < 3; i++) {
            SlotPool.advance(slot);
        }
        assertEquals(1, SlotPool.currents[slot]);
        for (int i = 0; i < 9; i++) {
            SlotPool.advance(slot);
        }
        assertEquals(0, SlotPool.positions[slot]);
        SlotPool.advance(slot);
        SlotPool.updateSteps(slot, frames, 1);
        assertEquals(3, SlotPool.loopCounts[slot]);
        SlotPool.setSteps(slot, new DeviceImage[3]);
        // With data set, the current value comes from the data bytes: one advance gives 8, the
        // second byte.
        SlotPool.data[slot] = new byte[] {7, 8, 9};
        SlotPool.advance(slot);
        assertEquals(8, SlotPool.currents[slot]);
        SlotPool.updateSteps(slot, frames, 1);
        assertEquals(0, SlotPool.positions[slot]);
    }

    @Test
    public void menuItemOptions() {
        // getOptionCount is expected to give 6 for two options with a third argument of 3, and 2
        // for two options with 1; setOption replaces the selected option in place.
        assertEquals(6, new MenuItem("a", new String[2], 3).getOptionCount());
        MenuItem item = new MenuItem("a", new String[] {"x", "y"}, 1);
        assertEquals(2, item.getOptionCount());
        item.selected = 1;
        item.setOption("z");
        assertArrayEquals(new String[] {"x", "z"}, item.options);
    }

    /**
     * Reads TextWrapper's private lines and ends each with '/', so lines "a" and "b" give "a/b/".
     */
    static String wrap(String text) throws Exception {
        TextWrapper wrapper = new TextWrapper();
        wrapper.setText(text);
        String joined = "";
        for (String line : (String[]) Emulator.field(TextWrapper.class.getDeclaredField("lines"), wrapper)) {
            joined += line + "/";
        }
        return joined;
    }

    /** As many x as fit in the 232 px that TextWrapper wraps to, less the given width. */
    static String fill(int less) {
        String text = "";
        // Adds x while one more still fits under 232 minus less, measured in plainFont.
        while (GameScreen.plainFont.stringWidth(text + "x") < 232 - less) {
            text += "x";
        }
        return text;
    }

    @Test
    public void textWrapperBreaksLinesAtMarksAndWidth() throws Exception {
        // '|' and '\n' both end a line, and neither mark is kept in the text.
        assertEquals("ab/cd/ef/", wrap("ab|cd\nef"));
        String part = fill(100);
        // '^' also ends a line and is dropped.
        assertEquals(part + "/" + part + "/", wrap(part + "^" + part));
        String full = fill(0);
        // A full-width line keeps its "<H>" prefix and is not broken, so the prefix does not count
        // toward the width.
        assertEquals("<H>" + full + "/", wrap("<H>" + full));
        // An ideographic full stop stays at the end of a full line rather than starting the next
        // one.
        assertEquals(full + "\u3002/yy/", wrap(full + "\u3002yy"));
    }

    @Test
    public void textWrapperScrollsToItsLastLineAndBack() throws Exception {
        // Three lines; after the third call with true the wrapper is on its last line, index 2,
        // and finished, and scroll(false, true) then leaves it unfinished again.
        TextWrapper wrapper = new TextWrapper();
        wrapper.setText("a|b|c");
        assertFalse(wrapper.isFinished());
        wrapper.scroll(true, false);
        wrapper.scroll(false, false);
        wrapper.scroll(true, false);
        wrapper.scroll(false, false);
        wrapper.scroll(true, false);
        assertTrue(wrapper.isFinished());
        assertEquals(2, Emulator.field(TextWrapper.class.getDeclaredField("lineIndex"), wrapper));
        wrapper.scroll(false, false);
        wrapper.scroll(false, true);
        assertFalse(wrapper.isFinished());
    }

    static Attributes jad() throws Exception {
        // Reaches MicroEmulator's loaded jad through the system class loader, where the emulator
        // runs; changes to these attributes stay for later tests in the same JVM.
        Object common = ClassLoader.getSystemClassLoader().loadClass("org.microemu.MIDletBridge").getMethod("getMicroEmulator").invoke(null);
        return ((Manifest) Emulator.field(common.getClass().getDeclaredField("jad"), common)).getMainAttributes();
    }

    @Test
    public void appConfigReadsTheJadProperties() throws Exception {
        jad().putValue("ms-upSell", "1");
        jad().putValue("ms-demoMode", "1");
        jad().putValue("DevCreditDisable", "TRUE");
        AppConfig.loadProperties();
        // ms-upSell 1 gives upsellMode 2; ms-demoMode 1 gives demoMode 0 while no ms-demoURL is
        // set and 1 once it is; ms-demoMode 3 gives 0.
        assertEquals(2, AppConfig.upsellMode);
        assertEquals(0, AppConfig.demoMode);
        assertEquals(true, AppConfig.creditsDisabled);
        jad().putValue("ms-demoURL", "http://localhost/demo.html");
        AppConfig.loadProperties();
        assertEquals(1, AppConfig.demoMode);
        jad().putValue("ms-demoMode", "3");
        AppConfig.loadProperties();
        assertEquals(0, AppConfig.demoMode);
    }

    @Test
    public void keyToMaskRules() {
        // keyToMask reads these Game fields: by default the left soft key -6 gives 64 and '*' (42)
        // and '#' (35) give 8192; with the soft keys swapped, -6 and -7 trade 128 and 64, and
        // profile 100 maps '*' and '#' to 1.
        Game.softKeysSwapped = false;
        Game.keyProfile = 0;
        assertEquals(64, GameScreen.keyToMask(-6));
        assertEquals(8192, GameScreen.keyToMask(42));
        assertEquals(8192, GameScreen.keyToMask(35));
        Game.softKeysSwapped = true;
        Game.keyProfile = 100;
        assertEquals(128, GameScreen.keyToMask(-6));
        assertEquals(64, GameScreen.keyToMask(-7));
        assertEquals(1, GameScreen.keyToMask(42));
        assertEquals(1, GameScreen.keyToMask(35));
    }
}
