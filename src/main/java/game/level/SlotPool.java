/*
 * Fixed pool of 25 slots kept as parallel static arrays, each slot cycling through a DeviceImage
 * array. acquire hands out a free index, setSteps, setStepsWithDelay or updateSteps load frames
 * and reset the counters, advance is called once per tick to step the position, and release or
 * clearAll give slots back.
 */
package game.level;

public final class SlotPool {
    private static int usedCount;
    public static int[] lengths;
    public static byte[][] data;
    public static DeviceImage[][] steps;
    public static int[] positions;
    public static int[] currents;
    public static int[] loopCounts;
    /**
     * Ticks left before advance moves on; reloaded from loopCounts after each step.
     */
    private static int[] remaining;
    private static boolean[] inUse;

    public static int acquire() {
        // The arrays are rebuilt whenever no slot is in use, so state left in fully released slots
        // is lost; with all 25 in use the method returns -1.
        if (usedCount == 0) {
            System.gc();
            lengths = new int[25];
            data = new byte[25][];
            steps = new DeviceImage[25][];
            positions = new int[25];
            currents = new int[25];
            loopCounts = new int[25];
            remaining = new int[25];
            inUse = new boolean[25];
        }
        for (int i = 0; i < 25; i++) {
            if (!inUse[i]) {
                inUse[i] = true;
                usedCount++;
                return i;
            }
        }
        return -1;
    }

    public static void clearAll() {
        usedCount = 0;
        lengths = null;
        data = null;
        steps = null;
        positions = null;
        currents = null;
        loopCounts = null;
        remaining = null;
        inUse = null;
        System.gc();
    }

    public static void release(int slot) {
        inUse[slot] = false;
        usedCount--;
    }

    public static void updateSteps(int slot, DeviceImage[] frames, int delay) {
        // The same array instance leaves the slot untouched so its position keeps running; a
        // different one restarts it at position 0 with a one-tick delay.
        if (frames == steps[slot]) {
            return;
        }
        SlotPool.setStepsWithDelay(slot, frames, 1);
    }

    public static void initSlot(int slot, int length) {
        lengths[slot] = length;
        data[slot] = null;
        positions[slot] = 0;
        currents[slot] = 0;
        loopCounts[slot] = 1;
        remaining[slot] = 1;
    }

    public static void setStepsWithDelay(int slot, DeviceImage[] frames, int delay) {
        SlotPool.initSlot(slot, frames.length);
        loopCounts[slot] = delay;
        remaining[slot] = delay;
        steps[slot] = frames;
    }

    public static void setSteps(int slot, DeviceImage[] frames) {
        SlotPool.initSlot(slot, frames.length);
        // Zero remaining makes the first advance step at once, since --0 gives -1; loopCounts
        // stays 1 from initSlot, so every later call steps too.
        remaining[slot] = 0;
        steps[slot] = frames;
    }

    /**
     * With delay 3 and 4 frames, the third call moves position 0 to 1, and from position 3 it
     * wraps to 0; currents then takes the position, or data's byte at that position when data is
     * set.
     */
    public static void advance(int slot) {
        if (--remaining[slot] <= 0) {
            positions[slot]++;
            if (positions[slot] == lengths[slot]) {
                positions[slot] = 0;
            }
            remaining[slot] = loopCounts[slot];
            int entry = positions[slot];
            if (data[slot] == null) {
                currents[slot] = entry;
            } else {
                currents[slot] = data[slot][entry];
            }
        }
    }
}
