/*
 * Runs the title menu. Left and right keys step through a ring of options (screen 0..6), and fire
 * opens the selected one. updateState draws the open option while closing is set, and the shared
 * arrow widget while inMenu is set. Key handlers move the cursors, change sound and vibration
 * settings, apply a text set, exit the app, or return to the ring. Choosing option 0 builds or
 * reuses the LevelScreen in ScreenManager slot 1 and makes it current. The constructor must run
 * before any LevelScreen, because it sets GameClock.playerModel.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen extends BaseScreen {

	private static Image titleImage;
	private static Image arrowImage = null;
	/**
	 * Text ids for the label between the arrows, indexed by screen 0..8; 7 and 8 are set by
	 * LevelScreen.
	 */
	private static final int[] menuLabels = {
		27, 28, 29, 30,
		31, 80, 34, 33, 53
	};
	/**
	 * Static and shared with LevelScreen: 0 stage select, 1 sound/vibration, 2 five help pages, 3
	 * two pages, 4 scores, 5 text-set list, 6 exit confirm.
	 */
	public static byte screen = 0;

	private Model3D sonicModel;
	/**
	 * X of the sound-row highlight: the left label when sound is on, the right label when it is
	 * off.
	 */
	private int optionX;
	private int optionXAlt;
	/**
	 * Countdown from 14 to 0 that animates the arrows; static, so every caller of drawArrows
	 * shares it.
	 */
	private static int arrowFrame = 1;
	private boolean vibrationRow;
	/**
	 * True while browsing the ring, where arrows are drawn; false after fire opens an option,
	 * where the bands animate instead.
	 */
	private boolean inMenu = true;
	/**
	 * While true, left and right change the ring entry; the first fire clears it.
	 */
	private boolean firstTime = true;
	/**
	 * Page index on screens 2 (0..4) and 3 (0..1).
	 */
	private byte cursor = 0;
	/**
	 * Highlighted row 0..5 on screen 5.
	 */
	private int selectedItem;

	public MenuScreen() {
		sonicModel = new Model3D("/Planes/7s_Sonic.m3g", 0);
		// LevelScreen reads the character only through GameClock.playerModel, so this must be set
		// before any LevelScreen is used.
		GameClock.playerModel = sonicModel;
		sonicModel.setScale(0.05f, 0.05f, 0.05f);
		sonicModel.moveTo(0.0f, 5.6f, 0.0f);
		Camera3D.setPerspective(57.0f, 0.1f, 60.0f);
		Camera3D.setPosition(0, 6.0f, 0.9f);
		Camera3D.setAxis(5, 0.967f);
		Camera3D.setAxis(6, 0.257f);
		Camera3D.setAxis(9, -0.257f);
		Camera3D.setAxis(10, 0.967f);
		Camera3D.applyMatrix();
		try {
			background.setColor(0x185898);
            titleImage = Image.createImage("/Images/7s_Title.png");
            arrowImage = Image.createImage("/Images/7s_Arrows.png");
		} catch (Exception e) {
			System.out.println("menuScr....".concat("" + e));
		}
		topLabel = 69;
		bottomLabel = 69;
		// Band limits: the top sits 26 px below an eighth of the height, and the bottom sits 24 px
		// above the bottom edge.
		bandTop = (screenHeight >> 3) + 26;
		bandBottom = screenHeight - 24;
		if (!Prefs.soundOn) {
			optionX = (screenWidth >> 1) + (screenWidth >> 4);
		} else {
			optionX = (screenWidth >> 1) - (screenWidth >> 4) - Sprites.textWidth(25);
		}
		optionXAlt = (screenWidth >> 1) + (screenWidth >> 4);
		GameClock.playerModel.animate();
	}

	/**
	 * Repeats the constructor's camera and model setup, but clears the camera matrix first and
	 * restarts the menu music when sound is on.
	 */
	public final void reset() {
		GameClock.playerModel.resetTransform();
		sonicModel.setScale(0.05f, 0.05f, 0.05f);
		sonicModel.moveTo(0.0f, 5.6f, 0.0f);
		Camera3D.resetMatrix();
		Camera3D.setPerspective(57.0f, 0.1f, 60.0f);
		Camera3D.setPosition(0, 6.0f, 0.9f);
		Camera3D.setAxis(5, 0.967f);
		Camera3D.setAxis(6, 0.257f);
		Camera3D.setAxis(9, -0.257f);
		Camera3D.setAxis(10, 0.967f);
		Camera3D.applyMatrix();
		topLabel = 69;
		bottomLabel = 69;
		if(!Prefs.soundOn){
			optionX = (screenWidth >> 1) + ( screenWidth >> 4 );
		}else{
			optionX = (screenWidth >> 1) - ( screenWidth >> 4 )- Sprites.textWidth(25);
			// With sound on, reset restarts the menu music.
			GameAssets.menu.play();
		}
		GameClock.playerModel.animate();
	}

	public final void update() {
		// The model turns 1 degree about y per update, in the opposite direction to the
		// LevelScreen landscape.
		sonicModel.rotate(-1.0f, 0.0f, 1.0f, 0.0f);
	}

	public final void render() {
		try {
			graphics3D.bindTarget(graphics);
			graphics3D.clear(background);
			// The model is not drawn while an option is open. This return still runs the finally
			// block, so releaseTarget always pairs with bindTarget.
			if (closing) return;
			GameClock.playerModel.render();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("menu screen".concat(ex.toString()));
		} finally {
			graphics3D.releaseTarget();
		}
	}

	public final void updateState() {
		if (closing) {
			if (screen == 0) {
				// The level screen is created only once and reused. Each entry restarts at stage 1
				// and resets the screen before it becomes current.
				if (ScreenManager.screens[1] == null) {
					ScreenManager.screens[1] = new LevelScreen();
				}
				LevelScreen.stage = 1;
				ScreenManager.screens[1].reset();
				ScreenManager.current = 1;
				bottomLabel = 69;
				// Leaves screen at 7, so drawArrows on the level screen shows the unlocked-stage
				// label.
				screen = 7;
				System.gc();
			} else if (screen == 1) {
				Sprites.drawText(23, (screenWidth >> 1) - (Sprites.textWidth(23) >> 1), (screenHeight >> 1) - 20);
				Sprites.drawText(24, (screenWidth >> 1) - (Sprites.textWidth(24) >> 1), (screenHeight >> 1) + 15);
				// vibrationRow picks which row carries the highlight: false the Sound row at half
				// height, true the Vibration row 35 px lower.
				if (!vibrationRow) {
					graphics.setColor(0x800000);
					graphics.fillRoundRect(optionX - 4, screenHeight >> 1, Sprites.textWidth(26) + 4, 15, 5, 5);
					graphics.setColor(0xffffff);
					graphics.drawRoundRect(optionX - 4, screenHeight >> 1, Sprites.textWidth(26) + 4, 15, 5, 5);
					Sprites.drawText(25, (screenWidth >> 1) - Sprites.textWidth(25) - (screenWidth >> 4), screenHeight >> 1);
					Sprites.drawText(26, (screenWidth >> 1) + (screenWidth >> 4), screenHeight >> 1);
				} else {
					graphics.setColor(0x800000);
					graphics.fillRoundRect(optionXAlt - 4, (screenHeight >> 1) + 35, Sprites.textWidth(26) + 4, 15, 5, 5);
					graphics.setColor(0xffffff);
					graphics.drawRoundRect(optionXAlt - 4, (screenHeight >> 1) + 35, Sprites.textWidth(26) + 4, 15, 5, 5);
					Sprites.drawText(25, (screenWidth >> 1) - Sprites.textWidth(25) - (screenWidth >> 4), (screenHeight >> 1) + 34);
					Sprites.drawText(26, (screenWidth >> 1) + (screenWidth >> 4), (screenHeight >> 1) + 34);
				}
				Sprites.drawText(35, screenWidth - 5, screenHeight - 20);
			} else if (screen == 2) {
				// Each cursor value is one help page; page 0 also draws a small upward triangle at
				// the bottom centre.
				switch (cursor) {
					case 0:
						Sprites.drawWrapped(39, 10, (screenHeight >> 2) - 10);
						graphics.setColor(0xffffff);
						graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 3, (screenWidth >> 1) + 3, screenHeight - 3, screenWidth >> 1, screenHeight - 12);
						break;
					case 1:
						Sprites.drawWrapped(83, 15, (screenHeight >> 2) - 10);
						Sprites.drawWrapped(15, screenWidth >> 3, (screenHeight >> 2) + 30);
						break;
					case 2:
						Sprites.drawText(63, screenWidth >> 3, (screenHeight >> 2) + 5);
						Sprites.drawText(62, screenWidth >> 3, (screenHeight >> 2) + 17);
						Sprites.drawText(61, screenWidth >> 3, (screenHeight >> 2) + 29);
						Sprites.drawText(60, screenWidth >> 3, (screenHeight >> 2) + 41);
						Sprites.drawText(59, screenWidth >> 3, (screenHeight >> 2) + 53);
						break;
					case 3:
						Sprites.drawWrapped(10, 5, (screenHeight >> 2) - 5);
						Sprites.drawWrapped(71, 5, (screenHeight >> 2) + 15);
						Sprites.drawWrapped(72, 5, (screenHeight >> 2) + 39);
						Sprites.drawWrapped(73, 5, (screenHeight >> 2) + 63);
						Sprites.drawText(74, 5, (screenHeight >> 2) + 87);
						break;
					case 4:
						Sprites.drawWrapped(75, 1, screenHeight >> 2);
						Sprites.drawWrapped(76, 1, (screenHeight >> 2) + 24);
						Sprites.drawWrapped(81, 1, (screenHeight >> 2) + 48);
						break;
				}
			} else if (screen == 3) {
				if (cursor == 0) {
					Sprites.drawWrapped(40, 15, screenHeight >> 2);
				} else {
					Sprites.drawWrapped(82, 15, (screenHeight >> 2) - 4);
				}
			} else if (screen == 4) {
				graphics.setColor(0x800000);
				graphics.fillRoundRect((screenWidth >> 1) - (Sprites.textWidth(31) >> 1) - 8, screenHeight >> 2, Sprites.textWidth(31) + 12, 16, 10, 10);
				graphics.setColor(0xffffff);
				graphics.drawRoundRect((screenWidth >> 1) - (Sprites.textWidth(31) >> 1) - 8, screenHeight >> 2, Sprites.textWidth(31) + 12, 16, 10, 10);
				Sprites.drawText(31, (screenWidth >> 1) - (Sprites.textWidth(31) >> 1), screenHeight >> 2);
				// The four score rows sit at 14, 17, 20 and 23 thirty-seconds of the height. With
				// a 160 px screen (160 >> 5 = 5) that gives y 70, 85, 100 and 115.
				Sprites.drawChars(SaveData.labels[0], (screenWidth >> 1) - Sprites.textWidth(28) - 5, 14 * (screenHeight >> 5), SaveData.labels[0].length);
				Sprites.drawChars(SaveData.labels[1], (screenWidth >> 1) - Sprites.textWidth(28) - 5, 17 * (screenHeight >> 5), SaveData.labels[1].length);
				Sprites.drawChars(SaveData.labels[2], (screenWidth >> 1) - Sprites.textWidth(28) - 5, 20 * (screenHeight >> 5), SaveData.labels[2].length);
				Sprites.drawChars(SaveData.labels[3], (screenWidth >> 1) - Sprites.textWidth(28) - 5, 23 * (screenHeight >> 5), SaveData.labels[3].length);
				Sprites.drawNumber(SaveData.values[0], (screenWidth >> 1) + 50, 14 * (screenHeight >> 5));
				Sprites.drawNumber(SaveData.values[1], (screenWidth >> 1) + 50, 17 * (screenHeight >> 5));
				Sprites.drawNumber(SaveData.values[2], (screenWidth >> 1) + 50, 20 * (screenHeight >> 5));
				Sprites.drawNumber(SaveData.values[3], (screenWidth >> 1) + 50, 23 * (screenHeight >> 5));
			} else if (screen == 5) {
				int i = screenWidth >> 1;
				// Glyph-index strings for the six selectable entries
				short[][] entries = {
					{
						37, 77, 70, 75, 72, 82, 71
					},
					{
						46, 68, 67, 68, 81, 75, 64, 77, 67, 82
					},
					{
						38, 81, 64, 77, 122, 64, 72, 82
					},
					{
						36, 68, 84, 83, 82, 66, 71
					},
					{
						41, 83, 64, 75, 72, 64, 77, 78, 0
					},
					{
						37, 82, 79, 64, 131, 78, 75
					}
				};
				graphics.setColor(0x800000);
				// The highlight tracks the row: selectedItem 2 gives (7) * 5 + 2 = 37 px below 2 *
				// (h >> 3), 2 px under that row's text at +35. Each row steps 15 px.
				graphics.fillRoundRect(i - (Sprites.stringWidth(entries[selectedItem], entries[selectedItem].length) >> 1) - 2, (selectedItem * 3 + 1) * 5 + 2 * (screenHeight >> 3) + 2, Sprites.stringWidth(entries[selectedItem], entries[selectedItem].length) + 4, 13, 5, 5);
				graphics.setColor(0xffffff);
				graphics.drawRoundRect(i - (Sprites.stringWidth(entries[selectedItem], entries[selectedItem].length) >> 1) - 2, (selectedItem * 3 + 1) * 5 + 2 * (screenHeight >> 3) + 2, Sprites.stringWidth(entries[selectedItem], entries[selectedItem].length) + 4, 13, 5, 5);
				Sprites.drawChars(entries[0], i - (Sprites.stringWidth(entries[0], 7) >> 1), 2 * (screenHeight >> 3) + 5, 7);
				Sprites.drawChars(entries[1], i - (Sprites.stringWidth(entries[1], 10) >> 1), 2 * (screenHeight >> 3) + 20, 10);
				Sprites.drawChars(entries[2], i - (Sprites.stringWidth(entries[2], 8) >> 1), 2 * (screenHeight >> 3) + 35, 8);
				Sprites.drawChars(entries[3], i - (Sprites.stringWidth(entries[3], 7) >> 1), 2 * (screenHeight >> 3) + 50, 7);
				Sprites.drawChars(entries[4], i - (Sprites.stringWidth(entries[4], 9) >> 1), 2 * (screenHeight >> 3) + 65, 9);
				Sprites.drawChars(entries[5], i - (Sprites.stringWidth(entries[5], 7) >> 1), 2 * (screenHeight >> 3) + 80, 7);
				bottomLabel = 69;
			} else if (screen == 6) {
				// Text wider than the screen is wrapped from x 20 instead of centred.
				if (Sprites.textWidth(65) > screenWidth) {
					Sprites.drawWrapped(65, 20, screenHeight >> 1);
				} else {
					Sprites.drawText(65, (screenWidth >> 1) - (Sprites.textWidth(65) >> 1), screenHeight >> 1);
				}
				topLabel = 36;
				bottomLabel = 37;
			}
		}
		graphics.setColor(0x4e4e4e);
		drawBackground();
		// Page indicators: the first page shows only the down triangle, the last page only the up
		// triangle, and middle pages show both.
		if (screen == 2 && closing) {
			graphics.setColor(0xe9e9e9);
			switch (cursor) {
				case 0:
					graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 5, (screenWidth >> 1) + 3, screenHeight - 5, screenWidth >> 1, screenHeight - 1);
					break;
				case 1:
				case 2:
				case 3:
					graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 8, (screenWidth >> 1) + 3, screenHeight - 8, screenWidth >> 1, screenHeight - 12);
					graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 5, (screenWidth >> 1) + 3, screenHeight - 5, screenWidth >> 1, screenHeight - 1);
					break;
				case 4:
					graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 8, (screenWidth >> 1) + 3, screenHeight - 8, screenWidth >> 1, screenHeight - 12);
					break;
			}
		}
		if (screen == 3 && closing) {
			graphics.setColor(0xe9e9e9);
			if (cursor == 0) {
				graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 5, (screenWidth >> 1) + 3, screenHeight - 5, screenWidth >> 1, screenHeight - 1);
			} else {
				graphics.fillTriangle((screenWidth >> 1) - 3, screenHeight - 8, (screenWidth >> 1) + 3, screenHeight - 8, screenWidth >> 1, screenHeight - 12);
			}
		}
		// Bands animate once an option is open; on the ring the arrow widget is drawn.
		if (!inMenu) {
			animateBands();
		} else {
			drawArrows();
		}
		// The title image holds two 56x20 strips. The top strip goes left of centre and the strip
		// at y 20 goes right of centre, both anchored at their top left.
		graphics.drawRegion(titleImage, 0, 0, 56, 20, Sprite.TRANS_NONE, (screenWidth >> 1) - titleImage.getWidth(), (screenHeight >> 4) - 5, Graphics.TOP | Graphics.LEFT);
		graphics.drawRegion(titleImage, 0, 20, 56, 20, Sprite.TRANS_NONE, (screenWidth >> 1) + (screenWidth >> 5), (screenHeight >> 4) - 5, Graphics.TOP | Graphics.LEFT);
		if (closing) {
			Sprites.drawText(topLabel, 0, screenHeight - 15);
			Sprites.drawText(bottomLabel, screenWidth - Sprites.textWidth(bottomLabel), screenHeight - 15);
			if (screen == 5) Sprites.drawText(33, (screenWidth >> 1) - (Sprites.textWidth(33) >> 1), screenHeight - 16);
		}
	}

	/**
	 * Draws the current option label in a rounded box between two arrows. The left arrow is the
	 * same image region turned by half a turn.
	 */
	public static void drawArrows() {
		// The rounded box spans from a quarter of the width minus 5 px to three quarters plus 3
		// px, behind the label.
		graphics.setColor(0x800000);
		graphics.fillRoundRect((screenWidth >> 1) - (screenWidth >> 2) - 5, screenHeight - 13, (screenWidth >> 1) + 8, 30, 22, 22);
		graphics.setColor(0xffffff);
		graphics.drawRoundRect((screenWidth >> 1) - (screenWidth >> 2) - 5, screenHeight - 13, (screenWidth >> 1) + 8, 30, 22, 22);
		Sprites.drawText(menuLabels[screen], (screenWidth >> 1) - (Sprites.textWidth(menuLabels[screen]) >> 1), screenHeight - 15);
		graphics.drawRegion(arrowImage, 0, 0, 27, 11, Sprite.TRANS_NONE, screenWidth - 27, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
		graphics.drawRegion(arrowImage, 0, 0, 27, 11, Sprite.TRANS_ROT180, 0, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
		// Highlighted arrow segment moves with the countdown in arrowFrame
		if (arrowFrame >= 8) {
			// The lit 9 px segment moves outward from the centre. Frames 14..8 light the innermost
			// segment, 7..4 the middle one and 3..0 the outer one; the left arrow mirrors this at
			// x 18, 9 and 0.
			graphics.drawRegion(arrowImage, 9, 0, 9, 11, Sprite.TRANS_NONE, screenWidth - 27, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(arrowImage, 9, 0, 9, 11, Sprite.TRANS_ROT180, 18, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
		} else if (arrowFrame >= 4) {
			graphics.drawRegion(arrowImage, 9, 0, 9, 11, Sprite.TRANS_NONE, screenWidth - 18, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(arrowImage, 9, 0, 9, 11, Sprite.TRANS_ROT180, 9, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawRegion(arrowImage, 9, 0, 9, 11, Sprite.TRANS_NONE, screenWidth - 9, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(arrowImage, 9, 0, 9, 11, Sprite.TRANS_ROT180, 0, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
		}
		// The count runs down to 0 and jumps back to 14, a cycle of 15 calls.
		arrowFrame = arrowFrame <= 0 ? 14 : --arrowFrame;
	}

	public final void onKeyPressed(int keyCode) {
		switch (keyCode) {
			case -22:
			case -7:
				// Back returns to the ring from every option except the text-set list, where only
				// fire leaves.
				if (screen != 5) {
					inMenu = true;
					closing = false;
					bandTop = (screenHeight >> 3) + 26;
					bandBottom = screenHeight - 24;
					closing = false;
					background.setColor(0x185898);
					firstTime = true;
					topLabel = 69;
					bottomLabel = 69;
					cursor = 0;
				}
				break;
			case -21:
			case -6:
				// The other soft key exits the app only on the open exit-confirm screen.
				if (screen == 6 && closing) {
					ScreenManager.app.exit();
					return;
				}
				break;
			case -5:
			case 53:
				// Fire on the open text-set list stores selectedItem in SaveData, reloads the
				// text, saves the settings, and returns to the ring with the row reset to 0.
				if (screen == 5 && closing) {
					inMenu = true;
					closing = false;
					bandTop = (screenHeight >> 3) + 26;
					bandBottom = screenHeight - 24;
					closing = false;
					background.setColor(0x185898);
					firstTime = true;
					topLabel = 69;
					bottomLabel = 69;
					cursor = 0;
					SaveData.textSet = selectedItem;
					Sprites.loadTextSet(selectedItem);
					GameAssets.game.saveSettings();
					selectedItem = 0;
					return;
				}
				// The first fire from the ring opens the option, and inMenu false hands the lower
				// area to the bands.
				if(firstTime){
					firstTime = false;
					inMenu = false;
					if(screen != 5) {
						bottomLabel = 35;
					} else {
						bottomLabel = 69;
					}
				}
				// Options 0 and 6 show no right-hand label.
				if (screen == 6 || screen == 0) {
					bottomLabel = 69;
					return;
				}
				break;
			case -4:
			case 54:
				if (firstTime) {
					// On the option ring, screen wraps from 6 (or the stage screen's 7 and 8) to 0
					// here and from 0 to 6 on the other key.
					screen = (screen >= 6 ? 0 : ++screen);
					return;
				} else if (screen == 1) {
					// On screen 1 the first row sets Prefs.soundOn and stops or starts the music,
					// and the second row sets GreatElude.enabled.
					if (!vibrationRow) {
						Prefs.soundOn = false;
						Prefs.stopMusic();
						// Moves the highlight onto the right-hand (off) label.
						optionX = (screenWidth >> 1) + (screenWidth >> 4);
						return;
					}
					// On the second row the highlight moves to the right label and vibration is
					// turned off.
					optionXAlt = (screenWidth >> 1) + (screenWidth >> 4);
					GreatElude.enabled = false;
				}
				break;
			case -3:
			case 52:
				if (firstTime) {
					// Going left, 0 wraps to 6; 7 or 8 step down to 6 or 7.
					screen = (screen == 0 ? 6 : --screen);
					return;
				} else if (screen == 1) {
					if (!vibrationRow) {
						optionX = (screenWidth >> 1) - ( screenWidth >> 4 ) - Sprites.textWidth(25);
						Prefs.soundOn = true;
						GameAssets.menu.play();
						return;
					}
					// Turning vibration on moves the highlight left and vibrates once as feedback.
					optionXAlt = (screenWidth >> 1) - ( screenWidth >> 4 ) - Sprites.textWidth(25);
					GreatElude.enabled = true;
					GreatElude.vibrate();
				}
				break;
			case -2:
			case 56:
				if (screen == 1) {
					// Down on screen 1 selects the vibration row; up selects the sound row again.
					vibrationRow = true;
					return;
				} else if (screen == 2 && cursor < 4) {
					// Pages stop at the last help page instead of wrapping.
					cursor++;
					return;
				} else if (screen == 3 && cursor < 1) {
					cursor++;
					return;
				} else if (screen == 5) {
					// The text-set row wraps from 5 back to 0, and up wraps from 0 to 5.
					selectedItem = (selectedItem == 5 ? 0 : selectedItem + 1);
					return;
				}
				break;
			case -1:
			case 50:
				if (screen == 1) {
					vibrationRow = false;
					return;
				} else if (screen == 2 && cursor > 0) {
					cursor--;
					return;
				} else if (screen == 3 && cursor > 0) {
					cursor--;
					return;
				} else if (screen == 5) {
					selectedItem = (selectedItem == 0 ? 5 : selectedItem - 1);
					return;
				}
				break;
		}
	}

	public final void hide() {
		// Frees the title and arrow images; only the constructor loads them again.
		titleImage = null;
		arrowImage = null;
	}

	public final void onKeyReleased(int keyCode) {}
}
