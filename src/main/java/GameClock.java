import java.util.Random;

/**
 * The flight itself (screen slot 2). Objects come from the right towards the plane; up and down
 * steer it; a coin adds to Wallet.coins and an obstacle costs energy. The stage ends after
 * STAGE_TIME of play, or with a crash at energy 0; the right soft key pauses.
 */
public final class GameClock extends BaseScreen {
	public static Model3D playerModel;
	public static float energy = 100.0f;
	/** Milliseconds of the stage played. */
	public static int progress;
	public static int distance;
	public static boolean playing;
	public static boolean crashed;
	public static boolean levelComplete;
	public static boolean paused;
	/** The stage being played, 1 to 5. */
	public static int stage = 1;
	public static int pendingStage;

	private static final int STAGE_TIME = 60000;
	private static final int SPAWN_TIME = 700;
	/** Time an object takes to cross the screen, in milliseconds. */
	private static final int CROSS_TIME = 2500;
	private static final int MAX_OBJECTS = 16;
	private static final int HIT_SIZE = 12;
	private static final float HIT_COST = 10.0f;
	private static final int HUD_HEIGHT = 20;

	final int[] objectX = new int[MAX_OBJECTS];
	final int[] objectY = new int[MAX_OBJECTS];
	/** True for a coin, false for an obstacle. */
	final boolean[] coin = new boolean[MAX_OBJECTS];
	int objectCount;
	int planeX;
	int planeY;
	private int steer;
	private int spawnTimer;
	private final Random random = new Random();

	public GameClock() {
		reset();
	}

	/** The stage starts clean: no objects, full energy, the plane in the middle. */
	public final void reset() {
		objectCount = 0;
		spawnTimer = 0;
		steer = 0;
		energy = 100.0f;
		progress = 0;
		distance = 0;
		playing = true;
		crashed = false;
		levelComplete = false;
		paused = false;
		planeX = screenWidth >> 2;
		planeY = screenHeight >> 1;
		playerModel.resetTransform();
		playerModel.setScale(0.05f, 0.05f, 0.05f);
		playerModel.rotate(-90.0f, 0.0f, 1.0f, 0.0f);
		Camera3D.resetMatrix();
		Camera3D.setPerspective(57.0f, 0.1f, 60.0f);
		Camera3D.setPosition(0.0f, 6.0f, 4.0f);
		Camera3D.applyMatrix();
	}

	/** Advances the game clock. */
	public final void tick() {
		updateFrameTime();
	}

	/** Puts one object at LevelScreen.scrollOffset pixels from the left, at a random height. */
	public final void spawnObject() {
		if (objectCount == MAX_OBJECTS) {
			return;
		}
		objectX[objectCount] = LevelScreen.scrollOffset;
		objectY[objectCount] = HUD_HEIGHT + HIT_SIZE + random.nextInt(screenHeight - HUD_HEIGHT - 3 * HIT_SIZE - 16);
		coin[objectCount] = random.nextInt(3) != 0;
		objectCount++;
	}

	protected final void update() {
		tick();
		paused = false;
		progress += frameDelta;
		distance = progress / 10;
		planeY += steer * frameDelta * screenHeight / 2000;
		planeY = Math.max(HUD_HEIGHT + HIT_SIZE, Math.min(screenHeight - 16 - HIT_SIZE, planeY));
		int step = frameDelta * screenWidth / CROSS_TIME;
		for (int i = objectCount - 1; i >= 0; i--) {
			objectX[i] -= step;
			boolean hit = Math.abs(objectX[i] - planeX) < HIT_SIZE && Math.abs(objectY[i] - planeY) < HIT_SIZE;
			if (hit && coin[i]) {
				Wallet.coins++;
			} else if (hit) {
				energy -= HIT_COST;
				GreatElude.vibrate();
			}
			if (hit || objectX[i] < -HIT_SIZE) {
				removeObject(i);
			}
		}
		spawnTimer += frameDelta;
		if (spawnTimer >= SPAWN_TIME) {
			spawnTimer = 0;
			// New objects enter just past the right edge; every way out of the game sets the offset back to 5.
			LevelScreen.scrollOffset = screenWidth + 10;
			spawnObject();
		}
		if (energy <= 0) {
			energy = 0;
			crashed = true;
			playing = false;
			ShipGameScreen.mode = 2;
			ShipGameScreen.step = 10;
			topLabel = 51;
			bottomLabel = 22;
			ScreenManager.current = 3;
		} else if (progress >= STAGE_TIME) {
			levelComplete = true;
			playing = false;
			ShipGameScreen.energyLeft = (int) energy;
			ShipGameScreen.mode = 1;
			ShipGameScreen.step = 8;
			topLabel = 32;
			bottomLabel = 22;
			ScreenManager.current = 3;
		}
	}

	private void removeObject(int i) {
		objectCount--;
		objectX[i] = objectX[objectCount];
		objectY[i] = objectY[objectCount];
		coin[i] = coin[objectCount];
	}

	public final void render() {
		try {
			graphics3D.bindTarget(graphics);
			graphics3D.clear(background);
			// The plane's height on screen becomes the model's height in front of the camera.
			playerModel.moveTo(0.0f, 6.0f + (float) ((screenHeight >> 1) - planeY) / screenHeight * 3.0f, 0.0f);
			playerModel.render();
		} finally {
			graphics3D.releaseTarget();
		}
	}

	public final void updateState() {
		for (int i = 0; i < objectCount; i++) {
			if (coin[i]) {
				graphics.setColor(0xFFD700);
				graphics.fillArc(objectX[i] - 5, objectY[i] - 5, 10, 10, 0, 360);
			} else {
				graphics.setColor(0x803020);
				graphics.fillRect(objectX[i] - 7, objectY[i] - 7, 14, 14);
			}
		}
		// Where the plane is: a nose pointing right.
		graphics.setColor(0xFFFFFF);
		graphics.fillTriangle(planeX - HIT_SIZE, planeY - 6, planeX - HIT_SIZE, planeY + 6, planeX + HIT_SIZE, planeY);
		graphics.setColor(0x4E4E4E);
		graphics.fillRect(0, 0, screenWidth, HUD_HEIGHT);
		graphics.drawImage(GameAssets.scoreImage, 2, 2, 0);
		Sprites.drawNumber(Wallet.coins, 50, 3);
		int segment = GameAssets.healthImage.getWidth() + 1;
		for (int i = 0; i < 10; i++) {
			graphics.drawImage(energy > i * 10 ? GameAssets.healthImage : GameAssets.emptyImage, screenWidth - 40 - 10 * segment + i * segment, 4, 0);
		}
		Sprites.drawNumber((int) energy, screenWidth - 4, 3);
	}

	protected final void onKeyPressed(int keyCode) {
		switch (keyCode) {
			case -1:
			case 50:
				steer = -1;
				break;
			case -2:
			case 56:
				steer = 1;
				break;
			case -7:
			case -22:
				paused = true;
				steer = 0;
				ShipGameScreen.mode = 0;
				ShipGameScreen.step = 0;
				ScreenManager.current = 3;
				break;
		}
	}

	protected final void onKeyReleased(int keyCode) {
		steer = 0;
	}

	public final void hide() {
	}
}
