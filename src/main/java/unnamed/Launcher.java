package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Launcher {

	private static MIDlet midlet;

	/**
	 * Only stores the MIDlet and shows the connecting and purchase popups; leftSoftKey and
	 * rightSoftKey are not used.
	 */
	public static void start(MIDlet midlet, int leftSoftKey, int rightSoftKey)
	{
		Launcher.midlet = midlet;

		ConnectingPopup.showConnecting(Launcher.midlet, "APP_ID", "CHANNEL_ID", -6, -7);
		
		String info = "Название игры: | Sonic 2: | Crash | | Провайдер: | Example Games Studio | | Стоимость: 12 | | Нажмите кнопку \"ОК\" | чтобы подтвердить покупку. | После активации, | необходима сеть. |";
		// The info text uses '|' as the line separator for the popup.
		Popup.show(0, "1", "01", info, 1200, false);
		
	}
}
