import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text: the loaded text set, drawn by number, and the glyph arrays of names and
 * entries. The bitmap font's art is missing, so the device font draws every glyph in one light
 * colour.
 */
public final class Sprites {
	/** Texts 0 to 83 of a set. */
	private static final int TEXT_COUNT = 84;
	private static final int TEXT_COLOUR = 0xF0F0F0;
	/**
	 * The bitmap font's layout: the character at index i is glyph i (0 space, 10 '*', 14 '.', 16-25
	 * digits, 33-58 A-Z, 62 the name pad's "no symbol" mark, 64-89 a-z, 122 'ç', 131 'ñ').
	 */
	private static final String GLYPHS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]_'abcdefghijklmnopqrstuvwxyz{|}~"
			+ "\u00c0\u00c2\u00c4\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u00d6\u00d9\u00db\u00dc"
			+ "\u00c7\u00d1\u00df\u00e0\u00e2\u00e4\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u00f6"
			+ "\u00e7\u00f9\u00fb\u00fc\u00e1\u00ed\u00f3\u00fa\u00ec\u00f1";
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private static String[] texts = new String[TEXT_COUNT];
	/** The text shown while a stage starts. */
	public static int currentText;

	/** Loads text set 0 to 5 (English, Nederlands, Français, Deutsch, Italiano, Español). */
	public static void loadTextSet(int set) {
		String[] loaded = new String[TEXT_COUNT];
		StringBuffer line = new StringBuffer();
		int n = 0;
		try {
			InputStream in = Sprites.class.getResourceAsStream("/Texts/text" + set + ".txt");
			Reader reader = new InputStreamReader(in, "UTF-8");
			for (int c = reader.read(); n < TEXT_COUNT; c = reader.read()) {
				if (c == '\n' || c == -1) {
					loaded[n++] = line.toString();
					line.setLength(0);
					if (c == -1) {
						break;
					}
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			reader.close();
		} catch (Exception e) {
			System.out.println("text set " + set + " " + e);
		}
		for (; n < TEXT_COUNT; n++) {
			loaded[n] = "";
		}
		texts = loaded;
	}

	public static String text(int id) {
		return texts[id] == null ? "" : texts[id];
	}

	public static void drawText(int id, int x, int y) {
		drawString(text(id), x, y);
	}

	public static int textWidth(int id) {
		return font.stringWidth(text(id));
	}

	/** Draws text id from x, broken at spaces so that each line ends before the screen's right edge. */
	public static void drawWrapped(int id, int x, int y) {
		String rest = text(id);
		while (rest.length() > 0) {
			int end = rest.length();
			while (x + font.stringWidth(rest.substring(0, end)) > BaseScreen.screenWidth && rest.lastIndexOf(' ', end - 1) > 0) {
				end = rest.lastIndexOf(' ', end - 1);
			}
			drawString(rest.substring(0, end), x, y);
			rest = rest.substring(end).trim();
			y += font.getHeight();
		}
	}

	/** Draws texts a, b and c one under another. */
	public static void drawLines(int a, int b, int c, int x, int y) {
		drawText(a, x, y);
		drawText(b, x, y + font.getHeight());
		drawText(c, x, y + 2 * font.getHeight());
	}

	/** Draws a number that ends at x. */
	public static void drawNumber(int number, int x, int y) {
		drawString(String.valueOf(number), x - font.stringWidth(String.valueOf(number)), y);
	}

	public static void drawChars(short[] glyphs, int x, int y, int length) {
		drawString(glyphString(glyphs, length), x, y);
	}

	public static void drawChars(byte[] glyphs, int x, int y, int length) {
		drawString(glyphString(glyphs, length), x, y);
	}

	public static int stringWidth(short[] glyphs, int length) {
		return font.stringWidth(glyphString(glyphs, length));
	}

	public static int stringWidth(byte[] glyphs, int length) {
		return font.stringWidth(glyphString(glyphs, length));
	}

	static String glyphString(short[] glyphs, int length) {
		StringBuffer s = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			s.append(GLYPHS.charAt(glyphs[i]));
		}
		return s.toString();
	}

	static String glyphString(byte[] glyphs, int length) {
		StringBuffer s = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			s.append(GLYPHS.charAt(glyphs[i]));
		}
		return s.toString();
	}

	private static void drawString(String s, int x, int y) {
		Graphics g = BaseScreen.graphics;
		g.setFont(font);
		g.setColor(TEXT_COLOUR);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
