import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

/**
 * One model loaded from an .m3g resource, with its own Transform. Kind 0 draws the whole loaded
 * world; kind 1 (prepare) and kind 2 (prepareAnimated) draw the world's first node.
 * Rotations and translations are post-multiplied, so they act in the model's own frame.
 */
public final class Model3D {
	public World world;
	/** The node that render draws with the model's transform; null until loaded and prepared. */
	public Node mesh;
	/** Animation time in milliseconds, applied to the world by updateAnimation. */
	public int animTime;
	private final Transform transform = new Transform();
	private final float[] matrix = new float[16];

	public Model3D() {
	}

	public Model3D(String path, int kind) {
		load(path, kind);
	}

	/** A failed load is printed and leaves nothing to draw. */
	public void load(String path, int kind) {
		world = null;
		mesh = null;
		try {
			Object3D[] roots = Loader.load(path);
			for (int i = 0; i < roots.length; i++) {
				if (roots[i] instanceof World) {
					world = (World) roots[i];
				}
			}
			if (kind == 0) {
				mesh = world;
			}
		} catch (Exception e) {
			System.out.println("model " + path + " " + e);
		}
	}

	/** Picks the model's mesh: the world's first node, or the whole world when it holds none. */
	public void prepare() {
		mesh = world.getChildCount() > 0 ? world.getChild(0) : world;
	}

	/** As prepare, with the node's animation started from its beginning. */
	public void prepareAnimated() {
		prepare();
		animate();
	}

	/** Starts the animation from its beginning. */
	public void animate() {
		seek(0);
	}

	public void seek(int time) {
		animTime = time;
		updateAnimation();
	}

	public void updateAnimation() {
		world.animate(animTime);
	}

	/** Gives the node the model's transform, so it stands in place when its world is drawn. */
	public void addToWorld() {
		mesh.setTransform(transform);
	}

	public void resetTransform() {
		transform.setIdentity();
	}

	/** Sets the scale of each axis and keeps the rotation and the position. */
	public void setScale(float sx, float sy, float sz) {
		transform.get(matrix);
		float[] scale = {sx, sy, sz};
		for (int col = 0; col < 3; col++) {
			float length = (float) Math.sqrt(matrix[col] * matrix[col] + matrix[4 + col] * matrix[4 + col] + matrix[8 + col] * matrix[8 + col]);
			for (int row = 0; row < 3; row++) {
				matrix[row * 4 + col] *= scale[col] / length;
			}
		}
		transform.set(matrix);
	}

	public void scaleBy(float sx, float sy, float sz) {
		transform.postScale(sx, sy, sz);
	}

	/** Sets the position: matrix elements 3, 7 and 11. */
	public void moveTo(float x, float y, float z) {
		transform.get(matrix);
		matrix[3] = x;
		matrix[7] = y;
		matrix[11] = z;
		transform.set(matrix);
	}

	public void translate(float x, float y, float z) {
		transform.postTranslate(x, y, z);
	}

	public void rotate(float angle, float x, float y, float z) {
		transform.postRotate(angle, x, y, z);
	}

	/** Coordinate i (0 x, 1 y, 2 z) of the position. */
	public float getPosition(int i) {
		transform.get(matrix);
		return matrix[3 + 4 * i];
	}

	public void render() {
		if (mesh != null) {
			BaseScreen.graphics3D.render(mesh, transform);
		}
	}

	public void renderAnimated() {
		updateAnimation();
		render();
	}
}
