/*
 * Draws every screen of the game on one full-screen canvas, reads all keys, and runs the ride on a
 * thread of its own. paint picks a drawing method by midlet.screenState. The key handlers move
 * between screens by assigning that state, and they change the drive flags, phase and speed that
 * the next tick reads. While running is set, run() ticks at least 30 ms apart: updatePlayer moves
 * the rider and scrolls the camera, updateTileIndex turns the camera into a tile cell and offset,
 * and a repaint draws the world shifted by cameraX and cameraY. loadImages has to finish before
 * the splash, menu or ride is drawn, and startNewGame builds the banner pool that each tick and
 * each ride frame walk.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Size of the drawn area and of one background tile. The constructor fixes them at 240 by 208
     * instead of asking the canvas, and the camera limits and tile grid are measured in them.
     */
    public int screenWidth, screenHeight;

    /**
     * Background tiles, each one screen in size. drawBackgroundB uses tiles 1 to 4, and
     * drawBackgroundA uses the rest with skyImage behind them. loadBlockImages and loadBackImages
     * fill these in, and drawGame places rampImage, basketImage, carpetImage and treeImage at
     * world positions minus the camera.
     */
    private Image blockTile1,
            blockTile2,
            blockTile3,
            blockTile4,
            blockTile6,
            rampImage,
            basketImage,
            carpetImage,
            skyImage,
            blockTile8,
            blockTile9,
            blockTile10,
            blockTile11,
            treeImage;

    /**
     * HUD and menu strips. nosImage holds 12 px wide digits for the timer and score.
     * smallScoreImage holds 4 px wide digits after an 8 px lead-in, plus the pieces of the score
     * list. menuOverImage and textImage are stacks of labels, shown one row at a time through a
     * clip.
     */
    public Image titleImage, nosImage, smallScoreImage, textImage, menuOverImage, menuSelectImage;

    /**
     * Set to "left" or "right" by the menu key handlers and compared by reference in drawMenu to
     * pick the arrow; anything but the literal "left" shows the right arrow.
     */
    public String menuDirection = "";

    public Image menuArrowLeft, menuArrowRight;

    /**
     * Drawn centred under the menu bar while isScrolling is set, in place of the label.
     */
    public Image blurImage;
    public Image splashImage,
            bikeSplashImage;

    /**
     * Where drawSplash last centred splashImage, so that drawMenu draws it at the same spot; both
     * stay 0 until the splash has been painted once.
     */
    public int logoDrawX;
    public int logoDrawY;

    // state flags
    public boolean showExitDialog;
    /**
     * Level-select art: two bike pictures and a label strip with two 12 px rows. The rollover
     * strip has the same layout, and drawLevelSelect lays it over the selected panel.
     */
    public Image insideTextImage,
            bike1Image, bike2Image;

    public Image insideTextRolloverImage;
    /**
     * World size in pixels: 1200 is five tiles of 240, and 416 is two tiles of 208. updatePlayer
     * keeps the rider 10 px inside the left and right ends and within 0 to mapHeight vertically.
     */
    public int mapWidth, mapHeight;
    /**
     * True from a menu move until goToMenu runs 300 ms later; in that window drawMenu shows the
     * arrow and blur instead of the label.
     */
    public boolean isScrolling = false;
    public Rider player;

    /**
     * Points of the current ride; the end-of-time bonus is added to it once. The game-over box
     * offers the continue prompt only when it is above zero and scoreStore.qualifies accepts it.
     */
    public int score;

    /**
     * Height meter level from 0 to 12, recomputed by drawHeightMeter on each ride frame and passed
     * to player.drawPowerBar.
     */
    public int meterLevel = 0;

    /**
     * Read by startNewGame as 1 or 2. Mode 1 runs without a clock on background A. Mode 2 runs the
     * 180-count timer with the score HUD, the end-of-time bonus and background B.
     */
    public int gameMode;

    /**
     * Position of the bike picture on the splash and the menu; logoY grows by logoSpeed on each
     * splash frame until the drop settles (see drawSplash).
     */
    public int logoX = 0;
    public int logoY = 0;
    public int logoSpeed = 33;

    public int bonusScore = 0;
    /**
     * Set once the splash bike has settled; until then key 5 and fire are ignored on the splash
     * screen.
     */
    public boolean splashButtonReady = false;

    /**
     * Cleared at each new game; a launch on key 5 or fire needs it to be false.
     */
    public boolean boostUsed = false;
    /**
     * Clock for mode 2, counted down by run() nine times per 110 ticks. The -1 of mode 1 is not
     * decremented, since only values above zero count down.
     */
    public int timeLeft = 180;

    /**
     * Level-select choice: 0 for the top panel and 1 for the bottom one. Up and down wrap between
     * the two.
     */
    public int menuSelection = 0;
    /**
     * Last key pressed and its game action. keyReleased resets them to 0 and -1, so at a turn
     * updatePlayer can tell whether the key pointing the new way is still held.
     */
    public int lastKeyCode;

    /**
     * A value of -1 matches no Canvas game action, so after a release the checks in updatePlayer
     * fail.
     */
    public int lastGameAction;
    /**
     * Gate for run(): ticks happen only while it is set. startNewGame and key 5 set it, hideNotify
     * and the soft keys clear it, and drawGame shows the pause box while it is false.
     */
    public boolean running;

    /**
     * Set and cleared together with jumping by the key handlers and at the map ends.
     */
    public boolean accelerating;

    /**
     * Set by run() once the mode 2 clock reaches zero. It blocks steering, and it makes key 5
     * trigger name entry when the score qualifies.
     */
    public boolean finished;

    /**
     * Set by run() when the bonus display ends; drawGame then shows the game-over box once the
     * rider has landed.
     */
    public boolean gameOver;

    /**
     * Adds one entry at the front of the menu, so menuIndex runs 0 to 7 instead of 0 to 6. It is
     * set when a ride is left unfinished, or left with a qualifying score.
     */
    public boolean hasContinue;
    /**
     * Replaced by the large bold font when the game-over box is drawn, and the replacement stays
     * in place for later screens.
     */
    public Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Current menu entry; drawMenu maps it to a row of menuOverImage.
     */
    public int menuIndex;

    /**
     * A cancelled Timer takes no new tasks, so scheduleMenuTimer builds a new one for each move.
     */
    private Timer menuTimer;
    /**
     * Set while a drive key is held. updatePlayer raises the speed only while it is set and lowers
     * it otherwise.
     */
    public boolean jumping = false;

    /**
     * Set on ride key presses and cleared on any release; updatePlayer reads it at the map ends.
     */
    public boolean keyHeld = false;
    public StuntTeam midlet;

    /**
     * Shown only on the logo screen, and dropped there once loading reaches midlet.levelCount.
     */
    private Image logoImage;

    /**
     * Rider speed along the direction given by player.phase. updatePlayer turns it into velX for
     * phases 1 and 3 and into velY for phases 2 and 4. It climbs to maxVerticalSpeed while driving
     * and can drop below zero; the key handlers and the camera limits reset a negative value to 0.
     */
    public int verticalSpeed;

    /**
     * Cap for the speed while driving; a launch on key 5 needs at least 10 of these 12.
     */
    public int maxVerticalSpeed;

    /**
     * Rider position at the end of the previous tick; on ramps the velocity is taken as the change
     * from it.
     */
    public int prevPlayerX;

    public int prevPlayerY;


    /**
     * Picks the background. 1 draws drawBackgroundB with the carpet and basket, and 2 draws
     * drawBackgroundA with the tree; startNewGame sets it from gameMode.
     */
    public int viewMode;

    /**
     * Runs run() for the life of the canvas; the constructor starts it.
     */
    public Thread gameThread;

    /**
     * Pool of maxItems banner sprites, rebuilt by startNewGame. updatePlayer and drawGame walk
     * every slot and touch only the active ones.
     */
    public BannerSprite[] banners;

    /**
     * Next slot that spawnBanner fills; reset to 0 for each game.
     */
    public int itemCount;

    /**
     * Banner pool size. startNewGame sizes the pool from it, then resets it to 8.
     */
    public int maxItems;
    /**
     * Five trick scores in arrival order; 0 marks an empty slot, and the first zero takes the next
     * score.
     */
    public int[] itemScores;

    /**
     * Y of the rule and total under the score list. It starts at 55, the first row, and moves down
     * 7 px for each added score.
     */
    public int listY;

    /**
     * Shows the score list in mode 2; cleared at each new game.
     */
    public boolean showScoreList;
    /**
     * Used by drawLogoScreen to ask for a collection after the logo is dropped.
     */
    public Runtime runtime;

    /**
     * Filled on the exit path in keyPressed and handed to VSERV_BCI_CLASS_000.
     */
    static Hashtable vservConfigHashTable;


    /**
     * Sets defaults, loads the logo and starts the loop thread; the other images wait for
     * loadImages. The thread starts with running false, so it idles in one-second sleeps until a
     * ride begins. Field initializers written further down have already run by the time this body
     * runs.
     */
    public GameCanvas(StuntTeam midlet) {

        jumping = false;
        keyHeld = false;
        cheatArmed = false;
        hasContinue = false;
        pausedByHide = false;
        menuTimer = new Timer();
        cheatPending = false;
        verticalSpeed = 0;
        maxVerticalSpeed = 12;
        prevPlayerX = 0;
        prevPlayerY = 0;
        viewMode = 1;

        itemCount = 0;
        maxItems = 8;
        itemScores = new int[5];
        listY = 55;
        showScoreList = false;
        showBonus = false;
        bonusBlink = false;

        // A missing logo is only logged, and construction carries on.
        try {
            logoImage = Image.createImage("/logo.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }

        this.midlet = midlet;

        // Fixed sizes: the map is 5 by 2 screens, 1200 = 5 × 240 across and 416 = 2 × 208 down,
        // which matches the tile cells that drawBackgroundA and drawBackgroundB test.
        screenWidth = 240;
        screenHeight = 208;
        mapWidth = 1200;
        mapHeight = 416;
        menuIndex = 0;
        menuSelection = 0;


        // midlet is assigned above, before the thread can reach it.
        gameThread = new Thread(this);
        gameThread.start();

        runtime = Runtime.getRuntime();
    }

    /**
     * Loads the remaining art in a fixed order. After each group it adds one to
     * midlet.loadedImageCount and paints at once with serviceRepaints, so the logo screen can
     * compare progress with midlet.levelCount. A full run adds 19: one here for the rider, seven
     * in loadBlockImages, six in loadBackImages and five more below. An IOException here skips the
     * remaining loads and counts, while the two helpers catch their own failures and let this
     * method go on.
     */
    public final void loadImages() {
        try {
            // The rider is built first, so startNewGame and updatePlayer have a player to reset
            // and move.
            player = new Rider(this);
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            loadBlockImages();
            loadBackImages();
            treeImage = Image.createImage("/tree.png");
            textImage = Image.createImage("/text.png");
            basketImage = Image.createImage("/basket.png");
            carpetImage = Image.createImage("/carpet.png");
            rampImage = Image.createImage("/ramp.png");
            titleImage = Image.createImage("/Tital.png");
            nosImage = Image.createImage("/nos.png");
            smallScoreImage = Image.createImage("/small-score.png");
            textImage = Image.createImage("/text.png");
            insideTextImage = Image.createImage("/inside-text.png");
            bike1Image = Image.createImage("/bike1.png");
            bike2Image = Image.createImage("/bike2.png");
            insideTextRolloverImage = Image.createImage("/inside-text-rollover.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            Image.createImage("/tyre.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            splashImage = Image.createImage("/splash.png");
            bikeSplashImage = Image.createImage("/bikesplash.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            menuSelectImage = Image.createImage("/menu_select.png");
            menuArrowLeft = Image.createImage("/menu_arrow1.png");
            menuArrowRight = Image.createImage("/menu_arrow2.png");
            menuOverImage = Image.createImage("/menu_over.png");
            blurImage = Image.createImage("/blur.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Loads tiles 1 to 4 for drawBackgroundB and adds seven to the load count, some of them with
     * no image loaded in between. An exception stops only the rest of this method.
     */
    private void loadBlockImages() {
        try {
            blockTile1 = Image.createImage("/block1.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile2 = Image.createImage("/block2.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile3 = Image.createImage("/block3.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile4 = Image.createImage("/block4.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
        } catch (Exception e) {
            System.out.println("error in load back1 " + e);
        }
    }

    /**
     * Records the sound switch in scoreStore.gamesPlayed: 0 when sound is on and 1 when it is off.
     */
    public final void updateSoundSetting() {
        if (midlet.soundOn) {
            midlet.scoreStore.gamesPlayed = 0;
        } else {
            midlet.scoreStore.gamesPlayed = 1;
        }
    }

    /**
     * Loads the sky and tiles 6 and 8 to 11 for drawBackgroundA, adding one to the load count
     * after each of the six.
     */
    private void loadBackImages() {
        try {
            blockTile6 = Image.createImage("/block6.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            skyImage = Image.createImage("/block7.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile8 = Image.createImage("/block8.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile9 = Image.createImage("/block9.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile10 = Image.createImage("/block10.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
            blockTile11 = Image.createImage("/block11.png");
            midlet.loadedImageCount++;
            repaint();
            serviceRepaints();
        } catch (Exception e) {
            System.out.println("error in load back2 " + e);
        }
    }

    /**
     * This draws a non-negative value with digits 5 px apart, centred on width / 2 + offset,
     * using digit cells of smallScoreImage at 4 px per digit after an 8 px lead-in. A value of 0
     * gives zero digits, so nothing is drawn. A negative value draws only the first cell of the
     * strip at the centre.
     */
    public final void drawScore(Graphics g, int value, int width, int offset, int y) {
        int digitCount = 0;
        if (value >= 0) {
            int rest;
            for (rest = value; rest != 0; rest /= 10) {
                ++digitCount;
            }
            int digitIndex = 1;
            // This is the x just past the last digit. For 3 digits, width = 240 and offset 0, it
            // is 120 - 7 + 0 + 15 = 128, and the digits land at 123, 118 and 113.
            int rightX = width / 2 - 5 * digitCount / 2 + offset + 5 * digitCount;
            // draw digits from right to left
            for (rest = value; rest != 0; rest /= 10) {
                final int digit = rest % 10;
                // Worked: digit 7 at x 123 draws the strip at 123 - 8 - 28 = 87, so the 4 × 5 clip
                // shows strip columns 36 to 39.
                g.setClip(rightX - 5 * digitIndex, y, 4, 5);
                g.drawImage(smallScoreImage, -8 + rightX - 5 * digitIndex - digit * 4, y, 20);
                ++digitIndex;
            }
        } else {
            g.setClip(offset + width / 2, y, 4, 5);
            g.drawImage(smallScoreImage, -8 + offset + width / 2, y, 20);
        }
        // Clip back to the screen, so later drawing is not confined to the last digit cell.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws a number in 12 × 10 cells of nosImage at y 8, 13 px apart, left to right from the
     * highest digit. The value's range picks the divisor, the digit count and the start x, so the
     * last digit lands at x 29 for the timer and at x 181 for the score. A score of 250 takes
     * divisor 100 and x 155 and draws 2, 5 and 0 at 155, 168 and 181. The timer branches cover 0
     * to 999, and the score branches cover 0 to 999999.
     */
    private void drawBigNumber(final Graphics graphics, int num, final boolean isTimer) {
        int div = 100;
        int x = 18;
        int digits = 4;

        if (num < 10 && isTimer) {
            div = 1;
            x = 29;
            digits = 1;
        } else if (num < 100 && isTimer) {
            div = 10;
            x = 16;
            digits = 2;
        } else if (num < 1000 && isTimer) {
            div = 100;
            x = 3;
            digits = 3;
        } else if (num < 10 && !isTimer) {
            div = 1;
            x = 181;
            digits = 1;
        } else if (num < 100 && !isTimer) {
            div = 10;
            x = 168;
            digits = 2;
        } else if (num < 1000 && !isTimer) {
            div = 100;
            x = 155;
            digits = 3;
        } else if (num < 10000 && !isTimer) {
            div = 1000;
            x = 142;
            digits = 4;
        } else if (num < 100000 && !isTimer) {
            div = 10000;
            x = 129;
            digits = 5;
        } else if (num < 1000000 && !isTimer) {
            div = 100000;
            x = 116;
            digits = 6;
        }

        // Each pass peels off the top digit: 250 / 100 = 2, which leaves 50 for the next pass with
        // divisor 10.
        for (int i = 0; i < digits; i++) {
            int digit = num / div;
            if (digit > 9) {
                digit = 9;
            }
            num -= digit * div;
            div /= 10;

            graphics.setClip(x, 8, 12, 10);
            // nosImage holds its digits 12 px apart, so drawing it at x - digit × 12 brings that
            // digit into the clip.
            graphics.drawImage(nosImage, x - digit * 12, 8, 20);

            x += 13;
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws 0 to 9999 in 4 × 5 cells of smallScoreImage, 5 px apart on row rowY, with the last
     * digit at x 25. For 37 it takes divisor 10 and x 20, drawing 3 at 20 and 7 at 25. Unlike
     * drawScore, a value of 0 draws a single 0.
     */
    private void drawSmallNumber(Graphics graphics, int num, int rowY) {
        int div = 100;
        int x = 18;
        int y = rowY;
        int digits = 4;

        if (num < 10) {
            div = 1;
            x = 25;
            digits = 1;
        } else if (num < 100) {
            div = 10;
            x = 20;
            digits = 2;
        } else if (num < 1000) {
            div = 100;
            x = 15;
            digits = 3;
        } else if (num < 10000) {
            div = 1000;
            x = 10;
            digits = 4;
        }

        for (int i = 0; i < digits; i++) {
            int digit = num / div;
            if (digit > 9) {
                digit = 9;
            }
            num -= digit * div;
            div /= 10;

            graphics.setClip(x, y, 4, 5);
            graphics.drawImage(smallScoreImage, x - digit * 4 - 8, y, 20);

            x += 5;
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Stores a score in the first empty slot of five; if all five are full it is not stored,
     * though listY still moves. A score of 0 leaves its slot counted as empty. Worked: two calls
     * fill rows 55 and 62 and leave listY at 69, so drawGame puts the rule at 70 and the total at
     * 73.
     */
    public final void addItemScore(final int score) {
        for (int i = 0; i < 5; i++) {
            if (itemScores[i] == 0) {
                itemScores[i] = score;
                break;
            }
        }

        listY += 7;
    }

    /**
     * The banner pool is rebuilt before maxItems is reset to 8 at the end. A maxItems changed
     * during play therefore sizes this game's pool.
     */
    public final void startNewGame() {
        try {
            banners = new BannerSprite[maxItems];
            for (int i = 0; i < maxItems; i++) {
                banners[i] = new BannerSprite(this);
            }

            // Clearing the slots empties the list that drawGame shows.
            for (int i = 0; i < 5; i++) {
                itemScores[i] = 0;
            }

            player.resetGame();
            timeLeft = 10;
            frameCounter = 0;
            accelerating = false;
            finished = false;
            gameOver = false;
            score = 0;
            verticalSpeed = 0;
            maxVerticalSpeed = 12;
            jumping = false;
            // The camera starts on the bottom row: cameraY 208 gives tileRow 1 with offset 0 in
            // updateTileIndex.
            cameraX = 0;
            cameraY = 208;
            scrollDeltaX = 0;
            scrollDeltaY = 0;
            tileCol = 0;
            tileRow = 1;
            endTicks = 0;
            player.x = 45;
            player.y = screenHeight + screenWidth - player.riderHeight;
            verticalSpeed = 0;
            player.velX = 0;
            player.velY = 0;
            // The rider starts at x 45 on y 415, the last pixel row of the 416 px map.
            player.y = 415;
            // Recompute the tile cell now, so the first frame draws the right tiles before run()
            // updates it.
            updateTileIndex();
            running = true;
            menuSelection = 0;
            showBonus = false;
            bonusScore = 0;
            player.supermanScore = 0;
            player.nohanderScore = 0;
            player.threeScore = 0;
            player.tableScore = 0;
            player.nofootScore = 0;
            player.topScore = 0;
            player.supermanCount = 0;
            player.nohanderCount = 0;
            player.threeCount = 0;
            player.tableCount = 0;
            player.nofootCount = 0;
            player.topCount = 0;
            bonusBlink = false;
            boostUsed = false;
            // 80 makes the clock step whenever frameCounter is a multiple of 1000 / 80 = 12.
            frameRate = 80;

            // Mode 1 gets timeLeft -1, which run() does not count down, and background A; mode 2
            // gets 180 and background B. Any other mode keeps the 10 set above and the previous
            // viewMode.
            if (gameMode == 1) {
                timeLeft = -1;
                viewMode = 2;
            } else if (gameMode == 2) {
                viewMode = 1;
                timeLeft = 180;
            }

            itemCount = 0;
            maxItems = 8;
            listY = 55;
            showScoreList = false;
            player.crashedFlag = false;
        } catch (Exception e) {
            System.out.println("error in new game " + e);
        }
    }

    /**
     * One tick of rider motion, run from run() before updateTileIndex and player.update. It
     * advances the active banners, turns the rider at either map end, adjusts the speed, converts
     * the speed into velocity for player.phase, and moves the rider along a ramp table or in a
     * straight line. Finally it scrolls the camera so the rider stays margin pixels inside the
     * view.
     */
    private void updatePlayer() {
        for (int i = 0; i < maxItems; i++) {
            if (banners[i].active) {
                banners[i].update();
            }
        }

        // At the right end, a rider with facing 0 whose next step would come within 10 px of
        // mapWidth turns round. A flip is requested, the speed drops to 4 and phase 1 sends it
        // left. For a 30 px rider at speed 6, x + 6 + 30 ≥ 1190 triggers from x 1154.
        if ((player.x + verticalSpeed + player.riderWidth >= mapWidth - 10) && (!player.flipRequested) && player.facing == 0) {
            player.wheelie = false;


            player.requestFlip();
            verticalSpeed = 4;
            player.phase = 1;
            // If the key for the new direction (4 or the left action) is still held, driving
            // carries on after the turn; any other held key stops it. With no key held, the flags
            // stay as they were.
            if (keyHeld) {
                if (lastKeyCode == Canvas.KEY_NUM4) {
                    accelerating = true;
                    jumping = true;
                } else if (lastGameAction == Canvas.LEFT) {
                    accelerating = true;
                    jumping = true;
                } else {
                    accelerating = false;
                    jumping = false;
                }
            }

            // The turning tick skips the speed change, the movement and the scrolling.
            return;
        } else if ((player.x - verticalSpeed <= 10) && (!player.flipRequested) && player.facing == 1) {
            player.wheelie = false;

            player.requestFlip();
            verticalSpeed = 4;
            player.phase = 3;
            if (keyHeld) {

                if (lastKeyCode == Canvas.KEY_NUM6) {
                    accelerating = true;
                    jumping = true;
                } else if (lastGameAction == Canvas.RIGHT) {
                    accelerating = true;
                    jumping = true;
                } else {
                    accelerating = false;
                    jumping = false;
                }
            }

            return;
        }

        // At either camera limit, 0 or 4 × 240 = 960 (mapWidth minus one screen), a backward speed
        // is zeroed.
        if ((cameraX <= 0 || cameraX >= 4 * screenWidth) && verticalSpeed < 0) {
            player.velX = 0;
            verticalSpeed = 0;
        }
        // speed up while a direction is held, slow down otherwise
        if (!player.airborne) {
            // On the ground, a held drive adds 1 every third tick up to the cap, so going from 0
            // to 12 takes about 36 ticks. Without drive the speed changes every 20th tick. State 2
            // lowers it while it is 0 or more, so it can reach -1; state 3 jumps it to the cap;
            // otherwise it falls toward 0.
            if (jumping && verticalSpeed < maxVerticalSpeed && frameCounter % 3 == 0) {
                verticalSpeed++;
            } else if (!jumping && frameCounter % 20 == 0) {
                System.out.println("on ground......00000000");
                if (player.state == 2 && verticalSpeed >= 0) {
                    verticalSpeed--;
                } else if (player.state == 3) {
                    verticalSpeed = maxVerticalSpeed;
                } else if (verticalSpeed > 0) {
                    verticalSpeed--;
                }
            }
        }

        System.out.println("p.y   " + player.y);
        if (!player.airborne) {
            // The phase picks the axis and sign: 1 left, 2 up, 3 right, 4 down. A step that would
            // cross the 10 px side margin pins the rider there and stops it. A vertical step past
            // 0 or mapHeight simply gets no velocity.
            if (player.phase == 1) {
                player.velY = 0;


                if (player.x - verticalSpeed >= 10) {
                    player.velX = -verticalSpeed;
                } else {
                    player.x = 10;
                    verticalSpeed = 0;
                    player.velX = 0;
                }

            } else if (player.phase == 2) {
                if (player.y - verticalSpeed >= 0) {
                    player.velY = -verticalSpeed;
                } else {
                    player.velY = 0;
                }
                player.velX = 0;
            } else if (player.phase == 3) {

                player.velY = 0;
                if (player.x + verticalSpeed + player.riderWidth <= mapWidth - 10) {
                    player.velX = verticalSpeed;
                } else {
                    // For a 30 px rider this pins x at 1200 - 10 - 30 = 1160.
                    player.x = mapWidth - 10 - player.riderWidth;
                    verticalSpeed = 0;
                    player.velX = 0;

                }

            } else if (player.phase == 4) {
                if (player.y + verticalSpeed + player.riderHeight <= mapHeight) {
                    player.velY = verticalSpeed;
                } else {
                    player.velY = 0;
                }
                player.velX = 0;
            }
        } else {
            // In the air, the rider's own applySpeed sets the velocity.
            player.applySpeed();
        }

        // position measured from the right end of the map, for riding the other way
        int mirroredX = mapWidth - player.x - player.riderWidth;


        player.started = false;


        if (!player.airborne) {

            // Ramp handling, tried in this order: the run-up table groundX, then rampX. Each is
            // tried for facing 0 on x and for facing 1 on the mirrored x, so one table serves both
            // directions. A case applies while its index is still inside the table and the
            // position, looked ahead by the speed, lies between the table's first and last x. The
            // rampX cases also need forward speed or a crash. For example, at x 1000 a 20 px rider
            // has mirroredX 180.
            if (player.frameIndex < player.groundX.length && player.x + verticalSpeed >= player.groundX[0] && player.x <= player.groundX[player.groundX.length - 1] && player.facing == 0) {
                System.out.println("comming herep.x " + player.x + " " + player.groundX[player.groundX.length - 1]);
                player.runUp();
                // During a ramp, velocity is derived from how far the position moved since the
                // last frame, which is kept in prevPlayerX and prevPlayerY.
                player.velX = player.x - prevPlayerX;
                player.velY = player.y - prevPlayerY;
                prevPlayerX = player.x;
                prevPlayerY = player.y;
            } else if (player.rampIndex < player.rampX.length && player.x + verticalSpeed >= player.rampX[0] && player.x <= player.rampX[player.rampX.length - 1] && (verticalSpeed > 0 || player.crashed) && player.facing == 0) {
                player.placeOnRamp();
                player.velX = player.x - prevPlayerX;
                player.velY = player.y - prevPlayerY;
                prevPlayerX = player.x;
                prevPlayerY = player.y;
            } else if (player.frameIndex < player.groundX.length && mirroredX + verticalSpeed >= player.groundX[0] && mirroredX <= player.groundX[player.groundX.length - 1] && player.facing == 1) {
                System.out.println("comming here in opposite dir");
                player.runUp();
                player.velX = player.x - prevPlayerX;
                player.velY = player.y - prevPlayerY;
                prevPlayerX = player.x;
                prevPlayerY = player.y;
            } else if (player.rampIndex < player.rampX.length && mirroredX + verticalSpeed >= player.rampX[0] && mirroredX <= player.rampX[player.rampX.length - 1] && (verticalSpeed > 0 || player.crashed) && player.facing == 1) {
                player.placeOnRamp();
                player.velX = player.x - prevPlayerX;
                player.velY = player.y - prevPlayerY;
                prevPlayerX = player.x;
                prevPlayerY = player.y;
            } else if (player.state != 2 && !player.flipRequested && !player.fallFlag) {
                player.resetTrickState();
                player.state = 1;
                player.x += player.velX;
                player.y += player.velY;

                prevPlayerX = player.x;
                prevPlayerY = player.y;
            }
        } else {
            // In the air, the position follows the velocity that applySpeed set.
            player.x += player.velX;
            player.y += player.velY;

            prevPlayerX = player.x;
            prevPlayerY = player.y;
        }


        // Left scroll: when moving left, or rolling backward on the ground, with the rider less
        // than margin (60) px from the view's left edge, the camera moves by the overlap and holds
        // the rider at cameraX + 60. From cameraX 300 and x 330 the camera goes to 270. From
        // cameraX 20 and x 50 it stops at 0, and the rider is set to 60.
        if ((player.phase == 1 || verticalSpeed < 0 && !player.airborne) && cameraX > 0 && player.x < cameraX + margin) {
            scrollDeltaX = cameraX + margin - player.x;
            if (cameraX - scrollDeltaX > 0) {
                cameraX -= scrollDeltaX;
            } else {
                cameraX = 0;
            }
            player.x = cameraX + margin;
        }

        // Right scroll works the same way against the right edge, with the camera held at 960 or
        // below so that the view ends at mapWidth.
        if ((player.phase == 3 || verticalSpeed < 0 && !player.airborne) && cameraX < 4 * screenWidth && player.x + player.riderWidth > cameraX + screenWidth - margin) {
            scrollDeltaX = player.x - (cameraX + screenWidth - margin - player.riderWidth);
            if (cameraX + scrollDeltaX < 4 * screenWidth) {
                cameraX += scrollDeltaX;
            } else {
                cameraX = 4 * screenWidth;
            }
            player.x = cameraX + screenWidth - margin - player.riderWidth;
        }

        // Vertical scroll keeps the rider 60 px from the top and bottom of the view, with cameraY
        // held between 0 and 208, the two rows of the map.
        if (cameraY > 0 && player.y < cameraY + margin) {
            scrollDeltaY = cameraY + margin - player.y;
            if (cameraY - scrollDeltaY > 0) {
                cameraY -= scrollDeltaY;
            } else {
                cameraY = 0;
            }
            player.y = cameraY + margin;
        }

        if (cameraY < screenHeight && player.y + player.riderHeight > cameraY + screenHeight - margin) {
            scrollDeltaY = player.y - (cameraY + screenHeight - margin - player.riderHeight);
            if (cameraY + scrollDeltaY < screenHeight) {
                cameraY += scrollDeltaY;
            } else {
                cameraY = screenHeight;
            }
            player.y = cameraY + screenHeight - margin - player.riderHeight;
        }

    }

    /**
     * Splits the camera position into a tile cell and the offset inside it, which the background
     * methods use to place tiles. cameraX 500 gives column 2 with offsetX 20; cameraY 208 gives
     * row 1 with offsetY 0.
     */
    private void updateTileIndex() {
        int col = cameraX / screenWidth;
        final int row = cameraY / screenHeight;
        tileCol = col;
        tileRow = row;
        offsetX = cameraX - screenWidth * col;
        offsetY = cameraY - screenHeight * row;
    }

    /**
     * When the canvas is shown again, menu music restarts only if hideNotify paused it and the
     * menu is showing. A ride paused by hideNotify stays paused until key 5.
     */
    public final void showNotify() {
        if (midlet.screenState == "menu" && pausedByHide) {
            midlet.startSound((byte) 0);
        }
        pausedByHide = false;
    }

    /**
     * This runs from a Timer thread, not from the event thread. It also cancels the timer, which
     * has to be recreated before reuse, as scheduleMenuTimer does. The menu state is set while
     * isScrolling still holds off select, so a choice made once it is cleared is not undone.
     */
    private void goToMenu() {
        midlet.screenState = "menu";
        menuTimer.cancel();
        isScrolling = false;
        // This redraw, made from the timer thread, removes the arrow and the blur.
        repaint();
    }

    /**
     * Pauses when the canvas leaves view: sound stops and running is cleared, so run() idles and
     * drawGame shows the pause box.
     */
    public final void hideNotify() {
        pausedByHide = true;
        midlet.stopSound();
        running = false;
        repaint();
    }

    /**
     * Used for the "Alert" state: a fixed 175 by 48 px box whose bottom edge is at y 207, just
     * inside the 208 px layout, with Yes and No at the bottom corners of the canvas.
     */
    private void drawExitDialog(Graphics graphics) {
        graphics.setColor(13, 77, 115);
        graphics.fillRoundRect(1, 160, 173, 46, 8, 8);
        graphics.setColor(172, 199, 23);
        graphics.drawRoundRect(1, 160, 173, 46, 8, 8);
        graphics.drawRoundRect(0, 159, 175, 48, 8, 8);

        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        graphics.setFont(f);

        graphics.setColor(255, 255, 0);

        graphics.drawString("Do you want to", 80, 164, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("exit ?", 78, 180, Graphics.TOP | Graphics.HCENTER);

        // Draw Yes and No labels
        graphics.drawString("Yes", 5, getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("No", getWidth() -5, getHeight() - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Two panels 115 px apart. The selected one is filled green at y 30 + 115 × menuSelection, the
     * bikes and labels go on top, and the rollover label marks the selected panel.
     */
    private void drawLevelSelect(final Graphics graphics) {
        graphics.drawImage(splashImage, 0, 0, 20);

        // bottom menu bar
        graphics.setColor(13, 77, 115);
        final int width = getWidth();
        final int height = getHeight();

        graphics.drawRect(0, height - 30, width, 30);
        graphics.fillRect(0, height - 30, width, 30);
        graphics.setFont(menuFont);
        graphics.setColor(253, 246, 55);
        graphics.drawString("Menu", 2, 297, 20);

        // Draw top panel
        graphics.setColor(142, 142, 142);
        graphics.drawRect(50, 30, 140, 115);

        graphics.setColor(255, 255, 255);
        graphics.fillRect(51, 31, 141, 116);

        graphics.setColor(142, 142, 142);
        graphics.drawRect(50, 115, 140, 130);

        graphics.setColor(255, 255, 255);
        graphics.fillRect(51, 116, 141, 131);
        graphics.setColor(172, 199, 23);
        graphics.drawRect(50, 30 + 115 * menuSelection, 140, 115);
        graphics.fillRect(51, 30 + 115 * menuSelection, 140, 115);
        graphics.setClip(0, 0, getWidth(), getHeight());

        // Draw top blue and bottom blue sections
        graphics.setColor(13, 77, 115);

        graphics.drawRect(50, 130, 140, 15);
        graphics.fillRect( 50, 130, 140, 15);
        graphics.drawRect(50, 245, 140, 15);
        graphics.fillRect( 50, 245, 140, 15);

        graphics.drawImage(bike2Image, 55, 35, 20); // top bike
        graphics.drawImage(bike1Image, 80, 152, 20); // lower bike

        // insideTextImage holds two 12 px rows. The top panel draws it 12 px higher so its clip
        // shows the second row; the bottom panel shows the first row.
        graphics.setClip(65, 130, 197, 12);
        graphics.drawImage(insideTextImage, 65, 130 - 12, 20); // top text

        graphics.setClip(65, 248, 197, 12);
        graphics.drawImage(insideTextImage, 65, 248, 20); // bottom text

        // The rollover strip uses the same rows and is laid over whichever panel is selected.
        if (menuSelection == 1) {
            graphics.setClip(65, 248, 197, 12);
            graphics.drawImage(insideTextRolloverImage, 65, 248, 20);
        } else {
            graphics.setClip(65, 130, 197, 12);
            graphics.drawImage(insideTextRolloverImage, 65, 130 - 12, 20);
        }


    }

    /**
     * The meter level is the climb along the run-up so far, in steps of 4 px, capped at 12:
     * groundY[0] of 300 and a current groundY of 270 give (300 - 270) / 4 = 7. Landing zeroes it.
     * Outside frames 1 to the end of the table nothing is drawn, and the bar is drawn only in
     * states other than 1 and 3. Index errors are logged and skipped.
     */
    private void drawHeightMeter(final Graphics graphics) {
        meterLevel = 0;
        try {
            if (player.frameIndex > 0 && player.frameIndex < player.groundY.length) {
                meterLevel = (player.groundY[0] - player.groundY[player.frameIndex]) / 4;

                if (meterLevel > 12) {
                    meterLevel = 12;
                }

                if (player.landingFlag) {
                    meterLevel = 0;
                }

                if (player.state != 1) {
                    if (player.state != 3) {
                        player.drawPowerBar(graphics, meterLevel);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("array index");
        }
    }

    /**
     * Draws a ride frame back to front. First the background chosen by viewMode, the ramps and
     * props at world position minus the camera, the rider, and the tree in front of it. Then the
     * HUD, banners, mode 2 timer, score and score list, the bonus labels, the game-over or pause
     * box, and the height meter on top.
     */
    private void drawGame(final Graphics graphics) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(graphics);

        if (viewMode == 1) {
            drawBackgroundB(graphics);
        } else if (viewMode == 2) {
            drawBackgroundA(graphics);
        }

        // Ramp at world position (215, 374); the copy at x 600 is mirrored with DirectGraphics and
        // clipped to the ramp's 386 × 119 size.
        graphics.drawImage(rampImage, 215 - cameraX, 374 - cameraY, 20);

        graphics.setClip(600 - cameraX, 374 - cameraY, 386, 119);
        graphics.clipRect(600 - cameraX, 374 - cameraY, 386, 119);

        dg.drawImage(rampImage, 600 - cameraX, 374 - cameraY, 20, DirectGraphics.FLIP_HORIZONTAL);
        // Clip resets in this method use 240 × 320, which is taller than screenHeight.
        graphics.setClip(0, 0, 240, 320);

        // The carpet and basket appear only on background B.
        if (viewMode == 1) {
            graphics.drawImage(carpetImage, 10 - cameraX, 420 - cameraY, 20);
            graphics.setClip(960 - cameraX, 420 - cameraY, 69, 108);
            graphics.clipRect(960 - cameraX, 420 - cameraY, 69, 108);

            graphics.setClip(0, 0, 240, 320);

            graphics.drawImage(basketImage, 1060 - cameraX, 230 - cameraY, 20);


        }


        player.paint(graphics);


        // The tree is drawn after the rider, so the rider passes behind it.
        if (viewMode != 1) {
            graphics.drawImage(treeImage, 900 - cameraX, 205 - cameraY, 20);
        }

        if (gameMode == 2) {

            graphics.drawImage(titleImage, 0, 0, 20);
        }

        // Banners are drawn after the title bar, so they sit on top of it.
        for (int i = 0; i < maxItems; i++) {
            if (banners[i].active) {
                banners[i].draw(graphics);
            }
        }
        if (gameMode == 2) {

            drawBigNumber(graphics, timeLeft, true);

            drawBigNumber(graphics, score, false);

            // Score list with rows 7 px apart from y 55. Each row after the first gets a 3 × 3
            // piece of smallScoreImage (strip columns 4 to 6) at x 5, to its left. The list shows
            // only once the first slot holds a score.
            if(showScoreList) {
                if(itemScores[0] > 0) {
                    for (int i = 0; i < 5; i++) {
                        if (itemScores[i] != 0) {
                            drawSmallNumber(graphics, itemScores[i], 55 + 7 * i);

                            if (i != 0) {
                                graphics.setClip(5, 55 + 7 * i, 3, 3);

                                graphics.drawImage(smallScoreImage, 1, 55 + 7 * i - 1, 20);

                                graphics.setClip(0, 0, 240, 320);
                            }

                        }
                    }
                    // Under the rows go a 25 × 1 rule cut from strip row 6 at listY + 1, a 3 × 3
                    // piece (strip columns 0 to 2) at listY + 4, and the sum of all five slots
                    // beside it.
                    graphics.setClip(5, listY + 1, 25, 1);
                    graphics.drawImage(smallScoreImage, 5, listY + 1 - 6, 20);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setClip(5, listY + 4, 3, 3);
                    graphics.drawImage(smallScoreImage, 5, listY + 4 - 1, 20);
                    graphics.setClip(0, 0, 240, 320);

                    drawSmallNumber(graphics, itemScores[0] + itemScores[1] + itemScores[2] + itemScores[3] + itemScores[4], listY + 4);

                    // After a crash, the whole list is crossed out by two red diagonals, each
                    // three lines thick, from y 55 down to listY + 5.
                    if (player.crashedFlag) {
                        graphics.setColor(255, 0, 0);
                        graphics.drawLine(10, 55, 27, listY + 5);
                        graphics.drawLine(10 + 1, 55, 27 + 1, listY + 5);
                        graphics.drawLine(10 + 2, 55, 27 + 2, listY + 5);

                        graphics.drawLine(27 + 2, 55, 10 + 2, listY + 5);
                        graphics.drawLine(27 + 1, 55, 10 + 1, listY + 5);
                        graphics.drawLine(27, 55, 10, listY + 5);
                    }
                }
            }
        }

        graphics.setFont(menuFont);

        // Bonus display: a 13 px band of textImage (rows 97 to 109) through a clip, and the bonus
        // value at y 114 in a colour that swaps each tick with bonusBlink.
        if (showBonus && gameMode == 2) {

            Font bonusFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

            if (bonusBlink) {
                graphics.setColor(0, 255, 255);
            } else {
                graphics.setColor(0, 125, 255);
            }

            graphics.setClip(21, 98, 132, 13);

            graphics.drawImage(textImage, 21, 1, 20);
            graphics.setClip(0, 0, getWidth(), getHeight());

            int xPos;

            xPos = screenWidth / 2 - bonusFont.stringWidth("" + bonusScore) / 2;
            graphics.drawString("" + bonusScore, xPos, 114, 20);

        }

        // Combo label: rows 86 to 96 of textImage, in the same place.
        if (player.comboPaid && gameMode == 2) {

            graphics.setClip(21, 98, 125, 11);
            graphics.drawImage(textImage, 21, 3 + 9, 20);
            graphics.setClip(0, 0, getWidth(), getHeight());
        }

        // The game-over box waits for the rider to land, and the drive flags are cleared so no
        // more speed is added. State 7 shows no box. With a positive score that
        // scoreStore.qualifies accepts, hasContinue is set and the box asks for key 5. Otherwise a
        // plain Game Over box sits 56 px below centre and hasContinue is cleared.
        if (gameOver && !player.airborne) {


            accelerating = false;

            jumping = false;


            graphics.setFont(menuFont);
            graphics.setColor(192, 207, 139);

            menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            graphics.setFont(menuFont);

            final int titleX = screenWidth / 2 - menuFont.stringWidth("Game over") / 2;
            final int titleY = screenHeight / 2 - menuFont.getHeight() / 2;



            if (player.state != 7) {
                if (score > 0 && midlet.scoreStore.qualifies(score, gameMode)) {
                    hasContinue = true;
                    String continueString1 = "to continue";
                    final int boxPadding = 3;

                    final int continueStringWidth = menuFont.stringWidth(continueString1);
                    final int background_x = screenWidth / 2 - continueStringWidth / 2 - boxPadding;
                    // The box height is three text lines plus 10 px of spacing, centred
                    // vertically, with 3 px of padding.
                    final int background_y = screenHeight / 2 - (10 + menuFont.getHeight() * 3) / 2 - boxPadding;
                    graphics.setColor(172, 199, 23);
                    graphics.fillRoundRect(background_x, background_y - boxPadding, continueStringWidth + boxPadding * 2, 10 + menuFont.getHeight() * 3 + boxPadding * 2, 12, 12);

                    graphics.setColor(13, 77, 115);
                    graphics.drawRoundRect(background_x, background_y - boxPadding, continueStringWidth + boxPadding * 2, 10 + menuFont.getHeight() * 3 + boxPadding * 2, 12, 12);
                    graphics.drawRoundRect(background_x + 1, background_y - boxPadding + 1, continueStringWidth + boxPadding * 2 - 2, 10 + menuFont.getHeight() * 3 + boxPadding * 2 - 2, 12, 12);
                    String title1 = "Game Over";
                    graphics.setColor(13, 77, 115);
                    graphics.drawString(title1, screenWidth / 2 - menuFont.stringWidth(title1) / 2, background_y + boxPadding - 2, 20);
                    String title2 = "Press 5 to";
                    int titleStringWidth = menuFont.stringWidth(title2);
                    graphics.drawString(title2, screenWidth / 2 - titleStringWidth / 2, background_y + boxPadding + menuFont.getHeight() + 3, 20);
                    graphics.drawString("continue." ,
                            screenWidth / 2 - menuFont.stringWidth("continue") / 2,
                            background_y + boxPadding + menuFont.getHeight() * 2 + 8,20);
                } else {
                    hasContinue = false;
                    final int boxPadding = 3;
                    graphics.setColor(172, 199, 23);
                    graphics.fillRoundRect(titleX - boxPadding, titleY + 56, menuFont.stringWidth("Game Over") + boxPadding * 2, menuFont.getHeight() + boxPadding * 2, 12, 12);

                    graphics.setColor(13, 77, 115);
                    graphics.drawRoundRect(titleX - boxPadding, titleY + 56, menuFont.stringWidth("Game Over") + boxPadding * 2, menuFont.getHeight() + boxPadding * 2, 12, 12);
                    graphics.drawRoundRect(titleX - boxPadding + 1, titleY + 56 + 1, menuFont.stringWidth("Game Over") + boxPadding * 2 - 2, menuFont.getHeight() + boxPadding * 2 - 2, 12, 12);


                    graphics.setColor(13, 77, 115);
                    graphics.drawString("Game Over.", screenWidth / 2 - menuFont.stringWidth("Game Over") / 2 + 2, titleY + 56 + 3, 20);

                    graphics.setColor(13, 77, 115);
                    graphics.drawString("Menu", 2, 292, 20);
                }
            }
        } else if (!running) {

            graphics.setFont(menuFont);
            String pauseText = "Press any key";

            int pauseTextWidth = menuFont.stringWidth(pauseText);
            int pauseTextHeight = menuFont.getHeight();

            final int boxPadding = 3;
            int centerX = screenWidth / 2;
            int centerY = screenHeight / 2;

            int startX = centerX - pauseTextWidth / 2 - boxPadding;
            int startY = centerY - (10 + pauseTextHeight * 3) / 2 - boxPadding;

            // Draw filled background rectangle with rounded corners
            graphics.setColor(87, 87, 87);

            graphics.fillRoundRect(startX, startY - boxPadding, pauseTextWidth + boxPadding * 2, 10 + pauseTextHeight * 3 + boxPadding * 2, 8, 8);
            graphics.setColor(255, 255, 255);
            graphics.drawRoundRect(startX, startY - boxPadding, pauseTextWidth + boxPadding * 2, 10 + pauseTextHeight * 3 + boxPadding * 2, 8, 8);
            graphics.drawRoundRect(startX + 1, startY - boxPadding + 1, pauseTextWidth + boxPadding * 2 - 2, 10 + pauseTextHeight * 3 + boxPadding * 2 - 2, 8, 8);

            // Draw pause title text
            graphics.setColor(255, 255, 0);
            graphics.drawString("Game Paused", screenWidth / 2 - menuFont.stringWidth("Game Paused") / 2, startY + boxPadding - 2, 20);

            // Draw resume instructions
            graphics.drawString("Press 5", screenWidth / 2 - menuFont.stringWidth("Press 5") / 2 + 1, startY + boxPadding + menuFont.getHeight() + 3, 20);
            graphics.drawString("to continue.", screenWidth / 2 - menuFont.stringWidth("to continue") / 2, startY + boxPadding + menuFont.getHeight() * 2 + 8, 20);

        }
        // The meter goes last, so it stays above any box.
        drawHeightMeter(graphics);
    }

    /**
     * Starts the 300 ms menu transition. isScrolling brings up the arrow and blur, any pending
     * task is dropped with the old timer, and a fresh timer runs goToMenu. Quick repeated presses
     * keep restarting the 300 ms, so only the last press clears isScrolling.
     */
    private void scheduleMenuTimer() {
        isScrolling = true;
        if (menuTimer != null) {
            menuTimer.cancel();
        }
        menuTimer = new Timer();
        menuTimer.schedule(new TimerTask() {
            public final void run() {

                goToMenu();
            }
        }, 300);
    }

    private void drawBlur(Graphics graphics) {
        // Anchor 17 is TOP | HCENTER, so the blur is centred on x 120, half of 240.
        graphics.drawImage(blurImage, 120, 248, 17);

    }

    /**
     * Menu: a white fill, the splash and bike at their splash positions and the select bar. Below
     * them goes either the 12 px label for menuIndex or, while a move settles, the arrow and blur.
     * The exit box is drawn on top when showExitDialog is set.
     */
    private void drawMenu(final Graphics graphics) {

        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.drawImage(splashImage, logoDrawX, logoDrawY, 20);
        graphics.drawImage(bikeSplashImage, logoX, logoY + 85, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(menuSelectImage, 1, 245, 20);
        if(isScrolling) {
            // The arrow sits on the side of the last move: left at x 11, right at x 205.
            if (menuDirection == "left") {
                graphics.drawImage(menuArrowLeft, 11, 245 + 6, 20);
            } else {
                graphics.drawImage(menuArrowRight, 205, 245 + 6, 20);
            }
        }
        // menuOverImage stacks 12 px labels, and the clip shows one of them at y 258. Without a
        // continue entry the strip is shifted one row up, so index 0 shows the second label; with
        // one, index 0 shows the first label. Anchor 17 centres the strip on x 120.
        if (!(hasContinue)) {
            if (isScrolling) {
                drawBlur(graphics);
            } else {
                graphics.setClip(0, 258, 172, 12);
                graphics.drawImage(menuOverImage, 120, 258 - (menuIndex + 1) * 12, 17);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else {

            if (isScrolling) {
                drawBlur(graphics);

            } else {
                graphics.setClip(0, 258, 172, 12);
                graphics.drawImage(menuOverImage, 120, 258 - menuIndex * 12, 17);
                graphics.setClip(0, 0, screenWidth, screenHeight);

            }

        }

        // Exit box over the menu, sized from the width of "Do you want" in the small plain font;
        // Yes and No sit 25 px above the bottom corners.
        if (showExitDialog) {

            graphics.setClip(0, 0, getWidth(), getHeight());
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            graphics.setFont(f);

            int x = screenWidth / 2 - f.stringWidth("Do you want") / 2 - 4;
            int y = screenHeight / 2 - f.getHeight() - 9;
            int width = f.stringWidth("Do you want") + 6;
            int height = 40;
            int boxY = y + 8;
            graphics.setColor(253, 246, 55);
            graphics.drawRoundRect(x, boxY, width, height, 8, 8);

            graphics.setColor(13, 77, 115);
            graphics.fillRoundRect(x + 1, y + 9, f.stringWidth("Do you want") + 5, 39, 8, 8);

            graphics.setColor(253, 246, 55);

            int textBoxHeight = f.getHeight() * 3 + 20;
            int yPosition = screenHeight / 2 - textBoxHeight / 2 - 2;
            graphics.drawString("Do you want", screenWidth / 2 - f.stringWidth("Do you want") / 2, yPosition + 10 + f.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("to exit?", screenWidth / 2 - f.stringWidth("to exit?") / 2, yPosition + 15 + f.getHeight() * 2 - 9, Graphics.TOP | Graphics.LEFT);

            Font f2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

            // Draw Yes / No options
            graphics.setFont(f2);
            graphics.setColor(13, 77, 115); // Blue
            graphics.drawString("Yes", 2, getHeight() - 25, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("No", getWidth() - 2, getHeight() - 25, Graphics.BOTTOM | Graphics.RIGHT);

        }

    }

    /**
     * The logo stays up until loadedImageCount reaches levelCount. The image reference is then dropped and
     * a collection is requested before moving to the splash screen.
     */
    private void drawLogoScreen(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        graphics.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (midlet.loadedImageCount >= midlet.levelCount) {

            logoImage = null;

            runtime.gc();


            System.gc();

            midlet.screenState = "splash";

            repaint();
        }
    }

    /**
     * A splash animation driven by paint itself: each paint draws, moves the bike down, sleeps 30
     * ms on the paint thread and asks for another repaint. With logoSpeed 33 the bike is drawn at
     * logoY 0, 33, 66 and 99, then jumps to 138 and settles at 132, which sets splashButtonReady.
     * From then on each frame resets logoY to 132 and shows the prompt.
     */
    private void drawSplash(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());


        // Stored for drawMenu, which reuses the same spot.
        final int x = getWidth() / 2 - splashImage.getWidth() / 2;
        final int y = getHeight() / 2 - splashImage.getHeight() / 2;
        logoDrawX = x;
        logoDrawY = y;
        if (splashImage != null) {
            graphics.drawImage(splashImage, x, y, 20);
        }



        graphics.drawImage(bikeSplashImage, logoX ,logoY + 85, Graphics.BOTTOM | Graphics.LEFT);

        logoY += logoSpeed;

        if (logoY >= 132 && logoY < 132 + 6 && !splashButtonReady) {
            logoY = 132 + 6;
        } else if (logoY >= 132 + 6) {
            splashButtonReady = true;
            logoY = 132;
        }
        try {
            Thread.sleep(30);
        } catch (Exception e) {
            System.out.println("error thrown");
        }

        if (splashButtonReady) {
            graphics.setColor(0, 0, 0);

            graphics.setFont(menuFont);

            // Anchor 0 is taken as TOP | LEFT.
            graphics.drawString("Press Joystick",screenWidth / 2 - menuFont.stringWidth("Press Joystick")/ 2 + 5, 254, 0);
        }

        repaint();


    }

    /**
     * Screens are chosen by comparing midlet.screenState with string literals using ==, so this
     * only matches when every assignment uses a literal, since identical literals are interned and
     * share one reference. A string built at runtime with the same text would match no branch
     * here, and the canvas would draw nothing.
     */
    public final void paint(Graphics graphics) {
        if (midlet.screenState == "canvas") {
            drawGame(graphics);
        } else if (midlet.screenState == "menu") {
            drawMenu(graphics);
        } else if (midlet.screenState == "level") {
            drawLevelSelect(graphics);
        } else if (midlet.screenState == "logo") {
            drawLogoScreen(graphics);
        } else if (midlet.screenState == "splash") {
            drawSplash(graphics);
        } else if (midlet.screenState == "Alert") {
            drawExitDialog(graphics);
        }
    }

    public final void spawnBanner(int type, int x, int y) {
        int spawnY;


        // A y of 0 means no position was given: the spawn row is taken from the first lane whose
        // flag is 0. If all three lanes are nonzero, the banner spawns at y 0.
        if (y == 0) {
            spawnY = 0;
            if (player.bonus1 == 0) {
                spawnY = 40;
            } else if (player.bonus2 == 0) {
                spawnY = 54;
            } else if (player.bonus3 == 0) {
                spawnY = 68;
            }
        } else {
            spawnY = y;
        }
        // Slots are taken in order from itemCount, which startNewGame resets; the pool has
        // maxItems slots.
        banners[itemCount].start(x, spawnY, type);
        itemCount++;
    }

    /**
     * Key dispatch, in an order that matters. First the exit-box soft keys on the menu, resume
     * with 5 and the #-then-* sequence. Then direction keys are dropped in the air, soft keys
     * leave a screen, and the state 7 lock applies. Last come numeric keys by code and joystick
     * keys by game action. -6 and -7 are the left and right soft keys of FullCanvas. Screen checks
     * compare literals by reference, as in paint.
     */
    public final void keyPressed(int keyCode) {

        // The right soft key toggles showExitDialog on the menu. While the box is up, the left
        // soft key exits and keys 4, 6, left and right do nothing. Closing the box moves the menu
        // to its last entry (6, or 7 with a continue entry) and makes the canvas current again.
        if (keyCode == -7 && midlet.screenState == "menu") {
            if (showExitDialog) {
                showExitDialog = false;
            } else {
                showExitDialog = true;
            }
            repaint();
            if (!showExitDialog) {
                midlet.screenState = "menu";

                if (!(midlet.gameCanvas.hasContinue)) {
                    midlet.gameCanvas.menuIndex = 6;
                } else {
                    midlet.gameCanvas.menuIndex = 7;
                }

                repaint();
                midlet.display.setCurrent(midlet.gameCanvas);
            }
        }

        // The left soft key with the box open ends the application: destroyApp runs first, then a
        // configuration table is built and VSERV_BCI_CLASS_000 shows its end screen.
        if (keyCode == -6 && midlet.screenState == "menu" && showExitDialog) {

            midlet.destroyApp(false);
            vservConfigHashTable = new Hashtable();
            vservConfigHashTable.put("showAt", "both");
            vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
            vservConfigHashTable.put("categoryId","23");
            vservConfigHashTable.put("viewMandatory_end","true");
            VSERV_BCI_CLASS_000 ivm = null;
            ivm = new VSERV_BCI_CLASS_000(midlet, vservConfigHashTable);
            ivm.showAtEnd();
            return;
        }

        // Key 5 resumes a paused, unfinished ride and calls startSound(1); nothing else happens
        // for this press.
        if (!finished && !running && (midlet.screenState == "canvas") && keyCode == Canvas.KEY_NUM5) {
            // resume the game
            midlet.startSound((byte) 1);
            running = true;
            return;
        }

        // # while airborne after the nohander trick sets cheatPending; * then saves timeLeft in
        // savedTime and sets cheatArmed. Any key release clears both flags.
        if (keyCode == Canvas.KEY_POUND && player.airborne && player.lastTrick == "nohander") {
            cheatPending = true;

        }

        if (keyCode == Canvas.KEY_STAR && cheatPending) {
            savedTime = timeLeft;
            cheatArmed = true;

        }

        if (midlet.screenState == "canvas") {
            keyHeld = true;
        }

        // In the air, direction presses (4, 6, left, right) are dropped, so the turning and
        // driving logic below does not run mid-air.
        if ((midlet.screenState == "canvas") && player.airborne && keyCode != Canvas.KEY_NUM2) {
            if ((keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM6)) {

                return;
            }
            if (getGameAction(keyCode) == Canvas.RIGHT || getGameAction(keyCode) == Canvas.LEFT) {

                return;
            }
        }

        // Soft keys when the exit box is not involved. On level select they go back to the menu.
        // In the ride they stop the loop and open the menu with menu music. The continue entry
        // appears unless the ride is finished with a score of 0 or less, or with a score that does
        // not qualify; an unfinished ride gets it.
        if (keyCode == -6 || keyCode == -7) {
            // soft keys leave the level select or the running game for the menu
            if (midlet.screenState == "level") {
                midlet.screenState = "menu";
                repaint();
                return;
            }
            if (midlet.screenState == "canvas") {
                if (finished && (score <= 0 || !midlet.scoreStore.qualifies(score, gameMode))) {
                    hasContinue = false;
                } else {
                    hasContinue = true;
                }
                running = false;
                midlet.screenState = "menu";
                midlet.stopSound();
                midlet.startSound((byte) 0);
                repaint();
            }
            return;
        }

        // In state 7 all further keys are swallowed, except on the menu.
        if (player.state == 7 && midlet.screenState != "menu") {
            return;
        }

        lastKeyCode = keyCode;
        lastGameAction = getGameAction(keyCode);

        if (midlet.screenState == "canvas") {
            // While a turn is pending, ride keys do nothing.
            if (player.flipRequested) {
                return;
            }

            // A crashed rider in state 20 or 27 takes any key as the signal to fall.
            if (!finished && player.crashed) {
                if ((player.state == 20 || player.state == 27) && (keyCode != -6) && keyCode != -7) {

                    player.fallFlag = true;

                    return;
                }
            }

            keyHeld = true;
        }

        // Numeric keys by code. After this switch the joystick block is skipped because keyCode is
        // positive, so break and return both end the press.
        if (keyCode > 0) {
            switch (keyCode) {
                case Canvas.KEY_NUM1:
                    if (midlet.screenState == "canvas") {
                        player.setTrick("superman");
                    }
                    break;
                // Key 2 sets the trick, and on level select it moves up with wrap: 0 goes to 1.
                case Canvas.KEY_NUM2:
                    if (midlet.screenState == "canvas") {
                        player.setTrick("nohander");
                    }

                    if (midlet.screenState == "canvas") {
                        if (!(finished)) {
                            player.setTrick("nohander");
                        }

                    } else if (midlet.screenState == "level") {

                        if (menuSelection > 0) {
                            menuSelection--;

                        } else {
                            menuSelection = 1;
                        }

                        repaint();
                        return;
                    }
                    return;
                case Canvas.KEY_NUM3:

                    if (midlet.screenState == "canvas") {
                        player.setTrick("three");
                    }

                    return;
                // Key 4 in the ride. For facing 1, a backward speed is zeroed and phase 1 drives
                // left. For facing 0, a moving rider does a wheelie instead, and a stopped,
                // grounded rider with no pending flip turns round. On the menu it moves left.
                case Canvas.KEY_NUM4:

                    if (showExitDialog) {
                        return;
                    } else if (midlet.screenState == "canvas") {
                        if (!finished) {
                            if (!(player.crashed)) {
                                if (player.facing == 1) {
                                    if (verticalSpeed < 0) {
                                        verticalSpeed = 0;
                                    }

                                }
                                if (player.facing == 0) {
                                    if (verticalSpeed > 0) {

                                        player.wheelie = true;
                                        break;
                                    }
                                }

                                if (player.facing == 0 && verticalSpeed == 0 && !player.airborne && !player.flipRequested) {

                                    player.requestFlip();

                                } else if (player.facing == 1) {

                                    player.phase = 1;

                                    accelerating = true;

                                    jumping = true;
                                }

                                if (player.airborne) {

                                    break;
                                }
                            }
                        }

                        break;
                    } else if (midlet.screenState == "menu") {
                        // Menu left with wrap. One of the two entries at 2 and 3 (3 and 4 with a
                        // continue entry) is skipped according to midlet.soundOn. Without continue
                        // and with sound off, 3 goes to 1; with sound on, 4 goes to 2. Index 0
                        // wraps to the last entry.
                        menuDirection = "left";
                        if ((!hasContinue)) {
                            if (menuIndex > 0) {
                                if (menuIndex == 3 && !midlet.soundOn) {
                                    menuIndex -= 2;
                                } else if (menuIndex == 4 && midlet.soundOn) {
                                    menuIndex -= 2;
                                } else {
                                    menuIndex--;
                                }
                            } else {
                                menuIndex = 6;
                            }
                            scheduleMenuTimer();
                        } else {
                            if (menuIndex > 0) {
                                if (!(midlet.soundOn) && menuIndex == 4) {
                                    menuIndex -= 2;
                                } else if (midlet.soundOn && menuIndex == 5) {
                                    menuIndex -= 2;
                                } else {
                                    menuIndex--;
                                }
                            } else {
                                menuIndex = 7;
                            }
                            scheduleMenuTimer();
                        }
                        repaint();
                    }

                    return;
                // Key 5 in the ride advances the rider's animation. For a finished ride whose
                // nonzero score qualifies for mode 2, it opens name entry. Otherwise it tries a
                // launch, which needs a frame past the middle of the run-up table (11 to 19 for a
                // 20-entry table), a state other than 1, no crash, speed 10 or more and no boost
                // used. A crashed rider in state 20 or 27 falls. Elsewhere key 5 selects the menu
                // entry, picks the level, or leaves a ready splash.
                case Canvas.KEY_NUM5:


                    if (midlet.screenState == "canvas") {
                        player.advanceAnimation();
                        if (finished && midlet.scoreStore.qualifies(score, 2) && score != 0) {
                            midlet.stopSound();
                            hasContinue = false;
                            midlet.nameEntry.showWithScore(score);
                            midlet.display.setCurrent(midlet.nameEntry);
                        } else {
                            if (!finished) {
                                if (player.frameIndex > player.groundX.length / 2 && player.frameIndex < player.groundX.length && player.state != 1) {
                                    if (!(player.crashed) && verticalSpeed >= 10 && !boostUsed) {
                                        player.launch();
                                    }
                                }

                                if (player.crashed) {
                                    if (player.state == 20 || player.state == 27) {
                                        player.fallFlag = true;
                                    }
                                }
                            }

                        }
                    } else if (midlet.screenState == "menu") {
                        // hasContinue tells the midlet which menu layout the index belongs to.
                        midlet.select(menuIndex, hasContinue);
                        return;
                    } else if (midlet.screenState == "level") {
                        midlet.selectMode(menuSelection);

                        return;
                    } else if (midlet.screenState == "splash") {
                        if (splashButtonReady) {
                            midlet.screenState = "menu";

                            repaint();
                            midlet.startSound((byte) 0);
                        }
                    }


                    return;
                // Key 6 mirrors key 4. Facing 0 zeroes a backward speed and drives right in phase
                // 3. Facing 1 does a wheelie while moving, or turns round when stopped on the
                // ground.
                case Canvas.KEY_NUM6:

                    if (showExitDialog) {
                        return;
                    } else if (midlet.screenState == "canvas") {
                        if (!finished) {
                            if (!(player.crashed)) {
                                if (player.facing == 0) {
                                    if (verticalSpeed < 0) {
                                        verticalSpeed = 0;
                                    }
                                }

                                if (player.facing == 1) {
                                    if (verticalSpeed > 0) {
                                        if (!player.flipRequested) {
                                            player.wheelie = true;

                                        }
                                        break;
                                    }
                                }

                                if (player.facing == 1 && verticalSpeed == 0 && !player.airborne && !player.flipRequested) {

                                    player.requestFlip();

                                    break;
                                } else if (player.facing == 0) {

                                    player.phase = 3;

                                    accelerating = true;

                                    jumping = true;
                                }
                            }
                        }
                        return;
                    } else if (midlet.screenState == "menu") {
                        // Menu right with the same skip: without continue and with sound off, 1
                        // goes to 3; with sound on, 2 goes to 4. The last entry wraps to 0.
                        menuDirection = "right";
                        if ((!hasContinue)) {
                            if (menuIndex < 6) {
                                if (menuIndex == 1 && !midlet.soundOn) {
                                    menuIndex += 2;
                                } else if (menuIndex == 2 && midlet.soundOn) {
                                    menuIndex += 2;
                                } else {
                                    menuIndex++;
                                }
                            } else {
                                menuIndex = 0;
                            }
                            scheduleMenuTimer();
                        } else {
                            if (menuIndex < 7) {
                                if (menuIndex == 2 && !midlet.soundOn) {
                                    menuIndex += 2;
                                } else if (menuIndex == 3 && midlet.soundOn) {
                                    menuIndex += 2;
                                } else {
                                    menuIndex++;
                                }
                            } else {
                                menuIndex = 0;
                            }
                            scheduleMenuTimer();
                        }
                        repaint();
                    }

                    return;
                case Canvas.KEY_NUM7:
                    if (midlet.screenState == "canvas") {
                        player.setTrick("nofoot");
                    }
                    return;

                // Key 8 sets the trick, and on level select it moves down with wrap: 1 goes to 0.
                case Canvas.KEY_NUM8:

                    if (midlet.screenState == "canvas") {
                        player.setTrick("table");
                    }


                    if (midlet.screenState == "level") {

                        if (menuSelection < 1) {
                            menuSelection++;

                        } else {
                            menuSelection = 0;
                        }

                        repaint();
                        return;
                    }

                    return;
                case Canvas.KEY_NUM9:

                    if (midlet.screenState == "canvas") {
                        player.setTrick("top");
                    }

                    return;
                default:
                    return;
            }
        }

        // Joystick and other negative codes, mapped through getGameAction: up and down move the
        // level choice, left and right repeat keys 4 and 6, and fire repeats key 5.
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:

                    if (midlet.screenState == "level") {

                        if (menuSelection > 0) {
                            menuSelection--;

                        } else {
                            menuSelection = 1;
                        }

                        repaint();
                        return;
                    }
                    return;
                // Same rules as key 4.
                case Canvas.LEFT:

                    if (showExitDialog) {
                        return;
                    } else if (midlet.screenState == "canvas") {
                        if (!finished) {
                            if (!(player.crashed)) {
                                if (player.facing == 1) {
                                    if (verticalSpeed < 0) {
                                        verticalSpeed = 0;
                                    }

                                }
                                if (player.facing == 0) {
                                    if (verticalSpeed > 0) {
                                        player.wheelie = true;
                                        return;
                                    }
                                }

                                if (player.facing == 0 && verticalSpeed == 0
                                        && !player.airborne && !player.flipRequested) {
                                    player.requestFlip();
                                } else if (player.facing == 1) {
                                    player.phase = 1;
                                    accelerating = true;
                                    jumping = true;
                                }

                                if (player.airborne) {
                                    return;
                                }

                            }
                        }

                        break;
                    } else if (midlet.screenState == "menu") {
                        menuDirection = "left";
                        if ((!hasContinue)) {
                            if (menuIndex > 0) {
                                if (menuIndex == 3 && !midlet.soundOn) {
                                    menuIndex -= 2;
                                } else if (menuIndex == 4 && midlet.soundOn) {
                                    menuIndex -= 2;
                                } else {
                                    menuIndex--;
                                }
                            } else {
                                menuIndex = 6;
                            }
                            scheduleMenuTimer();
                        } else {
                            if (menuIndex > 0) {
                                if (!(midlet.soundOn) && menuIndex == 4) {
                                    menuIndex -= 2;
                                } else if (midlet.soundOn && menuIndex == 5) {
                                    menuIndex -= 2;
                                } else {
                                    menuIndex--;
                                }
                            } else {
                                menuIndex = 7;
                            }
                            scheduleMenuTimer();
                        }
                        repaint();
                    }
                    return;
                // Same rules as key 6.
                case Canvas.RIGHT:

                    if (showExitDialog) {
                        return;
                    } else if (midlet.screenState == "canvas") {
                        if (!finished) {
                            if (!(player.crashed)) {
                                if (player.facing == 0) {
                                    if (verticalSpeed < 0) {
                                        verticalSpeed = 0;
                                    }
                                }

                                if (player.facing == 1) {
                                    if (verticalSpeed > 0) {
                                        if (!player.flipRequested) {
                                            player.wheelie = true;

                                        }
                                        return;
                                    }
                                }

                                if (player.facing == 1 && verticalSpeed == 0 && !player.airborne && !player.flipRequested) {
                                    player.requestFlip();
                                    return;
                                } else if (player.facing == 0) {
                                    player.phase = 3;
                                    accelerating = true;
                                    jumping = true;
                                    return;
                                }

                            }
                        }

                        break;
                    } else if (midlet.screenState == "menu") {
                        menuDirection = "right";
                        if ((!hasContinue)) {
                            if (menuIndex < 6) {
                                if (menuIndex == 1 && !midlet.soundOn) {
                                    menuIndex += 2;
                                } else if (menuIndex == 2 && midlet.soundOn) {
                                    menuIndex += 2;
                                } else {
                                    menuIndex++;
                                }
                            } else {
                                menuIndex = 0;
                            }
                            scheduleMenuTimer();
                        } else {
                            if (menuIndex < 7) {
                                if (menuIndex == 2 && !midlet.soundOn) {
                                    menuIndex += 2;
                                } else if (menuIndex == 3 && midlet.soundOn) {
                                    menuIndex += 2;
                                } else {
                                    menuIndex++;
                                }
                            } else {
                                menuIndex = 0;
                            }
                            scheduleMenuTimer();
                        }
                        repaint();
                    }
                    return;
                case Canvas.DOWN:

                    if (midlet.screenState == "level") {

                        if (menuSelection < 1) {
                            menuSelection++;

                        } else {
                            menuSelection = 0;
                        }

                        repaint();
                        return;
                    }
                    return;
                // Same rules as key 5.
                case Canvas.FIRE:

                    if (midlet.screenState == "canvas") {
                        player.advanceAnimation();

                        if (finished && midlet.scoreStore.qualifies(score, 2) && score != 0) {
                            midlet.stopSound();
                            hasContinue = false;
                            midlet.nameEntry.showWithScore(score);
                            midlet.display.setCurrent(midlet.nameEntry);

                        } else {
                            if (!finished) {
                                if (player.frameIndex > player.groundX.length / 2 && player.frameIndex < player.groundX.length && player.state != 1) {
                                    if (!(player.crashed) && verticalSpeed >= 10
                                            && !boostUsed) {
                                        player.launch();
                                    }
                                }

                                if (player.crashed) {
                                    if (player.state == 20 || player.state == 27) {
                                        player.fallFlag = true;
                                        break;
                                    }
                                }
                            }

                        }
                    } else if (midlet.screenState == "menu") {
                        midlet.select(menuIndex, hasContinue);
                        return;
                    } else if (midlet.screenState == "level") {

                        midlet.selectMode(menuSelection);

                        return;
                    } else if (midlet.screenState == "splash") {
                        if (splashButtonReady) {
                            midlet.screenState = "menu";

                            repaint();
                            midlet.startSound((byte) 0);

                        }
                    }

                    return;
                default:
                    return;
            }
        }
        return;

    }

    public final void keyReleased(int keyCode) {

        if (cheatArmed) {
            System.out.println("set false");
            cheatArmed = false;
            cheatPending = false;
        }

        keyHeld = false;
        lastKeyCode = 0;
        lastGameAction = -1;
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case Canvas.LEFT:

                    if (finished) {

                        return;
                    } else {
                        accelerating = false;
                        jumping = false;
                        if (player.facing == 0) {

                            player.wheelie = false;
                        }
                    }

                    return;
                case Canvas.RIGHT:

                    if (finished) {

                        return;
                    } else {
                        accelerating = false;
                        jumping = false;
                        if (player.facing == 1) {

                            player.wheelie = false;
                        }
                    }

                    return;
                default:
                    return;
            }
        } else if (keyCode > 0) {
            switch (keyCode) {
                case Canvas.KEY_NUM4:

                    if (!finished) {
                        accelerating = false;
                        jumping = false;
                        if (player.facing == 0) {

                            player.wheelie = false;
                        }
                    }
                    return;
                case Canvas.KEY_NUM6:

                    if (!finished) {
                        accelerating = false;
                        jumping = false;
                        if (player.facing == 1) {

                            player.wheelie = false;
                        }
                    }
                    return;
                default:
                    return;
            }
        }

        return;
    }

    /**
     * Game loop for the life of the canvas. Each running tick sleeps 30 ms, steps the clock, moves
     * the rider, updates the tile cell, lets the rider update itself and paints synchronously
     * through serviceRepaints. frameCounter runs 1 to 110 before wrapping, so with frameRate 80
     * the clock steps at the nine multiples of 12 in that range. The 180 counts therefore take 20
     * cycles: at least 2200 ticks, or 66 s.
     */
    public final void run() {

        while (true) {
            if (running) {
                frameCounter++;

                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                }

                // The check is on timeLeft above zero, so the -1 of mode 1 stays as it is.
                if (frameCounter % (1000 / frameRate) == 0) {
                    if (timeLeft > 0) {
                        timeLeft--;
                    }
                }

                updatePlayer();
                updateTileIndex();

                player.update();
                repaint();
                serviceRepaints();
                try {
                    Thread.yield();
                } catch (Exception e) {
                }

                // End of a timed ride, with endTicks counting the ticks since the clock ran out.
                // The first such tick adds the trick bonus to the score once. A nonzero bonus
                // blinks on even ticks and ends in game over after 25 ticks; a zero bonus ends the
                // game at once.
                if (gameMode == 2 && timeLeft <= 0) {
                    endTicks++;
                    finished = true;

                    if (endTicks <= 1) {
                        bonusScore = player.supermanScore + player.nohanderScore + player.threeScore + player.tableScore + player.nofootScore + player.topScore;

                        score += bonusScore;
                    }

                    if (bonusScore != 0) {
                        showBonus = true;

                        // Even ticks show the light colour and odd ticks the dark one.
                        if (endTicks % 2 == 0) {
                            bonusBlink = true;
                        } else {
                            bonusBlink = false;
                        }
                    } else {
                        showBonus = false;
                        gameOver = true;
                    }

                    if (endTicks > 25) {
                        showBonus = false;
                        gameOver = true;
                    }
                }

                // The wrap keeps the counter small; the modulo checks here and in updatePlayer run
                // on 1 to 110.
                if (frameCounter > 109) {
                    frameCounter = 0;
                }
                continue;
            }

            // idle while paused
            try {
                // Paused: a one-second sleep, so a resume can take up to a second to show.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The number of ticks per clock step is 1000 / frameRate in integer maths; 80 gives 12.
     */
    public int frameRate = 80;

    /**
     * World x of the view's left edge, 0 to 960.
     */
    public int cameraX = 0;

    /**
     * World y of the view's top edge, held between 0 and 208 by updatePlayer; startNewGame sets
     * 208.
     */
    public int cameraY = 320;

    /**
     * Tile cell of the camera's top-left corner, set by updateTileIndex.
     */
    public int tileCol = 0;

    public int tileRow = 1;
    /**
     * Last scroll step in pixels; startNewGame clears both.
     */
    public int scrollDeltaX = 0;

    public int scrollDeltaY = 0;

    /**
     * Camera offset inside its tile; the background methods draw tiles at minus these values.
     */
    public int offsetX = 0;

    public int offsetY = 0;

    /**
     * Tick count, wrapped to 0 after 109 by run(); updatePlayer uses it for the speed steps on
     * every third and every twentieth tick.
     */
    public int frameCounter = 0;
    /**
     * Set by the # and * sequence in keyPressed and cleared on any key release.
     */
    public boolean cheatArmed = false;

    public boolean cheatPending = false;
    /**
     * Bonus display flag and its blink phase, driven by run() at the end of a timed ride.
     */
    public boolean showBonus = false;


    public boolean bonusBlink = false;

    /**
     * timeLeft as it was when * armed the sequence.
     */
    public int savedTime = 0;
    /**
     * Ticks since the mode 2 clock ran out; a value of 1 marks the tick that adds the bonus.
     */
    public int endTicks = 0;


    /**
     * Distance in pixels that the camera keeps between the rider and each edge of the view.
     */
    public int margin = 60;

    /**
     * Set by hideNotify, so showNotify knows that the menu music was stopped by a hide.
     */
    public boolean pausedByHide = false;

    /**
     * Background A: the sky first, then the tiles of the 5 × 2 grid that can show. The view
     * overlaps at most the camera's cell, the cell to its right, the one below and the diagonal
     * one. Tiles are tested against those positions and drawn at minus the offset, plus 240 or 208
     * for the neighbours. Some tiles sit 109 or 110 px higher, or 128 px lower, in their cell.
     * With cameraX 500 and cameraY 208, tile 10 lands at x -20 and tile 8 at x 220.
     */
    private void drawBackgroundA(Graphics graphics) {
        graphics.drawImage(skyImage, 0, 0, 20);
        if (tileCol == 1 && tileRow == 0) {
            graphics.drawImage(blockTile6, -offsetX, -offsetY + 128, 20);
        }

        if (tileCol == 3 && tileRow == 0) {
            graphics.drawImage(blockTile8, -offsetX, -offsetY + 128, 20);
        } else if (tileCol + 1 == 3 && tileRow == 0) {
            graphics.drawImage(blockTile8, -offsetX + screenWidth, -offsetY + 128, 20);
        }

        if (tileCol == 0 && tileRow == 1) {

            graphics.drawImage(blockTile9, -offsetX, -offsetY, 20);
        }


        if (tileCol == 0 && tileRow == 1) {
            graphics.drawImage(blockTile6, -offsetX + screenWidth, -offsetY - 109, 20);
        } else if (tileCol == 1 && tileRow == 1) {
            graphics.drawImage(blockTile6, -offsetX, -offsetY - 109, 20);
        } else if (tileCol == 1 && tileRow == 0) {
            graphics.drawImage(blockTile6, -offsetX, -offsetY + screenHeight - 109, 20);
        }

        if (tileCol == 2 && tileRow == 1) {
            graphics.drawImage(blockTile10, -offsetX, -offsetY, 20);
        } else if (tileCol + 1 == 2 && tileRow == 1) {
            graphics.drawImage(blockTile10, -offsetX + screenWidth, -offsetY, 20);
        } else if (tileCol == 2 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile10, -offsetX, -offsetY + screenHeight, 20);
        } else if (tileCol + 1 == 2 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile10, -offsetX + screenWidth, -offsetY + screenHeight, 20);
        }

        if (tileCol == 3 && tileRow == 1) {
            graphics.drawImage(blockTile8, -offsetX, -offsetY - 110, 20);
        } else if (tileCol + 1 == 3 && tileRow == 1) {
            graphics.drawImage(blockTile8, -offsetX + screenWidth, -offsetY - 110, 20);
        } else if (tileCol == 3 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile8, -offsetX, -offsetY + screenHeight - 110, 20);
        } else if (tileCol + 1 == 3 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile8, -offsetX + screenWidth, -offsetY + screenHeight - 110, 20);
        }

        if (tileCol == 4 && tileRow == 1) {
            graphics.drawImage(blockTile11, -offsetX, -offsetY, 20);
        } else if (tileCol + 1 == 4 && tileRow == 1) {
            graphics.drawImage(blockTile11, -offsetX + screenWidth, -offsetY, 20);
        } else if (tileCol == 4 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile11, -offsetX, -offsetY + screenHeight, 20);
        } else if (tileCol + 1 == 4 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile11, -offsetX + screenWidth, -offsetY + screenHeight, 20);
        }


    }

    /**
     * Background B uses the same scheme without a sky. The bottom row alternates blockTile3 and
     * blockTile4 across columns 0 to 4. The top row uses blockTile1, blockTile2 and blockTile1 in
     * columns 1 to 3, drawn 128 px low in the cell.
     */
    private void drawBackgroundB(Graphics graphics) {
        if (tileCol == 1 && tileRow == 0) {
            graphics.drawImage(blockTile1, -offsetX, -offsetY + 128, 20);
        }

        if (tileCol == 2 && tileRow == 0) {
            graphics.drawImage(blockTile2, -offsetX, -offsetY + 128, 20);
        } else if (tileCol + 1 == 2 && tileRow == 0) {
            graphics.drawImage(blockTile2, -offsetX + screenWidth, -offsetY + 128, 20);
        }

        if (tileCol == 3 && tileRow == 0) {
            graphics.drawImage(blockTile1, -offsetX, -offsetY + 128, 20);
        } else if (tileCol + 1 == 3 && tileRow == 0) {

            graphics.drawImage(blockTile1, -offsetX + screenWidth, -offsetY + 128, 20);

        }


        if (tileCol == 0 && tileRow == 1) {
            graphics.drawImage(blockTile3, -offsetX, -offsetY, 20);
        }


        if (tileCol == 0 && tileRow == 1) {
            graphics.drawImage(blockTile4, -offsetX + screenWidth, -offsetY, 20);
        } else if (tileCol == 1 && tileRow == 1) {
            graphics.drawImage(blockTile4, -offsetX, -offsetY, 20);
        } else if (tileCol == 1 && tileRow == 0) {
            graphics.drawImage(blockTile4, -offsetX, -offsetY + screenHeight, 20);
        }

        if (tileCol == 2 && tileRow == 1) {
            graphics.drawImage(blockTile3, -offsetX, -offsetY, 20);
        } else if (tileCol + 1 == 2 && tileRow == 1) {
            graphics.drawImage(blockTile3, -offsetX + screenWidth, -offsetY, 20);
        } else if (tileCol == 2 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile3, -offsetX, -offsetY + screenHeight, 20);
        } else if (tileCol + 1 == 2 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile3, -offsetX + screenWidth, -offsetY + screenHeight, 20);
        }

        if (tileCol == 3 && tileRow == 1) {
            graphics.drawImage(blockTile4, -offsetX, -offsetY, 20);
        } else if (tileCol + 1 == 3 && tileRow == 1) {
            graphics.drawImage(blockTile4, -offsetX + screenWidth, -offsetY, 20);
        } else if (tileCol == 3 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile4, -offsetX, -offsetY + screenHeight, 20);
        } else if (tileCol + 1 == 3 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile4, -offsetX + screenWidth, -offsetY + screenHeight, 20);
        }

        if (tileCol == 4 && tileRow == 1) {
            graphics.drawImage(blockTile3, -offsetX, -offsetY, 20);
        } else if (tileCol + 1 == 4 && tileRow == 1) {
            graphics.drawImage(blockTile3, -offsetX + screenWidth, -offsetY, 20);
        } else if (tileCol == 4 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile3, -offsetX, -offsetY + screenHeight, 20);
        } else if (tileCol + 1 == 4 && tileRow + 1 == 1) {
            graphics.drawImage(blockTile3, -offsetX + screenWidth, -offsetY + screenHeight, 20);
        }


    }
}
