/*
 * Shows a popup through the Popup base class and then sets its static text to a fixed string that
 * uses the "<H>" prefix and '|' separator that TextWrapper treats as a tag and a line break.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class ConnectingPopup extends Popup {
    protected final void refresh() {
        Waypoint waypoint;

        if ((waypoint = null).visited) {
            waypoint.marker.index = 0;
        }

        ConnectingPopup.show(waypoint.label, waypoint.marker);
    }


    public static void showConnecting(MIDlet midlet, String title, String message, int leftSoftKey, int rightSoftKey) {
        // Popup.text is set after show returns, so afterwards it holds this fixed string.
        Popup.show(midlet, title, message, leftSoftKey, rightSoftKey);
        Popup.text = "<H>\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u043e \u043a \u0441\u0435\u0442\u0438. | \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 ...";
    }
}
