/*
 * Displays one of the three high-score tables in midlet.scoreStore: 1 picks the easy table, 2 the
 * normal one, and any other value the hard one. showIfRanked and selectTable point names and
 * scores at the store's own arrays. As a result paint, which sorts by score, reorders the store's
 * data in place. One of these two methods must run before paint, since names is null until then.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighScoreCanvas extends FullCanvas {

  private StuntTeam midlet;
  private String[] names;
  private int[] scores;
  /**
   * Set by showIfRanked when playerName is in the chosen table; selectTable clears it.
   */
  public boolean found = false;

  public HighScoreCanvas(StuntTeam midlet, GameCanvas gameCanvas){
    this.midlet = midlet;
    found = false;
  }

  /**
   * Shows this canvas only when playerName appears in the table for the game's mode. The match is
   * on name alone, so an earlier entry with the same name also counts.
   */
  public final void showIfRanked(GameCanvas gameCanvas, String playerName) {
    names = new String[5];
    scores = new int[5];
    if(gameCanvas.gameMode == 1) {
      names = midlet.scoreStore.easyNames;
      scores = midlet.scoreStore.easyScores;
    }
    else if(gameCanvas.gameMode == 2){
      names = midlet.scoreStore.normalNames;
      scores = midlet.scoreStore.normalScores;
    }
    else {
      names = midlet.scoreStore.hardNames;
      scores = midlet.scoreStore.hardScores;
    }
    found = false;
    for(int i = 0; i < 5; i++) {
      if(names[i] != null && names[i].equals(playerName)) {
        found = true;
        break;
      }
    }
    if(found == true) {
      repaint();
      midlet.display.setCurrent(this);
    }
  }

  public final void selectTable(int num) {
    found = false;
    names = new String[5];
    scores = new int[5];
    if(num == 1) {
      names = midlet.scoreStore.easyNames;
      scores = midlet.scoreStore.easyScores;
    }
    else if(num == 2) {
      names = midlet.scoreStore.normalNames;
      scores = midlet.scoreStore.normalScores;
    }
    else {
      names = midlet.scoreStore.hardNames;
      scores = midlet.scoreStore.hardScores;
    }
    repaint();
  }

  /**
	  * Key pressed handles command buttons in the High Score view.
	  * The user takes action to go to the menu
	  * @param k KeyCode.
	  **/
  public final void keyPressed(int k) {
    switch(k) {
      case -7: // right soft button
        midlet.startSound((byte)0);
        midlet.screenState = "menu";
        // The right soft key also sets gameCanvas.menuIndex, to 5 when hasContinue holds and to 4
        // otherwise; the left key leaves it unchanged.
        if(!midlet.gameCanvas.hasContinue) {
          midlet.gameCanvas.menuIndex = 4;
        }
        else midlet.gameCanvas.menuIndex = 5;
        midlet.display.setCurrent(midlet.gameCanvas);
        break;
      case -6: //left
        midlet.startSound((byte)0);
        midlet.screenState = "menu";
        midlet.display.setCurrent(midlet.gameCanvas);
        return;
    }

  }


  /**
	  * paint is the method which handles the rendering in the high score view.
	  * @param g Graphics object
	  **/
  public final void paint(Graphics g) {
      // Counts filled slots from the front, stopping at the first null or at 5; only that prefix
      // is sorted.
      int num = 0;
      while(names[num] != null) {
        num++;
        if(num == 5) break;
      }
      // Exchange sort into descending score order, moving each name with its score. Because it
      // works on the store's arrays, the new order persists after painting.
      for(int i = 0; i < num-1; i++) {
        for(int j = i+1; j < num; j++) {
          if( scores[j] > scores[i] ) {
            int tmpScore = scores[i];
            scores[i] = scores[j];
            scores[j] = tmpScore;
            String tmpName = names[i];
            names[i] = names[j];
            names[j] = tmpName;
          }
        }
      }
      g.setColor(172,199,23);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(13,77,115);
      g.fillRect(0,0, getWidth(),25);
      Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      g.setColor(13,77,115);
      g.setFont(boldFont);
      g.drawString("Menu", 2, 297, Graphics.TOP|Graphics.LEFT);
      g.setColor(253,246,55);
      int startWidth2=getWidth()/2;
      int stringWidth2= boldFont.stringWidth("High Score");
      int shiftX2=startWidth2-stringWidth2/2;
      g.setFont(boldFont);
      g.drawString("HIGH SCORE", shiftX2, 2, Graphics.TOP|Graphics.LEFT);
	    g.setColor(13,77,115);
      g.setFont(boldFont);
      // The store fills slots from the front, so an empty first slot means the table has no
      // entries and only the message is drawn.
      if(names[0] == null) {
        g.drawString("NO SCORES EXIST ", 124, 150, Graphics.TOP|Graphics.HCENTER);
        return;
      }
      g.setColor(0,0,0);
      g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
      int startY = 40;
      for(int i = 0; i < 5; i++) {
        if(names[i] != null) {
          g.drawString(names[i],5,startY,Graphics.TOP|Graphics.LEFT);
          // Scores sit at two thirds of the width minus 10; rows start at y 40 and step down by 20
          // pixels.
          g.drawString(": " + scores[i], 2*getWidth()/3 -10 ,startY, Graphics.TOP|Graphics.LEFT);
          startY += 20;
        }
      }

  }
}
