/*
 * Simulates and draws a stunt bike rider for the owning GameCanvas. The canvas drives it each
 * frame. runUp walks the rider along the groundX/groundY path and placeOnRamp walks it along
 * rampX/rampY. applySpeed turns the shared game.verticalSpeed countdown into velX/velY and calls
 * checkCollisions to detect landings. update advances animation, trick timers, crash sequences and
 * turn-arounds. setTrick starts a trick only while airborne and banks tiered bonuses, which
 * checkCollisions pays out or discards on landing. The integer state field is the hand-off between
 * logic and drawing: paint maps it to a sprite frame and drawRider clips that frame out of the
 * sheets.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field is public and the class also writes freely into its GameCanvas (speed, score, item
 * list, frameRate), so rider and canvas state must be changed together to stay consistent.
 */
public final class Rider
{
	/**
	 * Owning canvas; the constructor and nearly every method dereference it, so it must be set
	 * before any call.
	 */
	public GameCanvas game;
	public int phase=0;
	/**
	 * paint reassigns riderWidth to the width of the frame it is about to draw; the mirrored x
	 * formulas and the collision position use the last value set.
	 */
	public int riderWidth=30;
	public int riderHeight=40;
	
	/**
	 * World coordinates, with smaller y higher on screen; prevY is captured at the start of update
	 * and is the y that drawRider uses for non-trick frames. The crash sequence overwrites prevY
	 * to shift the sprite.
	 */
	public int x=0;
	public int y=0;
	public int prevY=0;
	/**
	 * Set by applySpeed; velX is negated when facing is 1, and checkCollisions tests y+velY
	 * against the ground line.
	 */
	public int velX;
	public int velY;
	/**
	 * Thresholds on airTime speed up the tyre animation in update (4) and steepen the climb in
	 * applySpeed (3).
	 */
	public int airTime;
	/**
	 * Copied from stuntRating when verticalSpeed reaches exactly 0, then paid as stuntScore*20 on
	 * a clean landing.
	 */
	public int stuntScore=0;
	
	public Random random = new Random();
	
	//animation-related
	public int[] imageOffsetX = 
	{0,34,68,102,136,170,211,255,302,0,42,86,150,229,265,0,39,80,128,178,220,0,
		65,148,131,65,260,240,0,50,105,173,0,58,98,144,206,228,265,309,301,306,306,306};
	/**
	 * imageOffsetX/imageOffsetY, frameWidth and frameHeight are parallel tables indexed by frame
	 * number (0 to 43). They give each frame's position inside riderImage and its size, and must
	 * keep the same length.
	 */
	public int[] imageOffsetY =
	{0,0,0,0,0,0,0,0,0,56,58,56,56,70,56,113,113,113,128,130,134,175,176,175,200,200,126,188,250,250,250,250,
		319,319,319,319,319,250,257,56,188,222,266,318};
	public int[] frameWidth= 
	{34,34,34,34,34,41,44,47,51,42,44,64,79,36,40,39,41,48,50,42,39,65,83,83,72,66,52,34,50,55,68,55,58,40,46,62,79,37,34,44,52,47,34,44};
	public int[] frameHeight = 
	{56,56,56,56,56,56,56,56,56,54,53,57,48,53,67,57,61,62,47,45,41,72,24,25,27,42,62,62,69,62,62,62,47,61,55,68,31,64,57,47,34,44,52,47};
	/**
	 * Per-frame offsets of the two tyre cells relative to the rider. A wheelOffsetX of 0 makes
	 * drawRider skip both tyres for that frame.
	 */
	public int[] wheelOffsetX = 
	{-9,-9,-9,-9,-8,-9,-9,24,10,-9,-9,-9,-9,-9,-9,-9,-9,-9,0,0,0,0,0,0,0,0,0,-9,0,0,0,0,0,0,0,0,0,0,0,-9,-3,20,23,33};
	public int[] wheelOffsetY =
	{40,40,40,40,40,23,10,40,38,27,10,26,26,26,45,35,33,28,0,0,0,0,0,0,0,0,0,40,0,0,0,0,0,0,0,0,0,0,0,7,-9,-9,-4,20};
	public int[] wheel2OffsetX =
	{23,23,23,23,23,18,7,40,39,18,6,18,21,18,21,21,18,13,0,0,0,0,0,0,0,0,0,23,0,0,0,0,0,0,0,0,0,0,0,7,-3,-10,-9,17};
	public int[] wheel2OffsetY =
	{40,40,40,40,40,40,40,12,22,43,41,43,37,42,56,46,50,51,0,0,0,0,0,0,0,0,0,40,0,0,0,0,0,0,0,0,0,0,0,36,23,7,-4,-9};
	
	/**
	 * Tyre offsets used only while the "three" trick is drawn, indexed by threeFrame.
	 */
	public int[] handOffsetX = 
	{-9,-3,20,23,33,35,7};
	public int[] handOffsetY =
	{7,-9,-9,-4,20,23,33};
	public int[] handOffsetX2 =
	{7,-3,-10,-9,17,35,37};
	public int[] handOffsetY2 =
	{36,23,7,-4,-9,-9,17};
	
	/**
	 * Crash sequence of state numbers chosen by crashType: crashStates0 for type 0, crashStates1
	 * otherwise. The last entry is the state held once the sequence ends.
	 */
	public int[] crashStates;
	public int[] crashStates0 = {17,17,18,19,18,19,18,20};
	public int[] crashStates1 = {23,23,24,25,26,27};
	/**
	 * Paired with crashStates; update sets prevY to y + (60 - crashHeights[crashStep]). For
	 * example, 47 draws the sprite 13 pixels lower and 61 draws it 1 pixel higher.
	 */
	public int[] crashHeights;
	public int[] crashHeights0 = {65,65,24,25,24,25,24,27};
	public int[] crashHeights1 = {47,47,61,55,68,31};
	
	/**
	 * Selects the sprite in paint: 0 idle, 7 trick in progress, 28 and 29 the two turn-around
	 * frames. The other values come from groundFlags, rampFlags and the crash tables.
	 */
	public int state=0;
	/**
	 * Cycles 0,1,2,3 while accelerating and is used directly as the frame number for state 1.
	 */
	public int animFrame=1;
	/**
	 * Used only in facing-0 drawing to place riderImage. For frame 0 the sheet is drawn at
	 * x-(353-0-34) = x-319.
	 */
	public int groundOffset=353;
	
	public Image riderImage;
	public Image tyreImage;
	public Image stuntImage1;
	public Image stuntImage2;
	public Image flashImage;
	public Image trollImage;
	public Image barImage;
	
	/**
	 * 0 or 1. With 1, positions are mirrored against game.mapWidth (or 1200 in checkCollisions),
	 * and horizontal velocities and nudges change sign.
	 */
	public int facing=0;
	/**
	 * Side length of one tyre cell; tyreImage is a horizontal strip of such cells, and animIndex
	 * picks the cell.
	 */
	public int spriteSize=20;
	public int animIndex=0;
	
	public int offsetBase=70;
	/**
	 * Points of the ground path walked by runUp with frameIndex. groundFlags picks the state at
	 * each point: 0 gives 1, 1 gives 13, 2 gives 2, 3 gives 15. The three arrays must stay the
	 * same length.
	 */
	public int[] groundX =
			{412, 412, 416, 420, 426, 420, 425, 430, 435, 440, 445, 450, 455, 450, 453, 457, 461, 475, 479, 482, 493, 505, 517, 528, 539, 540, 582, 600, 625};
	public int[] groundY =
			{
						345+offsetBase, 345+offsetBase, 345+offsetBase, 345+offsetBase, 345+offsetBase, 343+offsetBase, 340+offsetBase, 337+offsetBase, 334+offsetBase,
						336+offsetBase, 334+offsetBase, 330+offsetBase, 333+offsetBase, 331+offsetBase, 329+offsetBase, 327, 325, 323, 321, 319,
						316, 313, 311, 308, 305, 303, 301, 296, 283
			};
	public int[] groundFlags =
		{
					3,1,1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,0
		};
	/**
	 * Points of the ramp path walked by placeOnRamp with rampIndex. rampFlags maps 0 to state 1, 1
	 * to state 14 and 2 to state 3.
	 */
	public int[] rampX =
			{
					463, 468, 470, 472, 486,
					486, 488, 490, 492, 492,
					494, 495, 496, 497, 499,
					501, 503, 505, 507, 511,
					513, 515, 517, 519, 539
				};
	public int[] rampY = 
		{
				343, 356, 364, 368, 373,
				379, 381, 383, 385, 387,
				389, 392, 394, 396, 398,
				400, 402, 404, 405, 405,
				405, 405, 405, 405, 407
		};
	public int[] rampFlags = 
		{
				0,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,1,1,1,1,1,0
		};
	
	/**
	 * Horizontal shifts applied while a trick frame is drawn, indexed by trickTimer - trickLimit.
	 * Each table needs at least trickMod entries: superman with limit 10 and mod 3 draws frames 10
	 * to 12, using indexes 0 to 2.
	 */
	public int[] superHeights = {0,20,35};
	public int[] noHanderHeights = {0,3};
	public int[] noFootHeights = {0,2,9};
	public int[] tableHeights = {0,-8,-11};
	public int[] topHeights = {0,5,18,5};
	
	/**
	 * bonus1 to bonus3 hold the tiered bonuses of the tricks done in the current jump. comboBonus
	 * is the 500 combo bonus. All four are cleared on every landing.
	 */
	public int bonus1=0;
	public int bonus2=0;
	public int bonus3=0;
	public int comboBonus=0;
	public int pendingScore=0;
	/**
	 * Per-step offsets for the "three" sequence, indexed by threeFrame; three360DX also serves as
	 * trickOffsets for the three60 trick.
	 */
	public int three360DX[] = {0,0,0,0,0,0,-11};
	public int three360DY[] = {0,0,0,0,0,0,-3};
	/**
	 * Clip width and height of the stunt image for each threeFrame step.
	 */
	public int frontWidths[] = {44,52,47,34,44,52,47};
	public int frontHeights[] = {47,34,44,52,47,34,44};
	public int trickOffsets[];
	/**
	 * Current point on the ground path. After a landing checkCollisions sets it to groundX.length,
	 * and launch records it as startSpeed.
	 */
	public int frameIndex=0;
	public int rampIndex=0;
	/**
	 * Fixed world points where drawSparks scatters flashImage; flX/flY have 7 entries and
	 * trollX/trollY have 9, matching the bounds drawSparks draws from.
	 */
	public int flX[] = {375,521,350,330,426,522,573};
	public int flY[] = {171,171,226,271,253,262,230};
	public int trollX[] = {114, 135,196,212,          687,667,746,725,              725};
	public int trollY[] = {220, 260, 233,280,        241,271,236,279,              279};
	
	/**
	 * trickTimer is also the frame number drawn during a trick. It starts at trickLimit, counts up
	 * to trickLimit+trickMod, then counts back down until it drops below trickLimit.
	 */
	public int trickTimer = 10;
	public int trickLimit=10;
	public int trickMod=3;
	/**
	 * Grows by 2 on each falling call of applySpeed, so the descent gets steeper; launch and each
	 * rising call reset it to 10.
	 */
	public int fallSpeed = 10;
	/**
	 * Step of the "three" sequence; -1 means the sequence has not started and nothing is drawn.
	 */
	public int threeFrame = -1;
	/**
	 * Step in the crash sequence, -1 before the first step; it counts up to the last index of
	 * crashStates.
	 */
	public int crashStep = -1;
	public int crashType=1;
	/**
	 * Height rating from 0 to 12, recomputed every airborne update.
	 */
	public int stuntRating=0;
	
	/**
	 * Set by requestFlip and cleared by update once the two-step turn-around finishes.
	 */
	public boolean flipRequested=false;
	public boolean airborne=false;
	public boolean spinFlag=false;
	public boolean startFlag=false;
	public boolean wheelie=false;
	public boolean landingFlag=false;
	public boolean crashed=false;
	public boolean crashedFlag=false;
	public boolean trickValid=true;
	public boolean fallFlag=false;
	/**
	 * Set by runUp; while true, update never falls back to the idle state 0.
	 */
	public boolean started=false;	
	/**
	 * Ground-path index at take-off, added to verticalSpeed in applySpeed, so a longer run-up
	 * gives a faster jump.
	 */
	public int startSpeed=0;
	/**
	 * trick is the active trick and lastTrick the last name requested. currentTrick and prevTrick
	 * feed the combo check in awardTrick.
	 */
	public String trick="";
	public String lastTrick="";
	public String prevTrick="";
	public String currentTrick="";
	/**
	 * bonusPending marks a combo earned in this jump; comboPaid records that the combo was paid
	 * on landing.
	 */
	public boolean bonusPending=false;
	public boolean comboPaid=false;
	/**
	 * Per-trick score and count. awardTrick sets the score to 200 and bumps the count; a crash
	 * landing recomputes the score of the trick in progress.
	 */
	public int supermanScore=0;
	public int nohanderScore=0;
	public int threeScore=0;
	public int tableScore=0;
	public int nofootScore=0;
	public int topScore=0;
	public int supermanCount=0;
	public int nohanderCount=0;
	public int threeCount=0;
	public int tableCount=0;
	public int nofootCount=0;
	public int topCount=0;
	
	/**
	 * Loads the images in two batches. After each batch it bumps loadedImageCount and forces a repaint
	 * so the canvas can show progress. If any load throws, the remaining images stay null and only
	 * a message is printed.
	 */
	public Rider(GameCanvas game)
	{
		this.game = game;
		
		try
		{
			riderImage = Image.createImage("/character.png");
			game.midlet.loadedImageCount++;
			game.repaint();
			game.serviceRepaints();
			flashImage = Image.createImage("/flash.png");
			trollImage = Image.createImage("/htroll1.png");
			barImage = Image.createImage("/htbar.png");
			tyreImage = Image.createImage("/tyre.png");
			stuntImage1 = Image.createImage("/stunt360_1.png");
			stuntImage2 = Image.createImage("/stunt360_2.png");
			game.midlet.loadedImageCount++;
			game.repaint();
			game.serviceRepaints();	
		}catch(Exception e)
		{
			System.out.println("Failed loading images in player class");
		}
		// Per-trick totals start at zero for every new rider.
		supermanScore=0;
		nohanderScore=0;
		threeScore=0;
		tableScore=0;
		nofootScore=0;
		topScore=0;
		supermanCount=0;
		nohanderCount=0;
		threeCount=0;
		tableCount=0;
		nofootCount=0;
		topCount=0;
		
	}
	
	/**
	 * Starts a jump only from the ground, so repeated calls while airborne do nothing.
	 */
	public final void launch()
	{
		if(airborne==false)
		{
			// Adds 2 to the speed, or 3 when meterLevel is 12. It also clears every per-jump
			// trick and crash field so the new jump starts clean.
			if(game.meterLevel==12)game.verticalSpeed++;
			game.verticalSpeed += 2;
			state=2;
			airborne = true;
			game.boostUsed=true;
			trickValid=true;
			trick="";
			lastTrick="";
			threeFrame=-1;
			crashed=false;
			spinFlag=false;
			crashStep=  -1;
			fallSpeed=10;
			// The path position at take-off becomes a permanent part of the jump speed used by
			// applySpeed.
			startSpeed= frameIndex;
		}
	}

	/**
	 * The turn-around itself happens over later update calls.
	 */
	public final void requestFlip()
	{
		this.flipRequested = true;
	}
	
	/**
	 * nextInt % n lies in -(n-1) to n-1, so the absolute value is 0 to n-1. For n 6 the result is
	 * 0 to 5.
	 */
	private int randomInt(int maxExclusive) {
		return Math.abs(random.nextInt() % maxExclusive);
	}

	/**
	 * Called once per game frame. The order is animation, trick timing, auto-launch at the path
	 * end, wheelie braking, crash sequence, then turn-around. Later steps may overwrite the state
	 * chosen by earlier ones.
	 */
	public final void update() {
		
		prevY=y;
		
		// While speed is positive, animFrame advances every other frame when accelerating.
		// animIndex cycles 1,2,1,2, every frame once airTime is 4 or more and every other frame
		// before that.
		if(game.verticalSpeed>0)
		{	
			if((game.accelerating) && (game.frameCounter%2)==0)
			{
				if(animFrame>=3)animFrame=0;
				else animFrame++;
			}
			if((airTime>=4) || (game.frameCounter%2)==0)
			{
				if(flipRequested==false)
				{
				if(animIndex>=2) animIndex = 1;
				else animIndex++;
				}
			}
			}
		else if(game.verticalSpeed<0)
		{
			if((game.frameCounter)%2==0)
			{
				if(flipRequested==false)
				{
				if(animIndex<=0) animIndex = 2;
				else animIndex--;
				}
			}
		}
		else if((game.verticalSpeed==0) && (airborne==false && crashed==false && started==false))
		{
			if(flipRequested==false)
			{
			state = 0;
			}
		}
		
		if(airborne)
		{
			// Timed tricks advance every other frame. For superman the timer goes 10,11,12; on
			// reaching 13 spinFlag flips and it drops straight back to 12, so 13 is never drawn.
			// It then runs 11,10,9, and at 9 the trick ends in state 13 with the timer reset to
			// 10.
			if((state == 7) && !(trick.equals("three")))
			{
				if((game.frameCounter%2)==0)
				{
					if(spinFlag==false)trickTimer++;
					if(((trickTimer>=trickLimit+trickMod)) || spinFlag==true)
					{
						
						this.spinFlag=true;
						// three60 never counts down. Reaching its peak (39+5 = 44) ends it as
						// invalid in state 3, with the timer reset to 38.
						if(trick.equals("three60") && trickTimer>=trickLimit+trickMod)
						{
							this.trickValid=false;
							this.state=3;
							spinFlag=false;
							this.trickTimer=trickLimit-1;
						}
						else if(trick.equals("top") && trickTimer>=trickLimit+trickMod)
						{
							trickTimer = trickLimit;
						}
						else
							trickTimer--;
					}
					
					// three60 is excluded here so that it can only end at its peak.
					if((trickTimer<trickLimit) && !(trick.equals("three60")))
					{
						state = 13;
						trickTimer = trickLimit;
						spinFlag=false;
					}
				}
			}
			else
			{
				// The "three" sequence advances one step per update. threeFrame goes from -1 up to
				// 5, and the call that finds it at 5 ends the trick as invalid in state 3.
				if((state == 7) && (trick.equals("three")))
				{
					if((game.frameCounter%1)==0)
					{
						if(threeFrame>=(three360DX.length-2))
						{
							this.trickValid=false;
							this.state=3;
							game.frameRate=80;
						}
						else threeFrame++;
					}
				}
			}
			// One extra tyre-cell step per airborne frame, on top of the speed-based stepping
			// above.
			if(animIndex>=2) animIndex = 1;
			else animIndex++;
		}
		
		advanceAnimation();
		
		// Auto-launch when runUp reaches the last ground point, unless a jump or landing is in
		// progress or key 5 is held with game action FIRE. meterLevel is zeroed first, so launch
		// adds exactly 2. Speed becomes 4+2 = 6 if it was at least half of maxVerticalSpeed,
		// otherwise 2+2 = 4.
		if((!game.finished && frameIndex==groundX.length-1) && (!airborne && !landingFlag && !(game.keyHeld && game.lastKeyCode==Canvas.KEY_NUM5 && game.lastGameAction==Canvas.FIRE)))
		{
			game.meterLevel=0;
			landingFlag=true;
			frameIndex = groundX.length-2;
			if(game.verticalSpeed>=game.maxVerticalSpeed/2) game.verticalSpeed=4;
			else game.verticalSpeed=2;
			launch();
		}
		
		// A wheelie on flat ground (state 1) outside x 273 to 549 brakes by 2 per update, never
		// below 0, and resets the tyre cell.
		if(wheelie==true)
		{
			if(state==1 && (x<=272 || x>=550))
			{
				animIndex=0;
				if(game.verticalSpeed-2>0) game.verticalSpeed-=2;
				else game.verticalSpeed=0;
			}
		}
					
		if(crashed==true)
		{
			int inc=0;
			int n=0;
			// Once the rider has stopped or is falling in the ramp area (y at most 340), x is held
			// inside the ramp bounds.
			if(game.verticalSpeed<=0 && y<=340) clampToRamp();
			
				// inc is the last index of the chosen sequence: 7 for the 8-entry crashStates0 and 5
				// for the 6-entry crashStates1.
				if(crashType==0)
				{
					this.crashStates=crashStates0;
					this.crashHeights=crashHeights0;
					inc=7;
				}
				else
				{
					this.crashStates=crashStates1;
					this.crashHeights=crashHeights1;
					inc=5;
				}
				if(!fallFlag)
				{
				// Steps through the crash sequence one state per update. At the end it stops all
				// motion and holds the final state, and prevY shifts the drawn sprite by the
				// paired crashHeights value.
				if(crashStep>=inc)
				{
					game.verticalSpeed=0;
					velX=0;
					velY=0;
					state = crashStates[crashStates.length-1];
					
					prevY = y + (60-crashHeights[crashStep]);
				}
				else
				{
					crashStep++;
					state = crashStates[crashStep];
					
					prevY = y + (60-crashHeights[crashStep]);
				}
				}
				
				// After a fall the rider is respawned: on the ramp to a fixed point, or on the
				// ground at y 415. Facing 0 on the ground, the rider is pushed past the ramp end,
				// so x below 589 becomes 594. Then all crash state is cleared.
				if(fallFlag)
				{
					if(y<=340)
					{
					System.out.println("falled on the ramp");
					x=411;
					y=415;
					}
					else
					{
					System.out.println("falled on ground");
					y=415;
					
					if(facing==0)
					{
					if(x<rampX[rampX.length-1]+50)
					x=rampX[rampX.length-1]+55;
					}
					}
					state=0;
					crashed=false;
					crashStep=-1;
					fallFlag=false;
					game.verticalSpeed=0;
				}
		}		
		
		// Turn-around over three updates. Combo tracking is cleared on every step, so a trick
		// before the turn cannot combine with one after it.
		if(flipRequested==true)
		{
			prevTrick="";
			currentTrick="";
			bonusPending=false;
			comboPaid=false;
			
			// Step 2 (state 28 to 29) shifts x by +9 or -6 and puts y back down by 7. Step 3 ends
			// the turn: the net x shift is -9-6-19 = -34 when facing 0 and +24+9+1 = +34 when
			// facing 1. Facing is toggled and the score list is cleared.
			if(state==28 || state==29)
			{
				if(state==28)
				{
					state=29;
					if(facing==1)x+=9;
					else x-=6;
					y+=7;
					prevY=y;
				}
				else if(state==29)
				{
					if(facing==1)x++;
					else x -=19;
					flipRequested=false;
					if(facing==0)facing=1;
					else facing=0;
					landingFlag=false;
					state = 0;
					game.itemCount=0;
					crashedFlag=false;
					for(int n=0;n<5;n++)game.itemScores[n] = 0;
					game.listY=55;
					game.showScoreList=false;
					// A key still held is replayed so that movement continues in the new
					// direction.
					if(game.keyHeld)game.keyPressed(game.lastKeyCode);
				}
			}
			else
			{
				// Step 1 lifts the rider 7 pixels into state 28, shifting x by +24 (facing 1) or
				// -9 (facing 0).
				state=28;
				if(facing==1)x+=24;
				else x-=9;
				y-=7;
				prevY=y;
			}
		}
		if(airborne==true)
		{
			computeStuntScore();
		}
	}
	
	/**
	 * Rates height from y, clamped to 0 to 12. y 200 gives (338-258)/8 = 10. y 100 gives 22,
	 * clamped to 12. Any y of 273 or more gives 0.
	 */
	private void computeStuntScore() {
		this.stuntRating = (338-(y+58))/8;
		if(stuntRating>12)stuntRating=12;
		if(stuntRating<0)stuntRating=0;
	}

	/**
	 * A trick starts only above the ground line (y below 415), while airborne and not already in a
	 * trick, and only while the third bonus tier is still empty, so at most three tricks count per
	 * jump. lastTrick records the name even when the trick is refused.
	 */
	public final void setTrick(String trickName)
	{
		if(y<415 && bonus3==0)
		{
			if(trickName.equals("superman"))
			{
				if((airborne==true) && (state!=7))
				{
					this.trick = "superman";
					this.trickMod=3;
					this.trickLimit=10;
					this.state=7;
					this.trickTimer=trickLimit;
					this.trickOffsets=this.superHeights;
					game.spawnBanner(1,93,0);
					awardTrick();
				}
			}
			else if(trickName.equals("nohander"))
			{
				if((airborne==true) && (state!=7))
				{
					this.trick = "nohander";
					this.trickMod=2;
					this.trickLimit=13;
					this.state=7;
					this.trickTimer=trickLimit;
					this.trickOffsets=noHanderHeights;
					game.spawnBanner(2,98,0);
					awardTrick();
				}
			}
			else if(trickName.equals("nofoot"))
			{
				if((airborne==true) && (state!=7))
				{
					this.trick = "nofoot";
					this.trickMod=3;
					this.trickLimit=15;
					this.state=7;
					this.trickTimer=trickLimit;
					this.trickOffsets=noFootHeights;
					game.spawnBanner(4,148,0);
					awardTrick();
				}
			}
			else if(trickName.equals("table"))
			{
				if((airborne==true) && (state!=7))
				{
					this.trick = "table";
					this.trickMod=3;
					this.trickLimit=18;
					this.state=7;
					this.trickTimer=trickLimit;
					this.trickOffsets=tableHeights;
					game.spawnBanner(5,83,0);
					awardTrick();
				}
			}
			else if(trickName.equals("three60"))
			{
				if((airborne==true) && (state!=7))
				{
					this.trick = "three60";
					this.trickMod=5;
					this.trickLimit=39;
					this.state=7;
					this.trickTimer=trickLimit;
					this.trickOffsets=three360DX;
					awardTrick();
				}							
			}
			else if(trickName.equals("three"))
			{
				// "three" uses threeFrame and its own drawing path, so it sets no timer or
				// offsets. Like the other tricks it spawns a banner, while three60 spawns none.
				if((airborne==true) && (state!=7))
				{
					threeFrame=-1;
					this.trick = "three";
					game.frameRate=80;
					this.state=7;
					game.spawnBanner(3,89,0);
					awardTrick();
				}
			}
			else if(trickName.equals("top"))
			{
				if((airborne==true) && (state!=7))
				{
					this.trick = "top";
					this.trickMod=4;
					this.trickLimit=28;
					this.state=7;
					this.trickTimer=trickLimit;
					this.trickOffsets=topHeights;
					game.spawnBanner(6,69,0);
					awardTrick();
				}
			}
		}
		this.lastTrick=trickName;
	}
	
	/**
	 * Restores the per-run fields to their declared starting values. Position, images and the
	 * per-trick scores and counts are left unchanged.
	 */
	public final void resetGame()
	{
		try
		{
		state=0;
		animFrame=1;
		groundOffset=353;
		facing=0;
		spriteSize=20;
		animIndex=0;
		bonus1=0;
		bonus2=0;
		bonus3=0;
		comboBonus=0;
		pendingScore=0;
		frameIndex=0;
		rampIndex=0;
		trickTimer= 10;
		trickLimit=10;
		trickMod=3;
		fallSpeed = 10;
		threeFrame = -1;
		crashStep = -1;
		crashType=1;
		stuntRating=0;
		flipRequested=false;
		airborne=false;
		spinFlag=false;
		startFlag=false;
		wheelie=false;
		landingFlag=false;
		crashed=false;
		trickValid=true;
		fallFlag=false;
		started=false;
		bonusPending=false;
		
		trick = "";
		}
		catch(Exception e)
		{
			System.out.println("error in new game player"+e);
		}
		}

	
	/**
	 * The first trick of a jump fills bonus1, the second bonus2 and any later one bonus3, with
	 * values that depend on the trick, and the highest filled tier is shown as an item score.
	 * Superman then nohander gives bonus1 500 and bonus2 350, and 350 is shown. three60 updates no
	 * per-trick score or count.
	 */
	private void awardTrick()
	{
		prevTrick=this.currentTrick;
			if(trick.equals("superman"))
			{
				currentTrick="superman";
				supermanScore=200;
				supermanCount++;
				if(bonus1 == 0) this.bonus1=500;
				else if(bonus2==0) this.bonus2=750;
				else this.bonus3=1500;
			}
			else if(trick.equals("nohander"))
			{
				currentTrick="nohander";
				nohanderScore = 200;
				nohanderCount++;
				if(bonus1 == 0) this.bonus1=250;
				else if(bonus2==0) this.bonus2=350;
				else this.bonus3=700;
			}
			else if(trick.equals("nofoot"))
			{
				currentTrick="nofoot";
				nofootScore = 200;
				nofootCount++;
				if(bonus1 == 0) this.bonus1=300;
				else if(bonus2==0) this.bonus2=450;
				else this.bonus3=900;
			}
			else if(trick.equals("table"))
			{
				currentTrick="table";
				tableScore = 200;
				tableCount++;
				if(bonus1 == 0) this.bonus1=300;
				else if(bonus2==0) this.bonus2=450;
				else this.bonus3=900;
			}
			else if(trick.equals("three"))
			{
				currentTrick="three";
				threeScore=200;
				threeCount++;
				if(bonus1 == 0) this.bonus1=250;
				else if(bonus2==0) this.bonus2=350;
				else this.bonus3=700;
			}
			else if(trick.equals("three60"))
			{
				currentTrick="three60";
				if(bonus1 == 0) this.bonus1=500;
				else if(bonus2==0) this.bonus2=1000;
				else this.bonus3=2000;
			}
			else if(trick.equals("top"))
			{
				currentTrick="top";
				topScore=200;
				topCount++;
				if(bonus1 == 0) this.bonus1=400;
				else if(bonus2==0) this.bonus2=600;
				else this.bonus3=1200;
			}
			if(bonus3!=0)
			{
				game.addItemScore(bonus3);
			}
			else if(bonus2!=0)
			{
				game.addItemScore(bonus2);
			}
			else if(bonus1!=0)
			{
				game.addItemScore(bonus1);
			}
			// Two different named tricks in a row (three60 excluded) arm a 500 combo. It is paid
			// only if the rider lands without crashing.
			if(currentTrick.equals("superman") && (prevTrick.equals("nohander")|| prevTrick.equals("nofoot")||prevTrick.equals("table")||prevTrick.equals("three")||prevTrick.equals("top")))
			{
				this.comboBonus=500;
				this.bonusPending=true;
			
			}
			else if(currentTrick.equals("nohander") && (prevTrick.equals("superman")|| prevTrick.equals("nofoot")||prevTrick.equals("table")||prevTrick.equals("three")||prevTrick.equals("top")))
			{
				this.comboBonus=500;
				this.bonusPending=true;
			}
			else if(currentTrick.equals("nofoot") && (prevTrick.equals("superman")|| prevTrick.equals("nohander")||prevTrick.equals("table")||prevTrick.equals("three")||prevTrick.equals("top")))
			{
				this.comboBonus=500;
				this.bonusPending=true;
			}
			else if(currentTrick.equals("table") && (prevTrick.equals("superman")|| prevTrick.equals("nohander")||prevTrick.equals("nofoot")||prevTrick.equals("three")||prevTrick.equals("top")))
			{
				this.comboBonus=500;
				this.bonusPending=true;
			}
			else if(currentTrick.equals("three") && (prevTrick.equals("superman")|| prevTrick.equals("nohander")||prevTrick.equals("nofoot")||prevTrick.equals("table")||prevTrick.equals("top")))
			{
				this.comboBonus=500;
				this.bonusPending=true;
			}
			else if(currentTrick.equals("top") && (prevTrick.equals("superman")|| prevTrick.equals("nohander")||prevTrick.equals("nofoot")||prevTrick.equals("table")||prevTrick.equals("three")))
			{
				this.comboBonus=500;
				this.bonusPending=true;
			}
	}
	/**
	 * Sends the path indexes back to the start after a crash, or when on flat ground outside x 273
	 * to 549.
	 */
	public final void resetTrickState()
	{
		if(state==1)
		{
			if(x<=272 || x>=550)
			{
				frameIndex=0;
				rampIndex=0;
			}
		}
		if(crashed)frameIndex=0;
	}

	/**
	 * The local x shadows the field. verticalSpeed is used as a countdown lowered by one per call:
	 * positive means climbing, 0 to -2 is the apex, and below -2 is falling. With speed 10 and
	 * startSpeed 10, x = 4, so velX = 5 and velY = -7, or -11 once airTime is 3.
	 */
	public final void applySpeed()
	{
		int x=0;
		
		x = (game.verticalSpeed+startSpeed)/5;
		game.verticalSpeed-=1;
		if(game.verticalSpeed>0)
		{
			fallSpeed=10;
			velX = (x/2)+3;
			if(facing==1) velX=-velX;
			if(airTime>=3)
				velY = (-x)-7;
			else velY = (-x)-3;
			
		}
		else if(game.verticalSpeed>=-2)
		{
			if(!landingFlag)velX = ((-1) * (x/2)) + 6;
			else velX = ((-1) * (x/2)) + 14;
			if(facing == 1) velX=-velX;
			velY = ((-1)*x) + 8;
			checkCollisions();
		}
		else if(game.verticalSpeed!=0)
		{
			// When falling, velY = fallSpeed - x with fallSpeed growing 10, 12, 14 and so on, so
			// the drop accelerates. A take-off pose still shown becomes state 13.
			if(state==2 && trickValid && state!=7)
			{
				state=13;
			}
			velX = ((-1) * (x/2)) + (fallSpeed/2);
			if(facing == 1) velX=-velX;
			velY = ((-1)*(x)) + (fallSpeed);
			fallSpeed+=2;
			checkCollisions();
		}
		
		// At the exact apex the height rating is locked in as stuntScore, shown as an item worth
		// rating*20, and a banner is spawned for the maximum rating 12.
		if(game.verticalSpeed==0)
		{
			if(stuntRating==12)game.spawnBanner(11, 88, 90);
			stuntScore=stuntRating;
			game.addItemScore(stuntRating*2*10);
		}
		
		// A long fall (speed below -7) switches any non-trick pose to state 16.
		if(game.verticalSpeed<-7)
		{
			if(state!=7 && trickValid)state = 16;
		}
	}
	
	/**
	 * Point 25 of the ground path is never stood on: index 24 jumps straight to 26.
	 */
	public final void advanceAnimation()
	{
		if(frameIndex==24)
		{
			frameIndex=26;
		}
	}

	/**
	 * The local landingFlag shadows the field and records whether any landing was found in this
	 * call. Each branch sets the local to true and the field to false. loc converts x into
	 * facing-0 coordinates: with x 700 and riderWidth 30 it is 1200-700-30 = 470.
	 */
	private void checkCollisions()
	{
		boolean landingFlag=false;
		boolean collided=false; 
		int n=0;
		int loc=0;
		if(facing==0)
		loc = x;
		else
		loc = 1200-x-riderWidth;
		
		// Hitting the ground line: speed made positive, crash if a trick was in progress, y
		// snapped to 415 and x nudged 15 forward. The combo is paid if there was no crash.
		if((y+velY)>=415)
		{
			System.out.println("collided with ground");
			if(game.verticalSpeed<0)game.verticalSpeed=-game.verticalSpeed;
			if(state==7)this.crashed=true;
			this.state=1;
			rampIndex=rampX.length;
			if(bonusPending==true && crashed==false)
			{
				comboPaid=true;		
				game.addItemScore(comboBonus);
			}
			airborne=false;
			landingFlag=true;
			game.boostUsed=false;
			this.landingFlag=false;
			game.frameRate=80;
			y=415;
			prevY=y;
			if(facing==0)x+=15;
			else x-=15;
			velY=0;
		}
		
		// Ramp hit when y-5 and loc fall inside one ramp segment. rampIndex moves up to 6 points
		// ahead while staying inside the array: with 25 points, n 20 gives 24. Only the first
		// matching segment is used.
		for(n=0; n<rampY.length-1; n++)
		{
			if(((y-5)>=rampY[n] && (y-5)<=rampY[n+1]) && (loc>=rampX[n] && loc<=rampX[n+1]))
			{
				if(game.verticalSpeed<0)game.verticalSpeed=-game.verticalSpeed;
				if(state==7)this.crashed=true;
				
				this.state=3;
				airborne=false;
				landingFlag=true;
				game.boostUsed=false;
				this.landingFlag=false;
				game.frameRate=80;
				
				if(n+6<rampY.length)rampIndex=n+6;
				else if(n+5<rampY.length)rampIndex=n+5;
				else if(n+4<rampY.length)rampIndex=n+4;
				else if(n+3<rampY.length)rampIndex=n+3;
				else rampIndex=n+1;
				break;
			}
		}
		
		// Ground-path hit when y lies between two consecutive groundY values and loc is within the
		// whole path. frameIndex jumps up to 4 points ahead, capped at the last index. There is no
		// break, so the last matching segment wins.
		for(n=0;n<groundY.length-1;n++)
		{
			if((y<=groundY[n] && (y>=groundY[n+1])) && (loc>=groundX[0] && loc<=groundX[groundX.length-1]))
			{
				if(game.verticalSpeed<0)game.verticalSpeed=-game.verticalSpeed;
				if(state==7)this.crashed=true;
				state = 2;
				airborne=false;
				landingFlag=true;
				game.boostUsed=false;
				this.landingFlag=false;
				game.frameRate=80;
				
				if(n+4<groundY.length) frameIndex = n + 4;
				else if(n+3<groundY.length) frameIndex = n + 3;
				else if(n+2<groundY.length) frameIndex = n + 2;
				else frameIndex = n + 1;
			}
		}
		
		// Ramp-foot zone, checked only if nothing above landed. It tests the raw x, not loc. A
		// zero speed becomes 3. A crash here throws the rider clear: facing 0 to 635, facing 1 to
		// rampX[0]-riderWidth-10, both at y 425.
		if(landingFlag==false && (y+velY)>=400 && (x>=370 && x<=475))
		{
			collided=true;
			System.out.println("on ramp");
			if(game.verticalSpeed<0)game.verticalSpeed=-game.verticalSpeed;
			if(game.verticalSpeed==0)game.verticalSpeed=3;
			if(state==7)
			{
				this.crashed=true;
				if(facing==0)
				{
				if(x<=groundX[groundX.length-1])x=(groundX[groundX.length-1])+10;
				}
				else
				{
				if(x>=rampX[0]-riderWidth)x= (rampX[0]-riderWidth)-10;
				}
				y=425;
			}
			else y=415;
			if(bonusPending==true && crashed==false)
			{
				comboPaid=true;
				game.addItemScore(comboBonus);
			}
			this.state=1;
			airborne=false;
			// This reads the field, not the local, so the 4-point speed boost depends on the
			// landing state left by earlier frames.
			if(this.landingFlag==true){game.verticalSpeed= game.verticalSpeed + 4;}
			landingFlag=true;
			game.boostUsed=false;
			this.landingFlag=false;
			game.frameRate=80;
			velY=0;
			if(facing==0)x+=10;
			else x-=10;
		}
		
		// A clean landing adds the height score stuntScore*20 straight to game.score.
		if(landingFlag==true && this.crashed==false)game.score+=stuntScore*2*10;
		if(landingFlag==true && this.crashed==true)
		{
			// A crash spawns one of four banners (7 to 10) picked at random. It then recomputes
			// the score of the trick in progress: 0 if this was its first use, otherwise
			// count*200-(count-1)*200, which is 200 (count 3 gives 600-400).
			int pick=0;
			crashedFlag=true;
			pick = randomInt(4);
			if(pick==0)game.spawnBanner(pick+7, 69, 100);
			if(pick==1)game.spawnBanner(pick+7, 81, 100);
			if(pick==2)game.spawnBanner(pick+7, 138, 100);
			if(pick==3)game.spawnBanner(pick+7, 98, 100);	
			
			if(trick.equals("superman"))
			{
				if(supermanCount!=1)supermanScore= (supermanCount*200)-(supermanCount-1)*200;
				else supermanScore=0;
			}
			else if(trick.equals("nohander"))
			{
				if(nohanderCount!=1)nohanderScore= (nohanderCount*200)-(nohanderCount-1)*200;
				else nohanderScore=0;
			}
			else if(trick.equals("nofoot"))
			{
				if(nofootCount!=1)nofootScore= (nofootCount*200)-(nofootCount-1)*200;
				else nofootScore=0;
			}
			else if(trick.equals("table"))
			{
				if(tableCount!=1)tableScore= (tableCount*200)-(tableCount-1)*200;
				else tableScore=0;
			}
			else if(trick.equals("three"))
			{
				if(threeCount!=1)threeScore= (threeCount*200)-(threeCount-1)*200;
				else threeScore=0;
			}
			else if(trick.equals("top"))
			{
				if(topCount!=1)topScore= (topCount*200)-(topCount-1)*200;
				else topScore=0;
			}
			
			// randomInt(10) is at most 4 in 5 of 10 cases, selecting crash sequence 0. A crash in
			// the ramp-foot zone always uses sequence 1.
			if(randomInt(10)<=4) this.crashType=0;
			else this.crashType=1;
			if(collided)this.crashType=1;
		}
		// Every landing shows the score list; a clean one on the ground path (state 2) keeps the path
		// point set above, so runUp carries the rider on, and any other parks frameIndex past the
		// path end. It then pays bonus1+bonus2+bonus3+comboBonus unless crashed and clears the
		// tiers: superman then nohander with a combo pays 500+350+500 = 1350.
		if(landingFlag==true)
		{
			game.showScoreList=true;
			if(state!=2 || crashed)this.frameIndex=groundX.length;
			
			if(crashed==true)pendingScore=0;
			else
			{
			pendingScore=0;
			pendingScore+=bonus1;
			pendingScore+= bonus2;
			pendingScore+= bonus3;
			pendingScore+=comboBonus;
			game.score+=pendingScore;
			}
			pendingScore=0;
			
			bonus1=0;
			bonus2=0;
			bonus3=0;
			comboBonus=0;
		}
	}

	/**
	 * Keeps a crashed rider from sliding past the ramp bounds: facing 0, x 428 or more is set to
	 * 435; facing 1, x 385 or less is set to 374.
	 */
	private void clampToRamp() {
		if(facing==0)
		{
			if(x>=428) x=435;
		}
		else
		{
			if(x<=385) x=374;
		}
	}

	/**
	 * Moves the rider one step along the ground path. Speed drops by one every other frame, or at
	 * once when it is 0, and velX mirrors it. The position is read from the path before frameIndex
	 * advances, so the rider appears one step behind the index.
	 */
	public final void runUp()
	{
		started=true;
		if(((game.frameCounter%2)==0) || (game.verticalSpeed==0)) 
		{
			game.verticalSpeed-=1;
			this.velX=game.verticalSpeed;
		}
		// startFlag marks a run that began at point 0, so the first overshoot of the path end
		// jumps straight to the second-last point.
		if(frameIndex==0)startFlag=true;
		if(facing==0)
		{
			x=groundX[frameIndex];
			y=groundY[frameIndex];
		}
		else
		{	x=game.mapWidth-groundX[frameIndex]-riderWidth;
			y=groundY[frameIndex];
		}
		if(!crashed)
		{
		if(groundFlags[frameIndex]==0)state=1;
		else if(groundFlags[frameIndex]==1)state=13;
		else if(groundFlags[frameIndex]==2)state=2;
		else if(groundFlags[frameIndex]==3)state=15;
		}
		// Advances by speed/2 points. With 29 points, index 25 and speed 8, 25+4 goes past the
		// end, so a fresh run goes to 27 and a later one steps by just one to 26. Reversing moves
		// back 3 points, never below 0.
		if(game.verticalSpeed>0)
		{
			if((frameIndex+(game.verticalSpeed/2)) > (groundX.length-1))
			{
				if(startFlag){startFlag=false; frameIndex = groundX.length-2;}
				else frameIndex++;
			}
			else frameIndex += (game.verticalSpeed/2);
		}
		else if(game.verticalSpeed<0)
		{
			if((frameIndex-3)>=0)
			{
				frameIndex-=3;
			}
			else frameIndex=0;
		}
		if(frameIndex>groundX.length-1)frameIndex=groundX.length-1;
	}
	
	/**
	 * Moves the rider along the ramp at no less than maxVerticalSpeed, 20 pixels ahead of the ramp
	 * point and mirrored when facing 1. The index advances by speed/2, capped at the last point.
	 */
	public final void placeOnRamp()
	{
		if(game.verticalSpeed<game.maxVerticalSpeed)game.verticalSpeed=game.maxVerticalSpeed;
		if(facing==0)
		{
			x=rampX[rampIndex]+20;
			y=rampY[rampIndex];
		}
		else
		{
			x=game.mapWidth-rampX[rampIndex]-riderWidth-20;
			y=rampY[rampIndex];
		}
		if(!crashed)
		{
		if(rampFlags[rampIndex]==0)state=1;
		else if(rampFlags[rampIndex]==1)state=14;
		else if(rampFlags[rampIndex]==2)state=3;
		}
		if((rampIndex + (game.verticalSpeed/2))>(rampX.length-1))
		{
			rampIndex = rampX.length-1;
		}
		else rampIndex += game.verticalSpeed/2; 
	}

	/**
	 * Draws two tyres and the rider frame frameNo, using tyre cell tempAnimIndex. The "three"
	 * trick draws its own tyres and stunt image instead, and draws nothing while threeFrame is
	 * still -1.
	 */
	private void drawRider(Graphics g, int tempAnimIndex, int frameNo)
	{
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int adjusted=0;
		int adjustedY=0;
		
		if(trick.equals("three") && state==7)
		{
			if(state==7 && trick.equals("three"))
			{
				if(threeFrame>=0)
				{
					if(facing==0)
					{
						adjusted = (x + frontWidths[threeFrame]- three360DX[threeFrame] - handOffsetX[threeFrame]-spriteSize)-game.cameraX;
						adjustedY = (y + three360DY[threeFrame] + handOffsetY[threeFrame]) - game.cameraY;
					}
					else
					{
						adjusted = (x + three360DX[threeFrame]+ handOffsetX[threeFrame])-game.cameraX;
						adjustedY = (y + three360DY[threeFrame] + handOffsetY[threeFrame]) - game.cameraY;
					}
					// setClip replaces the clip and clipRect intersects it, leaving exactly the
					// tyre cell. The strip is shifted left by cell*spriteSize, so cell 2 shows the
					// strip from 40 pixels in.
					g.setClip(adjusted, adjustedY, spriteSize, spriteSize);
					g.clipRect(adjusted, adjustedY, spriteSize, spriteSize);
					g.drawImage(tyreImage, adjusted-(tempAnimIndex*spriteSize),adjustedY,20);
					
					if(facing==0)
					{
						adjusted = (x + frontWidths[threeFrame]- three360DX[threeFrame] - handOffsetX2[threeFrame]-spriteSize)-game.cameraX;
						adjustedY = (y + three360DY[threeFrame] + handOffsetY2[threeFrame]) - game.cameraY;
					}
					else
					{
						adjusted = (x + three360DX[threeFrame]+ handOffsetX2[threeFrame])-game.cameraX;
						adjustedY = (y + three360DY[threeFrame] + handOffsetY2[threeFrame]) - game.cameraY;
					}
					g.setClip(adjusted, adjustedY, spriteSize, spriteSize);
					g.clipRect(adjusted, adjustedY, spriteSize, spriteSize);
					g.drawImage(tyreImage, adjusted-(tempAnimIndex*spriteSize),adjustedY,20);					
					// Clip restored to the full 240x320 screen before the stunt image is drawn.
					g.setClip(0, 0, 240, 320);
					g.clipRect(0  , 0, 240, 320);
					
					// Steps alternate stuntImage1 and stuntImage2 and turn them in pairs:
					// unrotated, then 270, 180 and 90 degrees. Facing 0 draws at x minus the step
					// offset with an extra transform flag, and facing 1 draws at x plus the
					// offset.
					if(threeFrame==0)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.drawImage(stuntImage1, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20);
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, DirectGraphics.FLIP_HORIZONTAL);					
						}
					}
					else if(threeFrame==1)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.drawImage(stuntImage2, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20);
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage2, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, DirectGraphics.FLIP_HORIZONTAL);					
						}
					}
					else if(threeFrame==2)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_270));
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_270 | DirectGraphics.FLIP_HORIZONTAL));					
						}
					}
					else if(threeFrame==3)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage2, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_270));
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage2, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_270 | DirectGraphics.FLIP_HORIZONTAL));					
						}
					}
					else if(threeFrame==4)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_180));
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_180 | DirectGraphics.FLIP_HORIZONTAL));					
						}
					}
					else if(threeFrame==5)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage2, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_180));
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage2, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_180 | DirectGraphics.FLIP_HORIZONTAL));					
						}
					}
					else if(threeFrame==6)
					{
						if(facing==1)
						{
						g.setClip(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x + three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_90));
						}
						else
						{
						g.setClip(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						g.clipRect(x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, frontWidths[threeFrame], frontHeights[threeFrame]);
						dg.drawImage(stuntImage1, x - three360DX[threeFrame]-game.cameraX, y + three360DY[threeFrame]-game.cameraY, 20, (DirectGraphics.ROTATE_90 | DirectGraphics.FLIP_HORIZONTAL));					
						}
					}
					g.setClip(0, 0, 240, 320);
					g.clipRect(0, 0, 240, 320);
				}
			}
			else
			{
				return;
			}
		}
		else
		{	
			// Facing 0 mirrors the tyre position inside the frame: for frame 0 it is x+34-(-9)-20
			// = x+23. During a trick it is moved by the same trickOffsets entry as the body, so
			// tyres and rider stay aligned.
			if(facing==0)
			{
				adjusted = (x + frameWidth[frameNo]-wheelOffsetX[frameNo]-spriteSize)-game.cameraX;
				adjustedY = (y + wheelOffsetY[frameNo])-game.cameraY;
				if(state==7) {adjusted-= trickOffsets[frameNo-trickLimit];}
			}
			else
			{
				adjusted = (x + wheelOffsetX[frameNo])-game.cameraX;
				adjustedY = (y + wheelOffsetY[frameNo])-game.cameraY;
			}
			g.setClip(adjusted, adjustedY, spriteSize, spriteSize);
			g.clipRect(adjusted, adjustedY, spriteSize, spriteSize);
			// Tyres are skipped for frames whose wheelOffsetX is 0 and for the whole crash. The
			// second tyre also tests wheelOffsetX, so the two always appear together.
			if(wheelOffsetX[frameNo]!=0 && crashed==false)g.drawImage(tyreImage, adjusted-(tempAnimIndex*spriteSize),adjustedY,20);
			
			if(facing==0)
			{
				adjusted = (x + frameWidth[frameNo]-wheel2OffsetX[frameNo]-spriteSize)-game.cameraX;
				adjustedY = (y + wheel2OffsetY[frameNo])-game.cameraY;
				if(state==7) {adjusted-= trickOffsets[frameNo-trickLimit];}
			}
			else
			{
				adjusted = (x + wheel2OffsetX[frameNo])-game.cameraX;
				adjustedY = (y + wheel2OffsetY[frameNo])-game.cameraY;
			}
			g.setClip(adjusted, adjustedY, spriteSize, spriteSize);
			g.clipRect(adjusted, adjustedY, spriteSize, spriteSize);
			if(wheelOffsetX[frameNo]!=0 && crashed==false)g.drawImage(tyreImage, adjusted-(tempAnimIndex*spriteSize),adjustedY,20);
			g.setClip(0, 0, 240, 320);
			g.clipRect(0  , 0, 240, 320);
			int bottomY=0;
			
			// The idle frame is drawn 3 pixels higher than the position recorded at the start of
			// update.
			if(state==0)bottomY= prevY-3;
			else bottomY = prevY;
			
			if(facing==0)
			{
				// Trick frames are drawn at the current y and shifted by trickOffsets. Other
				// frames use prevY so crash offsets apply. Facing 0 draws the sheet through
				// DirectGraphics with a transform, while facing 1 draws it plainly, offset so the
				// frame falls inside the clip.
				if(state==7)
				{
				g.setClip((x-game.cameraX)-(trickOffsets[frameNo-trickLimit]), y-game.cameraY, frameWidth[frameNo], frameHeight[frameNo]);
				g.clipRect((x-game.cameraX)-(trickOffsets[frameNo-trickLimit]), y-game.cameraY, frameWidth[frameNo], frameHeight[frameNo]);
				dg.drawImage(riderImage, ((x-(groundOffset-imageOffsetX[frameNo]-frameWidth[frameNo])))-game.cameraX-(trickOffsets[frameNo-trickLimit]), y-(imageOffsetY[frameNo])-game.cameraY, 20, DirectGraphics.FLIP_HORIZONTAL);
				g.setClip(0, 0, 240, 320);
				g.clipRect(0  , 0, 240, 320);
				}
				else
				{
				g.setClip(x-game.cameraX, (bottomY - game.cameraY), frameWidth[frameNo], frameHeight[frameNo]);
				g.clipRect(x-game.cameraX, (bottomY - game.cameraY), frameWidth[frameNo], frameHeight[frameNo]);
				dg.drawImage(riderImage, (x-(groundOffset-imageOffsetX[frameNo]-frameWidth[frameNo]))-game.cameraX, (bottomY-imageOffsetY[frameNo])-game.cameraY, 20, DirectGraphics.FLIP_HORIZONTAL);
				g.setClip(0, 0, 240, 320);
				g.clipRect(0  , 0, 240, 320);	
				}
			}
			else
			{
				g.setClip(x-game.cameraX, (bottomY - game.cameraY), frameWidth[frameNo], frameHeight[frameNo]);
				g.clipRect(x-game.cameraX, (bottomY - game.cameraY), frameWidth[frameNo], frameHeight[frameNo]);
				g.drawImage(riderImage, ((x-(imageOffsetX[frameNo]))-game.cameraX), (bottomY-imageOffsetY[frameNo])-game.cameraY, 20);
				g.setClip(0, 0, 240, 320);
				g.clipRect(0  , 0, 240, 320);
			}
		}
	}
	
	/**
	 * Maps state to a sprite frame and records its width in riderWidth before drawing. In a trick
	 * the frame is trickTimer itself, so superman draws frames 10 to 12. States with no mapping
	 * draw no rider.
	 */
	public final void paint(Graphics g)
	{
		// Sparks are drawn first, behind the rider, and only during a trick in view mode 1.
		if(state==7 && game.viewMode==1) drawSparks(g);
		
		if(state == 0)
		{
			riderWidth=frameWidth[0];
			drawRider(g, 0, 27);
		}
		else
		{
			if(state == 1)
			{
				riderWidth=frameWidth[animFrame];
				drawRider(g, animIndex, animFrame);
			}
			else if(state==15)
			{
				riderWidth=frameWidth[4];
				drawRider(g, animIndex, 4);
			}
			else if(state==13)
			{
				riderWidth=frameWidth[5];
				drawRider(g, animIndex, 5);
			}
			else if(state==2)
			{
				riderWidth=frameWidth[6];
				drawRider(g, animIndex, 6);
			}
			else if(state==14)
			{
				riderWidth=frameWidth[8];
				drawRider(g, animIndex, 8);
			}
			else if(state==3)
			{
				riderWidth=frameWidth[7];
				drawRider(g, animIndex, 7);
			}
			else if(state == 16)
			{
				riderWidth=frameWidth[9];
				drawRider(g, animIndex, 9);
			}
			else if(state== 7)
			{
				riderWidth=frameWidth[trickTimer];
				drawRider(g, animIndex, trickTimer);
			}
			else if(state == 17)
			{
				riderWidth=frameWidth[21];
				drawRider(g, animIndex, 21);
			}
			else if(state == 18)
			{
				riderWidth=frameWidth[22];
				drawRider(g, animIndex, 22);
			}
			else if(state == 19)
			{
				riderWidth=frameWidth[23];
				drawRider(g, animIndex, 23);
			}
			else if(state == 20)
			{
				riderWidth=frameWidth[24];
				drawRider(g, animIndex, 24);
			}
			else if(state == 23)
			{
				riderWidth=frameWidth[32];
				drawRider(g, animIndex, 32);
			}
			else if(state == 24)
			{
				riderWidth=frameWidth[33];
				drawRider(g, animIndex, 33);
			}
			else if(state == 25)
			{
				riderWidth=frameWidth[34];
				drawRider(g, animIndex, 34);
			}
			else if(state == 26)
			{
				riderWidth=frameWidth[35];
				drawRider(g, animIndex, 35);
			}
			else if(state == 27)
			{
				riderWidth=frameWidth[36];
				drawRider(g, animIndex, 36);
			}
			else if(state == 21)
			{
				riderWidth=frameWidth[25];
				drawRider(g, animIndex, 25);
			}
			else if(state == 22)
			{
				riderWidth=frameWidth[26];
				drawRider(g, animIndex, 26);
			}
			else if(state == 28)
			{
				riderWidth=frameWidth[37];
				drawRider(g, animIndex, 37);
			}
			else if(state == 29)
			{
				riderWidth=frameWidth[38];
				drawRider(g, animIndex, 38);
			}
		}
		
		// The overlay is shown after a nohander only while a key is held, game.cheatArmed is set
		// and at least 2 time units have passed since savedTime.
		if(lastTrick=="nohander")
		{
			if(game.keyHeld && game.cheatArmed && (game.savedTime-game.timeLeft)>=2)
			{	
				OverlayRenderer.drawOverlay(g);
			}
		}
	}
	
	/**
	 * Draws 1 to 6 flashes at random points from the first table and 1 to 6 from the second. The
	 * index bounds 7 and 9 match the table lengths, and points may repeat.
	 */
	private void drawSparks(Graphics g) {
		int n=0;
		
		int n1 = randomInt(6)+1;
		for(n=0; n<n1;n++)
		{
			int tempId = randomInt(7);
			g.drawImage(flashImage, flX[tempId]-game.cameraX, flY[tempId]-game.cameraY,20);			
		}
		int n2  = randomInt(6)+1;
		for(n=0; n<n2;n++)
		{
			int tempId = randomInt(9);
			g.drawImage(flashImage, trollX[tempId]-game.cameraX, trollY[tempId]-game.cameraY,20);
		
		}
	}

	/**
	 * Draws the bar on the left (x 5) when facing 0 and on the right (x 205) otherwise. For each
	 * level from 1 to powerBar it reveals one strip of trollImage. The strips run from y 179
	 * upward and narrow toward the top, so the bar fills bottom-up.
	 */
	public final void drawPowerBar(Graphics g, int powerBar)
	{
		int x = 205;
		if(facing==0)x=5;
		
		g.setClip(x-1, 124, 23, 83);
		g.clipRect(x-1, 124, 23, 83);
		g.drawImage(barImage, x-1, 124, 20);
		
		int n=0;
		// Levels above 12 reuse the last clip and add nothing. A powerBar of 0 or less draws only
		// the empty bar.
		for(n=1; n<=powerBar; n++)
		{
			if(n==1)
			{
			g.setClip(x+2, 179, 20, 6);
			g.clipRect(x+2, 179, 20, 6);
			}
			if(n==2)
			{
			g.setClip(x+2, 174, 20, 6);
			g.clipRect(x+2, 174, 20, 6);
			}
			if(n==3)
			{
			g.setClip(x+3, 169, 18, 5);
			g.clipRect(x+3, 169, 18, 5);
			}
			if(n==4)
			{
			g.setClip(x+3, 164, 18, 5);
			g.clipRect(x+3, 164, 18, 5);
			}
			if(n==5)
			{
				g.setClip(x+4, 159, 16, 4);
				g.clipRect(x+4, 159, 16, 4);
			}
			if(n==6)
			{
				g.setClip(x+4, 154, 16, 4);
				g.clipRect(x+4, 154, 16, 4);
			}
			if(n==7)
			{
				g.setClip(x+5, 149, 14, 4);
				g.clipRect(x+5, 149, 14, 4);
			}
			if(n==8)
			{
				g.setClip(x+5, 144, 14, 4);
				g.clipRect(x+5, 144, 14, 4);
			}
			if(n==9)
			{
				g.setClip(x+6, 139, 12, 3);
				g.clipRect(x+6, 139, 12, 3);
			}
			if(n==10)
			{
				g.setClip(x+7, 134, 10, 3);
				g.clipRect(x+7, 134, 10, 3);
			}
			if(n==11)
			{
				g.setClip(x+7, 129, 10, 3);
				g.clipRect(x+7, 129, 10, 3);
			}
			if(n==12)
			{
				g.setClip(x+9, 125, 6, 1);
				g.clipRect(x+9, 125, 6, 1);
			}
			
			// The whole image is drawn each time, but only the current strip passes the clip.
			g.drawImage(trollImage, x+2, 125, 20);
		}
		// While descending in the air, the doubled stuntScore is drawn under the bar, followed by
		// one cell of smallScoreImage shifted 49 pixels left into a 7x5 clip.
		g.setClip(0, 0, 240, 320);
		//drawing the stuntscore
		if(game.verticalSpeed<=0 && airborne)
		{
			game.drawScore(g, stuntScore*2, 11, x+2, 193);
			g.setClip(x+13, 193, 7, 5);
			g.drawImage(game.smallScoreImage, x+13-49, 193, 20);
		}
	}
}
