package game.level;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the MIDlet in MicroEmulator in this JVM, as its Headless launcher does, with the
 * MIDlet's own class loader, and records the platform requests. The static helpers are for the
 * tests that InMidlet runs inside the MIDlet, whose class loader reads no lambdas.
 */
public class Emulator implements EmulatorContext {
    /**
     * Key codes as they arrive at keyPressed, passed unchanged to keyToMask.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    /**
     * Static and read through requests(). The copy of this class loaded by the MIDlet's loader has
     * its own, separate vector.
     */
    public static final Vector<String> requests = new Vector<String>();
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();

    /** Starts the MIDlet and returns its class loader once startApp has run. */
    public static ClassLoader start() throws Exception {
        Common common = new Common(new Emulator());
        // Uses a memory record store, so nothing persists between runs. The screen is 240x320 to
        // match Game's drawing. The test classes are on the application classpath so that InMidlet
        // can load them with the MIDlet's loader.
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320",
                "--appclasspath", "target/classes", "--appclasspath", "target/test-classes",
                "--propertiesjad", "src/main/jad/MANIFEST.MF", "game.level.STH2P2_S40P1_2")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        common.initMIDlet(true);
        while (MIDletBridge.getCurrentMIDlet() == null) {
            Thread.sleep(20);
        }
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // Game is looked up through the MIDlet's loader. The Game class seen by this loader is a
        // different class whose statics never change.
        await(loader.loadClass("game.level.Game"), "running", true);
        return loader;
    }

    static Object field(Field field, Object owner) throws Exception {
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A static field of a class of the program, private ones too. */
    public static Object field(Class<?> type, String name) {
        try {
            return field(type.getDeclaredField(name), null);
        } catch (Exception e) {
            // Turns a missing field into a test failure.
            throw new AssertionError(e);
        }
    }

    public static void setField(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The URLs that the MIDlet handed to platformRequest. */
    public static Vector<?> requests() throws Exception {
        // Goes through the system loader to reach the vector that platformRequest below fills.
        return (Vector<?>) ClassLoader.getSystemClassLoader().loadClass("game.level.Emulator").getField("requests").get(null);
    }

    /**
     * Calls the emulator's display access, through the class loader that MicroEmulator runs in:
     * the MIDlet's own loader keeps copies of its classes.
     */
    static void display(String method, Class<?> type, Object arg) throws Exception {
        Object display = midletAccess("getDisplayAccess");
        ClassLoader.getSystemClassLoader().loadClass("org.microemu.DisplayAccess").getMethod(method, type).invoke(display, arg);
    }

    /** Calls the MIDlet's access as the emulator does, e.g. pauseApp when its window is minimised. */
    public static Object midletAccess(String method) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Object access = system.loadClass("org.microemu.MIDletBridge").getMethod("getMIDletAccess", MIDlet.class).invoke(null, STH2P2_S40P1_2.instance);
        return system.loadClass("org.microemu.MIDletAccess").getMethod(method).invoke(access);
    }

    /**
     * A Player that is its own VolumeControl and records the calls made on it: MicroEmulator's
     * VolumeControl keeps no level.
     */
    public static Player fakePlayer(final Vector<String> calls, final int state) {
        // Each call is logged as name plus arguments, e.g. "setLevel[50]". getControl returns the
        // proxy itself, int methods return state, and all other methods return null.
        return (Player) Proxy.newProxyInstance(Emulator.class.getClassLoader(), new Class<?>[] {Player.class, VolumeControl.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return method.getName().equals("getControl") ? proxy : method.getReturnType() == int.class ? (Object) state : null;
            }
        });
    }

    public static void press(int keyCode) throws Exception {
        display("keyPressed", int.class, keyCode);
        // 200 ms covers about four 50 ms frames, so the loop has handled the key before the next
        // step.
        Thread.sleep(200);
    }

    public static Image paint() throws Exception {
        Image image = Image.createImage(240, 320);
        display("paint", Graphics.class, image.getGraphics());
        return image;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha so results compare with 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }

    /** Waits until the static field holds the value. */
    public static void await(Class<?> type, String name, Object value) throws Exception {
        // Gives up after 30 s. The value must be the field's boxed type, because equals fails
        // across types.
        long end = System.currentTimeMillis() + 30000;
        while (!field(type, name).equals(value)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public DisplayComponent getDisplayComponent() {
        return displayComponent;
    }

    public InputMethod getDeviceInputMethod() {
        return inputMethod;
    }

    public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
    }

    public FontManager getDeviceFontManager() {
        return fontManager;
    }

    public InputStream getResourceAsStream(String name) {
        // Resources are found through the MIDlet's class, so from its classpath.
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        requests.addElement(url);
        // Only records the URL. Returning false tells the MIDlet it need not exit for the request
        // to be served.
        return false;
    }
}
