import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the game once per test run in MicroEmulator's headless host (memory RMS), as a user starts
 * it, then stops its frame loop so that the tests run the frames and press the keys themselves.
 */
final class Game {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	static ScreenManager canvas;

	static synchronized ScreenManager start() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
			for (int i = 0; i < 100 && canvas == null; i++) {
				Thread.sleep(50);
				if (ScreenManager.app != null) {
					canvas = (ScreenManager) Display.getDisplay(ScreenManager.app).getCurrent();
				}
			}
			canvas.stop();
			Thread.sleep(200);
		}
		return canvas;
	}

	/** Started, past the title, on the main menu. */
	static ScreenManager menu() throws Exception {
		start();
		if (!(ScreenManager.screens[0] instanceof MenuScreen)) {
			ScreenManager.nextScreen();
		}
		ScreenManager.current = 3;
		ShipGameScreen.mode = 5;
		frames(1);
		return canvas;
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.frame();
		}
	}

	static void press(int key) {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		canvas.frame();
	}

	/** The next frame that reads the clock sees ms more time gone by. */
	static void elapse(long ms) {
		BaseScreen.currentTime -= ms;
	}

	static BaseScreen screen() {
		return ScreenManager.screens[ScreenManager.current];
	}
}
