/*
 * Shows an on-screen keyboard image on which the player picks characters with the navigation keys
 * to type a name for a new high score, then hands the name to StuntTeam.submit. showWithScore
 * resets the cursor, shift state and rank and turns repainting on. keyPressed moves a row and
 * column over a 4 by 10 key grid, updateCursor turns that position into a rectangle relative to
 * the image, and pressSelectedKey edits nameText. A thread started by the constructor repaints
 * every 200 ms while repainting is true and otherwise polls once a second until running is
 * cleared. Columns 6 to 9 of row 3 are special keys rather than characters.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends FullCanvas, whose key codes include the negative soft key values handled in keyPressed,
 * and implements Runnable for its own repaint thread.
 */
public final class NameEntryCanvas extends FullCanvas implements Runnable {

    /** True while the canvas is being repainted. */
    public boolean repainting;
    /** Reference to the main MIDlet instance. */
    public StuntTeam game;
    /** Score to display on the canvas. */
    public int score = 0;
    /** Maximum number of characters a name can have. */
    public int maxNameLength = 6;
    /** Horizontal spacing between keys in the input UI. */
    public int cellGapX = 1;
    /** Vertical spacing between keys in the input UI. */
    public int cellGapY = 5;
    /** Horizontal position of the input cursor within the image. */
    public int cursorX;
    /** Vertical position of the input cursor within the image. */
    public int cursorY;
    /** Width of the input cursor. */
    public int cursorWidth;
    /** Height of the input cursor. */
    public int cursorHeight;
    /** Width of an input key. */
    public int cellWidth = 12;
    /** Height of an input key. */
    public int cellHeight = 12;
    /** Horizontal position of the upper left corner of the input UI. */
    public int originX = 8;
    /** Vertical position of the upper left corner of the input UI. */
    public int originY = 5;
    /** Tick counter for blinking the input cursor. */
    public int blinkTick;
    /** Column of the cursor before it was moved to the "Submit" key. */
    public int savedColumn;
    /** Column of the active key. */
    public int column;
    /** Row of the active key. */
    public int row;
    /** Width of the image that contains the input UI. */
    public int imageWidth;
    /** Horizontal position of the "Shift" key within the input UI. */
    public int shiftButtonX = 86;
    /** Vertical position of the "Shift" key within the input UI. */
    public int shiftButtonY = 56;
    /** Width of the "Shift" key. */
    public int shiftButtonWidth = 12;
    /** Height of the "Shift" key. */
    public int shiftButtonHeight = 12;
    /** Horizontal position of the "Backspace" key within the input UI. */
    public int backspaceButtonX = 99;
    /** Vertical position of the "Backspace" key within the input UI. */
    public int backspaceButtonY = 56;
    /** Width of the "Backspace" key. */
    public int backspaceButtonWidth = 12;
    /** Height of the "Backspace" key. */
    public int backspaceButtonHeight = 12;
    /** Horizontal position of the "Clear" key within the input UI. */
    public int clearButtonX = 114;
    /** Vertical position of the "Clear" key within the input UI. */
    public int clearButtonY = 56;
    /** Width of the "Clear" key. */
    public int clearButtonWidth = 20;
    /** Height of the "Clear" key. */
    public int clearButtonHeight = 12;
    /** Horizontal position of the "Submit" key within the input UI. */
    public int submitButtonX = 118;
    /** Vertical position of the "Submit" key within the input UI. */
    public int submitButtonY = 73;
    /** Width of the "Submit" key. */
    public int submitButtonWidth = 20;
    /** Height of the "Submit" key. */
    public int submitButtonHeight = 20;
    /** Horizontal position of the upper left corner of the image. */
    public int imageX = 0;
    /** Vertical position of the upper left corner of the image. */
    public int imageY = 0;
    /** Image containing the key input UI. */
    public Image keyboardImage;
    /** Currently entered player name. */
    public String nameText;
    /**
     * Labels of the keys from left to right and top to bottom on the UI
     * image.
     */
    public String[][] keyLabels = {
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
        {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
        {"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
        {"u", "v", "w", "x", "y", "z", "~", "@", "#", "$"}
    };
    /** When true, shift is released after the next capitalized character. */
    public boolean firstCharPending;
    /**
     * Thread used for the continuous repainting of the canvas while the
     * player is entering their name.
     */
    public Thread loopThread;
    /** True while the canvas thread should keep running. */
    public boolean running = true;
    /** Rank of the new highscore. */
    public int rank;
    /** When true, letter, digit and symbol keys will be capitalized. */
    public boolean shiftOn;

    /**
     * Loads the images and creates the drawing thread. Initializes variables
     * to a default value.
     */
    public NameEntryCanvas(StuntTeam stunt) {
        // A failed image load is only reported, leaving keyboardImage null, and in that case
        // loadedImageCount is not raised.
        game = stunt;
        nameText = "";
        imageWidth = 146;

        try {
            keyboardImage = Image.createImage("/keyboard.png");
            game.loadedImageCount++;
        } catch (IOException error) {
            System.err.println("Failed loading images!");
        }

        // The thread starts immediately but paints only after showWithScore sets repainting; until
        // then it wakes once a second.
        loopThread = new Thread(this);
        loopThread.start();
        repainting = false;
    }

    /**
     * Enables repainting.
     */
    private void startRepainting() {
        repainting = true;
    }

    /**
     * Stops repainting.
     */
    private void stopRepainting() {
        repainting = false;
    }

    /**
     * Activates the canvas and associates it with the given score.
     */
    public final void showWithScore(int newScore) {
        // Repainting is enabled first. With shift and firstCharPending both true, only the first
        // typed character comes out in capitals. The cursor starts on row 1, column 0, the "a"
        // key, and updateCursor replaces the cursorX and cursorY set here. The rank is computed
        // once, from gameCanvas.score rather than newScore.
        startRepainting();
        score = newScore;
        shiftOn = true;
        firstCharPending = true;
        cursorX = originX;
        cursorY = originY;
        column = 0;
        row = 1;
        savedColumn = 0;
        cursorWidth = cellWidth;
        cursorHeight = cellHeight;
        rank = computeRank();
        updateCursor();
    }

    /**
     * Appends the selected character to the name, or performs the action of
     * the selected special key: toggle shift, backspace, clear or submit.
     */
    private void pressSelectedKey() {
        // Character keys are every cell of rows 0 to 2 plus columns 0 to 5 of row 3. Once nameText
        // holds maxNameLength (6) characters, further characters are ignored. With shift on, the
        // label is upper-cased, and if firstCharPending is set shift is released. Example: a fresh
        // entry typing a then b gives "Ab".
        if ((row == 3 && column <= 5) || row < 3) {
            if (nameText.length() < maxNameLength) {
                if (!shiftOn) {
                    nameText = nameText + keyLabels[row][column];
                } else {
                    nameText = nameText + keyLabels[row][column].toUpperCase();

                    if (firstCharPending) {
                        shiftOn = false;
                    }

                    firstCharPending = false;
                }
            }
        }

        // Column 6 toggles shift and clears firstCharPending, so a shift turned on here stays on
        // across characters. Column 7 removes the last character and does nothing on an empty
        // name. Column 8 empties the name and restores the initial capitalised state. Column 9
        // submits only a non-empty name, and repainting is stopped before the submit.
        if (row == 3) {
            if (column == 6) {
                if (shiftOn) {
                    shiftOn = false;
                } else {
                    shiftOn = true;
                }

                firstCharPending = false;
            } else if (column == 7) {
                if (nameText.length() > 0) {
                    nameText = nameText.substring(0, nameText.length() - 1);
                }
            } else if (column == 8) {
                nameText = "";
                shiftOn = true;
                firstCharPending = true;
            } else if (column == 9) {
                if (nameText.length() > 0) {
                    stopRepainting();
                    game.submit(nameText);
                }
            }
        }
    }

    /**
     * Ranks the new highscore in the "Normal" highscore table.
     */
    private int computeRank() {
        // Works on the store's own arrays, since Java array assignment copies only the reference.
        // The exchange sort below therefore leaves normalScores and normalNames reordered in
        // place, descending by score, with each name moved alongside its score. The count loop
        // stops at the first null name, so non-null names at 0 and 1 with a null at 2 give j 2.
        boolean done = false;
        int j = 0;
        String tempName = null;
        int tempScore = 0;
        int[] scores = game.scoreStore.normalScores;
        String[] names = game.scoreStore.normalNames;

        // Count the stored entries, at most five.
        while (names[j] != null && ++j != 5) {}

        for (int i = 0; i < j - 1; i++) {
            for (int k = i + 1; k < j; k++) {
                if (scores[k] > scores[i]) {
                    tempScore = scores[i];
                    scores[i] = scores[k];
                    scores[k] = tempScore;
                    tempName = names[i];
                    names[i] = names[k];
                    names[k] = tempName;
                }
            }
        }

        // Walks up from the bottom while the new score beats the entry above it. Example with
        // stored scores 900, 700, 500 and a score of 600: i goes from 3 to 2, 600 does not beat
        // 700, so the rank is 3. A score above every entry, or an empty table, ends with done
        // false and rank 1. A score below all five entries gives 6, and a tie ranks below the
        // equal entry.
        int i = j;

        while (!done && i > 0) {
            if (game.gameCanvas.score > scores[i - 1]) {
                i--;
            } else {
                done = true;
            }
        }

        if (done) {
            return i + 1;
        } else {
            return 1;
        }
    }

    /**
     * Moves the cursor to point at the currently active key on the UI image.
     */
    private void updateCursor() {
        // Positions are relative to the keyboard image, and paint adds imageX and imageY. With the
        // default sizes a character cell at row r, column c lands at x 8 + 13c, y 5 + 17r.
        // Example: row 3, column 5 gives 73, 56, level with the special keys, which use their own
        // fixed rectangles instead of this formula.
        if (row == 3) {
            if (column == 6) {
                cursorX = shiftButtonX;
                cursorWidth = shiftButtonWidth;
                cursorY = shiftButtonY;
                cursorHeight = shiftButtonHeight;
            } else if (column == 7) {
                cursorX = backspaceButtonX;
                cursorWidth = backspaceButtonWidth;
                cursorY = backspaceButtonY;
                cursorHeight = backspaceButtonHeight;
            } else if (column == 8) {
                cursorX = clearButtonX;
                cursorWidth = clearButtonWidth;
                cursorY = clearButtonY;
                cursorHeight = clearButtonHeight;
            } else if (column == 9) {
                cursorX = submitButtonX;
                cursorWidth = submitButtonWidth;
                cursorY = submitButtonY;
                cursorHeight = submitButtonHeight;
            } else {
                cursorWidth = cellWidth;
                cursorHeight = cellHeight;
                cursorX = originX + (cursorWidth * column) + (column * cellGapX);
                cursorY = originY + (cursorHeight * row) + (row * cellGapY);
            }
        } else {
            cursorWidth = cellWidth;
            cursorHeight = cellHeight;
            cursorX = originX + (cursorWidth * column) + (column * cellGapX);
            cursorY = originY + (cursorHeight * row) + (row * cellGapY);
        }
    }

    /**
     * Performs appropriate actions in response to key presses.
     */
    public final void keyPressed(int keyCode) {
        // The raw soft key codes are checked first. -7, which paint labels Cancel, abandons entry
        // and returns to the game canvas in its menu state, starting the menu theme if sound is
        // on. -6, labelled Submit, submits a non-empty name. The same key code still goes through
        // the game action switch below, and updateCursor runs afterwards.
        switch (keyCode) {
        case -7:
            // Right soft key: cancel and return to the menu.
            stopRepainting();
            game.gameCanvas.hasContinue = false;
            game.screenState = "menu";
            game.startSound((byte) 0);
            game.display.setCurrent(game.gameCanvas);
            break;

        case -6:
            // Left soft key: submit the entered name.
            if (nameText.length() > 0) {
                stopRepainting();
                game.gameCanvas.hasContinue = false;
                game.submit(nameText);
            }
            break;

        default:
            break;
        }

        switch (getGameAction(keyCode)) {
        // Moving up from row 0 wraps to the submit key and remembers the column. Leaving submit
        // upward returns to row 3 at the remembered column, or to clear when that column was 9.
        // Any move that would land on row 3, column 6 is pushed up to row 2.
        case Canvas.UP:

            if (row > 0) {
                if (row == 3 && column == 9) {
                    if (savedColumn == 9) {
                        column = 8;
                        savedColumn = 8;
                    } else {
                        column = savedColumn;
                    }
                } else {
                    row--;
                }
            } else if (row == 0) {
                savedColumn = column;
                column = 9;
                row = 3;
            }

            if (column == 6 && row == 3) {
                row--;
            }

            break;

        // Down from rows 0 to 2 moves one row, except that column 6 wraps from row 2 to row 0.
        // Down from row 3 goes to submit and remembers the column, and down from submit wraps to
        // row 0 at that column.
        case Canvas.DOWN:

            if (row < 3) {
                row++;

                if (column == 6 && row == 3) {
                    row = 0;
                }
            } else if (row == 3 && column == 9) {
                row = 0;
                column = savedColumn;
            } else if (row == 3 && column <= 8) {
                savedColumn = column;
                column = 9;
            }

            break;

        // Left skips row 3, column 6. From column 0 it wraps to column 9, or to clear (8) on row
        // 3, so left and right never land on submit.
        case Canvas.LEFT:

            if (column > 0) {
                column--;

                if (column == 6 && row == 3) {
                    column--;
                }
            } else {
                column = 9;

                if (row == 3 && column == 9) {
                    column = 8;
                }
            }

            break;

        // Right skips row 3, column 6, and on row 3 it wraps from clear straight to column 0.
        // Example on row 3: 5 goes to 7, and 8 goes to 0.
        case Canvas.RIGHT:

            if (column < 9) {
                column++;

                if (column == 6 && row == 3) {
                    column++;
                }

                if (row == 3 && column == 9) {
                    column = 0;
                }
            } else {
                column = 0;
            }

            break;

        case Canvas.FIRE:
            pressSelectedKey();
            break;
        }

        // Runs after every key, soft keys included, so the cursor rectangle matches row and column
        // before the next paint.
        updateCursor();
    }

    /**
     * Handles the repainting in the canvas thread.
     */
    public final void run() {
        // The initial half-second sleep delays the first check. While repainting is set, the inner
        // loop repaints every 200 ms and serviceRepaints waits for each paint to finish. The inner
        // loop never reads running, so the thread ends only once both flags are false, and those
        // are checked once a second.
        try {
            Thread.sleep(500);
        } catch (Exception error) {}

        while (running) {
            while (repainting) {
                try {
                    Thread.sleep(200);
                } catch (Exception error) {}

                repaint();
                serviceRepaints();
            }

            try {
                Thread.sleep(1000);
            } catch (Exception error) {}
        }
    }

    /**
     * Draws the input UI and the currently entered name on the canvas.
     */
    public final void paint(Graphics g) {
        // The 146 pixel wide keyboard image is centred horizontally at y 75; on a 240 pixel wide
        // screen imageX is 47.
        imageX = (getWidth() - imageWidth) / 2;
        imageY = 75;

        g.setColor(13, 77, 115);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(keyboardImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);

        // blinkTick goes 2, 4, 6 and then resets. Every third paint, about every 600 ms at the
        // thread's 200 ms pace, outlines the cursor in the background colour over the image.
        blinkTick += 2;

        if (blinkTick == 6) {
            g.setColor(13, 77, 115);
            blinkTick = 0;
            g.drawRect((imageX + cursorX), (imageY + cursorY), cursorWidth,
                cursorHeight);
        }

        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        // The name is anchored at its bottom inside the image, 11 pixels from the image's left
        // edge and 90 below its top.
        g.drawString(nameText, imageX + 11, (imageY + 90),
            Graphics.BOTTOM | Graphics.LEFT);

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_LARGE);

        g.setFont(font);
        g.setColor(253, 246, 55);
        g.drawString("Score:" + score, 3, 5, Graphics.TOP | Graphics.LEFT);
        // The rank's x position is a fixed 175 rather than being derived from the canvas width.
        g.drawString("Rank:" + rank, 175, 5, Graphics.TOP | Graphics.LEFT);
        g.drawString("Enter your name", getWidth() / 2 -
            font.stringWidth("Enter your name") / 2, 25, Graphics.TOP |
            Graphics.LEFT);
        // The labels sit in the bottom corners and match the -6 (Submit) and -7 (Cancel) codes
        // handled in keyPressed.
        g.drawString("Submit", 2, getHeight(),
            Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("Cancel", getWidth(), getHeight(),
            Graphics.BOTTOM | Graphics.RIGHT);
    }
}
