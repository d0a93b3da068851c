package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the carrier billing SDK's popup: it shows the popup text on a plain Form and
 * charges nothing, so no purchase ever succeeds. price keeps the last price asked for.
 */
public class Popup {
    public static String text;
    public static int price;
    private static MIDlet midlet;

    public static void show(MIDlet midlet, String title, String message, int leftSoftKey, int rightSoftKey) {
        Popup.midlet = midlet;
        text = message;
        display(title);
    }

    public static void show(int type, String id, String code, String info, int price, boolean confirm) {
        text = info;
        Popup.price = price;
        display(id);
    }

    public static void show(String label, Marker marker) {
        text = label;
        display(label);
    }

    private static void display(String title) {
        Form form = new Form(title);
        form.append(text);
        if (price > 0) {
            form.append("\n" + price);
        }
        Display.getDisplay(midlet).setCurrent(form);
    }
}
