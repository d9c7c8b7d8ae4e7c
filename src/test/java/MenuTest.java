/*
 * Tests the main menu through its ring of entries, checking that each choice changes the shared
 * settings and screen state.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

	/** Opens ring entry index (0 Play ... 6 Exit) of the main menu and lets the bands settle. */
	static void open(int index) throws Exception {
		Game.menu();
		for (int i = 0; i < index; i++) {
			Game.press(Game.RIGHT);
		}
		Game.press(Game.FIRE);
		// The 40 frames let the opened page settle before any key is read.
		Game.frames(40);
	}

	@Test
	public void languagePageLoadsAndSavesTheChosenTextSetAtOnce() throws Exception {
		open(5);
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		// Three DOWN presses pick text set 3 (Deutsch), in which text 27 is "Spielen".
		assertEquals("Spielen", Sprites.text(27));
		// Clearing textSet and loading it again proves the choice was written to the record store.
		SaveData.textSet = -1;
		new SaveData().load();
		assertEquals(3, SaveData.textSet);
		// English is loaded back so that later tests read English texts.
		Sprites.loadTextSet(0);
	}

	@Test
	public void optionsRowsTurnSoundAndVibrationOnAndOff() throws Exception {
		open(1);
		Game.press(Game.LEFT);
		assertTrue(Prefs.soundOn);
		Game.press(Game.RIGHT);
		assertFalse(Prefs.soundOn);
		Game.press(Game.DOWN);
		Game.press(Game.LEFT);
		assertTrue(GreatElude.enabled);
		Game.press(Game.RIGHT);
		assertFalse(GreatElude.enabled);
		assertFalse(Prefs.soundOn);
	}

	@Test
	public void playOpensTheStageScreenOnStageOneAndLockedStagesCannotStart() throws Exception {
		open(0);
		assertEquals(1, ScreenManager.current);
		assertEquals(1, LevelScreen.stage);
		// LEFT from stage 1 wraps round to stage 5, which is still locked.
		Game.press(Game.LEFT);
		assertEquals(5, LevelScreen.stage);
		assertEquals(8, MenuScreen.screen);
		Game.press(Game.FIRE);
		assertFalse(LevelScreen.started);
		Game.press(Game.RIGHT);
		assertEquals(1, LevelScreen.stage);
		assertEquals(7, MenuScreen.screen);
	}
}
