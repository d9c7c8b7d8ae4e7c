/*
 * Holds assets shared across screens: the constructor creates the Prefs and SaveData objects,
 * loads saved data and turns two texture images into RGBA Image2D objects for 3D rendering. HUD
 * images are loaded and released separately through the static methods. Load failures are printed,
 * and fields not yet assigned are left as they were.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

public final class GameAssets {

    public static Image scoreImage = null;
    public static Image healthImage = null;
    public static Image emptyImage = null;
    public static Prefs menu = null;
    public static SaveData game = null;
    public static Image2D levelTexture = null,
            alphaTexture = null;

    public GameAssets() {
        menu = new Prefs();
        game = new SaveData();
        game.load();

        Image levTex;
        Image altex;
        try {
            levTex = Image.createImage("/Images/7s_LevelTexture.png");
            altex = Image.createImage("/Images/7s_AlphaTexture.png");
            levelTexture = new Image2D(Image2D.RGBA, levTex);
            alphaTexture = new Image2D(Image2D.RGBA, altex);
        } catch (Exception ex) {
            System.out.println("Texture exception " + ex);

        }
    }

    public static void loadHudImages() {
        try {
            scoreImage = Image.createImage("/Images/7s_Score.png");
            healthImage = Image.createImage("/Images/7s_Health.png");
            emptyImage = Image.createImage("/Images/7s_Empty.png");
        } catch (Exception ex) {
            System.out.println("Image  creation " + ex);
        }

    }

    /**
     * Dropping the references lets the images be garbage collected until loadHudImages is called
     * again.
     */
    public static void unloadHudImages() {
        emptyImage = null;
        healthImage = null;
        scoreImage = null;
    }
}
