import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Starts the game: the full-screen ScreenManager canvas and its frame loop. */
public final class GameMIDlet extends MIDlet {
	private ScreenManager canvas;

	protected void startApp() {
		if (canvas == null) {
			ScreenManager.app = this;
			canvas = new ScreenManager();
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}

	/** The host pauses the game when it is hidden (MicroEmulator: its window is minimised). */
	protected void pauseApp() {
		canvas.hideNotify();
	}

	protected void destroyApp(boolean unconditional) {
		canvas.stop();
		Prefs.stopMusic();
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
