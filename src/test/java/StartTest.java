/*
 * Drives the title screen through the Game harness. It covers the first-run splash and language
 * selector, and the sound question, whose answer only takes effect when the story ends and the
 * menu screens are installed.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void firstRunShowsSplashThenSelectorWhoseChoiceIsSavedAndLoaded() throws Exception {
		Game.start();
		// A textSet of -1 means no saved language, which is what makes the splash and selector
		// appear.
		SaveData.textSet = -1;
		ScreenManager.screens[0] = new TitleScreen();
		ScreenManager.current = 0;
		Game.frames(2);
		Game.elapse(5000);
		Game.frames(1);
		Game.press(Game.UP);      // wraps to 5
		Game.press(Game.DOWN);    // 0
		Game.press(Game.DOWN);    // 1
		Game.press(Game.DOWN);    // 2
		Game.press(Game.FIRE);
		assertEquals(2, SaveData.textSet);
		assertEquals("Jouer", Sprites.text(27));
		// Resetting to -1 and then loading proves the choice was saved, not just held in memory.
		SaveData.textSet = -1;
		new SaveData().load();
		assertEquals(2, SaveData.textSet);
	}

	@Test
	public void titleSoundAnswerAppliesWhenTheStoryEndsAndTheMenuFollows() throws Exception {
		Game.start();
		// Sound starts off, so the On answer can only be seen after it is applied.
		Prefs.soundOn = false;
		SaveData.textSet = 0;
		ScreenManager.screens[0] = new TitleScreen();
		ScreenManager.current = 0;
		Game.press(Game.FIRE);          // sound On, then the logo pages
		// Each logo page needs 2000 ms to pass and then a frame to advance.
		for (int page = 0; page < 3; page++) {
			Game.elapse(2000);
			Game.frames(1);
		}
		Game.press(Game.LEFT_SOFT);     // story page 2
		Game.press(Game.LEFT_SOFT);     // 3
		Game.press(Game.LEFT_SOFT);     // 4
		// The answer is still held back while the story pages show.
		assertFalse(Prefs.soundOn);
		Game.press(Game.LEFT_SOFT);     // leave
		assertTrue(ScreenManager.screens[0] instanceof MenuScreen);
		assertTrue(ScreenManager.screens[3] instanceof ShipGameScreen);
		assertTrue(ScreenManager.screens[4] instanceof CodePadScreen);
		assertEquals(0, ScreenManager.current);
		assertTrue(Prefs.soundOn);

		SaveData.textSet = 3;           // a saved set that stacks the answers: down picks Off
		ScreenManager.screens[0] = new TitleScreen();
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		for (int page = 0; page < 3; page++) {
			Game.elapse(2000);
			Game.frames(1);
		}
		Game.press(Game.RIGHT_SOFT);    // leave the story
		assertFalse(Prefs.soundOn);
		// The text set is restored for the other tests.
		SaveData.textSet = 0;
		Sprites.loadTextSet(0);
	}
}
