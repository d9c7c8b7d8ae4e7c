import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The Sound setting and the menu music, played in a loop. A failure to play is printed and leaves
 * the game silent.
 */
public final class Prefs {
	public static boolean soundOn;
	private static Player player;

	/** Starts the menu music from its beginning. */
	public void play() {
		stopMusic();
		try {
			player = Manager.createPlayer(Prefs.class.getResourceAsStream("/Sounds/7s_Menu.mid"), "audio/midi");
			player.setLoopCount(-1);
			player.start();
		} catch (Exception e) {
			System.out.println("music " + e);
		}
	}

	public static void stopMusic() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
