/*
 * Slides one text strip horizontally across the screen, cropped out of the shared game.textImage
 * sheet. start places the strip just off one edge and picks its direction. update then moves it by
 * speed on each call and deactivates it once it has left the opposite edge. draw renders only
 * while the strip is active: it clips to the strip's rectangle and offsets the sheet so that only
 * that strip shows.
 */
import javax.microedition.lcdui.Graphics;

public final class BannerSprite {

     public int posX;
     public int posY;
     public int speed;
     public GameCanvas game;
     /**
      * Off-screen margin on the left. A rightward strip starts at -travel, and a leftward strip
      * stops at -travel.
      */
     public int travel;
     /**
      * Right-hand bound: 176 is both the start x of a leftward strip and the x at which a
      * rightward strip stops.
      */
     public int limit;
     public boolean active = false;
     public int type = 0;
     /**
      * Counts updates while the strip is active, wrapping from 99 back to 0.
      */
     public int frame = 0;
     public int direction = 0;

    public BannerSprite(GameCanvas gameCanvas){
      limit = 176;
			game = gameCanvas;
      speed = 7;
    }

    /**
     * Sets the direction from the player's facing: with 0 it enters from the left at -stripWidth,
     * otherwise from the right at limit. stripWidth should be the strip's own width so it starts
     * fully off screen.
     */
    public final void start(int stripWidth, int y, int stripType) {
      direction = game.player.facing;
      active = true;
      type = stripType;
      posY = y;
      travel = stripWidth;
      posX = 45;
      if(direction == 0) {
        posX = - travel;
	    }
	    else posX = limit;
    }

    public final void update() {
      if(active) {

        // Example: a 93-wide strip starting at -93 with speed 7 reaches 180 on the 39th update.
        // That is the first value at or past 176, so the strip deactivates there.
        if(direction == 0) {
          posX+=speed;
          if(posX >= limit) {
				    active = false;
			    }
        }
        else {
          posX-=speed;
          if(posX <= -travel) {
            active = false;
          }
        }

			  frame++;
			  if(frame >= 100) {
			    frame = 0;
        }

      }
    }

    public final void draw(Graphics g) {
      if(active) {
        if(type==1) {
          // The clip is the strip's size, and the sheet is shifted by the strip's offset within
          // it. Type 1 therefore shows the 93x14 region at the sheet's origin. Anchor 20 is
          // TOP|LEFT.
          g.setClip(posX,posY,93,14);
			    g.drawImage(game.textImage,posX,posY,20);
        }
		    if(type==2) {
          g.setClip(posX,posY,98,11);
		      // Drawing at posX-93 puts sheet column 93 at posX, so type 2 shows the 98x11 region
		      // that begins at (93,0).
		      g.drawImage(game.textImage,posX-93,posY,20);
		    }
        if(type==3) {
          g.setClip(posX,posY,89,14);
		      g.drawImage(game.textImage,posX,posY-14,20);
		    }
        if(type==4) {
          g.setClip(posX,posY,148,11);
		      g.drawImage(game.textImage,posX,posY-28,20);
		    }
        if(type==5) {
          g.setClip(posX,posY,83,14);
		      g.drawImage(game.textImage,posX-89,posY-14,20);
		    }
        if(type==6) {
          g.setClip(posX,posY,79,14);
		      g.drawImage(game.textImage,posX,posY-39,20);
		    }
        if(type==7) {
          g.setClip(posX,posY,69,11);
		      g.drawImage(game.textImage,posX-81,posY-64,20);
		    }
        if(type==8) {
          g.setClip(posX,posY,81,11);
		      g.drawImage(game.textImage,posX,posY-64,20);
		    }
        if(type==9) {
          g.setClip(posX,posY,138,11);
		      g.drawImage(game.textImage,posX,posY-53,20);
		    }
        if(type==10) {
          g.setClip(posX,posY,98,14);
		      g.drawImage(game.textImage,posX-79,posY-39,20);
		    }
        if(type==11) {
          g.setClip(posX,posY,88,11);
		      g.drawImage(game.textImage,posX,posY-75,20);
		    }

				// Restores a full 240x320 clip so that later drawing on the same Graphics is not
				// cut to the strip.
				g.setClip(0,0,240,320);
      }
		}
  }
