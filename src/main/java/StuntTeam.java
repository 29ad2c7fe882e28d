/*
 * Runs the MIDlet that owns every screen of the stunt game. Initialisation creates the two theme
 * players, the score store, the game canvas, the name entry canvas and the high score canvas, and
 * those screens call back into this class. select and selectMode turn menu choices into screen
 * switches, sound toggles and new games, submit records a finished score, and destroyApp stops
 * sound, saves scores and ends the canvas loops. The two realized players are shared by
 * startSound, stopSound and setLoopCount, and soundOn gates only the starting. Every field the
 * callbacks use is set in VSERV_BCI_orgApp_Start_000, so it must run before select, selectMode or
 * submit; startApp only builds a configuration table for VSERV_BCI_CLASS_000.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StuntTeam extends MIDlet {

    /**
     * When set, choosing a game mode shows the high score table instead of
     * starting a new game.
     */
    public boolean resultsPending;
    public int levelCount;
    /** Number of images successfully loaded. */
    public int loadedImageCount;
    /** Screen currently shown to the player. */
    public String screenState;
    public boolean gameStarted;
    /** Reference to the device's screen. */
    public Display display;
    /** Reference to the canvas which renders the highscore table. */
    public HighScoreCanvas highScoreScreen;
    /** Reference to the canvas which renders the actual game. */
    public GameCanvas gameCanvas;
    /** Reference to the canvas which renders the "about" information. */
    public HelpCanvas aboutScreen;
    /** Reference to the canvas which renders the "help" information. */
    public HelpCanvas helpScreen;
    /** Reference to the highscore store. */
    public HighScoreStore scoreStore;
    /**
     * Reference to the canvas on which the player enters their name after
     * achieving a high score.
     */
    public NameEntryCanvas nameEntry;
    /**Sound player for menu*/
    public Player menuPlayer;
    /**Sound player for game canvas*/
    public Player gamePlayer;
    /**
     * Holds the resource stream most recently opened by createPlayer; each call overwrites it
     * after the previous stream has already been handed to its player.
     */
    public InputStream soundStream;
    /**
     * Gates startSound only, while stopSound stops both players whatever its value. Initialisation
     * leaves it true only when the score store reports no games played.
     */
    public boolean soundOn;
    /**
     * Filled by startApp and handed with this MIDlet to VSERV_BCI_CLASS_000; being static, it is
     * shared rather than held per instance.
     */
    static Hashtable vservConfigHashTable;

    public void VSERV_BCI_orgApp_Start_001() throws MIDletStateChangeException
    {
	}


    /**
     * No-op.
     */
    public void pauseApp() {
    }

    /**
     * Stops all activities, sound and saves the highscore information.
     */
    public void destroyApp(boolean unconditional) {
        // Sound is stopped before the save. Any failure of the save is swallowed, including the
        // NullPointerException from a score store that was never created, so the running flags
        // below are still cleared.
        stopSound();

        try {
            scoreStore.save();
        } catch (Exception e) {}

        // The null checks are needed because initialisation may have stopped before the canvases
        // were created.
        if (gameCanvas != null) {
            gameCanvas.running = false;
        }

        // NameEntryCanvas.run leaves its outer loop only once running is false and its repainting
        // flag is also false.
        if (nameEntry != null) {
            nameEntry.running = false;
        }
    }

    /**
     * Creates both theme players from bundled MIDI resources, slot 0 for the menu and slot 1 for
     * the game, and only then sets the loop count, because setLoopCount touches both players.
     * Under the Mobile Media API a loop count of -1 makes a player repeat indefinitely. Each
     * createPlayer call catches its own failures, so a missing resource leaves that player null,
     * and the resulting NullPointerException is caught inside setLoopCount rather than here.
     */
    public void loadSounds() {
        try {
            //select audio
                createPlayer("/menuTheme.mid", (byte) 0);
                createPlayer("/ingameTheme.mid", (byte) 1);
            
           setLoopCount(-1);
        } catch (Exception e) {
            System.out.println("Exception1111111:" + e);
        }
    }

    /**
     * Guesses the content type of an audio stream from the extension
     * of its file name.
     *
     * @param locator the resource name of the audio stream
     * @return a MIME content type (audio/x-wav) or <code>null</code>
     */
    private static String contentTypeOf(String locator) {
        // The match is on the raw suffix with no dot, so "/menuTheme.mid" ends with "mid" and
        // yields audio/midi, and a name ending in "jts" yields the tone sequence type. Any other
        // name is logged and null is returned.
        String type = null;

        if (locator.endsWith("wav")) {
            type = "audio/x-wav";
        } else if (locator.endsWith("jts")) {
            type = "audio/x-tone-seq";
        } else if (locator.endsWith("mid")) {
            type = "audio/midi";
        } else {
            System.out.println("Cannot guess content type from URL: " + locator);
        }
        return type;
    }

    /**
     * Starts the menu theme for 0 and the game theme for 1, and does nothing for other values.
     * Nothing plays while soundOn is false. A failure, such as a player that createPlayer never
     * created, is printed rather than thrown, so callers can invoke it on any screen change.
     */
    public void startSound(byte i) {
        try {
            if (soundOn) {
                switch (i) {
                    case 0:
                        menuPlayer.start();
                        break;
                    case 1:
                        gamePlayer.start();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            System.out.println("Error sound" + e.toString());
        }
    }

    /**
     * Stops both themes regardless of soundOn. This is why select can call it right after turning
     * sound off, and why it is called before help, about or the score table is shown.
     */
    public void stopSound() {
        try {
            menuPlayer.stop();
            gamePlayer.stop();
        } catch (Exception e) {
            System.out.println("Error stop sound" + e.toString());
        }
    }

    /**
     * Opens the named resource from the application JAR and derives its content type from the
     * suffix. It then creates and realizes a player in the slot chosen by i: 0 fills menuPlayer
     * and 1 fills gamePlayer. Realizing here means later start calls need not realize the player
     * first. A failure is printed and leaves the slot's previous value in place.
     */
    public void createPlayer(String resource, byte i) {
        try {
            String contentType;
            soundStream = this.getClass().getResourceAsStream(resource);
            contentType = contentTypeOf(resource);
            switch (i) {
                case 0:
                    menuPlayer = Manager.createPlayer(soundStream, contentType);
                    menuPlayer.realize();
                    break;
                case 1:
                    gamePlayer = Manager.createPlayer(soundStream, contentType);
                    gamePlayer.realize();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("Exception  in sound " + e.toString());
        }

    }

    /**
     * Applies the same count to both players. The Mobile Media API rejects this call on a started
     * player, so it must come before the first startSound.
     */
    public void setLoopCount(int loopCount) {
        try {
            menuPlayer.setLoopCount(loopCount);
            gamePlayer.setLoopCount(loopCount);
        } catch (Exception e) {
            System.out.println("Error set loop" + e.toString());
        }
    }
    /**
     * Dispatches a main menu choice by index, and the whole call is ignored while
     * gameCanvas.isScrolling is set. With hasContinue false the items are 0 level choice, 1 help,
     * 2 sound off, 3 sound on, 4 high scores, 5 about and 6 exit. With hasContinue true every index
     * moves up by one, and a new item 0 returns to the game. Example: index 4 means sound on when
     * hasContinue is true but high scores when hasContinue is false.
     */
    public void select(int i, boolean hasContinue) {
        if (!gameCanvas.isScrolling) {
            if (hasContinue == false) {
                if (i == 6) {
                    gameCanvas.showExitDialog = true;
                    gameCanvas.repaint();
                } else if (i == 5) {
                    stopSound();
                    // A new HelpCanvas is built on every visit, and each setText call adds the
                    // next line in order. The same text is repeated in the hasContinue true branch, so
                    // any edit must be made in both places.
                    aboutScreen = new HelpCanvas("ABOUT", this);
                    aboutScreen.setText(" ");
                    aboutScreen.setText("Copyright: ");
                    aboutScreen.setText("Sample Studio");
                    aboutScreen.setText(" ");
                    aboutScreen.setText("URL:");
                    aboutScreen.setText("www.sample-studio.example");
                    aboutScreen.setText(" ");
                    aboutScreen.setText(" ");
                    aboutScreen.setText("Support:");
                    aboutScreen.setText("support@sample-studio.example ");
                    aboutScreen.setText(" ");
                    aboutScreen.setText("BMX Xtreme2");
                    aboutScreen.setText("Version 1.0");
                    display.setCurrent(aboutScreen);
                } else if (i == 1) {
                    stopSound();
                    // Built afresh on every visit, like the about screen; the same text also
                    // appears in the hasContinue true branch.
                    helpScreen = new HelpCanvas("HELP", this);
                    helpScreen.setText("Pull off death defying stunts and amazing tricks all at the touch of a button!  Choose from 6 incredible moves to impress the judges and gain the highest scores - careful though, don't get greedy or you could end up with a dislocated thumb!");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("- Movement -");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("Pedal Left:  (4) ");
                    helpScreen.setText("");
                    helpScreen.setText("Pedal Right: (6)");
                    helpScreen.setText("");
                    helpScreen.setText("");
                    helpScreen.setText("Jump:       (5) ");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("- Stunt Keys -");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("Superman:    (1)");
                    helpScreen.setText("");
                    helpScreen.setText("No-Hander:   (2)");
                    helpScreen.setText("");
                    helpScreen.setText("Back Flip:     (3)");
                    helpScreen.setText("");
                    helpScreen.setText("No Foot Can-Can:(7)");
                    helpScreen.setText("");
                    helpScreen.setText("Table Top:    (8)");
                    helpScreen.setText("");
                    helpScreen.setText("Tail Whip:     (9)");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("- Tips -");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("As soon as you start ascending the ramp, a height meter will appear on the side of the screen. Press (5) as the meter goes up to propel the bike up in to the air. The height that the bike gains depends on the level of the meter and the momentum of the bike.");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("- Scoring -");
                    helpScreen.setText(" ");
                    helpScreen.setText("Superman:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time: 500");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time: 750");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("Tail Whip:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time: 400");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time: 600 ");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("No Hander:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time: 250");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time: 350");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("Table Top:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time: 300");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time: 450");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("No Foot Can Can:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time: 300");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time: 450");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("Back Flip:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time: 250");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time: 350");
                    helpScreen.setText(" ");
                    helpScreen.setText("Pull off multiple stunts in a go to win a huge Combo bonus of 500 points. Get 200 points for every different stunt you perform for the first time.");
                    display.setCurrent(helpScreen);
                } else if (i == 2) {
                    // Acts only when sound is currently on, so choosing it twice moves
                    // gameCanvas.menuIndex only once. It raises menuIndex by one, refreshes the
                    // canvas's sound setting and stops both themes.
                    if (soundOn == true) {
                        soundOn = false;
                        gameCanvas.menuIndex++;
                        gameCanvas.updateSoundSetting();
                        stopSound();
                    }
                    // Both sound choices return to the menu and repaint even when nothing changed.
                    screenState = "menu";
                    gameCanvas.repaint();
                } else if (i == 3) {
                    // Mirrors the sound off choice. soundOn is set before startSound is called,
                    // because startSound would otherwise refuse to play the menu theme.
                    if (soundOn == false) {
                        soundOn = true;
                        gameCanvas.menuIndex--;
                        gameCanvas.updateSoundSetting();
                        startSound((byte) 0);
                    }
                    screenState = "menu";
                    gameCanvas.repaint();
                } else if (i == 4) {
                    stopSound();
                    // Table 2 is the same table that submit writes to through addScore.
                    highScoreScreen.selectTable(2);
                    display.setCurrent(highScoreScreen);
                } else if (i == 0) {
                    // Clearing resultsPending makes the next selectMode start a game instead of
                    // showing the score table.
                    resultsPending = false;
                    screenState = "level";
                    gameCanvas.repaint();
                }
            } else {
                // Same actions as the branch above, with each index one higher; here index 7
                // raises the exit dialog.
                if (i == 7) {
                    gameCanvas.showExitDialog = true;
                    gameCanvas.repaint();
                } else if (i == 6) {
                    stopSound();
                    aboutScreen = new HelpCanvas("ABOUT", this);
                    aboutScreen.setText(" ");
                    aboutScreen.setText("Copyright: ");
                    aboutScreen.setText("Sample Studio");
                    aboutScreen.setText(" ");
                    aboutScreen.setText("URL:");
                    aboutScreen.setText("www.sample-studio.example");
                    aboutScreen.setText(" ");
                    aboutScreen.setText(" ");
                    aboutScreen.setText("Support:");
                    aboutScreen.setText("support@sample-studio.example ");
                    aboutScreen.setText(" ");
                    aboutScreen.setText("BMX Xtreme2");
                    aboutScreen.setText("Version 1.0");
                    display.setCurrent(aboutScreen);
                } else if (i == 2) {
                    stopSound();
                    // Same help text as the hasContinue false branch, except that the score lines
                    // have no space after the colon.
                    helpScreen = new HelpCanvas("HELP", this);
                    helpScreen.setText("Pull off death defying stunts and amazing tricks all at the touch of a button!  Choose from 6 incredible moves to impress the judges and gain the highest scores - careful though, don't get greedy or you could end up with a dislocated thumb!");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("- Movement -");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("Pedal Left:  (4) ");
                    helpScreen.setText("");
                    helpScreen.setText("Pedal Right: (6)");
                    helpScreen.setText("");
                    helpScreen.setText("");
                    helpScreen.setText("Jump:       (5) ");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("- Stunt Keys -");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("Superman:    (1)");
                    helpScreen.setText("");
                    helpScreen.setText("No-Hander:   (2)");
                    helpScreen.setText("");
                    helpScreen.setText("Back Flip:     (3)");
                    helpScreen.setText("");
                    helpScreen.setText("No Foot Can-Can:(7)");
                    helpScreen.setText("");
                    helpScreen.setText("Table Top:    (8)");
                    helpScreen.setText("");
                    helpScreen.setText("Tail Whip:     (9)");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("- Tips -");
                    helpScreen.setText(" ");
                    helpScreen.setText("");
                    helpScreen.setText("As soon as you start ascending the ramp, a height meter will appear on the side of the screen. Press (5) as the meter goes up to propel the bike up in to the air. The height that the bike gains depends on the level of the meter and the momentum of the bike.");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("- Scoring -");
                    helpScreen.setText(" ");
                    helpScreen.setText("Superman:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time:500");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time:750");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("Tail Whip:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time:400");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time:600 ");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("No Hander:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time:250");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time:350");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("Table Top:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time:300");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time:450");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("No Foot Can Can:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time:300");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time:450");
                    helpScreen.setText("");
                    helpScreen.setText(" ");
                    helpScreen.setText("Back Flip:");
                    helpScreen.setText("");
                    helpScreen.setText("1st time:250");
                    helpScreen.setText("");
                    helpScreen.setText("2nd Time:350");
                    helpScreen.setText(" ");
                    helpScreen.setText("Pull off multiple stunts in a go to win a huge Combo bonus of 500 points. Get 200 points for every different stunt you perform for the first time.");
                    display.setCurrent(helpScreen);
                } else if (i == 3) {
                    // As in the hasContinue false branch, menuIndex moves only when the setting
                    // actually changes.
                    if (soundOn == true) {
                        soundOn = false;
                        gameCanvas.menuIndex++;
                        gameCanvas.updateSoundSetting();
                        stopSound();
                    }
                    screenState = "menu";
                    gameCanvas.repaint();
                } else if (i == 4) {
                    if (soundOn == false) {
                        soundOn = true;
                        gameCanvas.menuIndex--;
                        gameCanvas.updateSoundSetting();
                        startSound((byte) 0);
                    }
                    screenState = "menu";
                    gameCanvas.repaint();
                } else if (i == 5) {
                    stopSound();
                    highScoreScreen.selectTable(2);
                    display.setCurrent(highScoreScreen);
                } else if (i == 1) {
                    // As with index 0 above, this clears resultsPending so the next selectMode starts
                    // a game.
                    resultsPending = false;
                    screenState = "level";
                    gameCanvas.repaint();
                } else if (i == 0) {
                    // Exists only when hasContinue is true. It stops the menu theme, clears
                    // gameCanvas.hasContinue and switches back to the game screen without calling
                    // startNewGame.
                    stopSound();
                    gameCanvas.hasContinue = false;
                    screenState = "canvas";
                    gameCanvas.repaint();
                }
            }
        }
    }

    /**
     * Applies the chosen mode: i 1 gives gameMode 1, i 0 gives gameMode 2, and any other value
     * keeps the current mode. It then either shows table 2 when resultsPending is set, or swaps
     * the menu theme for the game theme, starts a new game and marks the canvas running.
     */
    public void selectMode(int i) {
        if (i == 1) {
            gameCanvas.gameMode = 1;
        } else if (i == 0) {
            gameCanvas.gameMode = 2;
        }
        if (resultsPending) {
            highScoreScreen.selectTable(2);
            display.setCurrent(highScoreScreen);
        } else {
            // The menu theme is stopped before the game theme starts so that the two never
            // overlap; startSound still plays nothing while sound is off.
            stopSound();
            startSound((byte) 1);
            gameCanvas.startNewGame();
            screenState = "canvas";
            gameCanvas.running = true;
        }
    }

    /**
     * Called when the name of the player who achieved a highscore has been
     * entered. Stores the new score and brings up the score table.
     */
    public void submit(String name) {
        // An empty name records nothing and leaves the current screen in place; NameEntryCanvas
        // also checks for a non-empty name before calling.
        if (!name.equals("")) {
            // The score is read from gameCanvas rather than passed in, so gameCanvas must still
            // hold the finished game's score when this runs.
            scoreStore.addScore(name, gameCanvas.score, 2);
            highScoreScreen.showIfRanked(gameCanvas, name);
            highScoreScreen.showIfRanked(gameCanvas, name);
            display.setCurrent(highScoreScreen);
            gameCanvas.repaint();
            // serviceRepaints blocks until the pending repaint of gameCanvas has been processed.
            gameCanvas.serviceRepaints();
        }
    }

    /**
     * Initializes the variables, loads the sounds and the highscore store,
     * shows the game canvas and creates the other screens.
     */
    public void VSERV_BCI_orgApp_Start_000() {
        resultsPending = false;
        levelCount = 21;
        loadedImageCount = 0;
        screenState = "menu";
        gameStarted = false;
        soundOn = true;
        // The sound players are created before the display is fetched because they need no screen;
        // a failure while creating them is only printed.
        loadSounds();
        display = Display.getDisplay(this);

        try {

            // If the store can't be obtained, scoreStore stays null. The gamesPlayed check below
            // then throws inside its own try, and soundOn keeps its true default.
            scoreStore = HighScoreStore.getInstance(this);
        } catch (Exception ex) {
            System.out.println("inside exception");
        }

        gameCanvas = new GameCanvas(this);
        screenState = "logo";
        try {
            // Sound starts on only when the store reports zero games played. Example: gamesPlayed
            // 3 gives soundOn false.
            if (scoreStore.gamesPlayed == 0) {
                soundOn = true;
            } else {
                soundOn = false;
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        // The game canvas is shown before its images are loaded. The name entry canvas comes next;
        // its constructor loads its image, raises loadedImageCount and starts its paint thread.
        // The high score canvas is created last because it takes the game canvas.
        display.setCurrent(gameCanvas);
        gameCanvas.loadImages();

        nameEntry = new NameEntryCanvas(this);
        // The constructor has already cleared this flag. It stays false until showWithScore, so
        // the name entry thread only idles meanwhile.
        nameEntry.repainting = false;
        highScoreScreen = new HighScoreCanvas(this, gameCanvas);
    }

    protected void startApp()
    {
        // MIDP calls startApp on every start and resume, so the table and the VSERV_BCI_CLASS_000
        // object are rebuilt each time and showAtStart runs again. None of the game's fields are
        // set here.
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_start", "YOUR_APP_ID");
        vservConfigHashTable.put("categoryId", "23");
        vservConfigHashTable.put("viewMandatory_start", "true");

        //vServ Ads(Start)
        VSERV_BCI_CLASS_000 objAd = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);		
	objAd.showAtStart();		
        //vServ Ads(End)
        
    }
}
