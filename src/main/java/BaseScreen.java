/*
 * Base class for the game's screens. Its static fields hold the single Graphics and Graphics3D
 * target, the frame clock and two horizontal bands that every screen shares, while subclasses
 * supply key handling, updates and rendering. updateFrameTime turns successive calls into
 * frameDelta, drawBackground paints the bands, and animateBands moves them one step per call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;

public abstract class BaseScreen {
	public static Graphics graphics = null;
	public static Graphics3D graphics3D = null;
	protected static Background background = new Background();
	protected static Camera3D scene = new Camera3D();
	protected static Sprites sprites;
	public static int frameDelta;
	protected static int screenWidth;
	protected static int screenHeight;
	protected static int bandTop = 0;
	protected static int bandBottom = 0;
	protected static byte topLabel = 69;
	protected static byte bottomLabel = 69;
	protected boolean settled;
	protected static boolean needsRedraw;
	protected boolean closing;
	protected static long lastTime;
	protected static long currentTime;

	protected abstract void onKeyPressed(int n);

	protected abstract void onKeyReleased(int n);

	protected abstract void updateState();

	protected abstract void render();

	protected abstract void update();

	protected abstract void reset();

	protected abstract void hide();

	/**
	 * Call once per frame: frameDelta becomes the milliseconds since the previous call.
	 */
	protected static void updateFrameTime() {
		lastTime = currentTime;
		currentTime = System.currentTimeMillis();
		BaseScreen.frameDelta = (int) (BaseScreen.currentTime - BaseScreen.lastTime);
	}

	static void drawBackground() {

		graphics.setColor(0x4E4E4E);
		// Top strip
		graphics.fillRect(0, 0, screenWidth, bandTop);
		// Bottom strip
		graphics.fillRect(0, bandBottom, screenWidth, screenHeight);

		// Separator lines
		graphics.setColor(0x34B137);
		graphics.drawLine(0, bandTop, screenWidth, bandTop);
		graphics.drawLine(0, bandBottom, screenWidth, bandBottom);
	}
	
	/**
	 * The bands first close in by 5 pixels per side per call. Once the gap is 2 or less, closing
	 * flips and they open by 5 per call until clamped. With screenHeight 160 the limits are top 30
	 * and bottom 145. Only reaching the bottom limit sets settled and clears needsRedraw.
	 */
	final void animateBands() {
	   if (bandBottom - bandTop <= 2) {
	        closing = true;
	        needsRedraw = true;
	    }
	    if (closing) {
	        bandTop = bandTop - 5;
	        bandBottom = bandBottom + 5;

	        if (bandTop <= 10 + (screenHeight >> 3)) {
	            bandTop = 10 + (screenHeight >> 3);
	        }
	        if (bandBottom >= screenHeight - 15) {
	            bandBottom = screenHeight - 15;
	            settled = true;
	            needsRedraw = false;
	        }
	    } 
	    else {
	        needsRedraw = true;
	        bandTop = bandTop + 5;
	        bandBottom = bandBottom - 5;
	    }
	}
}
