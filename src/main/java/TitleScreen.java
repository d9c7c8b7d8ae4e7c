/*
 * Runs the start-up sequence as a state machine on screenState: update only adds frame time to
 * stateTimer, updateState draws the current state and performs the timed transitions, and
 * onKeyPressed handles the key-driven ones. The splash (9) appears only when no text set is saved,
 * and after five seconds it leads to the text-set selector (8) or to the title menu (0). Selecting
 * on the title menu starts timed slides 1 to 3, followed by story pages 4 to 7 that advance by
 * key. Leaving the story sets exitRequested, which makes updateState drop the images, apply the
 * sound choice and call ScreenManager.nextScreen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen extends BaseScreen {

    private Image seasImage = null,
            fortuneImage = null,
            posterImage = null,
            muxWaynorImage = null,
            cruxiasImage = null,
            utamoImage = null,
            flightImage = null,
            mobi3DImage = null,
            javaPoweredImage = null;
    /**
     * Highlight position on the title menu: for text set 3 it is the y of the box, on rows
     * screenHeight - 60 or - 36; for other sets it is the x of the first or second item, 6 or 22
     * plus the width of text 25.
     */
    private int selectorY = 6;
    private boolean exitRequested = false;
    /**
     * Milliseconds spent in the current state, cleared at each timed transition.
     */
    private long stateTimer = 0L;
    /**
     * Starts at the splash state 9; the constructor moves straight to 0 when a text set is saved.
     */
    private int screenState = 9;
    /**
     * In state 5 flightX and flightY are the moving image's position and flightStepX is its
     * per-frame x step; state 7 reuses flightX as a circle diameter and flightY as its change of
     * +1 or -1.
     */
    private int flightX = 0,
            flightY = 0,
            flightStepX = 0,
            flightTargetY = 0;
    /**
     * The line y = flightSlope * x + flightIntercept that the image follows in state 5.
     */
    private float flightSlope,
            flightIntercept;
    private int selectedIndex = 0;
    /**
     * Width of the highlighted title item, used as the width of the highlight box.
     */
    private int textWidth = 0;
    private boolean soundAnswer;

    public TitleScreen() {
        BaseScreen.sprites = new Sprites();

        if (SaveData.textSet != -1) {
            screenState = 0; //set state to title screen
            BaseScreen.sprites.loadTextSet(SaveData.textSet);
            selectedIndex = SaveData.textSet;
            // Text set 3 lays the title items out vertically, so the highlight starts on the upper
            // row.
            if (selectedIndex == 3) {
                selectorY = screenHeight - 60;
            }
        }
// assign images to respective variables
        try {
            javaPoweredImage = Image.createImage("/Images/7s_JavaPowered.png");
            mobi3DImage = Image.createImage("/Images/7s_Mobi3D.png");
            // The three full-screen pictures are scaled to the screen size; the others are drawn
            // at their own size.
            fortuneImage = resampleImage(Image.createImage("/Images/7s_Fortune.png"),
                    screenWidth,
                    screenHeight);
            seasImage = resampleImage(Image.createImage("/Images/7s_Seas.png"),
                    screenWidth,
                    screenHeight);
            posterImage = resampleImage(Image.createImage("/Images/7s_Poster.png"),
                    screenWidth,
                    screenHeight);
            muxWaynorImage = Image.createImage("/Images/7s_MuxWaynor.png");
            utamoImage = Image.createImage("/Images/7s_Utamo.png");
            cruxiasImage = Image.createImage("/Images/7s_Cruxias.png");
            flightImage = Image.createImage("/Images/7s_Flight.png");
        } catch (Exception exception) {
            // A failure leaves the failing image and every later one in this list null.
            System.out.println("Error: " + exception);
        }

        currentTime = System.currentTimeMillis();
        textWidth = BaseScreen.sprites.textWidth(25);

        // Path for state 5: from (0, screenHeight - 105) the slope is (screenHeight - 105) /
        // -screenWidth and the intercept is screenHeight - 105, so y reaches 0 at x = screenWidth.
        // With a 176 by 208 screen the slope is 103 / -176, about -0.585, and the intercept is
        // 103.
        flightX = 0;
        flightY = screenHeight - 105;
        flightStepX = -screenWidth;
        flightTargetY = screenHeight - 105;

        // flightStepX is zero only when screenWidth is zero; the check avoids a float division by
        // zero, and afterwards flightStepX becomes a step of 1 toward the right edge.
        if (flightStepX != 0) {
            flightSlope = (float) flightTargetY / flightStepX;
            flightIntercept = flightY - flightSlope * flightX;
            flightStepX = (screenWidth > flightX) ? 1 : -1;
        }
    }

    protected final void reset() {
    }

    protected final void update() {
        updateFrameTime();
        stateTimer += frameDelta;
    }

    protected final void render() {
    }

    protected final void updateState() {
        switch (screenState) {
            case 9:
                {
                    if (stateTimer < 5000L) {
                        graphics.setColor(0xFFFFFF);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(javaPoweredImage, (screenWidth >> 1) - 61, (screenHeight >> 1) - 85, 0);
                        break;
                    }
                    stateTimer = 0L;
                    if (SaveData.textSet == -1) { //nothing chosen yet, go to the selector screen
                        screenState = 8;
                        break;
                    }
                    screenState = 0;
                    BaseScreen.sprites.loadTextSet(SaveData.textSet);
                    selectedIndex = SaveData.textSet;
                    if (selectedIndex == 3) {
                        selectorY = screenHeight - 60;
                    } else {
                        selectorY = 6;
                    }
                    textWidth = BaseScreen.sprites.textWidth(25);
                }
                break;

            case 8:
                graphics.setColor(0x4E4E4E);
                graphics.fillRect(0, 0, screenWidth, screenHeight);

                int centerX = screenWidth >> 1;
                // Selector: six rows of glyph codes, row i drawn centered at (i + 1) eighths of
                // the screen height.
                short[][] entries = {
                    {37, 77, 70, 75, 72, 82, 71},
                    {46, 68, 67, 68, 81, 75, 64, 77, 67, 82},
                    {38, 81, 64, 77, 122, 64, 72, 82},
                    {36, 68, 84, 83, 82, 66, 71},
                    {41, 83, 64, 75, 72, 64, 77, 78, 0},
                    {37, 82, 79, 64, 131, 78, 75}};
                graphics.setColor(0x800000);
                // The highlight spans the selected row's glyph width plus 2 px on each side and is
                // 16 px tall; with screenHeight 208 one eighth is 26, so selectedIndex 2 puts its
                // top at y = 78.
                graphics.fillRoundRect(centerX - (Sprites.stringWidth(entries[selectedIndex], entries[selectedIndex].length) >> 1) - 2,
                        (selectedIndex + 1) * (screenHeight >> 3), Sprites.stringWidth(entries[selectedIndex], entries[selectedIndex].length) + 4, 16, 5, 5);
                graphics.setColor(0xFFFFFF);
                graphics.drawRoundRect(centerX - (Sprites.stringWidth(entries[selectedIndex], entries[selectedIndex].length) >> 1) - 2,
                        (selectedIndex + 1) * (screenHeight >> 3), Sprites.stringWidth(entries[selectedIndex], entries[selectedIndex].length) + 4, 16, 5, 5);

                BaseScreen.sprites.drawChars(entries[0], centerX - (Sprites.stringWidth(entries[0], 7) >> 1),
                        screenHeight >> 3, 7);
                BaseScreen.sprites.drawChars(entries[1], centerX - (Sprites.stringWidth(entries[1], 10) >> 1),
                        2 * (screenHeight >> 3), 10);
                BaseScreen.sprites.drawChars(entries[2], centerX - (Sprites.stringWidth(entries[2], 8) >> 1),
                        3 * (screenHeight >> 3), 8);
                BaseScreen.sprites.drawChars(entries[3], centerX - (Sprites.stringWidth(entries[3], 7) >> 1),
                        4 * (screenHeight >> 3), 7);
                BaseScreen.sprites.drawChars(entries[4], centerX - (Sprites.stringWidth(entries[4], 9) >> 1),
                        5 * (screenHeight >> 3), 9);
                BaseScreen.sprites.drawChars(entries[5], centerX - (Sprites.stringWidth(entries[5], 7) >> 1),
                        6 * (screenHeight >> 3), 7);

                graphics.setColor(0xFF0000);
                break;

            case 0:
                graphics.drawImage(posterImage, 0, 0, 0);


                // Text set 3: the items are stacked at screenHeight - 60 and - 36, with the
                // highlight box at x = 5 and y = selectorY.
                if (SaveData.textSet == 3) {

                    graphics.setColor(0x800000);
                    graphics.fillRoundRect(5, selectorY, textWidth + 10, 16, 10, 10);

                    graphics.setColor(0xFFFFFF);
                    graphics.drawRoundRect(5, selectorY, textWidth + 10, 16, 10, 10);

                    BaseScreen.sprites.drawText(23, 6, screenHeight - 80);
                    BaseScreen.sprites.drawText(25, 8, screenHeight - 60);
                    BaseScreen.sprites.drawText(26, 6, screenHeight - 36);
                    BaseScreen.sprites.drawText(33, (screenWidth >> 1) -
                            (BaseScreen.sprites.textWidth(33) >> 1),
                            screenHeight - 16);
                } else {

                    // Other sets: the items sit side by side at screenHeight - 30, the first at x
                    // = 7 and the second at 22 plus the first's width, and the box starts 4 px
                    // left of selectorY, so selectorY 6 covers the first item.
                    graphics.setColor(0x800000);
                    graphics.fillRoundRect(selectorY - 4, screenHeight - 31, textWidth + 8, 16, 10, 10);

                    graphics.setColor(0xFFFFFF);
                    graphics.drawRoundRect(selectorY - 4, screenHeight - 31, textWidth + 8, 16, 10, 10);

                    BaseScreen.sprites.drawText(23, 20, screenHeight - 50);
                    BaseScreen.sprites.drawText(25, 7, screenHeight - 30);
                    BaseScreen.sprites.drawText(26, 22 + BaseScreen.sprites.textWidth(25), screenHeight - 30);
                    BaseScreen.sprites.drawText(33, (screenWidth >> 1) - (BaseScreen.sprites.textWidth(33) >> 1), screenHeight - 16);
                    
                }
                break;
            // States 1 to 3 are timed slides shown for 900, 1400 and 1900 ms before moving on;
            // from state 4 on, pages change only by key.
            case 1:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, screenWidth, screenHeight);

                graphics.drawImage(mobi3DImage, 0, (screenHeight>>1) - 20, 0);
                if (stateTimer > 900L) {
                    screenState = 2;
                    stateTimer = 0L;
                }
                break;

            case 2:
                graphics.drawImage(fortuneImage, 0, 0, 0);

                if (stateTimer > 1400L) {
                    screenState = 3;
                    stateTimer = 0L;
                }
                break;
            case 3:
                graphics.drawImage(seasImage, 0, 0, 0);
                if (stateTimer > 1900L) {
                    screenState = 4;
                    stateTimer = 0L;
                }
                break;
            case 4:
                graphics.setColor(0x0448A2);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // Utamo's image hangs from the top right corner, and Cruxias's stands on the
                // bottom left.
                graphics.drawImage(utamoImage, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                BaseScreen.sprites.drawText(3, screenWidth - 80, 10);
                graphics.drawImage(cruxiasImage, 0, screenHeight - 80, Graphics.BOTTOM | Graphics.LEFT);
                BaseScreen.sprites.drawText(2, 15, screenHeight - 110);
                graphics.setColor(0x000000);
                // Each story page wraps its own text, 41 to 44; texts 32 and 0 sit in the bottom
                // corners, and page 7 draws only 32.
                BaseScreen.sprites.drawWrapped(41, 35, screenHeight - 80);
                BaseScreen.sprites.drawText(32, 0, screenHeight - 14);
                BaseScreen.sprites.drawText(0, screenWidth - BaseScreen.sprites.textWidth(0), screenHeight - 14);
                break;

            case 5:
                graphics.setColor(0x0448A2);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(utamoImage, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                BaseScreen.sprites.drawText(3, screenWidth - 80, 10);
                graphics.drawImage(cruxiasImage, 0, screenHeight - 80, Graphics.BOTTOM | Graphics.LEFT);
                BaseScreen.sprites.drawText(2, 15, screenHeight - 110);
                // The image is anchored by its top-right corner at (flightX, flightY), so at
                // flightX 0 it lies fully left of the screen.
                graphics.drawImage(flightImage, flightX, flightY, Graphics.TOP | Graphics.RIGHT);
                BaseScreen.sprites.drawWrapped(42, 35, screenHeight - 80);
                BaseScreen.sprites.drawText(32, 0, screenHeight - 14);
                BaseScreen.sprites.drawText(0, screenWidth - BaseScreen.sprites.textWidth(0), screenHeight - 14);
                // With a step of 1 px per frame, flightX reaches screenWidth exactly and the image
                // stops there; with a 176 by 208 screen, at x = 88 y is floor(-0.585 * 88 + 103) =
                // 51.
                if (flightX != screenWidth) {
                    flightX += flightStepX;
                    flightY = (int) Math.floor(flightSlope * flightX + flightIntercept);
                }
                break;
            case 6:
                graphics.setColor(0x0448A2);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(utamoImage, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                BaseScreen.sprites.drawText(3, screenWidth - 80, 10);
                graphics.drawImage(cruxiasImage, 0, screenHeight - 80, Graphics.BOTTOM | Graphics.LEFT);
                BaseScreen.sprites.drawText(2, 15, screenHeight - 110);
                graphics.drawImage(muxWaynorImage, 15, (screenHeight >> 2) - 30, 0);
                BaseScreen.sprites.drawText(57, 10, (screenHeight >> 2) - 44);
                BaseScreen.sprites.drawWrapped(43, 0, screenHeight - 98);
                BaseScreen.sprites.drawText(32, 0, screenHeight - 14);
                BaseScreen.sprites.drawText(0, screenWidth - BaseScreen.sprites.textWidth(0), screenHeight - 14);
                break;
            case 7:
                graphics.setColor(0x0448A2);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(utamoImage, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                BaseScreen.sprites.drawText(3, screenWidth - 80, 10);
                graphics.drawImage(cruxiasImage, 0, screenHeight - 80, Graphics.BOTTOM | Graphics.LEFT);
                BaseScreen.sprites.drawText(2, 15, screenHeight - 110);
                graphics.setColor(0xF0A70F);
                // Five filled circles of diameter flightX, each bounding box's top-left placed at
                // the given offsets from the right edge.
                graphics.fillArc(screenWidth - 48, 3, flightX, flightX, 0, 360);
                graphics.fillArc(screenWidth - 30, 14, flightX, flightX, 0, 360);
                graphics.fillArc(screenWidth - 36, 28, flightX, flightX, 0, 360);
                graphics.fillArc(screenWidth - 22, 31, flightX, flightX, 0, 360);
                graphics.fillArc(screenWidth - 34, 48, flightX, flightX, 0, 360);
                BaseScreen.sprites.drawWrapped(44, 0, screenHeight - 84);
                BaseScreen.sprites.drawText(32, 0, screenHeight - 14);
                // flightY is the step: starting from 0 and 1, flightX runs 1, 2 up to 6, then back
                // down to 1 and up again, so the circles pulse.
                flightX += flightY;
                if (flightX >= 6) {
                    flightY = -1;
                    break;
                }
                if (flightX <= 1) {
                    flightY = 1;
                }
                break;
            default:
                break;
        }
        // Leaving drops the image references, applies the sound choice and hands control to the
        // next screen after this frame's drawing.
        if (exitRequested) {
            javaPoweredImage = null;
            mobi3DImage = null;
            seasImage = null;
            fortuneImage = null;
            posterImage = null;
            muxWaynorImage = null;
            cruxiasImage = null;
            utamoImage = null;
            flightImage = null;

            Prefs.soundOn = soundAnswer;
            ScreenManager.nextScreen();
            return;
        }
    }

    /**
     * Nearest-neighbour scaling with integer stepping: srcy1 indexes the current source pixel in
     * inRgb and advances dx per output pixel, plus one more whenever the remainder sum srcy2
     * passes outW. Because srcy2 restarts on each row, one output row advances srcy1 by exactly
     * inW, one source row; expy adds the rest of the whole-row vertical step, and q adds one more
     * row whenever the vertical remainder overflows outH.
     */
    private static Image resampleImage(Image img, int outW, int outH) {

        int inW = img.getWidth();
        int inH = img.getHeight();

        int[] inRgb = new int[inW * img.getHeight()];
        img.getRGB(inRgb, 0, inW, 0, 0, inW, img.getHeight());

        int[] outRgb = new int[outW * outH];

        int dx, dxAccumulate, dyAccumulate, p, q, srcy1, expy;
        srcy1 = 0;
        p = 0;
        q = 0;
        // Example: 240 by 320 to 176 by 208 gives dx 1 with remainder 64, so roughly every third
        // output pixel skips a source pixel, and expy 0 with vertical remainder 112, so about
        // every other row skips a source row; when upscaling, dx is 0 and expy is -inW, so pixels
        // and rows repeat.
        dx = inW / outW;
        expy = (inH / outH) * inW - inW;
        dxAccumulate = inW % outW;
        dyAccumulate = inH % outH;
        for (int y = 0; y < outH; y++) {
            int srcy2 = 0;
            for (int x = 0; x < outW; x++) {
                outRgb[p++] = inRgb[srcy1];


                srcy1 += dx;
                srcy2 += dxAccumulate;
                if (srcy2 >= outW) {
                    srcy1++;
                    srcy2 -= outW;
                }
            }
            //next line in image to sample from
            srcy1 += expy;

            /*	Also accumulate on y */
            q += dyAccumulate;
            if (q >= outH) {
                q -= outH;
                srcy1 += inW;
            }
        }
        return Image.createRGBImage(outRgb, outW, outH, false);
    }

    /**
     * Keys are matched both as game codes and as digit character codes, so 53, 54, 52, 56 and 50
     * are '5', '6', '4', '8' and '2'.
     */
    protected final void onKeyPressed(int keyno) {
        switch (keyno) {
            case -5:
            case 53: //select
                if (screenState == 0) //title screen
                {
                    // Selecting on the title menu starts the timed slides; the sound answer is yes
                    // when the highlight is on the first item, in either layout.
                    screenState = 1;
                    stateTimer = 0L;
                    if (selectorY == 6 || selectorY == screenHeight - 60) {
                        soundAnswer = true;
                    } else {
                        soundAnswer = false;
                    }
                    return;

                } else if (screenState == 8) //selector screen
                {
                    // Choosing a text set stores and saves it, loads its texts and opens the title
                    // menu with the highlight on the first item.
                    SaveData.textSet = selectedIndex;
                    BaseScreen.sprites.loadTextSet(selectedIndex);
                    screenState = 0;
                    GameAssets.game.saveSettings();
                    textWidth = BaseScreen.sprites.textWidth(25);
                    if (selectedIndex == 3) {
                        selectorY = screenHeight - 60;
                    } else {
                        selectorY = 6;
                    }
                    
                    return;

                } else
                {
                    break;
                }
            // Right moves the highlight to the second item of the side-by-side layout, where item
            // 26 is drawn; set 3 uses down and up instead.
            case -4: //right
            case 54:

                if (screenState == 0 && selectedIndex != 3) {
                    selectorY = 22 + BaseScreen.sprites.textWidth(25);
                    textWidth = BaseScreen.sprites.textWidth(26);
                    return;
                }
                break;

            case -7: //leave the intro story
                    // Keys -7 and -22 exit only from pages 4 to 6; on page 7 the -6 or -21 key
                    // ends the story.
                    if (screenState > 3 && screenState < 7) {


                        exitRequested = true;
                        return;

                    }
           break;

            case -22: //leave the intro story
                if (screenState > 3 && screenState < 7) {
                    exitRequested = true;
                    return;
                }
                break;
            case -21: //next page of the intro story
            case -6:
                if (screenState == 4) {
                    screenState = 5;
                    return;
                }
                if (screenState == 5) {
                    screenState = 6;
                    return;
                }
                if (screenState == 6) {
                    screenState = 7;
                    flightX = 0;
                    flightY = 1;
                    return;
                }
                if (screenState == 7) {
                    exitRequested = true;
                    return;

                } 
                break;
            case -2: //down
            case 56:
                if (screenState == 8) //selector screen
                {
                    // Down and up wrap around the six rows, from 5 to 0 and from 0 to 5.
                    selectedIndex++;
                    if (selectedIndex > 5) {
                        selectedIndex = 0;
                    }
                }
                // This check sits outside the state test, so in the vertical title layout down
                // moves the highlight to the lower row at screenHeight - 36, and up moves it back
                // to screenHeight - 60.
                if (selectedIndex == 3) {
                    selectorY = screenHeight - 36;
                }
                break;
            case -3: //left
            case 52:
                if (screenState == 0 && selectedIndex != 3) {
                    selectorY = 6;
                    textWidth = BaseScreen.sprites.textWidth(25);
                    return;
                }
                break;
            case -1: //up
            case 50:
                if (screenState == 8) //selector screen
                {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 5;
                    }
                }
                if (selectedIndex == 3) {
                    selectorY = screenHeight - 60;
                    return;
                }
                break;
            default:
                break;

        }

    }

    protected final void onKeyReleased(int keyno) {
    }

    protected final void hide() {
    }
}
