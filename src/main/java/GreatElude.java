import javax.microedition.lcdui.Display;

/** Vibration: the Vibration setting and a short vibration when it is on. */
public final class GreatElude {
	public static boolean enabled;

	public static void vibrate() {
		if (enabled) {
			Display.getDisplay(ScreenManager.app).vibrate(200);
		}
	}
}
