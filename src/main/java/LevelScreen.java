/*
 * Runs the stage-select screen and the hand-off from it into the game screen. The constructor
 * loads the lock image and the base, cloud and landscape models. reset must run before the screen
 * is shown, because it places the player model, sets the camera and clears the start flags. The
 * key handlers change the static stage and started flags. update then grows the progress bar,
 * builds the GameClock screen in ScreenManager slot 2 if it is missing, and switches
 * ScreenManager.current to 2. For stage 1 it first plays a camera take-off, which render draws and
 * updateState captions.
 */
import javax.microedition.lcdui.Image;

public final class LevelScreen extends BaseScreen {

	private Image lockImage;

	private Model3D landModel;
	/**
	 * Current stage, kept in 1..5 by the key handlers; it selects the landscape and indexes
	 * stageIcons as stage - 1.
	 */
	public static byte stage = 1;
	/**
	 * Title text id for each of the five stages.
	 */
	public static byte[] stageIcons = {16, 17, 18, 19, 20};
	public static boolean started;
	static Model3D baseModel;
	private static Model3D cloudModel;

	/**
	 * Static so that render and updateState see the stage 1 take-off phase that update starts and
	 * ends.
	 */
	public static boolean transitioning;
	/**
	 * Makes the take-off trigger in update fire only once, the first time the bar reaches full
	 * width.
	 */
	private boolean scrolled;

	/**
	 * Stages above this value are drawn with the lock image and ignore the start key.
	 */
	public static int unlockedStage = 1;
	public static byte progress = 0;
	/**
	 * Width in pixels of the progress bar fill; it grows by 10 on each update while started.
	 */
	public static int scrollOffset = 5;

	public LevelScreen() {
		try {
            lockImage = Image.createImage("/Images/7s_Lock.png");
		} catch (Exception e) {
		}

		new Sprites();
		landModel = new Model3D();
		// landModel must exist first, because loadLandscape loads into it.
		loadLandscape();
		baseModel = new Model3D("/7s_Base.m3g", 0);
		baseModel.animate();
		cloudModel = new Model3D("/Land/7s_Cloud.m3g", 0);
		cloudModel.setScale(5.0f, 5.0f, 5.0f);
		cloudModel.rotate(90.0f, 1.0f, 0.0f, 0.0f);
		cloudModel.moveTo(0.0f, 5.0f, -45.0f);
		GameAssets.game.clearRewards();
		background.setColor(0x607b8b);
	}

	public final void render() {
		try {
			graphics3D.bindTarget(graphics);
			graphics3D.clear(background);
			// The base and cloud scene is drawn during the take-off or while the landscape has no
			// mesh; otherwise the landscape alone is drawn.
			if (transitioning || landModel == null || landModel.mesh == null) {
				if (stage == 1) {
					scene.step();
					baseModel.render();
					cloudModel.render();
					// For progress 0..9 the player animation is set to progress * 10, so progress
					// 4 gives time 40. After that it plays on by frameDelta and loops from above
					// 400 back to 100.
					if (progress < 10) {
						GameClock.playerModel.seek(progress * 10);
					} else {
						GameClock.playerModel.animTime += frameDelta;
						GameClock.playerModel.updateAnimation();
					}
					if (GameClock.playerModel.animTime > 400) {
						GameClock.playerModel.animTime = 100;
					}
				}
			} else {
				landModel.render();
			}
		} catch (Exception e) {
			System.out.println("loading & render");
		} finally {
			graphics3D.releaseTarget();
		}
	}

	public final void updateState() {
		if (transitioning && stage == 1) {
			if (Camera3D.mode < 6)
				Sprites.drawWrapped(38, 10, 10);
		}
		// The stage title, lock or bar and the arrows are drawn only while the camera mode is 0 or
		// lower, that is, before the take-off camera runs.
		if (Camera3D.mode <= 0) {
			graphics.setColor(0x4e4e4e);
			drawBackground();
			Sprites.drawText(stageIcons[stage - 1], (screenWidth >> 1) - (Sprites.textWidth(stageIcons[stage - 1]) >> 1), 7);
			if (stage > unlockedStage) {
				graphics.drawImage(lockImage, (screenWidth >> 1) - 7, screenHeight >> 1, 0);
			} else if (started) {
				Sprites.drawText(21, 4, screenHeight - 40);
				graphics.drawRect(0, screenHeight - 15, screenWidth, 6);
				graphics.setColor(0x00ccff);
				// The fill grows with scrollOffset: after 10 updates from 5 it is 105 px wide, and
				// it stops mattering once it reaches screenWidth.
				graphics.fillRect(0, screenHeight - 13, scrollOffset, 4);
			}
			if (!started) MenuScreen.drawArrows();
		}
		animateBands();
		Sprites.drawText(bottomLabel, screenWidth - Sprites.textWidth(bottomLabel), screenHeight - 14);
	}

	public final void update() {
		if (started) {
			// Advance the bar; once it spans the screen width the game screen takes over.
			scrollOffset += 10;
			if (ScreenManager.screens[2] == null) {
				GameAssets.loadHudImages();
				ScreenManager.screens[2] = new GameClock();
			}
			if (stage == 1) {
				if (scrollOffset >= screenWidth && !scrolled) {
					// If the camera is already in mode 6, the take-off animation is not loaded
					// again.
					if (Camera3D.mode != 6) {
						scene.loadTakeOff("/Camera.m3g");
						Camera3D.mode = 1;
					}
					transitioning = true;
					scrolled = true;
				}
				if (transitioning) {
					// The scene advances each frame until the camera reaches mode 6. Then the
					// stage passes to GameClock, one tick runs and slot 2 becomes the current
					// screen.
					if (Camera3D.mode < 6 && stage == 1) {
						scene.advance();
						bottomLabel = 0;
					} else {
						GameClock.stage = stage;
						transitioning = false;
						((GameClock) ScreenManager.screens[2]).tick();
						scrolled = false;
						started = false;
						ScreenManager.current = 2;
					}
				}
			} else if (scrollOffset >= screenWidth) {
				transitioning = false;
				scrolled = false;
				started = false;
				((GameClock) ScreenManager.screens[2]).tick();
				ScreenManager.current = 2;
			}
			if (scrollOffset < screenWidth) {
				// Each frame while the bar is filling, the game screen is reset and ticked once.
				ScreenManager.screens[2].reset();
				((GameClock) ScreenManager.screens[2]).tick();
			}
		} else {
			// While idle, the landscape turns 1 degree about the y axis per update.
			landModel.rotate(1.0f, 0.0f, 1.0f, 0.0f);
		}
	}

	public final void onKeyPressed(int keyCode) {
		switch (keyCode) {
			case -22:
			case -7:
				// During the take-off this key jumps the scene distance to 5500 and sets camera
				// mode 5.
				if (transitioning) {
					scene.distance = 5500;
					Camera3D.mode = 5;
				}
				break;
			case -5:
			case 53:
				// A locked stage, or a press after starting, leaves the state as it is.
				if (!started && stage <= unlockedStage) {
					started = true;
					Sprites.currentText = 38;
					GameClock.stage = stage;
					return;
				}
				break;
			case -4:
			case 54:
				if (!started) {
					stage++;
					// The stage wraps around: 5 goes to 6 and becomes 1.
					if (stage > 5) stage = 1;
					loadLandscape();
				}
				// Sets MenuScreen.screen to 7 for an unlocked stage or 8 for a locked one, so
				// drawArrows shows menuLabels[7] or [8] between the arrows.
				MenuScreen.screen = (byte) (stage > unlockedStage ? 8 : 7);
				return;
			case -3:
			case 52:
				if (!started) {
					stage--;
					if (stage < 1) stage = 5;
					loadLandscape();
				}
				MenuScreen.screen = (byte) (stage > unlockedStage ? 8 : 7);
				return;
		}
	}

	public final void onKeyReleased(int keyCode) {}

	/**
	 * Loads the model, scale, offset and background colour for the stage. Stage 4 is prepared as
	 * animated, and stage 5 skips preparation and is tilted 65 degrees about x.
	 */
	private void loadLandscape() {
		switch (stage) {
			case 1:
				landModel.load("/Land/7s_Build1.m3g", 1);
				landModel.prepare();
				landModel.resetTransform();
				landModel.scaleBy(0.08f, 0.08f, 0.08f);
				landModel.moveTo(0.0f, 6.2f, -0.5f);
				background.setColor(0x607b8b);
				break;
			case 2:
				landModel.load("/Land/7s_Hill1.m3g", 1);
				landModel.prepare();
				landModel.resetTransform();
				landModel.scaleBy(0.04f, 0.06f, 0.09f);
				landModel.moveTo(0.0f, 6.2f, -0.5f);
				background.setColor(0xc5713b);
				break;
			case 3:
				landModel.load("/Land/7s_Island1.m3g", 1);
				landModel.prepare();
				landModel.resetTransform();
				landModel.scaleBy(0.55f, 0.5f, 0.28f);
				landModel.moveTo(0.0f, 6.0f, -0.5f);
				background.setColor(0x185898);
				break;
			case 4:
				landModel.load("/Land/7s_Hill2.m3g", 2);
				landModel.prepareAnimated();
				landModel.resetTransform();
				landModel.scaleBy(0.04f, 0.06f, 0.09f);
				landModel.moveTo(0.0f, 6.2f, -0.5f);
				background.setColor(0xc4ccdb);
				break;
			case 5:
				landModel.load("/Land/7s_Ground.m3g", 0);
				landModel.resetTransform();
				landModel.scaleBy(0.82f, 0.82f, 0.82f);
				landModel.moveTo(0.0f, 6.0f, -1.4f);
				landModel.rotate(65.0f, 1.0f, 0.0f, 0.0f);
				background.setColor(0xc4ccdb);
				break;
		}
	}

	/**
	 * Puts the player model below the scene at 0.3 scale and sets the camera to mode 0. The bands
	 * start closed at mid-height, and the progress and start flags are cleared.
	 */
	public final void reset() {
		GameClock.playerModel.resetTransform();
		GameClock.playerModel.moveTo(0.0f, -2.5f, 0.0f);
		GameClock.playerModel.scaleBy(0.3f, 0.3f, 0.3f);
		started = false;
		scrolled = false;
		loadLandscape();
		Camera3D.setPerspective(57.0f, 0.1f, 60.0f);
		Camera3D.setPosition(0, 7.0f, 1.55f);
		Camera3D.setAxis(5, 0.967f);
		Camera3D.setAxis(6, 0.257f);
		Camera3D.setAxis(9, -0.257f);
		Camera3D.setAxis(10, 0.967f);
		Camera3D.applyMatrix();
		scene.distance = 0;
		Camera3D.mode = 0;
		baseModel.animTime = 0;
		bandTop = screenHeight >> 1;
		bandBottom = screenHeight >> 1;
		closing = true;
		progress = 0;
		baseModel.moveTo(0.0f, 0.0f, -8.0f);
		bottomLabel = 69;
	}

	public final void hide() {}
}
