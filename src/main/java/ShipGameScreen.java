/*
 * Runs a five-row menu, an options dialog for sound and vibration, an exit prompt, the per-stage
 * result panel, the final score and a closing 3D cutscene as one state machine over two static
 * bytes: mode picks what updateState draws or triggers on the next frame, and step picks what key
 * presses act on. onKeyPressed turns keys into changes of step and mode, and updateState draws by
 * mode and hands control to other screens through ScreenManager.current. drawPanel slides the
 * result panel and, once slideOffset passes screenWidth, either advances LevelScreen.stage or
 * computes roundScore and a shield image. While animating is set, update advances the cutscene one
 * frame per call and render draws its models through Graphics3D.
 */
import javax.microedition.lcdui.Image;

public final class ShipGameScreen extends BaseScreen {
    /**
     * Menu rows are 0 to 4, scrolled with panelY, and 5 and 6 are the two options answers. Larger
     * values are prompts and result states set by key handling and updateState.
     */
    public static byte step = 1;
    /**
     * A value of -1 matches no case in updateState, so only the two labels are drawn until
     * something sets a real mode.
     */
    public static byte mode;
    /**
     * Shown on the result panel and worth 100 points each in the stage reward.
     */
    public static int energyLeft;
    /**
     * Set by drawPanel after the last stage and compared with SaveData.values[3] when step 9 is
     * confirmed.
     */
    public static int roundScore;
    /**
     * Adds up energyLeft each time a result panel finishes sliding out.
     */
    private static int totalScore;
    /**
     * These stay null until mode 6 loads them. update and render use them only while animating is
     * set.
     */
    private Model3D heroShip, cloudLeft, cloudRight, island;
    /**
     * Cutscene phase, 0 to 6, advanced by update.
     */
    private byte subStep;
    /**
     * Frame countdown for the current cutscene phase. Each phase reloads it when it hands over.
     */
    private short timer;
    private boolean animating;
    /**
     * panelX is the x of sliding panels, panelY the y of the menu highlight, and panelBaseY the y
     * of the first menu row.
     */
    private int panelX, panelY, panelBaseY;
    /**
     * x of panel text, which slides separately from the panel boxes.
     */
    private int labelX;
    /**
     * In drawPanel, the panel slides in while this is above screenWidth>>3, and the result is
     * acted on once it exceeds screenWidth.
     */
    private int slideOffset;
    /**
     * Holds the stage reward at the moment GameAssets.game.recordReward() is called.
     */
    public static int lastReward;
    private int coins;
    /**
     * While true, up and down cycle the options answers instead of the menu rows.
     */
    private boolean optionsOpen;
    private Image shieldImage;
    /**
     * Chosen from roundScore bands. Also passed to drawLines in mode 11.
     */
    private byte shieldIndex;

    /**
     * Starts with no cutscene models and with timer at 180, the start of phase 0. Panels and
     * labels begin off the right edge at screenWidth.
     */
    public ShipGameScreen() {
    	heroShip = null;
    	cloudLeft = null;
    	cloudRight = null;
    	island = null;
    	timer = 180;
    	animating = false;
        this.panelBaseY = BaseScreen.screenHeight;
        this.labelX = (this.panelX = BaseScreen.screenWidth);
        this.settled = false;
        // Example: screenHeight 160 gives 40 + 10 - 8 = 42 as the first menu row's y.
        this.panelBaseY = (BaseScreen.screenHeight >> 2) + (BaseScreen.screenHeight >> 4) - 8;
        this.panelY = this.panelBaseY;
        this.slideOffset = BaseScreen.screenWidth;
    }
    
    /**
     * Puts the menu back at row 1 with mode -1, clears energyLeft and Wallet.coins, and sets
     * GameClock.energy to 100. The bands and the cutscene fields subStep, timer and animating are
     * left unchanged.
     */
    @Override
    public final void reset() {
        ShipGameScreen.topLabel = 33;
        ShipGameScreen.bottomLabel = 32;
        ShipGameScreen.mode = -1;
        ShipGameScreen.step = 1;
        this.settled = false;
        this.closing = false;
        this.optionsOpen = false;
        ShipGameScreen.energyLeft = 0;
        Wallet.coins = 0;
        GameClock.energy = 100.0f;
        this.labelX = (this.panelX = BaseScreen.screenWidth);
        this.panelBaseY = (BaseScreen.screenHeight >> 2) + (BaseScreen.screenHeight >> 4) - 8;
        this.panelY = this.panelBaseY;
        this.slideOffset = BaseScreen.screenWidth;
    }
    
    /**
     * Does nothing unless animating is set, and only mode 6 in updateState sets it. Each call runs
     * one frame of the current subStep and returns. The last phase clears animating and sets mode
     * 5, which restarts the whole game.
     */
    @Override
    protected final void update() {
        if (this.animating) {
            BaseScreen.background.setColor(1595544);
            // Closing cutscene, advanced by one frame per call
            switch (this.subStep) {
                // Timer 180 to 140 is 41 frames swaying one way, 139 to 70 is 70 frames the other
                // way, and 69 to 41 is 29 frames back again. Each frame moves the player model 0.5
                // along -z and lowers camera matrix entry 11 by 0.02.
                case 0: {
                    if (this.timer >= 140) {
                        --this.timer;
                        GameClock.playerModel.translate(0.2f, 0.0f, -0.5f);
                        GameClock.playerModel.rotate(1.0f, 0.0f, 0.0f, 1.0f);
                        Camera3D.addToMatrix(11, -0.02f);
                        Camera3D.applyMatrix();
                        return;
                    }
                    if (this.timer >= 70) {
                        --this.timer;
                        GameClock.playerModel.translate(-0.2f, 0.0f, -0.5f);
                        GameClock.playerModel.rotate(-1.0f, 0.0f, 0.0f, 1.0f);
                        Camera3D.addToMatrix(11, -0.02f);
                        Camera3D.applyMatrix();
                        return;
                    }
                    if (this.timer > 40) {
                        --this.timer;
                        GameClock.playerModel.translate(0.2f, 0.0f, -0.5f);
                        GameClock.playerModel.rotate(1.0f, 0.0f, 0.0f, 1.0f);
                        Camera3D.addToMatrix(11, -0.02f);
                        Camera3D.applyMatrix();
                        return;
                    }
                    // After those 140 frames the camera matrix is reset and timer is set to 20.
                    // Phases 1 and 2 ignore the timer, so phase 3 uses this value.
                    ++this.subStep;
                    Camera3D.resetMatrix();
                    this.timer = 20;
                    this.cloudRight.resetTransform();
                    this.cloudLeft.resetTransform();
                    return;
                }
                // One-frame setup. It places the clouds relative to heroShip's position, rescales
                // the player model and writes camera entries 0, 2, 8, 10, 3, 7 and 11 before
                // applyMatrix and the following rotate. It then goes straight to phase 2.
                case 1: {
                    this.cloudLeft.moveTo(-1.0f, this.heroShip.getPosition(1) + 2.5f, this.heroShip.getPosition(2) + 8.0f);
                    this.cloudRight.moveTo(-1.5f, this.heroShip.getPosition(1) + 3.5f, this.heroShip.getPosition(2) + 4.0f);
                    this.cloudLeft.setScale(1.5f, 1.5f, 1.5f);
                    this.cloudRight.setScale(1.5f, 1.5f, 1.5f);
                    this.cloudLeft.rotate(-300.0f, 1.0f, 0.0f, 0.0f);
                    this.cloudRight.rotate(-300.0f, 1.0f, 0.0f, 0.0f);
                    GameClock.playerModel.setScale(0.07f, 0.07f, 0.07f);
                    GameClock.playerModel.moveTo(0.0f, GameClock.playerModel.getPosition(1), GameClock.playerModel.getPosition(2));
                    Camera3D.setAxis(0, -1.0f);
                    Camera3D.setAxis(2, 0.0f);
                    Camera3D.setAxis(8, -0.0f);
                    Camera3D.setAxis(10, -1.0f);
                    Camera3D.setAxis(3, this.heroShip.getPosition(0) + 2.5f);
                    Camera3D.setAxis(7, this.heroShip.getPosition(1) + 1.2f);
                    Camera3D.setAxis(11, this.heroShip.getPosition(2) - 0.5f);
                    Camera3D.applyMatrix();
                    Camera3D.rotate(-15.0f, 0.0f, 1.0f, 0.0f);
                    GameClock.playerModel.rotate(-20.0f, 1.0f, 0.0f, 0.0f);
                    this.subStep = 2;
                    return;
                }
                // Each frame translates the player model by -1 along z until its y position is 1
                // or less, then moves on to phase 3.
                case 2: {
                    if (GameClock.playerModel.getPosition(1) > 1.0f) {
                        GameClock.playerModel.translate(0.0f, 0.0f, -1.0f);
                        return;
                    }
                    this.subStep = 3;
                    return;
                }
                // Runs while timer is 0 or more, so starting from 20 this is 21 frames of tilting
                // and dropping the model while turning the camera. Then 60 frames are loaded for
                // phase 4.
                case 3: {
                    if (this.timer >= 0) {
                        GameClock.playerModel.rotate(1.0f, 1.0f, 0.0f, 0.0f);
                        GameClock.playerModel.translate(0.0f, -0.4f, -0.3f);
                        Camera3D.rotate(0.5f, 0.0f, -1.0f, 0.0f);
                        --this.timer;
                        return;
                    }
                    this.subStep = 4;
                    this.timer = 60;
                    return;
                }
                // 60 frames move the model forward and turn the camera, then 50 frames are loaded
                // for phase 5.
                case 4: {
                    if (this.timer > 0) {
                        GameClock.playerModel.translate(0.0f, 0.0f, -0.4f);
                        Camera3D.rotate(0.7f, 0.0f, -1.0f, 0.0f);
                        --this.timer;
                        return;
                    }
                    this.timer = 50;
                    this.subStep = 5;
                    return;
                }
                // 50 frames turn and slide the camera, then 350 frames are loaded for phase 6.
                case 5: {
                    if (this.timer > 0) {
                        Camera3D.rotate(1.0f, 0.0f, 1.0f, 0.0f);
                        Camera3D.translate(0.05f, 0.0f, 0.0f);
                        --this.timer;
                        return;
                    }
                    this.subStep = 6;
                    this.timer = 350;
                    return;
                }
                // The camera drifts slowly throughout. Mode is 11 for the first 225 frames (timer
                // 350 down to 126) and 12 for the last 125, so updateState draws the shield and
                // then the text over the scene.
                case 6: {
                    if (this.timer > 0) {
                        ShipGameScreen.mode = 11;
                        Camera3D.translate(0.0f, 0.005f, 0.02f);
                        if (this.timer > 125) {
                            ShipGameScreen.mode = 11;
                        }
                        else {
                            ShipGameScreen.mode = 12;
                        }
                        --this.timer;
                        return;
                    }
                    // At the end, mode 5 restarts the game on the next updateState. timer and
                    // subStep go back to phase 0's start values, so a later run replays the
                    // cutscene from the beginning.
                    ShipGameScreen.mode = 5;
                    this.timer = 180;
                    this.subStep = 0;
                    this.animating = false;
                    return;
                }
                default:
                    return;
            }
        }
    }
    
    /**
     * Dispatches on key code and then on step. Codes -21 and -6 confirm the current prompt, -7 and
     * -22 decline or back out, -2 with 56 ('8') moves down, -1 with 50 ('2') moves up, and -5 with
     * 53 ('5') selects a menu row. Steps and keys not listed do nothing.
     */
    @Override
    protected final void onKeyPressed(final int n) {
        switch (n) {
            case -21:
            case -6: {
                switch (ShipGameScreen.step) {
                    // Mode 13 slides the result panel out, and step 15 stops drawPanel from moving
                    // panelX and labelX inward. slideOffset restarts at screenWidth, so mode 13's
                    // +20 per frame makes drawPanel act on the following frame.
                    case 8: {
                        ShipGameScreen.mode = 13;
                        this.slideOffset = BaseScreen.screenWidth;
                        ShipGameScreen.step = 15;
                        return;
                    }
                    // reset restores the menu state, and mode 4 on the next frame also resets
                    // screen 2 and starts a new run.
                    case 10: {
                        this.reset();
                        GameClock.progress = 0;
                        ShipGameScreen.mode = 4;
                        return;
                    }
                    case 9: {
                        // Only a round score above SaveData.values[3] goes to screen 4. Any other score
                        // plays the closing cutscene.
                        if (ShipGameScreen.roundScore > SaveData.values[3]) {
                            this.reset();
                            ShipGameScreen.topLabel = 32;
                            ShipGameScreen.bottomLabel = 70;
                            ScreenManager.current = 4;
                            return;
                        }
                        // Mode 6 loads the cutscene models on the next frame and starts update's
                        // animation.
                        ShipGameScreen.mode = 6;
                        return;
                    }
                    // Confirming at step 7 exits the application through ScreenManager.app.
                    case 7: {
                        ScreenManager.app.exit();
                        return;
                    }
                    case 5: {
                        // Both options answers return to menu row 3. They also clear
                        // optionsOpen, so up and down scroll the menu again.
                        ShipGameScreen.step = 3;
                        Prefs.soundOn = true;
                        GameAssets.menu.play();
                        this.optionsOpen = false;
                        // Mode 0 draws the bands and, once settled is set, hands over to mode 16,
                        // which draws the menu again.
                        ShipGameScreen.mode = 0;
                        return;
                    }
                    case 6: {
                        ShipGameScreen.step = 3;
                        GreatElude.enabled = true;
                        GreatElude.vibrate();
                        this.optionsOpen = false;
                        ShipGameScreen.mode = 0;
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case -7:
            case -22: {
                switch (ShipGameScreen.step) {
                    // Skips the cutscene: mode 5 restarts the game, and the cutscene fields get
                    // the same start values that update's last phase gives them.
                    case 11: {
                        ShipGameScreen.mode = 5;
                        this.timer = 180;
                        this.subStep = 0;
                        this.animating = false;
                        return;
                    }
                    // Declining at step 10 or step 8 also goes to mode 5, a full restart on screen
                    // 0.
                    case 10: {
                        ShipGameScreen.mode = 5;
                        return;
                    }
                    case 8: {
                        ShipGameScreen.mode = 5;
                        return;
                    }
                    // Cancels the exit prompt, returning to menu row 4 with the same labels reset
                    // uses.
                    case 7: {
                        ShipGameScreen.step = 4;
                        ShipGameScreen.mode = 0;
                        ShipGameScreen.topLabel = 33;
                        ShipGameScreen.bottomLabel = 32;
                        return;
                    }
                    // Same return to row 3 as the confirm branch, but with the setting turned off.
                    case 6: {
                        ShipGameScreen.step = 3;
                        GreatElude.enabled = false;
                        this.optionsOpen = false;
                        ShipGameScreen.mode = 0;
                        return;
                    }
                    case 5: {
                        ShipGameScreen.step = 3;
                        Prefs.soundOn = false;
                        Prefs.stopMusic();
                        this.optionsOpen = false;
                        ShipGameScreen.mode = 0;
                        return;
                    }
                    case 4: {
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            // With the dialog closed on a menu row, moves down one row and the highlight 20
            // pixels; from row 4 it wraps to row 0 and panelY returns to panelBaseY. Otherwise
            // steps 5 and 6 swap with each other. Steps 7 and above are left alone by both
            // branches.
            case -2:
            case 56: {
                if (!this.optionsOpen && ShipGameScreen.step < 5) {
                    ++ShipGameScreen.step;
                    this.panelY += 20;
                    if (ShipGameScreen.step > 4) {
                        ShipGameScreen.step = 0;
                        this.panelY = this.panelBaseY;
                    }
                    return;
                }
                if (ShipGameScreen.step < 7) {
                    if (ShipGameScreen.step == 6) {
                        ShipGameScreen.step = 5;
                    }
                    else {
                        ++ShipGameScreen.step;
                    }
                }
                return;
            }
            // Mirrors the down key. From row 0 the step wraps to 4 and panelY gains 100 after
            // losing 20, landing at panelBaseY + 80, the fifth row. In the dialog, 5 becomes 6 and
            // 6 becomes 5.
            case -1:
            case 50: {
                if (!this.optionsOpen && ShipGameScreen.step < 5) {
                    --ShipGameScreen.step;
                    this.panelY -= 20;
                    if (ShipGameScreen.step < 0) {
                        ShipGameScreen.step = 4;
                        this.panelY += 100;
                    }
                    return;
                }
                if (ShipGameScreen.step < 7) {
                    ShipGameScreen.step = ((ShipGameScreen.step == 5) ? 6 : (--ShipGameScreen.step));
                    return;
                }
                return;
            }
            // Select acts only on menu rows 0 to 4; every other step ignores it.
            case -5:
            case 53: {
                switch (ShipGameScreen.step) {
                    // Row 0 returns to screen 2 without resetting it, row 1 starts a fresh run,
                    // and row 2 restarts everything.
                    case 0: {
                        ShipGameScreen.mode = 3;
                        return;
                    }
                    case 1: {
                        ShipGameScreen.mode = 4;
                        return;
                    }
                    case 2: {
                        ShipGameScreen.mode = 5;
                        return;
                    }
                    case 3: {
                        ShipGameScreen.mode = 7;
                        ShipGameScreen.step = 5;
                        // optionsOpen keeps up and down inside the options dialog until an
                        // answer is chosen.
                        this.optionsOpen = true;
                        ShipGameScreen.topLabel = 25;
                        ShipGameScreen.bottomLabel = 26;
                        return;
                    }
                    // Row 4 opens the prompt at step 7, where confirm exits and decline returns to
                    // row 4.
                    case 4: {
                        ShipGameScreen.step = 7;
                        ShipGameScreen.mode = 8;
                        ShipGameScreen.topLabel = 36;
                        ShipGameScreen.bottomLabel = 37;
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            default: {
            }
        }
    }
    
    /**
     * Draws one frame for the current mode. Some modes change mode or hand control to another
     * screen through ScreenManager.current.
     */
    @Override
    public final void updateState() {
        switch (ShipGameScreen.mode) {
            case 0: {
                BaseScreen.graphics.setColor(5131854);
                this.drawBackground();
                this.animateBands();
                if (this.settled) {
                    ShipGameScreen.mode = 16;
                    break;
                }
                break;
            }
            // Once the bands settle, puts slideOffset, panelX and labelX back at screenWidth so
            // mode 15 slides the result panel in from the right edge.
            case 1: {
                this.drawBackdrop();
                if (this.settled) {
                    BaseScreen.needsRedraw = true;
                    ShipGameScreen.mode = 15;
                    this.slideOffset = BaseScreen.screenWidth;
                    this.panelX = BaseScreen.screenWidth;
                    this.labelX = BaseScreen.screenWidth;
                    break;
                }
                break;
            }
            case 2: {
                BaseScreen.graphics.setColor(5131854);
                this.drawBackground();
                this.animateBands();
                // The x value screenWidth/2 - textWidth/2 centres the text, a pattern used for
                // most text here.
                BaseScreen.sprites.drawText(5, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(5) >> 1), 7);
                break;
            }
            // Returns to screen 2 without resetting it. Only GameClock's two time fields and this
            // screen's menu layout are restored.
            case 3: {
                GameClock.lastTime = (GameClock.currentTime = System.currentTimeMillis());
                this.labelX = BaseScreen.screenWidth;
                this.panelX = BaseScreen.screenWidth;
                this.panelBaseY = (BaseScreen.screenHeight >> 2) + (BaseScreen.screenHeight >> 4) - 8;
                this.settled = false;
                this.panelY = this.panelBaseY;
                ScreenManager.current = 2;
                break;
            }
            // Fresh run on screen 2. It resets this screen and screen 2, sets GameClock's flags
            // for play, and primes objects with spawnObject. The loop runs for i = 95, 125 and
            // 155; at 155, scrollOffset is set to screenWidth + 10 instead, and afterwards it goes
            // back to 5.
            case 4: {
                this.reset();
                ScreenManager.screens[2].reset();
                GameClock.progress = 0;
                GameClock.playing = true;
                GameClock.crashed = false;
                GameClock.levelComplete = false;
                GameClock.paused = false;
                ScreenManager.current = 2;
                GameClock.lastTime = (GameClock.currentTime = System.currentTimeMillis());
                for (int i = 95; i < 160; i += 30) {
                    LevelScreen.scrollOffset = i;
                    if (i == 155) {
                        LevelScreen.scrollOffset = BaseScreen.screenWidth + 10;
                    }
                    ((GameClock)ScreenManager.screens[2]).spawnObject();
                }
                LevelScreen.scrollOffset = 5;
                break;
            }
            // Full restart. It clears roundScore, resets all screens through ScreenManager, and
            // puts LevelScreen and GameClock back at stage 1 with screen 0 current.
            case 5: {
                ShipGameScreen.roundScore = 0;
                this.reset();
                ScreenManager.resetScreens();
                ScreenManager.current = 0;
                MenuScreen.screen = 0;
                GameClock.progress = 0;
                LevelScreen.stage = 1;
                LevelScreen.unlockedStage = 1;
                LevelScreen.scrollOffset = 5;
                LevelScreen.transitioning = false;
                ScreenManager.screens[0].reset();
                GameClock.playing = false;
                GameClock.pendingStage = 0;
                break;
            }
            // Loads the four cutscene models, the clouds through prepareAnimated, and places them
            // and the player model. Setting animating starts update's phase 0. Step 11 lets the
            // decline key skip the cutscene, and mode 14 draws text 8 over the scene until phase 6
            // changes mode.
            case 6: {
                this.heroShip = new Model3D("/Terrestrial/7s_HeroShip.m3g", 1);
                this.heroShip.prepare();
                this.island = new Model3D("/Land/7s_Island3.m3g", 1);
                this.island.prepare();
                this.cloudLeft = new Model3D("/Land/7s_Cloud1.m3g", 2);
                this.cloudLeft.prepareAnimated();
                this.cloudRight = new Model3D("/Land/7s_Cloud2.m3g", 2);
                this.cloudRight.prepareAnimated();
                Camera3D.setPosition(0.0f, 7.0f, 0.55f);
                GameClock.playerModel.resetTransform();
                GameClock.playerModel.setScale(0.052f, 0.052f, 0.052f);
                GameClock.playerModel.moveTo(0.0f, 6.0f, 0.0f);
                this.heroShip.moveTo(0.0f, 0.0f, -20.0f);
                this.heroShip.setScale(1.0f, 0.5f, 1.0f);
                this.heroShip.addToWorld();
                this.island.moveTo(1.0f, 0.0f, -10.0f);
                this.island.addToWorld();
                this.cloudLeft.moveTo(-0.5f, 5.0f, -7.0f);
                this.cloudRight.moveTo(0.5f, 5.0f, -5.0f);
                this.animating = true;
                ShipGameScreen.step = 11;
                ShipGameScreen.mode = 14;
                ShipGameScreen.topLabel = 69;
                ShipGameScreen.bottomLabel = 0;
                break;
            }
            // Options dialog: a bar and rounded box mark whichever answer, step 5 or 6, is
            // current. Answer 23 sits 30 pixels above the middle, answer 24 at the middle, and
            // each box is twice text 23's width.
            case 7: {
                this.drawBackdrop();
                BaseScreen.graphics.setColor(10066329);
                if (ShipGameScreen.step == 5) {
                    BaseScreen.graphics.setColor(16777215);
                    BaseScreen.graphics.fillRect(0, (BaseScreen.screenHeight >> 1) - 22, BaseScreen.screenWidth, 2);
                    BaseScreen.graphics.setColor(8388608);
                    BaseScreen.graphics.fillRoundRect((BaseScreen.screenWidth >> 1) - BaseScreen.sprites.textWidth(23), (BaseScreen.screenHeight >> 1) - 30, BaseScreen.sprites.textWidth(23) << 1, 16, 15, 15);
                }
                else if (ShipGameScreen.step == 6) {
                    BaseScreen.graphics.setColor(16777215);
                    BaseScreen.graphics.fillRect(0, (BaseScreen.screenHeight >> 1) + 8, BaseScreen.screenWidth, 2);
                    BaseScreen.graphics.setColor(8388608);
                    BaseScreen.graphics.fillRoundRect((BaseScreen.screenWidth >> 1) - BaseScreen.sprites.textWidth(23), BaseScreen.screenHeight >> 1, BaseScreen.sprites.textWidth(23) << 1, 16, 15, 15);
                }
                BaseScreen.graphics.setColor(16777215);
                BaseScreen.sprites.drawText(23, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(23) >> 1), (BaseScreen.screenHeight >> 1) - 30);
                BaseScreen.sprites.drawText(24, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(24) >> 1), BaseScreen.screenHeight >> 1);
                // Indexing stageIcons with GameClock.stage - 1 needs stage to be at least 1.
                BaseScreen.sprites.drawText(LevelScreen.stageIcons[GameClock.stage - 1], (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(LevelScreen.stageIcons[GameClock.stage - 1]) >> 1), 3 * BaseScreen.screenHeight >> 5);
                break;
            }
            // Exit prompt: text 65 is wrapped from x 20 when it is wider than the screen and
            // centred otherwise.
            case 8: {
                this.drawBackdrop();
                if (BaseScreen.sprites.textWidth(65) > BaseScreen.screenWidth) {
                    BaseScreen.sprites.drawWrapped(65, 20, BaseScreen.screenHeight >> 1);
                }
                else {
                    BaseScreen.sprites.drawText(65, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(65) >> 1), BaseScreen.screenHeight >> 1);
                }
                BaseScreen.sprites.drawText(LevelScreen.stageIcons[GameClock.stage - 1], (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(LevelScreen.stageIcons[GameClock.stage - 1]) >> 1), 3 * BaseScreen.screenHeight >> 5);
                break;
            }
            // Bands animate until settled, then mode 10 shows the final score.
            case 9: {
                this.drawBackdrop();
                if (this.settled) {
                    ShipGameScreen.mode = 10;
                    break;
                }
                break;
            }
            // The score panel slides in 20 pixels per frame until panelX is at most w/8 + w/16.
            // After that, the label and roundScore slide in the same way, and needsRedraw is
            // cleared once labelX is at most that stop + 5. With w 128 the stop is 16 + 8 = 24,
            // panelX steps 128, 108, … 28, 8, and labelX then follows the same steps.
            case 10: {
                BaseScreen.graphics.setColor(5131854);
                BaseScreen.graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                this.drawBackdrop();
                BaseScreen.needsRedraw = true;
                BaseScreen.sprites.drawText(77, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(77) >> 1), 7);
                BaseScreen.graphics.setColor(8388608);
                BaseScreen.graphics.fillRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 11 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 13, 12, 12);
                BaseScreen.graphics.setColor(16777215);
                BaseScreen.graphics.drawRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 11 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 13, 12, 12);
                BaseScreen.needsRedraw = true;
                if (this.panelX <= (BaseScreen.screenWidth >> 3) + (BaseScreen.screenWidth >> 4)) {
                    BaseScreen.sprites.drawWrapped(52, 10, 16 * BaseScreen.screenHeight >> 5);
                    BaseScreen.sprites.drawNumber(ShipGameScreen.roundScore, this.labelX + (BaseScreen.screenWidth >> 1) + (BaseScreen.screenWidth >> 2) + 16, (11 * BaseScreen.screenHeight >> 5) + 1);
                    BaseScreen.sprites.drawText(48, this.labelX, (11 * BaseScreen.screenHeight >> 5) + 1);
                    if (this.labelX > (BaseScreen.screenWidth >> 3) + (BaseScreen.screenWidth >> 4)) {
                        this.labelX -= 20;
                    }
                }
                else {
                    this.panelX -= 20;
                }
                if (this.labelX <= (BaseScreen.screenWidth >> 3) + (BaseScreen.screenWidth >> 4) + 5) {
                    BaseScreen.needsRedraw = false;
                    break;
                }
                break;
            }
            // shieldImage and shieldIndex come from drawPanel's last-stage branch, which also sets
            // step 9, the step that leads here. The image is centred at 7 pixels left of the
            // middle, 28 pixels above the bottom.
            case 11: {
                BaseScreen.sprites.drawLines(54, 55, this.shieldIndex, 20, 13);
                BaseScreen.graphics.drawImage(this.shieldImage, (BaseScreen.screenWidth >> 1) - 7, BaseScreen.screenHeight - 28, 0);
                break;
            }
            // Drawn for the last 125 frames of cutscene phase 6.
            case 12: {
                BaseScreen.sprites.drawText(57, 16, BaseScreen.screenHeight - 60);
                BaseScreen.sprites.drawWrapped(58, 24, BaseScreen.screenHeight - 40);
                break;
            }
            // Slides panel and labels right by 20 pixels per frame. drawPanel runs only once
            // settled is set, and it is drawPanel that acts when slideOffset passes screenWidth.
            case 13: {
                BaseScreen.graphics.setColor(5131854);
                BaseScreen.graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                this.drawBackdrop();
                if (this.settled) {
                    this.drawPanel();
                }
                this.panelX += 20;
                this.labelX += 20;
                this.slideOffset += 20;
                break;
            }
            // Shown during cutscene phases 0 to 5, before phase 6 switches to modes 11 and 12.
            case 14: {
                BaseScreen.sprites.drawWrapped(8, 50, 10);
                break;
            }
            // Slides the result panel in. slideOffset counts down by 10 per frame while it is at
            // least w/8, and drawPanel moves the panel while it is above w/8, then moves the
            // labels. With w 128, slideOffset runs 128, 118, … 18 and stops at 8.
            case 15: {
                BaseScreen.graphics.setColor(5131854);
                BaseScreen.graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                this.drawBackdrop();
                BaseScreen.needsRedraw = true;
                this.drawPanel();
                if (this.slideOffset >= BaseScreen.screenWidth >> 3) {
                    this.slideOffset -= 10;
                    break;
                }
                break;
            }
            // Draws the menu: the highlight bar and box at panelY, five row texts 20 pixels apart
            // from panelBaseY - 2, the stage icon at the top and a rounded box at the bottom. Both
            // labels are set to 69 here.
            case 16: {
                BaseScreen.graphics.setColor(5131854);
                this.drawBackground();
                this.animateBands();
                ShipGameScreen.topLabel = 69;
                ShipGameScreen.bottomLabel = 69;
                BaseScreen.graphics.setColor(16777215);
                BaseScreen.graphics.fillRect(0, this.panelY + 5, BaseScreen.screenWidth, 2);
                BaseScreen.graphics.setColor(8388608);
                BaseScreen.graphics.fillRoundRect((BaseScreen.screenWidth >> 1) - 40, this.panelY, 80, 14, 15, 15);
                BaseScreen.sprites.drawText(32, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(32) >> 1), this.panelBaseY - 2);
                BaseScreen.sprites.drawText(51, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(51) >> 1), this.panelBaseY + 18);
                BaseScreen.sprites.drawText(22, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(22) >> 1), this.panelBaseY + 38);
                BaseScreen.sprites.drawText(28, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(28) >> 1), this.panelBaseY + 58);
                BaseScreen.sprites.drawText(34, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(34) >> 1), this.panelBaseY + 78);
                BaseScreen.sprites.drawText(LevelScreen.stageIcons[GameClock.stage - 1], (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(LevelScreen.stageIcons[GameClock.stage - 1]) >> 1), 7);
                BaseScreen.graphics.setColor(8388608);
                BaseScreen.graphics.fillRoundRect((BaseScreen.screenWidth >> 1) - 40, BaseScreen.screenHeight - 13, 80, 30, 35, 35);
                BaseScreen.graphics.setColor(16777215);
                BaseScreen.graphics.drawRoundRect((BaseScreen.screenWidth >> 1) - 40, BaseScreen.screenHeight - 13, 80, 30, 35, 35);
                BaseScreen.sprites.drawText(33, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(33) >> 1), BaseScreen.screenHeight - 13);
                break;
            }
        }
        // Runs after every mode: topLabel at the bottom left, and bottomLabel right-aligned at the
        // bottom right, 16 pixels up.
        BaseScreen.sprites.drawText(ShipGameScreen.topLabel, 0, BaseScreen.screenHeight - 16);
        BaseScreen.sprites.drawText(ShipGameScreen.bottomLabel, BaseScreen.screenWidth - BaseScreen.sprites.textWidth(ShipGameScreen.bottomLabel), BaseScreen.screenHeight - 16);
    }
    
    // Draws the stage result panel and, once it has slid out, moves on to the next stage or the final score
    private final void drawPanel() {
        BaseScreen.sprites.drawText(6, (BaseScreen.screenWidth >> 1) - (BaseScreen.sprites.textWidth(6) >> 1), 7);
        BaseScreen.graphics.setColor(8388608);
        BaseScreen.graphics.fillRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 9 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.fillRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 14 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.fillRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 19 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.fillRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 24 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.setColor(16777215);
        BaseScreen.graphics.drawRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 9 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.drawRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 14 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.drawRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 19 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        BaseScreen.graphics.drawRoundRect(this.panelX - (BaseScreen.screenWidth >> 5), 24 * BaseScreen.screenHeight >> 5, BaseScreen.screenWidth, (BaseScreen.screenHeight >> 5) + 10, 12, 12);
        // Slide-in phase: while slideOffset is above w/8 and step isn't 15, panelX drops by 10 per
        // call; after that, the four labels and numbers are drawn at labelX. With w 128, mode 15
        // calls this at slideOffset 128 down to 18, twelve calls, so panelX ends at 8.
        if (this.slideOffset > BaseScreen.screenWidth >> 3 && ShipGameScreen.step != 15) {
            if (ShipGameScreen.step != 15) {
                this.panelX -= 10;
            }
        }
        else {
            BaseScreen.sprites.drawText(45, this.labelX, 9 * BaseScreen.screenHeight >> 5);
            BaseScreen.sprites.drawNumber(GameClock.distance, this.labelX + (BaseScreen.screenWidth >> 1) + (BaseScreen.screenWidth >> 2) + 20, 9 * BaseScreen.screenHeight >> 5);
            BaseScreen.sprites.drawText(46, this.labelX, 14 * BaseScreen.screenHeight >> 5);
            BaseScreen.sprites.drawNumber(ShipGameScreen.energyLeft, this.labelX + (BaseScreen.screenWidth >> 1) + (BaseScreen.screenWidth >> 2) + 20, 14 * BaseScreen.screenHeight >> 5);
            BaseScreen.sprites.drawText(47, this.labelX, 19 * BaseScreen.screenHeight >> 5);
            BaseScreen.sprites.drawNumber(Wallet.coins, this.labelX + (BaseScreen.screenWidth >> 1) + (BaseScreen.screenWidth >> 2) + 20, 19 * BaseScreen.screenHeight >> 5);
            BaseScreen.sprites.drawText(48, this.labelX, 24 * BaseScreen.screenHeight >> 5);
            // The total is coins plus 100 per point of energy left, so 250 coins with 3 left gives
            // 550. The same sum becomes lastReward below.
            BaseScreen.sprites.drawNumber(Wallet.coins + 100 * ShipGameScreen.energyLeft, this.labelX + (BaseScreen.screenWidth >> 1) + (BaseScreen.screenWidth >> 2) + 20, 24 * BaseScreen.screenHeight >> 5);
            BaseScreen.needsRedraw = true;
            // Labels move 10 pixels per call until they are within 8 pixels of panelX. Step 15
            // holds them still during the slide-out.
            if (this.labelX > this.panelX + 8 && ShipGameScreen.step != 15) {
                this.labelX -= 10;
                BaseScreen.needsRedraw = true;
            }
        }
        // With w 128, labelX steps from 128 down to 8, which is at most 16 + 3, so needsRedraw is
        // cleared.
        if (this.labelX <= (BaseScreen.screenWidth >> 3) + 3) {
            BaseScreen.needsRedraw = false;
        }
        // Acts once slideOffset exceeds screenWidth, which mode 13's slide-out produces. A
        // GameClock.stage below 5 moves on to the next stage on screen 1; otherwise the final
        // score is computed.
        if (this.slideOffset > BaseScreen.screenWidth) {
            if (GameClock.stage < 5) {
                ShipGameScreen.mode = -1;
                ShipGameScreen.totalScore += ShipGameScreen.energyLeft;
                LevelScreen.started = false;
                // pendingStage and unlockedStage both take the incremented LevelScreen.stage.
                GameClock.pendingStage = ++LevelScreen.stage;
                LevelScreen.unlockedStage = LevelScreen.stage;
                ShipGameScreen.lastReward = Wallet.coins + 100 * ShipGameScreen.energyLeft;
                GameAssets.game.recordReward();
                LevelScreen.scrollOffset = 5;
                LevelScreen.transitioning = false;
                this.reset();
                GameClock.playerModel.world.animate(0);
                GameClock.playerModel.animTime = 0;
                this.slideOffset = BaseScreen.screenWidth;
                this.labelX = (this.panelX = BaseScreen.screenWidth);
                ScreenManager.current = 1;
                ScreenManager.screens[1].reset();
            }
            else {
                this.coins = Wallet.coins;
                // The round score is the four stageRewards entries plus the coins held at the end.
                ShipGameScreen.roundScore = GameAssets.game.stageRewards[0] + GameAssets.game.stageRewards[1] + GameAssets.game.stageRewards[2] + GameAssets.game.stageRewards[3] + this.coins;
                ShipGameScreen.totalScore += ShipGameScreen.energyLeft;
                // Higher score bands give a lower index: above 35000 gives 59, down to 63 for
                // 20000 or less. For example, 27000 gives 61.
                if (ShipGameScreen.roundScore > 35000) {
                    this.shieldIndex = 59;
                }
                else if (ShipGameScreen.roundScore > 30000) {
                   this.shieldIndex = 60;
                }
                else if (ShipGameScreen.roundScore > 25000) {
                    this.shieldIndex = 61;
                }
                else if (ShipGameScreen.roundScore > 20000) {
                    this.shieldIndex = 62;
                }
                else {
                    this.shieldIndex = 63;
                }
                // If loading fails the exception is only printed, and shieldImage keeps its
                // previous value, which is null if none was ever loaded.
                try {
                    this.shieldImage = Image.createImage("/Images/7s_Shield" + this.shieldIndex + ".png");
                }
                catch (Exception ex) {
                    System.out.println("error" + ex);
                }
                // Hands over to mode 9. The bands restart at 3/16 of the height and at h - h/16 -
                // h/32, with closing and settled cleared, so they close and reopen before mode 10.
                // With h 160 that is top 30 and bottom 160 - 10 - 5 = 145.
                ShipGameScreen.mode = 9;
                ShipGameScreen.step = 9;
                this.optionsOpen = false;
                this.closing = false;
                this.settled = false;
                BaseScreen.bandTop = 3 * (BaseScreen.screenHeight >> 4);
                BaseScreen.bandBottom = BaseScreen.screenHeight - (BaseScreen.screenHeight >> 4) - (BaseScreen.screenHeight >> 5);
                this.labelX = (this.panelX = BaseScreen.screenWidth);
                this.slideOffset = BaseScreen.screenWidth;
                ShipGameScreen.topLabel = 32;
                ShipGameScreen.bottomLabel = 69;
            }
        }
    }
    
    /**
     * Clears the whole screen, then draws the bands and moves them one step. Modes 1, 9 and 13
     * read settled afterwards to advance.
     */
    private final void drawBackdrop() {
        BaseScreen.graphics.setColor(5131854);
        BaseScreen.graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        BaseScreen.graphics.setColor(5131854);
        this.drawBackground();
        this.animateBands();
    }
    
    /**
     * Binds graphics3D to the 2D Graphics and releases it in finally, so an exception inside is
     * only printed and does not skip the release. While animating, the four cutscene models and
     * the player model render, with animTime advancing by frameDelta and wrapping to 0 above 999.
     * From subStep 2 on, the player model renders animated once more with a further frameDelta,
     * and an animTime below 100 is moved to 400. Outside the cutscene, at step 10, the player
     * model is drawn without animation.
     */
    @Override
    public final void render() {
        try {
            BaseScreen.graphics3D.bindTarget(BaseScreen.graphics);
            BaseScreen.graphics3D.clear(BaseScreen.background);
            if (this.animating) {
                GameClock.playerModel.animTime += BaseScreen.frameDelta;
                if (GameClock.playerModel.animTime > 999) {
                    GameClock.playerModel.animTime = 0;
                }
                this.heroShip.render();
                this.island.render();
                this.cloudLeft.render();
                this.cloudRight.render();
                GameClock.playerModel.renderAnimated();
            }
            if (this.subStep >= 2) {
                GameClock.playerModel.animTime += BaseScreen.frameDelta;
                GameClock.playerModel.renderAnimated();
                if (GameClock.playerModel.animTime < 100) {
                    GameClock.playerModel.animTime = 400;
                    return;
                }
            }
            else if (ShipGameScreen.step == 10) {
                GameClock.playerModel.render();
            }
        }
        catch (Exception ex) {
            System.out.println("render");
        }
        finally {
            BaseScreen.graphics3D.releaseTarget();
        }
    }
    
    @Override
    public final void onKeyReleased(final int n) {
    }
    
    @Override
    public final void hide() {
    }
}
