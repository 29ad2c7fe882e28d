/*
 * Shows a full-screen page of word-wrapped help text under a title bar and lets the user page
 * through it with up and down. setText breaks the text into lines stored in lines. paint draws the
 * slice beginning at topLine, adding arrows when more text lies above or below, and keyPressed
 * moves topLine by a page or returns to midlet.gameCanvas on either soft key. A thread started in
 * the constructor runs for the canvas's whole life and moves the title left every 300 ms when it
 * is too wide for the screen.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpCanvas extends FullCanvas implements Runnable {

  /**
   * Index in lines of the first line drawn; only keyPressed changes it.
   */
  public int topLine;
  public int linesPerPage;
  public StuntTeam midlet;
  public int canvasWidth;
  public int canvasHeight;
  public Image upArrow;
  public Image downArrow;
  public Vector lines;
  public Font smallFont;
  public Font titleFont;
  public int textY = 35;
  public int textWidth = 195;
  /**
   * Current x of a scrolling title; it starts at mid-screen and run moves it left.
   */
  public int titleX = getWidth() / 2;
  public String title = "";
  public Thread scrollThread;
  public boolean titleScrolls;

  public HelpCanvas (String title, StuntTeam midlet) {
    lines = new Vector(1, 1);
    topLine = 0;
    linesPerPage = 6;
		this.textY = 35;
    titleScrolls = false;
    this.title = title;
    this.midlet = midlet;
    canvasWidth = getWidth();
    canvasHeight = getHeight();
    smallFont = Font.getDefaultFont();
    titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_LARGE);
    // Lines that fit between textY and a 25-pixel bottom margin, minus one; paint then draws
    // linesPerPage + 1 lines. Example: height 320 and font height 15 give (320-35-25)/15 = 17, so
    // this holds 16 and 17 lines are drawn from y 35 to 290.
    linesPerPage = (canvasHeight-textY-25)/smallFont.getHeight();
    linesPerPage--;

    // The thread starts while titleScrolls is still false, so until the check below it only
    // sleeps.
    scrollThread = new Thread(this);
    scrollThread.start();
    if(titleFont.stringWidth(title) >= canvasWidth){
      titleScrolls = true;
    }
    try {
      upArrow = Image.createImage("/up.png");
      downArrow = Image.createImage("/down.png");
    }catch(Exception e){}
  }

  public final void run() {
    for(;;) {
      if(titleScrolls) {
        titleX-=5;
        // Once the title has moved its full width past the left edge, it re-enters from the right
        // edge.
        if(-1*titleX >= titleFont.stringWidth(title)) {
          titleX = canvasWidth;
        }
        repaint();
      }
      try{
        Thread.sleep(300);
      }catch(Exception e){}
    }
  }

  /**
   * Greedy word wrap of str into lines, each at most textWidth pixels wide in smallFont. Each pass
   * takes the first space-delimited word. If it fits on the current line, it is appended with a
   * trailing space and removed from str; otherwise the current line is flushed and the same word
   * is tried again on an empty line.
   */
  private void wrapText(String str) {
    String tempLine = "";
    String newWord= null;
    while(!str.equals("")) {
      str = str + " ";
      newWord = str.substring(0, str.indexOf(" ")).trim();
      // a word that fits only without its trailing space goes to the branch below, onto a line of its own
      if(smallFont.stringWidth(newWord + " ") <= textWidth) {
        String plusAWord = tempLine + str.substring(0, str.indexOf(" ")) + " ";
        if (smallFont.stringWidth(plusAWord) <= textWidth) {
          tempLine = plusAWord;
          str = str.trim() + " ";
          str = str.substring(str.indexOf(" ")).trim();
        } else {
          // The word stays in str, so the next pass retries it on the empty line.
          lines.addElement(tempLine);
          tempLine = "";
        }
        str = str.trim();
      } else {
        if(!tempLine.equals("")) {
          lines.addElement(tempLine);
        }
        tempLine = "";
        // a word wider than a line is split character by character
        while (!newWord.equals("")) {
          String plusAWord = tempLine + newWord.substring(0, 1);
          if(smallFont.stringWidth(plusAWord) <= textWidth) {
            tempLine = plusAWord;
            newWord = newWord.substring(1, newWord.length());
            // str loses the same character, which keeps it in step with newWord.
            str = str.substring(1, str.length());
          } else {
            lines.addElement(tempLine);
            tempLine = "";
            // Once the rest of the word fits on one line, it is left in str for the normal branch
            // to place.
            if (smallFont.stringWidth(newWord) <= textWidth)
            break;
          }
        }
      }
    }
    // Flushes the last partial line, since only an overflowing word triggers a flush inside the
    // loop.
    if(!tempLine.equals(""))
          lines.addElement(tempLine);
  }

  /**
   * Appends to the lines already held; nothing here clears them, so a second call adds its text
   * after the first.
   */
  public final void setText(String str) {
    wrapText(str);
    this.repaint();
  }

  public final void paint(Graphics g) {
    g.setColor(172,199,23);
    g.fillRect(0,0,getWidth(),getHeight());
    g.setColor(13,77,115);
    g.fillRect(0, 0, getWidth(), 25);
    g.setFont(titleFont);
    g.setColor(13,77,115);
    g.drawString("Menu", 2, 297, Graphics.TOP|Graphics.LEFT);
    g.setColor(253, 246, 55);
    if(titleScrolls) {
      g.drawString(title,titleX,2,Graphics.TOP|Graphics.LEFT);
    } else {
      int titleOffset = getWidth()/2 - titleFont.stringWidth(title)/2;
      g.drawString(title, titleOffset, 2, Graphics.TOP|Graphics.LEFT);
    }
    g.setFont(smallFont);
    g.setColor(0,0,0);
    int vectorSize = lines.size();
    int count = 0;
    // Draws at most linesPerPage + 1 lines and stops early at the end of the vector.
    for(int i=topLine; i < vectorSize; i++) {
      if(i > topLine+linesPerPage) {
        break;
      }
      g.drawString((String)lines.elementAt(i),10,textY+(count * smallFont.getHeight()),Graphics.TOP|Graphics.LEFT);
      count++;
    }
    if (topLine > 0) {
      int offset = (getWidth() - upArrow.getWidth()) / 2;
      g.drawImage(upArrow, offset, 26, Graphics.TOP | Graphics.LEFT);
    }
    // The down arrow shows while any line lies past the last one drawn, which has index topLine +
    // linesPerPage.
    if (topLine + linesPerPage + 1 < vectorSize) {
      int offset = (getWidth() - downArrow.getWidth()) / 2;
      g.drawImage(downArrow, offset, 305, Graphics.TOP | Graphics.LEFT);
    }

  }

   /**
    * Both soft keys call midlet.startSound with 0 and leave the help screen. The key code is still
    * passed through getGameAction below.
    */
   public final void keyPressed(int k) {
	  switch (k) {
       case -7: // right soft button
        midlet.startSound((byte)0);
        midlet.display.setCurrent(midlet.gameCanvas);
        break;
      case -6: //left
        midlet.startSound((byte)0);
			  midlet.display.setCurrent(midlet.gameCanvas);
        break;
    }
    switch (getGameAction(k)) {
      case Canvas.UP:
        // Going back a page clamps topLine at 0.
        if (topLine > 0 && topLine <= lines.size()-1) {
          if (topLine-linesPerPage > 0) {
            topLine -= linesPerPage;
          } else {
            topLine = 0;
          }
        }

        repaint();
        serviceRepaints();
      break;

      case Canvas.DOWN:
        if (topLine+linesPerPage+linesPerPage < lines.size()) {
          topLine += linesPerPage;
        } else if (topLine+linesPerPage+1 < lines.size()) {
          topLine += linesPerPage;
        }
        repaint();
        serviceRepaints();
      break;

      default:
        repaint();
    }
  }
}
