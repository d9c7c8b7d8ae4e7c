/*
 * Tests a stage's play from the stage screen to its end, using the Game helpers to press keys, run
 * frames and move the clock. play reaches the game screen (slot 2), meet sets up a collision, and
 * complete ends the stage by time, so each test can begin mid-game.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {

	/** From the main menu, starts stage (1 to 5, unlocked up to it) and runs frames until the game runs. */
	static GameClock play(int stage) throws Exception {
		MenuTest.open(0);
		LevelScreen.unlockedStage = stage;
		for (int i = 1; i < stage; i++) {
			Game.press(Game.RIGHT);
		}
		Game.press(Game.FIRE);
		// Each pass moves the clock 100 ms, so the take-off and other intros finish within the 200
		// frames.
		for (int i = 0; i < 200 && ScreenManager.current != 2; i++) {
			Game.elapse(100);
			Game.frames(1);
		}
		assertEquals(2, ScreenManager.current);
		return (GameClock) Game.screen();
	}

	/** Puts a coin or an obstacle where the plane is and runs one frame. */
	static void meet(GameClock game, boolean coin) {
		// The object overwrites slot 0 and sits on the plane, so the frame's hit test finds it as
		// long as the frame moves it by less than HIT_SIZE.
		game.objectCount = 1;
		game.objectX[0] = game.planeX;
		game.objectY[0] = game.planeY;
		game.coin[0] = coin;
		Game.frames(1);
	}

	/** Ends the stage being played and runs frames until the result panel's labels stand. */
	static void complete() {
		// This is 10 ms short of STAGE_TIME; the 50 ms elapsed carries progress past 60000, so
		// distance, which is progress / 10, is at least 5999.
		GameClock.progress = 59990;
		Game.elapse(50);
		Game.frames(60);
	}

	@Test
	public void stageOneTakeOffEndsByItselfAndTheRightSoftKeyCutsItShort() throws Exception {
		MenuTest.open(0);
		Game.press(Game.FIRE);
		int frames = 0;
		for (; ScreenManager.current != 2 && frames < 200; frames++) {
			Game.elapse(50);
			Game.frames(1);
		}
		assertEquals(2, ScreenManager.current);
		assertEquals(1, LevelScreen.unlockedStage);
		// With 50 ms a frame, the 5500 ms take-off takes about 110 frames, well under 150.
		assertTrue(frames < 150);
		assertTrue(LevelScreen.progress > 0);

		MenuTest.open(0);
		Game.press(Game.FIRE);
		while (!LevelScreen.transitioning) {
			Game.frames(1);
		}
		Game.press(Game.RIGHT_SOFT);
		Game.frames(2);
		assertEquals(2, ScreenManager.current);
	}

	@Test
	public void coinsAddAndObstaclesCostEnergyUntilTheGameOverDialog() throws Exception {
		GameClock game = play(2);
		meet(game, true);
		assertEquals(1, Wallet.coins);
		assertEquals(100.0f, GameClock.energy, 0.0f);
		meet(game, false);
		assertEquals(90.0f, GameClock.energy, 0.0f);
		assertEquals(0, game.objectCount);
		assertEquals(2, ScreenManager.current);

		// Energy 10 means the next obstacle costs 10 and drops it to 0, which ends the stage in a
		// crash.
		GameClock.energy = 10.0f;
		meet(game, false);
		assertTrue(GameClock.crashed);
		assertEquals(3, ScreenManager.current);
		assertEquals(2, ShipGameScreen.mode);
		Game.press(Game.LEFT_SOFT);
		assertEquals(2, ScreenManager.current);
		assertEquals(100.0f, GameClock.energy, 0.0f);
		assertEquals(0, Wallet.coins);
		assertEquals(3, game.objectCount);
	}

	@Test
	public void pauseMenuContinuesRestartsAndLeavesForTheMainMenu() throws Exception {
		GameClock game = play(1);
		Game.press(Game.RIGHT_SOFT);
		assertTrue(GameClock.paused);
		assertEquals(3, ScreenManager.current);
		Game.frames(40);
		Game.press(Game.FIRE);
		Game.frames(1);
		assertEquals(2, ScreenManager.current);

		meet(game, true);
		Game.press(Game.RIGHT_SOFT);
		Game.frames(40);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(0, Wallet.coins);
		assertEquals(2, ScreenManager.current);

		Game.press(Game.RIGHT_SOFT);
		Game.frames(40);
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(0, ScreenManager.current);
		assertNull(ScreenManager.screens[2]);
	}

	@Test
	public void completedStageShowsTheResultAndContinueUnlocksTheNextStage() throws Exception {
		GameClock game = play(1);
		meet(game, true);
		meet(game, false);
		complete();
		assertTrue(GameClock.levelComplete);
		assertEquals(3, ScreenManager.current);
		// The one obstacle left 100 - 10 = 90 energy.
		assertEquals(90, ShipGameScreen.energyLeft);
		assertTrue(GameClock.distance >= 5999);
		Game.press(Game.LEFT_SOFT);
		Game.frames(20);
		assertEquals(1, ScreenManager.current);
		assertEquals(2, LevelScreen.stage);
		assertEquals(2, LevelScreen.unlockedStage);
		assertEquals(1 + 100 * 90, GameAssets.game.stageRewards[0]);
	}

	@Test
	public void finalStageScoreAddsTheStageRewardsAndOpensTheNamePad() throws Exception {
		GameClock game = play(5);
		// The four earlier rewards add up to 36600, and the round score checked below is compared
		// against this sum.
		GameAssets.game.stageRewards = new int[] {9000, 9100, 9200, 9300};
		meet(game, true);
		complete();
		Game.press(Game.LEFT_SOFT);
		Game.frames(60);
		assertEquals(10, ShipGameScreen.mode);
		assertEquals(36601, ShipGameScreen.roundScore);
		Game.press(Game.LEFT_SOFT);
		assertEquals(4, ScreenManager.current);

		Game.press('2');
		Game.press(Game.RIGHT_SOFT);    // deletes the pending symbol
		// Two presses of '2' and a pause of more than a second leave one glyph, 34, which is 'B'
		// in the font's layout.
		Game.press('2');
		Game.press('2');
		Game.elapse(1100);
		Game.frames(1);
		Game.press(Game.LEFT_SOFT);
		// 36601 beats the old top score of 25000, so saveScores moves the new entry to row 0.
		assertEquals(36601, SaveData.values[0]);
		assertArrayEquals(new byte[] {34}, SaveData.labels[0]);
		assertEquals(3, ScreenManager.current);
		assertEquals(14, ShipGameScreen.mode);
	}

	@Test
	public void closingSceneLowersThePlaneAndReachesTheMainMenu() throws Exception {
		play(5);
		ShipGameScreen.mode = 6;
		ScreenManager.current = 3;
		float start = 0;
		for (int i = 0; i < 2000 && ScreenManager.current == 3; i++) {
			Game.frames(1);
			if (i == 150) {
				start = GameClock.playerModel.getPosition(1);
			}
		}
		assertTrue(start > 5.0f);
		assertEquals(0, ScreenManager.current);
		assertTrue(ScreenManager.screens[0] instanceof MenuScreen);
	}

	@Test
	public void hidingTheGameShowsThePausedPageAndStarResumes() throws Exception {
		play(1);
		ScreenManager.app.pauseApp();
		assertEquals(4, ScreenManager.current);
		Game.frames(1);
		Game.press(Game.FIRE);
		assertEquals(4, ScreenManager.current);
		Game.press('*');
		assertEquals(2, ScreenManager.current);
	}
}
