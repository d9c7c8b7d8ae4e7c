/**
 * Implements a multi-tap pad for a code of up to six symbols that is saved with the round score.
 * onKeyPressed maps a key to a slot of keySequences and cycles the pending currentSymbol through
 * that slot. The pending symbol is appended to enteredCode when another key is pressed or, in
 * update, after 1000 ms without a key press, and the value 62 marks that nothing is pending.
 * Confirm stores the symbols with ShipGameScreen.roundScore in slot 3 of SaveData and changes
 * screen. While showingPausedPage is set, a paused page is drawn instead and only '*' leaves it,
 * returning to returnScreen.
 */
public final class CodePadScreen extends BaseScreen {
    public static byte returnScreen = 0;
    public static boolean showingPausedPage = false;
    public static boolean drawnThisFrame = false;
    /**
     * Only the first codeLength entries are meaningful.
     */
    private byte[] enteredCode = new byte[7];
    // symbols each key cycles through, indexed by key slot
    private byte[][] keySequences = {{62}, {17}, {18, 33, 34, 35}, {19, 36, 37, 38}, {20, 39, 40, 41}, {21, 42, 43, 44}, {22, 45, 46, 47}, {23, 48, 49, 50, 51}, {24, 52, 53, 54}, {25, 55, 56, 57, 58}, {10, 14}, {16, 0}};
    /**
     * Milliseconds since the last key press; it drives the auto-commit and the blink, and wraps to
     * zero after 1200 ms.
     */
    private long idleTime = 0L;
    /**
     * '1' to '9' give slots 1 to 9, '*' gives 10, '0' gives 11, and any other key gives 0, whose
     * only entry is 62.
     */
    private byte currentKey = 0;
    private byte lastKey = 0;
    private byte cycleIndex = 0;
    private byte codeLength = 0;
    private byte currentSymbol = 62; //0x3e

    public CodePadScreen() {
        drawnThisFrame = false;
        currentTime = System.currentTimeMillis();
    }

    public final void update() {

        updateFrameTime();
        idleTime += frameDelta;
        // For example, after one press of '2' currentSymbol is 33, and once idleTime exceeds 1000
        // it lands in enteredCode[codeLength].
        if (idleTime > 1000L && currentSymbol != 62 && codeLength < 6) {
            if (codeLength < 1 && currentSymbol == 0)//a leading symbol 0 is discarded
            {
                cycleIndex = 0;
                currentSymbol = 62;
                return;
            } else {
                if (codeLength <= 6) {
                    enteredCode[codeLength] = currentSymbol;
                    codeLength++;
                }
                cycleIndex = 0;
                currentSymbol = 62;
                
            }
        }
        // Wrapping makes idleTime a repeating 1200 ms clock for the blink; a symbol is committed
        // only once, because currentSymbol is 62 afterwards.
        if (idleTime > 1200L) {
            idleTime = 0L;
        }
    }

    public final void updateState() {

        // While the paused page shows, only it is drawn and the name pad is skipped.
        if(showingPausedPage){
                drawnThisFrame = true;
                graphics.setColor(0x4E4E4E);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                BaseScreen.drawBackground();
                animateBands();
                BaseScreen.sprites.drawText(14, (screenWidth >> 1) - (BaseScreen.sprites.textWidth(14) >> 1), 7);
                // Text 64 wraps from x = 10 when one line would be wider than the screen.
                if(BaseScreen.sprites.textWidth(64) > screenWidth)
                    BaseScreen.sprites.drawWrapped(64, 10, (screenHeight >> 1));
                else
                    BaseScreen.sprites.drawText(64, (screenWidth >> 1) - (BaseScreen.sprites.textWidth(64) >> 1), (screenHeight >> 1));
               return;
        }
        
        if (settled) {
            graphics.setColor(0x666699);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0x333333);
            graphics.fillRect((screenWidth >> 1) - 40, screenHeight >> 1, 80, 20);
            graphics.setColor(0xFFFFFF);
            graphics.drawRect((screenWidth >> 1) - 40, screenHeight >> 1, 80, 20);
            BaseScreen.sprites.drawChars(enteredCode, (screenWidth >> 1) - 38, (screenHeight >> 1) + 3, codeLength);
            // Blink: the pending symbol is hidden from 400 to 700 ms of each cycle and is drawn
            // just after the committed symbols.
            if (idleTime < 400L || idleTime > 700L) {
                BaseScreen.sprites.drawChars(new byte[] {currentSymbol}, (screenWidth >> 1) - 38 + Sprites.stringWidth(enteredCode, codeLength), (screenHeight >> 1) + 3, 1);
            }

        } else {
            graphics.setColor(0x4E4E4E);
            graphics.fillRect(0, 0, BaseScreen.screenWidth, screenHeight);
        }

        {

            graphics.setColor(0x4E4E4E);
            BaseScreen.drawBackground();
            animateBands();

            BaseScreen.sprites.drawText(topLabel, 0, screenHeight - 14);
            BaseScreen.sprites.drawText(bottomLabel, screenWidth - BaseScreen.sprites.textWidth(bottomLabel), screenHeight - 14);
            BaseScreen.sprites.drawText(67, (screenWidth >> 1) - (BaseScreen.sprites.textWidth(67) >> 1), 7);
        }


    }

    public final void onKeyPressed(int keyno) {
        if (showingPausedPage) {
            // Only '*' leaves the paused page; every other key is ignored while it shows.
            if (keyno == '*') {
                if (Prefs.soundOn) {
                    GameAssets.menu.play();
                }
                ScreenManager.current = returnScreen;
                showingPausedPage = false;
                drawnThisFrame = false;
                GameClock.lastTime = GameClock.currentTime = System.currentTimeMillis();
            }
            return;
        }
        
        
        if (keyno == -6 || keyno == -21) {   //confirm
            // A symbol that is still pending is not part of the saved code.
            if (codeLength > 0) {
                byte[] fullCode = new byte[codeLength];
                System.arraycopy(enteredCode, 0, fullCode, 0, codeLength);
                SaveData.values[3] = ShipGameScreen.roundScore;
                SaveData.labels[3] = fullCode;
                GameAssets.game.saveScores();
                
                ShipGameScreen.mode = 6;
                ScreenManager.current = 3;
                codeLength = 0;
                cycleIndex = 0;
                currentSymbol = 62;
            }
        }
        if (keyno == -7 || keyno == -22) {    //delete last symbol
            // Delete drops the pending symbol and also removes the last committed one in the same
            // press.
            cycleIndex = 0;
            currentSymbol = 62;
            if (codeLength > 0) {
                codeLength--;
            }
        }
        idleTime = 0L;
        if (codeLength > 6) {
            return;
        }
        switch (keyno) {
            case '0':
                currentKey = 11;
                break;
            case '1':
                currentKey = 1;
                break;
            case '2':
                currentKey = 2;
                break;
            case '3':
                currentKey = 3;
                break;
            case '4':
                currentKey = 4;
                break;
            case '5':
                currentKey = 5;
                break;
            case '6':
                currentKey = 6;
                break;
            case '7':
                currentKey = 7;
                break;
            case '8':
                currentKey = 8;
                break;
            case '9':
                currentKey = 9;
                break;
            case '*':
                currentKey = 10;
                break;
            default:
                currentKey = 0;
        }
        // A different key commits the pending symbol at once; with six stored nothing more is
        // committed, though keys still change the pending symbol.
        if (lastKey != currentKey && currentSymbol != 62 && codeLength < 6) {
            if (codeLength < 1 && currentSymbol == 0)//a leading symbol 0 is discarded
            {
                currentSymbol = 62;
                cycleIndex = 0;
                // The return also skips the new key's symbol and leaves lastKey unchanged, so this
                // press only performs the discard.
                return;
            } else {
                if (codeLength <= 6) {
                    enteredCode[codeLength] = currentSymbol;
                    codeLength++;
                }
                cycleIndex = 0;
                currentSymbol = 62;
                
            }
        }
        // cycleIndex is 0 after a commit, so the first press picks entry 1: from a fresh state '2'
        // gives 33, then 34 and 35, then wraps to 18; '0' gives 0 first, then 16.
        cycleIndex++;
        if (cycleIndex > keySequences[currentKey].length - 1) {
            cycleIndex = 0;
        }
        currentSymbol = keySequences[currentKey][cycleIndex];
        lastKey = currentKey;
    }

    public final void onKeyReleased(int keyno) {
    }

    public final void render() {
    }

    public final void reset() {
    }

    public final void hide() {
    }
}
