import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

/**
 * The camera. The statics hold the game's camera and its matrix (row-major, position in elements
 * 3, 7 and 11); the instance (BaseScreen.scene) plays the stage-1 take-off camera loaded from a
 * file, driven by distance.
 */
public final class Camera3D {
	/** Take-off phase: 0 idle, 1 to 5 running, 6 over. */
	public static int mode;
	private static final Camera camera = new Camera();
	private static final Transform transform = new Transform();
	private static final float[] matrix = new float[16];
	/** Milliseconds that the take-off lasts; each fifth of it is one mode. */
	private static final int TAKE_OFF_TIME = 5500;

	/** Milliseconds of take-off played so far. */
	public int distance;
	private World world;
	private final Transform view = new Transform();

	public static void setPerspective(float fovy, float near, float far) {
		camera.setPerspective(fovy, (float) BaseScreen.screenWidth / BaseScreen.screenHeight, near, far);
	}

	public static void setPosition(float x, float y, float z) {
		setAxis(3, x);
		setAxis(7, y);
		setAxis(11, z);
	}

	/** Sets one element of the matrix. */
	public static void setAxis(int i, float value) {
		transform.get(matrix);
		matrix[i] = value;
		transform.set(matrix);
	}

	public static void addToMatrix(int i, float delta) {
		transform.get(matrix);
		setAxis(i, matrix[i] + delta);
	}

	/** Puts the matrix on the camera. */
	public static void applyMatrix() {
		BaseScreen.graphics3D.setCamera(camera, transform);
	}

	public static void resetMatrix() {
		transform.setIdentity();
	}

	public static void rotate(float angle, float x, float y, float z) {
		transform.postRotate(angle, x, y, z);
		applyMatrix();
	}

	public static void translate(float x, float y, float z) {
		transform.postTranslate(x, y, z);
		applyMatrix();
	}

	/** Loads the take-off camera; a failed load is printed and leaves the take-off to the timer alone. */
	public void loadTakeOff(String path) {
		try {
			world = (World) Loader.load(path)[0];
		} catch (Exception e) {
			System.out.println("camera " + path + " " + e);
			world = new World();
		}
	}

	/** Puts the take-off camera, at its place for distance, on graphics3D for this frame. */
	public void step() {
		world.animate(distance);
		Camera active = world.getActiveCamera();
		if (active != null) {
			active.getTransformTo(world, view);
		}
		BaseScreen.graphics3D.setCamera(active, view);
	}

	/**
	 * One frame of the take-off: distance grows by the frame time and mode runs from 1 to 6 over
	 * TAKE_OFF_TIME. The first ten frames also count LevelScreen.progress.
	 */
	public void advance() {
		BaseScreen.updateFrameTime();
		distance += BaseScreen.frameDelta;
		mode = Math.min(6, 1 + distance * 5 / TAKE_OFF_TIME);
		if (LevelScreen.progress < 10) {
			LevelScreen.progress++;
		}
	}
}
