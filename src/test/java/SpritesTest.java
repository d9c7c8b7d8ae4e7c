/*
 * Tests the text layer. glyphString turns glyph codes into a string, and loadTextSet changes which
 * strings text and drawText give for the same text id.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpritesTest {

	@Test
	public void selectorEntriesComeOutAsTheLanguageNames() throws Exception {
		Game.start();
		assertEquals("Français", Sprites.glyphString(new short[] {38, 81, 64, 77, 122, 64, 72, 82}, 8));
		assertEquals("Español", Sprites.glyphString(new short[] {37, 82, 79, 64, 131, 78, 75}, 7));
		// The length argument limits how many codes are read: three are given but only two are
		// read.
		assertEquals("AB", Sprites.glyphString(new byte[] {33, 34, 35}, 2));
	}

	@Test
	public void aTextSetSwitchChangesWhatIsDrawn() throws Exception {
		Game.start();
		Sprites.loadTextSet(0);
		int[] english = drawn(27);
		Sprites.loadTextSet(4);
		assertEquals("Gioca", Sprites.text(27));
		assertEquals("", Sprites.text(69));
		assertFalse(java.util.Arrays.equals(english, drawn(27)));
		// Sprites state is static and shared with other tests, so text set 0 is put back here.
		Sprites.loadTextSet(0);
	}

	/**
	 * Draws the text into an 80x20 offscreen image by swapping BaseScreen.graphics in. It restores
	 * the screen's Graphics before reading the pixels back.
	 */
	private static int[] drawn(int text) {
		Image image = Image.createImage(80, 20);
		javax.microedition.lcdui.Graphics screen = BaseScreen.graphics;
		BaseScreen.graphics = image.getGraphics();
		Sprites.drawText(text, 0, 0);
		BaseScreen.graphics = screen;
		int[] pixels = new int[80 * 20];
		image.getRGB(pixels, 0, 80, 0, 0, 80, 20);
		return pixels;
	}
}
