import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;

/**
 * The full-screen canvas that runs the game: it holds the screens by slot (0 MenuScreen, 1
 * LevelScreen, 2 GameClock, 3 ShipGameScreen, 4 CodePadScreen; TitleScreen stands in slot 0 until
 * its intro ends), passes the keys to the current one and runs the frame loop.
 */
public final class ScreenManager extends GameCanvas implements Runnable {
	private static final int FRAME_TIME = 50;
	public static BaseScreen[] screens = new BaseScreen[5];
	public static int current;
	public static GameMIDlet app;
	private volatile boolean running = true;

	public ScreenManager() {
		super(false);
		setFullScreenMode(true);
		BaseScreen.screenWidth = getWidth();
		BaseScreen.screenHeight = getHeight();
		BaseScreen.graphics = getGraphics();
		BaseScreen.graphics3D = Graphics3D.getInstance();
		new GameAssets();
		current = 0;
		screens[0] = new TitleScreen();
	}

	/** The frame loop, about 20 frames a second. */
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			frame();
			long rest = FRAME_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void frame() {
		BaseScreen screen = screens[current];
		screen.update();
		screen.render();
		screen.updateState();
		flushGraphics();
	}

	void stop() {
		running = false;
	}

	protected void keyPressed(int keyCode) {
		screens[current].onKeyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		screens[current].onKeyReleased(keyCode);
	}

	/** While a stage is played, hiding the game (a call) stops the music and opens the paused page. */
	protected void hideNotify() {
		if (current == 2) {
			Prefs.stopMusic();
			CodePadScreen.returnScreen = (byte) current;
			CodePadScreen.showingPausedPage = true;
			current = 4;
		}
	}

	/** The title's intro has ended: the main menu takes slot 0 and the other screens are made. */
	static void nextScreen() {
		resetScreens();
		screens[3] = new ShipGameScreen();
		screens[4] = new CodePadScreen();
		current = 0;
		if (Prefs.soundOn) {
			GameAssets.menu.play();
		}
	}

	/** Back to the main menu: a new MenuScreen, and the stage and game screens made again when needed. */
	static void resetScreens() {
		screens[0].hide();
		screens[0] = new MenuScreen();
		screens[1] = null;
		screens[2] = null;
		GameAssets.unloadHudImages();
	}
}
