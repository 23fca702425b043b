/*
 * Runs a five-card draw poker game for the user against up to four computer seats, drawn as a
 * landscape play field on a canvas rotated by 90 degrees. Touches go through isButtonPressed to
 * onTouchEvent, which calls the game logic: initRazdacha deals, compMakeStavka and continueStavka
 * run the betting, compChangeCards and doChange run the draw, and endGame settles the pot. These
 * logic steps call GenerateSituation, which sets mSituation and rebuilds the buttons, sprites and
 * card animations that onDraw paints. Two handlers drive time: RefreshHandler ticks update() and
 * invalidate() every 10 to 30 ms, and mWaiter polls CheckWait every 100 ms until an animation ends
 * and then moves the game on. All game and screen state sits in static fields; saveStatePref and
 * restoreStatePref write and read it under fixed keys, and regenSituation rebuilds the current
 * screen without animation after a size change.
 */
package valsario.bpoker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

        public class PokerView extends View {
     /**
      * Capacity of mSprites; the shown screens only ever fill slot 0, with the bet money panel.
      */
     private static final int mMaxNSprites = 10;
	 /**
	  * Capacity of mButtons; the busiest screen, DOCHANGE, uses 6 slots, and CONTINUE uses at most
	  * 1 plus one per computer seat.
	  */
	 private static final int mMaxNButtons = 10;
	 
	 /**
	  * Button label size is dy/2 times this factor, so a 40 pixel high button gets text about 25.7
	  * pixels high before any horizontal squeeze.
	  */
	 final static float textHiKoef=1.285f;
	 
	 /**
	  * Names the screen layout that GenerateSituation and regenSituation build; onDraw and update
	  * branch on it, and saveStatePref stores it by enum name, so renaming a constant breaks
	  * restoring older saved state.
	  */
	 public enum Situations
     {
   	  NOTHING,
   	  STARTSCREEN,
   	  DIFSCREEN,
   	  GAMESCREEN,
   	  FIRSTBET,
   	  BEGIN,
   	  CONTINUE,
   	  DIAL,
   	  SHOWMYCARDS,
   	  BETDROP, 
   	  RAISECALLDROP, 
   	  CALLDROP,
   	  SELECTBETMONEY,
   	  HIDEBUTTONS,
   	  DOCHANGE, 
   	  CHANGEANIME1, 
   	  CHANGEANIME2,   	  
   	  OPEN,
   	  SHOWCARDS1, 
   	  SHOWCARDS2, 
   	  SHOWCARDS3,   	  
   	  SHOWCARDS4,
   	  UNSHOWCARDS1,
   	  UNSHOWCARDS2,
   	  UNSHOWCARDS3,
   	  UNSHOWCARDS4,
   	  WIN,
   	  LOSE
     } ;

     /**
      * Command carried by each GameButton and returned by isButtonPressed; onTouchEvent dispatches
      * on it, and GameButton.toPref stores it by name, so names must stay stable for restore.
      */
     public enum ButtonCommand
     {
   	  NOTHING,
   	  START,
   	  SETTINGS,
   	  EXIT,
   	  BEGIN,
   	  BET, 
   	  CALL, 
   	  RAISE,
   	  DROP, 
   	  BET1, 
   	  BET5, 
   	  BET10,
   	  BETOK, 
   	  BETCANCEL, 
   	  CHANGE1,
   	  CHANGE2,
   	  CHANGE3,
   	  CHANGE4,
   	  CHANGE5,   	  
   	  DOCHANGE,
   	  SHOWCARDS1, 
   	  SHOWCARDS2, 
   	  SHOWCARDS3,
   	  SHOWCARDS4,
   	  UNSHOWCARDS1,
   	  UNSHOWCARDS2,
   	  UNSHOWCARDS3,
   	  UNSHOWCARDS4,
   	  DIF1,
   	  DIF2,
   	  DIF3,
   	  DIF4,   	
   	  WIN,
   	  LOSE
     };
	  
	  /**
	   * Betting phase used by compMakeStavka, continueStavka and autoPlay: ST_BEGIN and
	   * ST_AFTERCHANGE open a round before and after the draw, and the _RIZE variants mean a stake
	   * has been placed in that round.
	   */
	  public enum GameStates
     {
   	  ST_START_PAGE,
   	  ST_BEFORE_BEGIN,
   	  ST_BEGIN, 
   	  ST_BEGIN_RIZE, 
   	  ST_CHANGE,
   	  ST_AFTERCHANGE,
   	  ST_AFTERCHANGE_RIZE,
   	  ST_GAMEEND
     }
	 
	   /**
	    * Tells CheckWait what the mWaiter poll is waiting for; NONE makes the poll stop at its
	    * next message.
	    */
	   private enum WaitTypes
       {
       NONE,
       INITANIMATION,
       CHANGE1,
       CHANGE2,
       WIN,
       LOSE
       };
       	   
     /**
      * Bitmap from mBmpSprites that travels in a straight line to a target over a fixed number of
      * ticks; used for the dealer marker and for coins moving to and from the bank.
      */
     private class FlySprite
     {
     int type=0;
     float x=0, y=0, dx=0, dy=0;
     float xTarget=0, yTarget=0;
     boolean show=false;
     boolean eraseTarget;
     int steps;
     Matrix matrix=new Matrix();

      public FlySprite()
        {
    	    matrix.reset();
        }

       /**
        * Sizes are in play field pixels; the bitmap is stretched to idx by idy, and erase decides
        * whether the sprite vanishes when it arrives.
        */
       public void Set(float ix, float iy, float idx, float idy, float ixT, float iyT, boolean erase, int isteps, int itype)
         {
     	   x=ix;
     	   y=iy;
     	   dx=idx;
     	   dy=idy;
     	   type=itype;
     	   xTarget=ixT;
     	   yTarget=iyT;
         show=true;
         eraseTarget=erase;
         steps=isteps;
         }
       
       /**
        * Draws into the shared mCanvas, so it only works while onDraw is running.
        */
       public void Draw()
       {
      	 if(show)
      	 {
      		 matrix.reset();
             // Scale comes first so the translation is not scaled; the bitmap's own size cancels
             // out and it is drawn exactly dx by dy.
             matrix.postScale(dx/mBmpSprites[type].getWidth(),dy/mBmpSprites[type].getHeight());
             matrix.postTranslate(x,y);
             mCanvas.drawBitmap(mBmpSprites[type],matrix,mBmpPaint);
      	 }
       }
 
       /**
        * Each tick covers 1/steps of the remaining distance, which makes the motion linear: from
        * x=0 to 100 in 4 steps gives 25, 50, 75 and then 100.
        */
       public void Update()
        {
    	  if(show&&steps!=0)
           {
        	  // The last step snaps onto the target so float rounding cannot leave the sprite a
        	  // fraction short.
        	  if(steps==1)
              {
              x=xTarget;
              y=yTarget; 
              }
        	  else
              {
        	  x+=(xTarget-x)/steps;
        	  y+=(yTarget-y)/steps;        	  
              }
        	  
        	  steps--;           
   
        	  // Coins are created with erase set and disappear on arrival; the dealer marker is
        	  // created without it and stays at the new seat until clearFly hides it.
        	  if(steps==0&&eraseTarget)
              show=false;
           }
        }
       
       /**
        * Packs the sprite into a Bundle under fixed keys; fromBundle reads the same keys back, so
        * the two must stay in step.
        */
       public Bundle toBundle()
       {
    	   Bundle map = new Bundle();
    	   map.putBoolean("show",show);
    	   map.putInt("type",type);
    	   map.putFloat("x",x);
    	   map.putFloat("y",y);    	   
    	   map.putFloat("dx",dx);
    	   map.putFloat("dy",dy);
    	   map.putFloat("xTarget",xTarget);
    	   map.putFloat("yTarget",yTarget);
    	   map.putBoolean("eraseTarget",eraseTarget);    	
     	   map.putInt("steps",steps);
     	   return map;
    	   
       }
       
       public void fromBundle(Bundle map)
       {
    	   show=map.getBoolean("show");
    	   type=map.getInt("type");
    	   x=map.getFloat("x");
    	   y=map.getFloat("y");
    	   dx=map.getFloat("dx");
    	   dy=map.getFloat("dy");    	   
    	   xTarget=map.getFloat("xTarget");    	   
    	   yTarget=map.getFloat("yTarget");
    	   eraseTarget=map.getBoolean("eraseTarget");
    	   steps=map.getInt("steps");
       }
 
	   /**
	    * The key prefix keeps the entries of different sprites apart in one preferences file, for
	    * example "mFlySprites3" plus "x".
	    */
	   public void toPref(String key,SharedPreferences.Editor map)
	    {
	 	   map.putBoolean(key+"show",show);
	 	   map.putInt(key+"type",type);
	 	   map.putFloat(key+"x",x);
	 	   map.putFloat(key+"y",y);    	     	   
	 	   map.putFloat(key+"dx",dx);
	 	   map.putFloat(key+"dy",dy);
	 	   map.putFloat(key+"xTarget",xTarget);
	 	   map.putFloat(key+"yTarget",yTarget);
	 	   map.putBoolean(key+"eraseTarget",eraseTarget);
	      	map.putInt(key+"steps",steps);

	 	  }
	    
	    /**
	     * Missing keys come back as a hidden sprite at the origin with no steps left.
	     */
	    public void fromPref(String key,SharedPreferences map)
	    {
	    	show=map.getBoolean(key+"show",false);
	    	type=map.getInt(key+"type",0);
	    	x=map.getFloat(key+"x",0);
	    	y=map.getFloat(key+"y",0);
	    	dx=map.getFloat(key+"dx",0);
	    	dy=map.getFloat(key+"dy",0);    	   
	    	xTarget=map.getFloat(key+"xTarget",0);    	   
	    	yTarget=map.getFloat(key+"yTarget",0);
	    	eraseTarget=map.getBoolean(key+"eraseTarget",false);
	    	steps=map.getInt(key+"steps",0);
	    }  
     }
       
     /**
      * Bitmap from mBmpSprites drawn in place with no motion; the bet money panel is the only one
      * the shown screens create.
      */
     private class Sprite
      {
      int type=0;
      float x=0, y=0, dx=0, dy=0;
      boolean show=false;
      Matrix matrix=new Matrix();

       public Sprite()
         {
   	    matrix.reset();
         }

        /**
         * ishow lets a slot be filled while kept hidden; the bitmap is stretched to idx by idy.
         */
        public void Set(float ix, float iy, float idx, float idy, int itype, boolean ishow)
          {
      	   x=ix;
      	   y=iy;
      	   dx=idx;
      	   dy=idy;
      	   type=itype;
          show=ishow;
          }
        
        public void Draw()
        {
       	 if(show)
       	 {
       		 matrix.reset();
       		 matrix.postScale(dx/mBmpSprites[type].getWidth(),dy/mBmpSprites[type].getHeight());
       		 matrix.postTranslate(x,y);
       		 mCanvas.drawBitmap(mBmpSprites[type],matrix,mBmpPaint); 		   
       	 }
        }
 
   	   /**
   	    * Same key names as FlySprite.toBundle minus the motion fields.
   	    */
   	   public Bundle toBundle()
   	   {
    	   Bundle map = new Bundle();
    	   map.putBoolean("show",show);
    	   map.putInt("type",type);
    	   map.putFloat("x",x);
    	   map.putFloat("y",y);    	   
    	   map.putFloat("dx",dx);
    	   map.putFloat("dy",dy);    
    	   return map;
   	   }
   	   
   	   public void fromBundle(Bundle map)
   	   {
    	   show=map.getBoolean("show");
    	   type=map.getInt("type");
    	   x=map.getFloat("x");
    	   y=map.getFloat("y");
    	   dx=map.getFloat("dx");
    	   dy=map.getFloat("dy");     	   
   	   }   	   
   	   
  			   /**
  			    * Writes only the fields Set fills, under the given key prefix.
  			    */
  			   public void toPref(String key,SharedPreferences.Editor map)
  			  {
  		 	   map.putBoolean(key+"show",show);
  		 	   map.putInt(key+"type",type);
  		 	   map.putFloat(key+"x",x);
  		 	   map.putFloat(key+"y",y);    	     	   
  		 	   map.putFloat(key+"dx",dx);
  		 	   map.putFloat(key+"dy",dy);
  		 }

  				public void fromPref(String key,SharedPreferences map)
  				{
  		    	show=map.getBoolean(key+"show",false);
  		    	type=map.getInt(key+"type",0);
  		    	x=map.getFloat(key+"x",0);
  		    	y=map.getFloat(key+"y",0);
  		    	dx=map.getFloat(key+"dx",0);
  		    	dy=map.getFloat(key+"dy",0);    	   
  				}  		 
      }
     	   
     /**
      * Tappable rectangle or circle with a pulsing outline, an optional background (a sprite
      * bitmap or a nine-patch skin) and an optional centred label.
      */
     private class GameButton
      {
     	   float x=0, y=0, dx=0, dy=0;
     	   int animeStep=0;
     	   boolean show=false;
    	   ButtonCommand command=ButtonCommand.NOTHING;
     	   String text;
     	   boolean circle=false;
     	   /**
     	    * bmpInd indexes mBmpSprites and png9Ind indexes mButton9; -1 means none, and setBmp
     	    * and setPng9 each clear the other, so at most one background is drawn.
     	    */
     	   int bmpInd;
    	   int png9Ind;
     	   
    	   private Matrix matrix=new Matrix();
    	   
    	   public GameButton()
           {
    		   bmpInd=-1;
    		   png9Ind=-1;
           }
    	   
    	   /**
    	    * Resets both background indices, so a reused slot never keeps the previous screen's
    	    * skin; callers that want a skin call setPng9 right after.
    	    */
    	   public void set(float X, float Y, float DX, float DY, ButtonCommand com, String str)
           {
    	   x=X; y=Y; dx=DX; dy=DY;
    	   command=com;
    	   show=true;
    	   animeStep=0;
    	   text=str;
    	   circle=false;
    	   bmpInd=-1;
           png9Ind=-1;
           }
    	   
    	   /**
    	    * X and Y are the top-left of the bounding square and D its diameter; isPressed still
    	    * tests that square, so its corners also count as hits.
    	    */
    	   public void setCircle(float X, float Y, float D, ButtonCommand com)
           {
    	   x=X; y=Y; dx=D; dy=D;
    	   command=com;
    	   show=true;
    	   animeStep=0;
    	   text="";
    	   circle=true;
    	   bmpInd=-1;
           png9Ind=-1;
           }
    	   
    	   public void setBmp(int ind)
    	   {
    		  bmpInd=ind; 
    		  png9Ind=-1;
    	   }
    	   
    	   public void setPng9(int ind)
    	   {
    		  png9Ind=ind; 
    		  bmpInd=-1;
    	   }
    	    	   
    	   /**
    	    * animeStep runs 0, 10, ... 510 and wraps to 0 on the next tick, because 520 is at
    	    * least 511.
    	    */
    	   public void update()
    		{
    		animeStep+=10;
    		if(animeStep>=511)
    		  {
    		   animeStep=0;
    		  }
    		}
    	   
    	   public void draw()
		   {
    		 if(show)
    		 {   			 
    			 // pulsing frame: brightness goes up to 255 and back down
    			 int color=animeStep;
    			 // Folds the 0..510 range into a triangle wave, so a step of 300 gives brightness
    			 // 211.
    			 if(color>255)
    			  {
    		      color=511-color;
    			  }
    			 
    			 mButtonPen.setARGB(255, color, color, color);
    			 // A sprite bitmap takes precedence over a nine-patch if both indices were ever
    			 // set.
    			 if(bmpInd>=0)
    			 {
    			 matrix.reset();
                 matrix.postScale(dx/mBmpSprites[bmpInd].getWidth(),dy/mBmpSprites[bmpInd].getHeight());
                 matrix.postTranslate(x,y);
                 mCanvas.drawBitmap(mBmpSprites[bmpInd],matrix,mBmpPaint);
    			 }
    			 else
    			 if(png9Ind>=0)
    			 {
    				 mButton9[png9Ind].draw(mCanvas, new Rect((int)x,(int)y,(int)(x+dx),(int)(y+dy)));
    			 }
    			 
    			 if(circle)
        		  {
    			  // The shared pen is switched to stroke style so the circle is drawn as a ring,
    			  // not a disc.
    			  mButtonPen.setStyle(Style.STROKE);
    			  mCanvas.drawCircle(x+dx/2,y+dy/2, dx/2, mButtonPen);
    			  }
    	    	 else
    	    	 {
    	    	  mCanvas.drawLine(x,y,x+dx,y, mButtonPen);
    	    	  mCanvas.drawLine(x+dx,y,x+dx,y+dy, mButtonPen);
                  mCanvas.drawLine(x,y,x,y+dy, mButtonPen);
                  mCanvas.drawLine(x,y+dy,x+dx,y+dy, mButtonPen);
    	    	 }
    			
    			// Buttons built with an empty label, such as the card toggles and the bet panel
    			// controls, show only their frame.
    			if(text.length()>0)
    	    			  {
    	    			  // A new Paint is built on every frame for every labelled button, since
    	    			  // the text size depends on this button's height.
    	    			  Paint pt=new Paint();
    	    			  pt.setAntiAlias(true);
    	    			  pt.setTextSize(dy/2*textHiKoef);
    	    			  pt.setTypeface(Typeface.DEFAULT);
    	    			  pt.setTextAlign(Align.CENTER);
    	    			  pt.setFakeBoldText(true);
    	    			  
    	    			  Rect bounds=new Rect();
    	    		      pt.getTextBounds(text, 0, text.length(), bounds);
    	    		      int tdx=(bounds.right-bounds.left);
    	    		      int tdy=(bounds.bottom-bounds.top);
    	    		      // Labels wider than 80% of the button are squeezed horizontally: with dx
    	    		      // 100 and a text 120 wide the scale becomes 80/120, about 0.67.
    	    		      if(tdx>dx*0.8f)
    	    		       {
    	    		    	pt.setTextScaleX(dx*0.8f/tdx);
    	    		       }
    	    		     
    	    			  // The baseline sits so the measured text box is vertically centred: for
    	    			  // dy 40 and text 20 high it is at y+30.
    	    			  mCanvas.drawText(text, x+dx/2f,y+dy-(dy-tdy)/2f,pt);
    	    			  }
    			}
		   }
    	/**
    	 * Edges count as inside; a hidden button never reports a hit.
    	 */
    	public boolean isPressed(float xc,float yc)
		   {
    		if(!show)
    	       return false;
    	    
    		if(xc>=x&&xc<=x+dx&&yc>=y&&yc<=y+dy)
  		      return true;
  	        else
  	          return false;  	 
		   }
    	
   	   /**
   	    * The command is stored by enum name and the text as a string; fromPref must use the same
   	    * key suffixes.
   	    */
   	   public void toPref(String key,SharedPreferences.Editor map)
 	   {
    	   map.putBoolean(key+"show",show);
    	   map.putFloat(key+"x",x);
    	   map.putFloat(key+"y",y);
    	   map.putFloat(key+"dx",dx);
    	   map.putFloat(key+"dy",dy);
    	   map.putString(key+"command",command.toString());
    	   map.putInt(key+"animeStep",animeStep);
    	   map.putString(key+"text",text);
    	   map.putBoolean(key+"circle",circle);
    	   map.putInt(key+"bmpInd",bmpInd);
    	   map.putInt(key+"png9Ind",png9Ind);    	   
   	   }
   	   
   	   public void fromPref(String key,SharedPreferences map)
   	   {
   		  show=map.getBoolean(key+"show",false);
   		  x=map.getFloat(key+"x",0);
   		  y=map.getFloat(key+"y",0);
   		  dx=map.getFloat(key+"dx",0);
   		  dy=map.getFloat(key+"dy",0);
   		  // valueOf throws if the stored name is not a current ButtonCommand constant; a missing
   		  // key falls back to NOTHING.
   		  command=ButtonCommand.valueOf(map.getString(key+"command",ButtonCommand.NOTHING.toString()));
   		  animeStep=map.getInt(key+"animeStep",0);
   		  text=map.getString(key+"text","");
   	      circle=map.getBoolean(key+"circle",false);
   	      bmpInd=map.getInt(key+"bmpInd",-1);
   	      png9Ind=map.getInt(key+"png9Ind",-1);  		  
   	   }
    }
     	   
     /**
      * Current screen; GenerateSituation sets it, and onDraw, update and regenSituation read it.
      */
     public static Situations mSituation;
     /**
      * Only the first mNButtons slots are drawn, updated and hit-tested; screens reuse slots from
      * index 0 and just set the count.
      */
     private static GameButton[] mButtons=new GameButton[mMaxNButtons];
     private static int mNButtons=0;
     
     /**
      * Card animation slots: 0 is the deck on the table, 1 to 5 are the user's cards, and pl*5+1
      * to pl*5+5 are computer seat pl's cards; the win screen reuses 0 to 23 and the lose screen 0
      * to 19.
      */
     private static int mMaxNAnime=40;
     private static CardAnimation[] mAnime=new CardAnimation[mMaxNAnime];
     private static int mNAnime=0;
          
     private static Sprite[] mSprites=new Sprite[mMaxNSprites];
     private static int mNSprites=0;
          
     /**
      * Serves both as the array size and as the loop count in every fly sprite loop, and is saved
      * and restored like a count.
      */
     private static int mNFlySprites=20;
     private static FlySprite[] mFlySprites=new FlySprite[mNFlySprites];
          
     /**
      * mColodaWidth and mColodaHeight are the card back bitmap's size; mColodaScale fits the lying
      * deck into its slot, and mColodaX, mColodaY is where the rotated deck is translated to.
      */
     static float mColodaHeight=1, mColodaWidth=1, mColodaScale;
     static float mColodaX, mColodaY;
     /**
      * Left edges of the user's five cards, all at mPlayerCardsY and sized mPlayerCardsDX by
      * mPlayerCardsDY.
      */
     static float[] mPlayerCardsX=new float[5];
     static float mPlayerCardsY;
     static float mPlayerCardsDX, mPlayerCardsDY;
     /**
      * Offsets of a computer seat's cards relative to that seat's x; InitPlayersScreenPosition
      * overlaps them by three quarters of a card.
      */
     static float[] mCompCardsX=new float[5];
     static float mCompCardsY;
     static float mCompCardsDX,mCompCardsDY;
     /**
      * Offsets and size used when a computer hand is revealed at the end of a hand, again relative
      * to the seat's x.
      */
     static float[] mCompOpenCardsX=new float[5];
     static float mCompOpenCardsDX,mCompOpenCardsDY,mCompOpenCardsY;
     /**
      * Large row in the middle of the field where one revealed computer hand is enlarged when its
      * seat is tapped.
      */
     static float mOpenCardsX,mOpenCardsY;
     static float mOpenCardsDX,mOpenCardsDY;
     /**
      * Amount chosen in the bet panel; addBet caps it at mBetLimit and showBetMoney draws it while
      * mShowBetMoney is set.
      */
     static int mBetMoney=0;
     static boolean mShowBetMoney=false;
          
     /**
      * Upper bound for mBetMoney, kept in 1..50 by setBetLimit.
      */
     static int mBetLimit;
     static String mPlayerText=new String();
     
     /**
      * Size of the landscape play field: right is the long side and bottom the short side,
      * whatever the device orientation.
      */
     private static Rect mScreenRect;
     /**
      * Width of the strip that onSizeChanged takes off the long side; onDraw shifts the field by
      * it and isButtonPressed subtracts it from touch positions.
      */
     static int mAdDif=0;
     /**
      * Seat index where DrawPlayRegions draws the dealer marker; -1 hides it, which flyDialer does
      * while the marker is flying.
      */
     private static int mDialer;
     private static Handler mWaiter;
     
     static Matrix mMatrix=new Matrix();
     /**
      * Bitmap indices of the user's cards, each one more than the deck value because mCards[0]
      * holds the card back.
      */
     static int mMyCards[]=new int[5];
     /**
      * Per-seat action icon: 0 none, 1 call, 2 raise with the raised amount in mStateParam, and
      * any other value fold; setPlayerState fills both arrays.
      */
     private static int[] mState=new int[5];
     private static int[] mStateParam=new int[5];
     
     /**
      * Difficulty chosen on the difficulty screen, 0 to 3; startGAME uses it to pick computer
      * player profiles.
      */
     static int level=0;
        
     private static int skinBetMoneyField;
     
     public static boolean jokers=false;
     
     static Paint mBmpPaint=new Paint();
   
     static Randomizer rnd=new Randomizer();
     
     /**
      * Chips in the pot; cleared by clearRazdacha and by endGame when it pays out.
      */
     static int bankMoney=0;
     /**
      * Highest total stake any seat has put in during the current betting round; a seat owes
      * stavka minus its own player.stavka.
      */
     static int stavka=0; 
     /**
      * Seat index that updateView copies into mDialer and that compMakeStavka starts after in an
      * opening round; endGame moves it to the winner.
      */
     static int razdacha=0;
     /**
      * Limits how many times one computer seat may put in a stake per betting round before it may
      * only call.
      */
     static int maxRound=3;
     /**
      * Score of the user's betting style, kept in 0..20 by doBetOK and lowered by doCall; passed
      * to Player.makeStavka.
      */
     static int userBlef=0;
     /**
      * Seat that last reported meUserBlefDroper in compMakeStavka; -1 when none, as set at each
      * deal.
      */
     static int userBlefDroper=-1;
     /**
      * Running totals in 0..10 of the user's small stakes with a high-card hand (hiStavka) and
      * with one pair (hiStavka2); both go to Player.makeStavka.
      */
     static int hiStavka=0;
     static int hiStavka2=0;
     /**
      * Indexed by Player.komb; the ten entries cover komb values 0 to 9.
      */
     public static String kombNames[]={"High card","One Pair", "Two Pair","Three of a kind", "Straight", "Flush", "Full House", "Four of a kind", "Straight Flush", "Poker"};   
     /**
      * Preference value mapped by startGAME: 0 gives 100 chips, 1 gives 200 and anything else 300.
      */
     public static int start_money;
     
     /**
      * 0 after the BET button and 1 after RAISE; it chooses where BETCANCEL returns to and whether
      * doBetOK adds the call amount to the stake.
      */
     static int betSituation=0;
     
     private static WaitTypes mWaitType=WaitTypes.NONE;
     private static GameStates gameState;
     
     static Coloda coloda=new Coloda();
     static Player[] player=new Player[5];
     /**
      * Seats in the current game, user included; initRazdacha lowers it when computer seats go
      * broke, and many loops stop at it rather than at 5.
      */
     static int playerNum=5;
     
     /**
      * Indices into mBmpSprites, filled by onStart; nBmpSprites must stay larger than the highest
      * index.
      */
     final int nbmpDialer=0;
     final int nbmpMoney=1;
     final int nbmpBank=2;     
     final int nbmpStateCall=3;
     final int nbmpStateRaise=4;
     final int nbmpStateDrop=5;
     final int nbmpMonetka=6;
     
     final int nbmpBSBetMoneyField=7;
     final int nbmpGSBetMoneyField=8;
     final int nbmpYSBetMoneyField=9;
     
     final int nbmpBG1=10;
     final int nbmpBG2=11;
     
     final int nbmpBack1=12;
     final int nbmpBack2=13;
     final int nbmpBack3=14;
     final int nbmpBack4=15;
     final int nbmpBack5=16;
     final int nbmpBack6=17;
     final int nbmpBack7=18;     
    
     static final int nBmpSprites=19;
     
     public static int bgNum;
     
     /**
      * Start screen effect: four small card bitmaps follow a trail of 12 points, and card i is
      * drawn at trail point 3*i.
      */
     static private Bitmap[] mStartCards;
     static private Point[] mStartCardsCoord;
     static private int mStartCardWidth, mStartCardHeight;
     static private int mStartMoveNum=1;
     
     static private Paint mStartPaint=new Paint();
     static private Paint mGroundPaint=new Paint(), mWhitePen=new Paint(),mButtonPen=new Paint(),mRaisePen=new Paint();
     static private Paint mMPlayerPen=new Paint();
     static private Paint mMCompPen=new Paint();
     static private Paint mBankPen=new Paint();
     static private Paint mPTextPen=new Paint();
     static private Paint mGOPen=new Paint();
     
     static private Paint mSpecTextPen=new Paint();
      
	 /**
	  * Band of the field where the betting buttons go, set by InitPlayersScreenPosition.
	  */
	 static float mButtonPlaceYUp,mButtonPlaceYDown,mButtonPlaceXLeft,mButtonPlaceXRight;
     /**
      * Set by closeGAME when EXIT is tapped; this view only sets it.
      */
     public boolean END;
     /**
      * Assigned at the start of each onDraw; every Draw method paints into it.
      */
     private static Canvas mCanvas;
	 /**
	  * Index 0 is the current card back, 1 to 52 the faces in blocks of four per rank with the
	  * four suits in a fixed order, and 53 and 54 the jokers; deck values map to index value plus
	  * 1.
	  */
	 private static Bitmap[] mCards=new Bitmap[55];
	 
	 private static Bitmap[] mBmpSprites=new Bitmap[nBmpSprites];
	 
	 private static int pngButtonSkin=0;
	 /**
	  * Three nine-patch button skins, indexed by pngButtonSkin, which initSkin sets to 0, 1 or 2.
	  */
	 private static  NinePatch[] mButton9=new NinePatch[3];
	 
	 private static Matrix mGlobalMatrix=new Matrix();
	 
	 private static float startButtonsX,startButtonsY3,startButtonsDX,startButtonsDY,startButtonsY2;
	 private static float difButtonsX,difButtonsY,difButtonsDX,difButtonsDY;

	 static float mPMoneydx,mPMoneydy,mPMoneyx,mPMoneyy;
	 
	 static float mBankdx,mBankdy,mBankx,mBanky;
	 static float mBankFlyx,mBankFlyy;
	 
	 static float mBMFOkdx,mBMFOkdy,mBMFOkx,mBMFOky;
	 static float mBMFCanceldx,mBMFCanceldy,mBMFCancelx,mBMFCancely;
	 
	 static float mDialerdx,mDialerdy;
	 
	 static float mBMFdx,mBMFdy,mBMFx,mBMFy;
	 static float mBMF1x,mBMF1y,mBMF1r;
	 
	 static float mBMF2x,mBMF2y,mBMF2r;
	 static float mBMF3x,mBMF3y,mBMF3r;
	 
	 static float mPTextx,mPTexty,mPTextdy,mPTextdx;
	 static float mCompMoneyx, mCompMoneyy;
	 static float mCompMoneydx, mCompMoneydy;
	 static float mStatedx,mStatedy;
	 
	 /**
	  * Activity that created the view; CONTINUE reads a value from its md field.
	  */
	 Poker parent;
     	 
	 /**
	  * Card bitmap from mCards that moves, scales and rotates towards a target pose over steps
	  * ticks after waiting fora ticks.
	  */
	 private class CardAnimation
       {
		   int type=0;
		   float x=0,y=0,xScale=1,yScale=1,angle=0;
		   float xTarget=0,yTarget=0,xScaleTarget=1,yScaleTarget=1,angleTarget=0;
		   int steps=0;
		   /**
		    * Non-zero means drawn; kept as a char and saved as an int.
		    */
		   char show=0;
		   int fora=0;		   
		   /**
		    * Target drawn size remembered by SetFromColoda and TransformTo, so ChangeType can
		    * recompute the scale for a bitmap of a different size; 0 means no size to keep.
		    */
		   float DX=0,DY=0;
		   
		   Matrix matrix=new Matrix();
		   
		   public CardAnimation()
	        {
			   matrix.reset();
	        }		   
		   
		   /**
		    * Moves between two poses at scale 1; the win effect uses it, and DX=0 stops ChangeType
		    * from rescaling.
		    */
		   public void Set(float ix, float iy, float iangle, float ixT, float iyT, float iangleT, int isteps, int ifora)
	   	    {
			 type=0;
			 show=1;
		     x=ix; y=iy; angle=iangle;
		     xTarget=ixT; yTarget=iyT; angleTarget=iangleT;
		     steps=isteps;
		     fora=ifora;
		     xScale=1; yScale=1; xScaleTarget=1; yScaleTarget=1;
		     DX=0; DY=0;
	   	    }
		   
		   /**
		    * Starts from the deck pose (rotated -90 degrees at deck scale) and ends upright at the
		    * target size.
		    */
		   public void SetFromColoda(float ixT, float iyT, float idxT, float idyT, int isteps, int ifora)
		   	    { 		    
			     type=0;
				 show=1;
			     x=mColodaX; y=mColodaY; angle=-90;
			     xTarget=ixT; yTarget=iyT; angleTarget=0;
			     steps=isteps;
			     fora=ifora;
			     xScale=mColodaScale; yScale=mColodaScale;			     
			     // The target scale comes from the card back size: a back 100 pixels wide dealt to
			     // a 60 pixel slot gets xScaleTarget 0.6.
			     xScaleTarget=idxT/mColodaWidth;
			     yScaleTarget=idyT/mColodaHeight;			    
			     DX=idxT; DY=idyT;
		   	    }
		   
		   /**
		    * Keeps the current bitmap and angle and moves towards a new position and size.
		    */
		   public void TransformTo(float ixT, float iyT, float idxT, float idyT,  int isteps)
		   	    { 		    			     			     
			     xTarget=ixT; yTarget=iyT; 
			     xScaleTarget=idxT/mColodaWidth;
			     yScaleTarget=idyT/mColodaHeight;
			     DX=idxT; DY=idyT;
			     steps=isteps;
		   	    }
		   
		   /**
		    * Changes position and angle only, leaving the scale as it is.
		    */
		   public void TransformTo2(float ixT, float iyT, float aT,   int isteps)
	   	    { 		    			     			     
		     xTarget=ixT; yTarget=iyT; 		     
		     angleTarget=aT;
		     steps=isteps;
	   	    }
		   
		   /**
		    * Reverse of SetFromColoda: the card starts at the given slot and ends on the deck, and
		    * DX and DY keep their old values.
		    */
		   public void SetToColoda(float ixT, float iyT, float idxT, float idyT, int isteps, int ifora)
		   	    { 		    
			     type=0;
				 show=1;
			     xTarget=mColodaX; yTarget=mColodaY; angleTarget=-90;
			     x=ixT; y=iyT; angle=0;
			     steps=isteps;
			     fora=ifora;
			     xScaleTarget=mColodaScale; yScaleTarget=mColodaScale;			     
			     xScale=idxT/mColodaWidth;
			     yScale=idyT/mColodaHeight;			    
		   	    }
		   
		   /**
		    * Swaps the bitmap and, if a target size is known, recomputes the scale target from the
		    * new bitmap's size so the card keeps its drawn size.
		    */
		   public void ChangeType(int t)
		   {
		    type=t;
		    if(DX!=0)
		     {
		 	 xScaleTarget=DX/mCards[t].getWidth(); 
		 	 yScaleTarget=DY/mCards[t].getHeight();
		     }
		    // An idle card is given one step so the next Update applies the new scale target at
		    // once.
		    if(steps==0)
		    	steps=1;
		   }
		   
		   /**
		    * Scale, then rotation about the bitmap's top-left, then translation; at -90 degrees
		    * the bitmap lies above its anchor, which is why the deck anchor and the BEGIN button
		    * are offset by the scaled card width.
		    */
		   public void Draw()
		   {
			  if(show!=0)
			   {
				 matrix.reset();
	             matrix.postScale(xScale,yScale);
	             matrix.postRotate(angle);
	             matrix.postTranslate(x,y);
	             
	             mCanvas.drawBitmap(mCards[type],matrix,mBmpPaint);	             
			   }
		   }
		   
		   /**
		    * The delay is counted down first; only then do the same linear steps as FlySprite run,
		    * and the last step snaps onto every target value.
		    */
		   public void Update()
		   {
			if(show!=0&&steps!=0)
			 {
		      if(fora>0)
		       {
		    	fora--;
		       }
		      else
		       {
		    	if(steps==1)
		        {
		    	x=xTarget; y=yTarget; xScale=xScaleTarget; yScale=yScaleTarget; angle=angleTarget;	       
		        }
		    	else
		        {
			     x+=(xTarget-x)/steps;
			     y+=(yTarget-y)/steps;
			     xScale+=(xScaleTarget-xScale)/steps;
			     yScale+=(yScaleTarget-yScale)/steps;
			     angle+=(angleTarget-angle)/steps;
			    }
			 
			   steps--;
		       }
			 }
		   }
		   
			/**
			 * show is written with putInt because SharedPreferences has no char type; fromPref
			 * casts it back.
			 */
			public void toPref(String key,SharedPreferences.Editor map)
			  {
		 	   map.putInt(key+"show",show);
		 	   map.putInt(key+"type",type);		 	   
		 	   map.putFloat(key+"x",x);
		 	   map.putFloat(key+"y",y);
		 	   map.putFloat(key+"xScale",xScale);
		 	   map.putFloat(key+"yScale",yScale);
		 	   map.putFloat(key+"angle",angle);		 	   
		 	   map.putFloat(key+"xTarget",xTarget);
		 	   map.putFloat(key+"yTarget",yTarget);
		 	   map.putFloat(key+"xScaleTarget",xScaleTarget);
		 	   map.putFloat(key+"yScaleTarget",yScaleTarget);
		 	   map.putFloat(key+"angleTarget",angleTarget);
		 	   map.putFloat(key+"DX",DX);
		 	   map.putFloat(key+"DY",DY);		 	   
		 	   map.putInt(key+"steps",steps);
		 	   map.putInt(key+"fora",fora);		 	 
		 	   
		 	}

		   public void fromPref(String key,SharedPreferences map)
		    {
		    	show=(char)map.getInt(key+"show",0);
		    	type=map.getInt(key+"type",0);		    	
		    	x=map.getFloat(key+"x",0);
		    	y=map.getFloat(key+"y",0);
		    	xScale=map.getFloat(key+"xScale",0);
		    	yScale=map.getFloat(key+"yScale",0);
		    	angle=map.getFloat(key+"angle",0);
		    	xTarget=map.getFloat(key+"xTarget",0);
		    	yTarget=map.getFloat(key+"yTarget",0);
		    	xScaleTarget=map.getFloat(key+"xScaleTarget",0);
		    	yScaleTarget=map.getFloat(key+"yScaleTarget",0);
		    	angleTarget=map.getFloat(key+"angleTarget",0);
		    	DX=map.getFloat(key+"DX",0);
		    	DY=map.getFloat(key+"DY",0);
		    	steps=map.getInt(key+"steps",0);
		    	fora=map.getInt(key+"fora",0);		    	
		    }  		
		   
       } 
	 
       /**
        * Writes all game and screen state under fixed keys, with index suffixes for arrays and key
        * prefixes for nested objects; restoreStatePref must read exactly the same keys.
        */
       public void saveStatePref(SharedPreferences.Editor map)
       {
    	 int i;
    	 for(i=0;i<mStartCardsCoord.length;i++)
    	 {
    		 map.putInt("mStartCardsCoord"+i+"x",mStartCardsCoord[i].x);
    		 map.putInt("mStartCardsCoord"+i+"y",mStartCardsCoord[i].y);
    	 }
    	 
    	 map.putInt("mStartMoveNum",mStartMoveNum);
    	 
    	 map.putInt("mBetMoney",mBetMoney);
    	 map.putBoolean("mShowBetMoney",mShowBetMoney);
    	 map.putString("mPlayerText",mPlayerText);    	 
    	 
    	 for(i=0;i<mMyCards.length;i++)
    		 map.putInt("mMyCards"+i,mMyCards[i]);
    	 
    	 map.putInt("mDialer",mDialer); 
    	 
    	 for(i=0;i<mState.length;i++)
    	 {
    		 map.putInt("mState"+i,mState[i]);
    	 }
    	 for(i=0;i<mStateParam.length;i++)
    	 {
    		 map.putInt("mStateParam"+i,mStateParam[i]);
    	 }
    	 
    	 map.putInt("mBetLimit",mBetLimit);
	 
    	 // Enums are stored by name and restored with valueOf.
    	 map.putString("mSituation",mSituation.toString()); 
    	
    	 map.putInt("bankMoney",bankMoney); 
    	 map.putInt("stavka",stavka); 
    	 map.putInt("razdacha",razdacha);
    	 map.putInt("playerNum",playerNum); 
    	 map.putInt("maxRound",maxRound); 
         map.putInt("userBlef",userBlef);
         map.putInt("userBlefDroper",userBlefDroper);
         map.putInt("hiStavka",hiStavka);
         map.putInt("hiStavka2",hiStavka2);

         map.putInt("betSituation",betSituation); 
         map.putString("gameState",gameState.toString()); 
    	 map.putString("mWaitType",mWaitType.toString()); 
    	 
    	 map.putInt("shownCard",shownCard); 
    	 for(i=0;i<opens.length;i++)
    		 map.putBoolean("opens"+i,opens[i]);
    	 map.putInt("nIter",nIter);
    	 
    	 
    	 for(i=0;i<coloda.coloda.length;i++)
    		 map.putInt("colodacoloda"+i,coloda.coloda[i]);    	 
    	 map.putInt("colodanum",coloda.num);
    	 
    	 // All five player slots are written, including seats beyond playerNum.
    	 for(i=0;i<5;i++)
    		 player[i].toPref("player"+i,map);         
    	 
    	 // Only the active animation, sprite and button slots are written, each preceded by its
    	 // count.
    	 map.putInt("mNAnime",mNAnime);
    	 for(i=0;i<mNAnime;i++)
    		 mAnime[i].toPref("mAnime"+i,map);         
    	 
    	 map.putInt("mNSprites",mNSprites);
    	 for(i=0;i<mNSprites;i++)
    		 mSprites[i].toPref("mSprites"+i,map);
    	 
    	 map.putInt("mNButtons",mNButtons);
    	 for(i=0;i<mNButtons;i++)
    		 mButtons[i].toPref("mButtons"+i,map);
    	 
    	 map.putInt("mNFlySprites",mNFlySprites);
    	 for(i=0;i<mNFlySprites;i++)
    		 mFlySprites[i].toPref("mFlySprites"+i,map);
    	 
         } 
  
 
       /**
        * Reads back the keys written by saveStatePref; missing keys give zeros, empty strings, -1
        * button backgrounds or the first enum constants named in the defaults.
        */
       public void restoreStatePref(SharedPreferences map)
       {
       	  int i;
       	  for(i=0;i<mStartCardsCoord.length;i++)
	  	 {
	  		mStartCardsCoord[i].x=map.getInt("mStartCardsCoord"+i+"x",0);
	  		mStartCardsCoord[i].y=map.getInt("mStartCardsCoord"+i+"y",0);
	  	 }
       	  
	  	 mStartMoveNum=map.getInt("mStartMoveNum",0);
	  	 
	  	 mBetMoney=map.getInt("mBetMoney",0);
	  	 mShowBetMoney=map.getBoolean("mShowBetMoney",false);    
	  	 mPlayerText=map.getString("mPlayerText","");
	  	 for(i=0;i<mMyCards.length;i++)
	   		mMyCards[i]=map.getInt("mMyCards"+i,0);
       	  
	  	 mDialer=map.getInt("mDialer",0);
	  	 
	  	 for(i=0;i<mState.length;i++)
		   	mState[i]=map.getInt("mState"+i,0);
	  	 for(i=0;i<mStateParam.length;i++)
		   	mStateParam[i]=map.getInt("mStateParam"+i,0);
	  	 
	  	 mBetLimit=map.getInt("mBetLimit",0);
       	  
       	 // valueOf throws if a saved name no longer matches an enum constant.
       	 mSituation=Situations.valueOf(map.getString("mSituation",Situations.NOTHING.toString()));
		
       	 bankMoney=map.getInt("bankMoney",0);
       	 stavka=map.getInt("stavka",0);
       	 razdacha=map.getInt("razdacha",0);
       	 playerNum=map.getInt("playerNum",0);
       	 maxRound=map.getInt("maxRound",0);
       	 userBlef=map.getInt("userBlef",0);
       	 userBlefDroper=map.getInt("userBlefDroper",0);
       	 hiStavka=map.getInt("hiStavka",0);
       	 hiStavka2=map.getInt("hiStavka2",0);

       	 betSituation=map.getInt("betSituation",0);
       	 gameState=GameStates.valueOf(map.getString("gameState",GameStates.ST_START_PAGE.toString())); 
       	 mWaitType=WaitTypes.valueOf(map.getString("mWaitType",WaitTypes.NONE.toString())); 
       	 
       	 shownCard=map.getInt("shownCard",0);
	  	 for(i=0;i<opens.length;i++)
	  		opens[i]=map.getBoolean("opens"+i,false);
	  	 nIter=map.getInt("nIter",0);
	  	 
		for(i=0;i<coloda.coloda.length;i++)
			coloda.coloda[i]=map.getInt("colodacoloda"+i,0);
		coloda.num=map.getInt("colodanum",0);

         for(i=0;i<5;i++)
        	 player[i].fromPref("player"+i,map);
         
         mNAnime=map.getInt("mNAnime",0);
         for(i=0;i<mNAnime;i++)
        	 mAnime[i].fromPref("mAnime"+i,map);
         
         mNSprites=map.getInt("mNSprites",0);
         for(i=0;i<mNSprites;i++)
        	 mSprites[i].fromPref("mSprites"+i,map);
         
         mNButtons=map.getInt("mNButtons",0);
         for(i=0;i<mNButtons;i++)
        	 mButtons[i].fromPref("mButtons"+i,map);
         
         mNFlySprites=map.getInt("mNFlySprites",0);
         for(i=0;i<mNFlySprites;i++)
        	 mFlySprites[i].fromPref("mFlySprites"+i,map);         

         // Layout is not saved, so it is recomputed from the restored playerNum; update() then
         // restarts the refresh tick.
         InitPlayersScreenPosition();
         update();
         
       }
       
       /**
        * List preferences arrive as strings and are parsed with Integer.parseInt, which throws on
        * non-numeric text; initSkin runs once both skin and card back numbers are known.
        */
       public void readPreferences(SharedPreferences map)
       {
    	   String sskin=map.getString("pref_skintype","1");
	   	   nSkin=Integer.parseInt(sskin);
	   	   
	   	   String sback=map.getString("pref_cardback","1");
	   	   nCardBack=Integer.parseInt(sback);
	   	   initSkin();
    	   
	   	   jokers=map.getBoolean("pref_jokers",false);
    	   
    	   String ssmoney=map.getString("pref_startmoney","1");
	  	   start_money=Integer.parseInt(ssmoney);
	  	   
	  	   String sbg=map.getString("pref_bg","1");
	  	   bgNum=Integer.parseInt(sbg);	  	   
       }
       
	  @Override
	      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	         super.onSizeChanged(w, h, oldw, oldh);
	         
	         // One sixth-and-a-bit of the width is reserved: on a 480 by 800 portrait screen dif
	         // is 72, and since h is greater than w the field becomes 728 by 480.
	         float dif=w/6.66666f;
	         mAdDif=(int)dif;
	         
	         int neww=w,newh=h-(int)dif;
	         if(h>w)
	           {
	        	neww=h-(int)dif;	 
	        	newh=w;
	           }
	         // The field is always stored landscape, long side first.
	         mScreenRect.set(0, 0, neww, newh);
	    	 InitPlayersScreenPosition();
	    	 // Rebuilds the current screen for the new size without animation.
	    	 regenSituation();
	    	  	 		   	     
	      }
	  
	  @Override
       public void onDraw(Canvas canvas) {
		  super.onDraw(canvas);
	  
	  // the game is drawn in landscape on a rotated canvas
	  mCanvas=canvas;
	  // Translating by the field height and rotating 90 degrees maps field point (x, y) to screen
	  // point (bottom - y, x + mAdDif); isButtonPressed applies the inverse.
	  mCanvas.translate(mScreenRect.bottom,mAdDif);
	  mCanvas.rotate(90);
	   
	   drawBackGround();
           
	   if(mSituation==Situations.STARTSCREEN)
       {
       // Drawn from card 3 down to card 0, so card 0, which sits at the newest trail point, ends
       // up on top.
       for(int i=3;i>=0;i--)
       {
       	canvas.drawBitmap(mStartCards[i], mStartCardsCoord[i*3].x, mStartCardsCoord[i*3].y, mStartPaint);
       }
       
       for(int i=0;i<mNButtons;i++)
       {
       mButtons[i].draw();
       }
       
       // Right-aligned credit text in the field's bottom-right corner.
       mCanvas.drawText("by Acme Games", mScreenRect.right-1, mScreenRect.bottom-1, mSpecTextPen);
       }
       else
       if(mSituation==Situations.DIFSCREEN)
       {
       for(int i=0;i<mNButtons;i++)
       {
        mButtons[i].draw();
       }
       }
       else
       if(mSituation==Situations.WIN)
       {
    	 drawWin();
       }
       else
       if(mSituation==Situations.LOSE)
       {
    	 drawLose();
       }
       else
	   {
        // Outer layers are drawn last: table, cards, sprites, buttons, flying sprites, then the
        // bet amount on top.
        DrawPlayRegions();
	   
        for(int i=0;i<mNAnime;i++)
         { 	   
         mAnime[i].Draw();
         }
   
        for(int i=0;i<mNSprites;i++)
        {
        mSprites[i].Draw();
        }

        for(int i=0;i<mNButtons;i++)
        {
        mButtons[i].draw();
        }
        
        for(int i=0;i<mNFlySprites;i++)
        {
        mFlySprites[i].Draw();
        }  
        
        showBetMoney();
	   }
       }
	  
	  public void drawBackGround()
	  {
		  // bgNum 1 selects the second background; any other value the first.
		  int nBG=nbmpBG1;
		  if(bgNum==1)
			  nBG=nbmpBG2;
		  
		  float bgw=mBmpSprites[nBG].getWidth();
		  float bgh=mBmpSprites[nBG].getHeight();
		  
		  // One extra tile covers the partial tile at the edge: a 728 pixel field with 256 pixel
		  // tiles needs 3 columns.
		  int nw=(int)(mScreenRect.right/bgw+1f);
		  int nh=(int)(mScreenRect.bottom/bgh+1f);
		  
		  for(int i=0;i<nw;i++)
			  for(int j=0;j<nh;j++)
				  mCanvas.drawBitmap(mBmpSprites[nBG], i*bgw, j*bgh, null);
		  
	  }
       
       @Override
       public boolean onTouchEvent(MotionEvent event) {
          // Only the finger going down counts, so one tap gives one command.
          if(event.getAction()!=MotionEvent.ACTION_DOWN)
          return false;
  
          ButtonCommand bc=isButtonPressed(event.getX(),event.getY());
          if(bc==ButtonCommand.NOTHING)
           return false;
           
           if(bc==ButtonCommand.START)
           {
           GenerateSituation(Situations.DIFSCREEN);	   
           return true;
           }
           
           if(bc==ButtonCommand.SETTINGS)
           {
            doSettings();
           return true; 
           }
           
           // The four difficulty buttons differ only in the level they set before startGAME.
           if(bc==ButtonCommand.DIF1)
           {
            level=0;
        	startGAME();
           return true;
           }
           
           if(bc==ButtonCommand.DIF2)
           {
            level=1;
        	startGAME();
           return true;
           }
           
           if(bc==ButtonCommand.DIF3)
           {
            level=2;
        	startGAME();
           return true;
           }
           
           if(bc==ButtonCommand.DIF4)
           {
            level=3;
        	startGAME();
           return true;
           }
           
           if(bc==ButtonCommand.EXIT)
           {
            closeGAME();
           return true; 
           } 
           
           if(bc==ButtonCommand.BEGIN)
           {
        	clearFly();
        	// Dealing comes first because it removes bankrupt computer players. The win and lose
        	// checks then see the reduced table, after the ante of 1: a last chip in the bank plays.
        	initRazdacha();
        	if(checkWIN())
        	{
        	 GenerateSituation(Situations.WIN);
             return true;
        	}
        	
        	if(checkLOSE())
        	{
        	 GenerateSituation(Situations.LOSE);
             return true;
        	}
        	
        	// DIAL starts the deal animation; the INITANIMATION wait reveals the user's cards and
        	// opens betting once every card has landed.
        	GenerateSituation(Situations.DIAL);
        	BeginWait(WaitTypes.INITANIMATION);
           return true;
           }
           	   
           if(bc==ButtonCommand.BET)
           {
           doBet();
           return true;
           }
 
           if(bc==ButtonCommand.CALL)
           {
            doCall();
           return true;
           }
           
           if(bc==ButtonCommand.RAISE)
           {
        	  doRaise();
           return true;	
           }
           
           if(bc==ButtonCommand.DROP)
           {
            // The user folds: buttons go, cards slide to the deck, and autoPlay plays out the rest
            // of the hand among the computer seats.
            player[0].play=false;
            GenerateSituation(Situations.HIDEBUTTONS);
            dropCards(0);
            setPlayerText("Fold");
            autoPlay();
            return true;
           }
 
           // Returns to the button row that opened the bet panel: BET/FOLD after BET,
           // RAISE/CALL/FOLD after RAISE.
           if(bc==ButtonCommand.BETCANCEL)
           {
           GenerateSituation(Situations.HIDEBUTTONS);
           if(betSituation==0)
           {
           GenerateSituation(Situations.BETDROP);
           }
           else
           {
        	GenerateSituation(Situations.RAISECALLDROP);   
           }
           return true;
           }
           
           if(bc==ButtonCommand.BET1)
           {
           addBet(1);
           return true;	   
           }
      
           if(bc==ButtonCommand.BET5)
           {
           addBet(5);
           return true;	   
           }

           if(bc==ButtonCommand.BET10)
           {
           addBet(10);
           return true;	   
           }
           
           if(bc==ButtonCommand.BETOK)
           {
        	// A stake of 0 is ignored and the panel stays open.
        	if(mBetMoney==0)   
        	   return true;
        	GenerateSituation(Situations.HIDEBUTTONS);
        	doBetOK();
           return true;
           }
           
           // Each card button flips its compactChange flag between 0 and 1; a card marked for
           // exchange shows its back, an unmarked one its face.
           if(bc==ButtonCommand.CHANGE1)
           {
           player[0].compactChange[0]=1-player[0].compactChange[0];
           if(player[0].compactChange[0]==0)
             setMyCard(0,player[0].compact[0]);
           else
        	 setMyCard(0,-1);
           return true;
           }
           	   
           if(bc==ButtonCommand.CHANGE2)
           {
           player[0].compactChange[1]=1-player[0].compactChange[1];
           if(player[0].compactChange[1]==0)
             setMyCard(1,player[0].compact[1]);
           else
        	 setMyCard(1,-1);
           return true;
           }
           
           if(bc==ButtonCommand.CHANGE3)
           {
           player[0].compactChange[2]=1-player[0].compactChange[2];
           if(player[0].compactChange[2]==0)
             setMyCard(2,player[0].compact[2]);
           else
         	  setMyCard(2,-1);
           return true;
           }
           	   
           if(bc==ButtonCommand.CHANGE4)
           {
           player[0].compactChange[3]=1-player[0].compactChange[3];
           if(player[0].compactChange[3]==0)
             setMyCard(3,player[0].compact[3]);
           else
         	  setMyCard(3,-1);
           return true;
           }
           
           if(bc==ButtonCommand.CHANGE5)
           {
           player[0].compactChange[4]=1-player[0].compactChange[4];
           if(player[0].compactChange[4]==0)
             setMyCard(4,player[0].compact[4]);
           else
        	 setMyCard(4,-1);
        
           return true;
           }
           
           if(bc==ButtonCommand.DOCHANGE)
           {
             // Computer seats choose and take their new cards before the animation; the user's own
             // exchange happens in doChange once the CHANGE2 wait ends.
             compChangeCards();
        	   
        	 GenerateSituation(Situations.CHANGEANIME1);
             BeginWait(WaitTypes.CHANGE1); 
           return true;
           }
 
           if(bc==ButtonCommand.SHOWCARDS1)
           {
           // Any enlarged hand is sent back first; shownCard is set afterwards because
           // unShowOpenCard sets it to -1.
           unShowOpenCard();		     
           GenerateSituation(Situations.SHOWCARDS1); 
           shownCard=1;
           return true;
           }
 
           if(bc==ButtonCommand.SHOWCARDS2)
           {
           unShowOpenCard();
           GenerateSituation(Situations.SHOWCARDS2);   
           shownCard=2;
           return true;
           }
           
           if(bc==ButtonCommand.SHOWCARDS3)
           {
           unShowOpenCard();
           GenerateSituation(Situations.SHOWCARDS3);   
           shownCard=3;
           return true;
           }
           
           if(bc==ButtonCommand.SHOWCARDS4)
           {
           unShowOpenCard();
           GenerateSituation(Situations.SHOWCARDS4);   
           shownCard=4;
           return true;
           }
           
           if(bc==ButtonCommand.WIN)
           {
           GenerateSituation(Situations.WIN);
           return true;
           }
            
            if(bc==ButtonCommand.LOSE)
            {
            GenerateSituation(Situations.LOSE);
            return true;
            }
            
            
           // Remaining commands fall through as handled.
           return true;
       }

       void closeGAME()
       {
    	END=true;
       }  
       
       /**
        * Moves the lead start card on a curve that stays on screen: x = dx + dx*sin(7t) and y = dy
        * + dy*cos(13t+5) with t = mStartMoveNum/90, so x ranges over 0..2dx, which is the field
        * width minus the card width.
        */
       private void generateStartCard0Coord()
       {
    	   int dx=(mScreenRect.right-mStartCardWidth)/2,dy=(mScreenRect.bottom-mStartCardHeight)/2;
    	   double step=(double)(mStartMoveNum)/90f;
    	   int x=(int)Math.round(Math.sin(step*7)*dx)+dx;
    	   int y=(int)Math.round(Math.cos(step*13+5)*dy)+dy;
    	   
    	   mStartCardsCoord[0].set(x,y);
       }
       
       /**
        * Puts all 12 trail points on the lead position, so the cards spread out as the trail
        * fills.
        */
       private void initStartCards()
       {
    	   mStartMoveNum=1;
    	   generateStartCard0Coord();
    	   for(int i=1;i<12;i++)
    	   {
    		   mStartCardsCoord[i].set(mStartCardsCoord[0].x, mStartCardsCoord[0].y);
    	   }
       }
       
       private void moveStartCards()
       {
    	   mStartMoveNum++;
    	   // Shifts the trail by one point, oldest at index 11, before computing the new lead
    	   // position.
    	   for(int i=11;i>=1;i--)
    	   {
    		   mStartCardsCoord[i].set(mStartCardsCoord[i-1].x,mStartCardsCoord[i-1].y);
    	   }
     	   generateStartCard0Coord();

       }
       
       /**
        * One animation tick, run by RefreshHandler; each branch schedules the next tick, every 30
        * ms on the start screen, 10 ms on the lose screen and 20 ms otherwise.
        */
       private void update() {
           if(mSituation==Situations.STARTSCREEN){
           moveStartCards();
           
           for(int i=0;i<mNButtons;i++)
           {
           mButtons[i].update();
           }
           
           mRedrawHandler.sleep(30);
           return;
           }
           
           if(mSituation==Situations.LOSE){
           updateLose();
           mRedrawHandler.sleep(10);
           return;
           }
          
           for(int i=0;i<mNAnime;i++)
           {
           mAnime[i].Update();
           } 
          
           for(int i=0;i<mNButtons;i++)
           {
           mButtons[i].update();
           }
	   
           for(int i=0;i<mNFlySprites;i++)
           {
           mFlySprites[i].Update();
           }   
	   
           mRedrawHandler.sleep(20);
	}
       
       
       /**
        * Rebuilds the current screen like GenerateSituation but with one-step animations and no
        * delays, so everything jumps to its final place, and without resetting the chosen bet
        * amount or the player text.
        */
       public void regenSituation()
       {
   	   Situations sit=mSituation;
   	   
   	   if(sit==Situations.STARTSCREEN)
       {
   	   mNAnime=0;  
   	   mButtons[0].set(startButtonsX, startButtonsY3, startButtonsDX, startButtonsDY/3f, ButtonCommand.START, "START");
   	   mButtons[0].setPng9(pngButtonSkin);
       mButtons[1].set(startButtonsX, startButtonsY3+startButtonsDY/3f, startButtonsDX, startButtonsDY/3f, ButtonCommand.SETTINGS, "SETTINGS");
       mButtons[1].setPng9(pngButtonSkin);
       mButtons[2].set(startButtonsX, startButtonsY3+startButtonsDY/3f+startButtonsDY/3f, startButtonsDX, startButtonsDY/3f, ButtonCommand.EXIT, "EXIT");
       mButtons[2].setPng9(pngButtonSkin);
       mNButtons=3;  
       mNSprites=0;
       }
       else
       if(sit==Situations.DIFSCREEN)
       {
       mNAnime=0;
       mNSprites=0;      
       mButtons[0].set(difButtonsX, difButtonsY, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF1, "EASY");
       mButtons[0].setPng9(pngButtonSkin);
       mButtons[1].set(difButtonsX, difButtonsY+difButtonsDY/4f, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF2, "NORMAL");
       mButtons[1].setPng9(pngButtonSkin);
       mButtons[2].set(difButtonsX, difButtonsY+2*difButtonsDY/4f, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF3, "HARD");
       mButtons[2].setPng9(pngButtonSkin);
       mButtons[3].set(difButtonsX, difButtonsY+3*difButtonsDY/4f, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF4, "IMPOSSIBLE");
       mButtons[3].setPng9(pngButtonSkin);
       mNButtons=4;  
       }
       else
   	   if(sit==Situations.BEGIN)
       {
       mNAnime=1;
       mButtons[0].set(mColodaX, mColodaY-mColodaWidth*mColodaScale, mColodaHeight*mColodaScale, mColodaWidth*mColodaScale, ButtonCommand.BEGIN, "");
       mNButtons=1;
 
       clearRazdacha();
       }
       else
       if(sit==Situations.DIAL)
       {
       mAnime[1].SetFromColoda(mPlayerCardsX[0], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       mAnime[2].SetFromColoda(mPlayerCardsX[1], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       mAnime[3].SetFromColoda(mPlayerCardsX[2], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       mAnime[4].SetFromColoda(mPlayerCardsX[3], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       mAnime[5].SetFromColoda(mPlayerCardsX[4], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       mNAnime=6;
      if(playerNum>1)
       {
       mAnime[6].SetFromColoda(mCompCardsX[0]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       mAnime[7].SetFromColoda(mCompCardsX[1]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       mAnime[8].SetFromColoda(mCompCardsX[2]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       mAnime[9].SetFromColoda(mCompCardsX[3]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       mAnime[10].SetFromColoda(mCompCardsX[4]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       mNAnime=11;
       }
      
      if(playerNum>2)
      {
      mAnime[11].SetFromColoda(mCompCardsX[0]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[12].SetFromColoda(mCompCardsX[1]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[13].SetFromColoda(mCompCardsX[2]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[14].SetFromColoda(mCompCardsX[3]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[15].SetFromColoda(mCompCardsX[4]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mNAnime=16;
      }
      
      if(playerNum>3)
      {
      mAnime[16].SetFromColoda(mCompCardsX[0]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[17].SetFromColoda(mCompCardsX[1]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[18].SetFromColoda(mCompCardsX[2]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[19].SetFromColoda(mCompCardsX[3]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[20].SetFromColoda(mCompCardsX[4]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mNAnime=21;
      }
       
      if(playerNum>4)
      {     
      mAnime[21].SetFromColoda(mCompCardsX[0]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[22].SetFromColoda(mCompCardsX[1]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[23].SetFromColoda(mCompCardsX[2]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[24].SetFromColoda(mCompCardsX[3]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mAnime[25].SetFromColoda(mCompCardsX[4]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
      mNAnime=26;
      }
      
      mNButtons=0;
       }
       else
       if(sit==Situations.SHOWMYCARDS)
       {
       mAnime[1].ChangeType(mMyCards[0]);
       mAnime[2].ChangeType(mMyCards[1]);
       mAnime[3].ChangeType(mMyCards[2]);
       mAnime[4].ChangeType(mMyCards[3]);
       mAnime[5].ChangeType(mMyCards[4]);          
       }
       else
       if(sit==Situations.BETDROP)
       {
 
       mButtons[0].set(mButtonPlaceXLeft, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.BET, "BET");
       mButtons[0].setPng9(pngButtonSkin);
       mButtons[1].set(mButtonPlaceXLeft+(mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DROP, "FOLD");
       mButtons[1].setPng9(pngButtonSkin);
       mNButtons=2;
       }
       else
       if(sit==Situations.CALLDROP)
       {
       mButtons[0].set(mButtonPlaceXLeft, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.CALL, "CALL");
       mButtons[0].setPng9(pngButtonSkin);
       mButtons[1].set(mButtonPlaceXLeft+(mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DROP,"FOLD");
       mButtons[1].setPng9(pngButtonSkin);
       mNButtons=2;
       }
       else
       if(sit==Situations.RAISECALLDROP)
       {
       float dx=(mButtonPlaceXRight-mButtonPlaceXLeft)/3f;
       
       mButtons[0].set(mButtonPlaceXLeft, mButtonPlaceYUp, dx, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.RAISE, "RAISE");
       mButtons[0].setPng9(pngButtonSkin);
       mButtons[1].set(mButtonPlaceXLeft+dx, mButtonPlaceYUp, dx, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.CALL, "CALL");
       mButtons[1].setPng9(pngButtonSkin);
       mButtons[2].set(mButtonPlaceXLeft+2f*dx, mButtonPlaceYUp, dx, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DROP, "FOLD");   
       mButtons[2].setPng9(pngButtonSkin);
       mNButtons=3;
       }
       else
       if(sit==Situations.SELECTBETMONEY)
       {
       mSprites[0].Set(mBMFx, mBMFy, mBMFdx, mBMFdy, skinBetMoneyField, true);
       mButtons[0].setCircle(mBMF1x-mBMF1r, mBMF1y-mBMF1r,2f*mBMF1r,ButtonCommand.BET1);
       mButtons[1].setCircle(mBMF2x-mBMF2r, mBMF2y-mBMF2r,2f*mBMF2r,ButtonCommand.BET5);
       mButtons[2].setCircle(mBMF3x-mBMF3r, mBMF3y-mBMF3r,2f*mBMF3r,ButtonCommand.BET10);      
       mButtons[3].set(mBMFOkx, mBMFOky, mBMFOkdx, mBMFOkdy, ButtonCommand.BETOK, "");
       mButtons[4].set(mBMFCancelx, mBMFCancely, mBMFCanceldx, mBMFCanceldy, ButtonCommand.BETCANCEL, "");
       
       mNSprites=1;
       }
       else
       if(sit==Situations.DOCHANGE)
       {
       mNSprites=0;
       mNButtons=6;
       mShowBetMoney=false;
       mButtons[0].set(mPlayerCardsX[0], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE1, "");  
       mButtons[1].set(mPlayerCardsX[1], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE2, "");
       mButtons[2].set(mPlayerCardsX[2], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE3, "");
       mButtons[3].set(mPlayerCardsX[3], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE4, "");
       mButtons[4].set(mPlayerCardsX[4], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE5, "");
       mButtons[5].set(mButtonPlaceXLeft+(mButtonPlaceXRight-mButtonPlaceXLeft)/5f, mButtonPlaceYUp,(mButtonPlaceXRight-mButtonPlaceXLeft)*0.6f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DOCHANGE, "DRAW");
       mButtons[5].setPng9(pngButtonSkin);
       
       if(player[0].compactChange[0]==0)
       setMyCard(0, player[0].compact[0]);
       else
    	setMyCard(0,-1);
       
       if(player[0].compactChange[1]==0)
       setMyCard(1, player[0].compact[1]);
       else
       setMyCard(1,-1);
       
       if(player[0].compactChange[2]==0)
       setMyCard(2, player[0].compact[2]);
       else
       setMyCard(2,-1);
       
       if(player[0].compactChange[3]==0)
       setMyCard(3, player[0].compact[3]);
       else
      	 setMyCard(3,-1);
       if(player[0].compactChange[4]==0)
        setMyCard(4, player[0].compact[4]);
       else
      	 setMyCard(4,-1);
       }
       else
       if(sit==Situations.CHANGEANIME1)
       {
       mNButtons=0;
       for(int i=0;i<5;i++)
       {
       if(mAnime[i+1].type==0)   
       mAnime[i+1].SetToColoda(mPlayerCardsX[i], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       }
       for(int pl=1;pl<5;pl++)
       {
       for(int i=0;i<player[pl].changeNum;i++)
       {
       mAnime[pl*5+i+1].SetToColoda(mCompCardsX[i]+player[pl].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       }
       }
       }
       else
       if(sit==Situations.CHANGEANIME2)
       {
       mNButtons=0;
       for(int i=0;i<5;i++)
       {
       if(mAnime[i+1].type==0)   
         mAnime[i+1].SetFromColoda(mPlayerCardsX[i], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 1, 0);
       }
       for(int pl=1;pl<5;pl++)
       {
       for(int i=0;i<player[pl].changeNum;i++)
       {
       mAnime[pl*5+i+1].SetFromColoda(mCompCardsX[i]+player[pl].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 1, 0);
       }
       }
       }
       else
       if(sit==Situations.HIDEBUTTONS)
       {
       mNButtons=0;
       mNSprites=0;
       mShowBetMoney=false;
       }
       else
       if(sit==Situations.FIRSTBET)
	   {
        // nothing to rebuild
	   }
       else
   	       if(sit==Situations.CONTINUE)
           {
           mButtons[0].set(mColodaX, mColodaY-mColodaWidth*mColodaScale, mColodaHeight*mColodaScale, mColodaWidth*mColodaScale, ButtonCommand.BEGIN, "");   
           mNButtons=1;
         
           ButtonCommand bc[]={ButtonCommand.SHOWCARDS1, ButtonCommand.SHOWCARDS2, ButtonCommand.SHOWCARDS3, ButtonCommand.SHOWCARDS4};
           for(int i=1;i<playerNum;i++)
           {
        	if(opens[i]) 
        	{
           	mButtons[mNButtons].set(player[i].x, player[i].y, player[i].dx, player[i].dy, bc[i-1], "");  
           	mNButtons++;
        	}
           }
           }
       else
       if(sit==Situations.SHOWCARDS1)
       {
       int pl=1;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.SHOWCARDS2)
       {
       int pl=2;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.SHOWCARDS3)
       {
       int pl=3;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.SHOWCARDS4)
       {
       int pl=4;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.UNSHOWCARDS1)
       {
       int pl=1;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.UNSHOWCARDS2)
       {
       int pl=2;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.UNSHOWCARDS3)
       {
       int pl=3;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.UNSHOWCARDS4)
       {
       int pl=4;
       for(int i=0;i<5;i++)
       {
       mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 1);
       }
       }
       else
       if(sit==Situations.WIN)
       {
       mNSprites=0;
       mNButtons=0;       

       mBetMoney=0;
       mShowBetMoney=false;
       
       generateWin();
       }
       else
       if(sit==Situations.LOSE)
       {
        mNSprites=0;
        mNButtons=0;       

        mBetMoney=0;
        mShowBetMoney=false;
        
        generateLose();
       }

       update();
       
       // Re-arms the wait poll for whatever wait was active.
       if(mWaitType!=WaitTypes.NONE)
       {
    	BeginWait(mWaitType);
       }
   	  
       }
       
       public ButtonCommand isButtonPressed(float x, float y)
       {
       // touch coordinates are mapped into the rotated play field
       float scX=y,scY=mScreenRect.bottom-x;
	   
       // Buttons are tested in slot order and the first hit wins.
       for(int i=0;i<mNButtons;i++)
        {
    	if(mButtons[i].isPressed(scX-mAdDif,scY))
    	 {
    	  return mButtons[i].command;
    	 }
        }
	   
       return ButtonCommand.NOTHING;
       }
       
       /**
        * Recomputes every position and size from the field size and playerNum, and sets text sizes
        * on the shared pens; it reads mCards[0]'s size, so the card bitmaps must be loaded first.
        */
       public void InitPlayersScreenPosition()
       {
    	 float sx=mScreenRect.right, sy=mScreenRect.bottom;

    	 mGlobalMatrix.setRotate(90);
    	 mGlobalMatrix.postTranslate(mScreenRect.bottom,0);
    	 
    	 mButtonPlaceYUp=0.3f*sy + 2f;
    	 mButtonPlaceYDown=0.5f*sy - 2f;
         mButtonPlaceXLeft=0.2f*sx;  
         mButtonPlaceXRight=0.8f*sx;
    	 
    	 float xp=sx/4;
    	 
    	 // The user's region is the lower half of the field right of its first fifth; the money
    	 // icon goes in the bottom-left corner.
    	 player[0].x=sx/5;   
    	 player[0].y=sy/2;
    	 player[0].dx=sx-player[0].x;
    	 player[0].dy=sy/2;
    	 
    	 // fewer computer players are centred along the top edge
    	 float add=0;
    	 // With three seats there are two computers: add is (5-3)*xp/2 = xp, so they sit at xp and
    	 // 2xp, centred along the top edge.
    	 if(playerNum<5)
    		 add=(5-playerNum)*xp/2;
    	 
    	 for(int i=1;i<playerNum;i++)
    	 {
    		 player[i].x=(i-1)*xp+add; 
     		 player[i].y=0;
     		 player[i].dx=xp;
     		 player[i].dy=3f*sy/10;
    	 }
    	  
    	 mColodaHeight=mCards[0].getHeight();
         mColodaWidth=mCards[0].getWidth();
    	 // The deck lies rotated, so height and width are passed swapped to fit it into the gap
    	 // between the computer band and the user's region left of the user's cards.
    	 mColodaScale=calcFit(player[0].x,player[0].y-player[1].dy,mColodaHeight,mColodaWidth,1);	 	     
    	 mColodaX=sx-mColodaHeight*mColodaScale;
    	 mColodaY=player[1].dy+mColodaWidth*mColodaScale;
    	 
    	 mAnime[0].x=mColodaX;
    	 mAnime[0].y=mColodaY;
    	 mAnime[0].angle=-90;
    	 mAnime[0].xScale=mColodaScale;
         mAnime[0].yScale=mColodaScale;
         mAnime[0].steps=0;
         mAnime[0].show=1;
         mAnime[0].type=0;
    	 
    	 // Five cards side by side in the user's region, using 70% of its height and leaving the
    	 // top 30% for the player text.
    	 float fitPC=calcFit(player[0].dx,player[0].dy*0.7f,mColodaWidth,mColodaHeight,5);
    	 mPlayerCardsDX=mColodaWidth*fitPC;
    	 for(int i=0;i<5;i++)
    	 {
    	 mPlayerCardsX[i]=player[0].x+mPlayerCardsDX*i;
    	 }
    	 mPlayerCardsY=player[0].y+player[0].dy*0.3f;
    	 mPlayerCardsDY=mColodaHeight*fitPC;
    	     	 
    	 float fitCC=calcFit(player[1].dx/2f,player[1].dy/2f,mColodaWidth,mColodaHeight,2);
    	 mCompCardsDX=mColodaWidth*fitCC;
    	 mCompCardsDY=mColodaHeight*fitCC;
    	 for(int i=0;i<5;i++)
    	 {
    	 // Computer cards start a quarter of the seat width in and step a quarter card apart, so
    	 // they overlap heavily.
    	 mCompCardsX[i]=player[1].dx/4f+mCompCardsDX/4f*i;   	   
    	 }
     	 mCompCardsY=player[1].dy-mCompCardsDY;
     	 
    	 // Revealed computer cards are fitted as three widths across the seat and placed half a
    	 // card apart, so five fit.
    	 float fitOCC=calcFit(player[1].dx,player[1].dy*0.75f,mColodaWidth,mColodaHeight,3);
    	 mCompOpenCardsDX=mColodaWidth*fitOCC;
    	 mCompOpenCardsDY=mColodaHeight*fitOCC;
    	 mCompOpenCardsY=player[1].dy-mCompOpenCardsDY;
    	 for(int i=0;i<5;i++)
    	 {
    	 mCompOpenCardsX[i]=mCompOpenCardsDX/2f*i;
    	 }    	  	 
    
    	 
    	 // The enlarged hand is five cards across 75% of the field, ending at 80% of the width and
    	 // starting a third of the way down.
    	 float fitOC=calcFit(sx*0.75f,sy/3f,mColodaWidth,mColodaHeight,5);
    	 mOpenCardsDX=mColodaWidth*fitOC;
    	 mOpenCardsDY=mColodaHeight*fitOC;
    	 mOpenCardsX=sx*0.8f-mOpenCardsDX*5f;
    	 mOpenCardsY=sy/3f;
      	     	 
    	 mBMFdx=0.6f*sx;
    	 mBMFdy=0.8f*sy;
    	 // The bet panel is square, sized by the smaller of 0.6 of the width and 0.8 of the
    	 // height: 728 by 480 gives min(436.8, 384) = 384.
    	 if(mBMFdx>mBMFdy)
    	  {
    		 mBMFdx=mBMFdy;
    	  }
    	 else
    	  {
    		  mBMFdy=mBMFdx;
    	  }
    	 
    	 mBMFx=(sx-mBMFdx)/2f;
    	 mBMFy=(sy-mBMFdy)/2f;
    	 
    	 // Centres, radii and button boxes are fractions of the panel size, so they line up with
    	 // the panel bitmap at any scale.
    	 mBMF1x=mBMFx+0.22f*mBMFdx;
    	 mBMF1y=mBMFy+0.23f*mBMFdy;
    	 mBMF1r=0.17f*mBMFdx;
    	 
    	 mBMF2x=mBMFx+0.775f*mBMFdx;
    	 mBMF2y=mBMFy+0.23f*mBMFdy;
    	 mBMF2r=0.17f*mBMFdx;
    	 
    	 mBMF3x=mBMFx+0.5f*mBMFdx;
    	 mBMF3y=mBMFy+0.525f*mBMFdy;
    	 mBMF3r=0.175f*mBMFdx;
         
    	 mBMFOkx=mBMFx+0.0f*mBMFdx;
    	 mBMFOky=mBMFy+0.72f*mBMFdy;
    	 mBMFOkdx=0.305f*mBMFdx;
    	 mBMFOkdy=0.28f*mBMFdx;
    	 
    	 mBMFCancelx=mBMFx+0.695f*mBMFdx;
    	 mBMFCancely=mBMFy+0.72f*mBMFdy;
    	 mBMFCanceldx=0.305f*mBMFdx;
    	 mBMFCanceldy=0.28f*mBMFdx;
    	    	    	 
    	 // The money icon is a square whose side is the smaller of the space left of the user's
    	 // cards and the height of the user's region.
    	 mPMoneyx=0;
    	 mPMoneydx=player[0].x;
    	 if(mPMoneydx>player[0].dy)
    		 mPMoneydx=player[0].dy;
    	 mPMoneydy=mPMoneydx;
    	 mPMoneyy=sy-mPMoneydy; 
    	 
    	 mMPlayerPen.setAntiAlias(true);
    	 mMPlayerPen.setTextSize(mPMoneydy-4);
    	 mMPlayerPen.setTypeface(Typeface.SERIF);
    	 mMPlayerPen.setTextAlign(Align.CENTER);
    	 mMPlayerPen.setFakeBoldText(true);
 
    	 // The bank icon is a square filling the gap between the computer band and the user's
    	 // region, at the left edge; coins fly to and from a point near its centre.
    	 mBankdy=player[0].y-player[1].dy;
    	 mBankdx=mBankdy;
    	 mBanky=player[1].dy;
    	 mBankx=0;
    	 
    	 mBankFlyx=mBankx+mBankdx/2f-10;
    	 mBankFlyy=mBanky+mBankdy/2f-10;
    	 
    	 mBankPen.setAntiAlias(true);
    	 mBankPen.setTextSize(mBankdy-4);
    	 mBankPen.setTypeface(Typeface.SERIF);
    	 mBankPen.setTextAlign(Align.CENTER);
    	 mBankPen.setFakeBoldText(true);
    	 
    	 mPTextx=player[0].x;
    	 mPTexty=player[0].y;
    	 mPTextdy=player[0].dy*0.3f;
    	 mPTextdx=sx-mPTextx;
    	 
    	 mPTextPen.setAntiAlias(true);
    	 mPTextPen.setTextSize(mPTextdy-10);
    	 mPTextPen.setTypeface(Typeface.SERIF);
    	 mPTextPen.setTextAlign(Align.CENTER);
    	 mPTextPen.setFakeBoldText(true);

    	 mSpecTextPen.setAntiAlias(true);
    	 mSpecTextPen.setTextSize(mPTextdy/2f);
    	 mSpecTextPen.setTypeface(Typeface.SERIF);
    	 mSpecTextPen.setTextAlign(Align.RIGHT);
    	 mSpecTextPen.setFakeBoldText(true);

    	 
    	 mGOPen.setAntiAlias(true);
    	 mGOPen.setTextSize(mPTextdy-10);
    	 mGOPen.setTypeface(Typeface.SERIF);
    	 mGOPen.setTextAlign(Align.CENTER);
    	 mGOPen.setFakeBoldText(true);
    	 
    	 
    	 mDialerdx=sx/15f;
    	 mDialerdy=sy/15f;
    	 // The dealer marker is a square of side min(width, height)/15.
    	 if(mDialerdy>mDialerdx)
    	   mDialerdy=mDialerdx;
    	 else
    	   mDialerdx=mDialerdy;

    	 mStatedx=sx/30f;
    	 mStatedy=sy/15f;
    	 // State icons keep a 1:2 width to height ratio, limited by whichever of width/30 and
    	 // height/15 is tighter.
    	 if(mStatedy>2*mStatedx)
    	   mStatedy=2*mStatedx;
    	 else
    	   mStatedx=mStatedy/2f;

    	 mRaisePen.setAntiAlias(true);
    	 mRaisePen.setTextSize(mStatedy);
    	 mRaisePen.setTypeface(Typeface.SERIF);
    	 
    	 // Start buttons take the middle third of the width and half the height starting a quarter
    	 // down, split into three rows by GenerateSituation.
    	 startButtonsX=sx/3;
    	 startButtonsY3=sy/4;
    	 startButtonsDX=sx/3;
    	 startButtonsDY=sy/2;
    	 startButtonsY2=startButtonsY3+startButtonsDY/6f;
 
    	 difButtonsX=sx/3;
    	 difButtonsY=sy/5;
    	 difButtonsDX=sx/3;
    	 difButtonsDY=3f*sy/5f;
    	 
  	     mCompMoneydy=sy/15f;
  	     mCompMoneydx=player[1].dx/2;
  	     mCompMoneyx=player[1].dx/2;
  	     mCompMoneyy=mCompMoneydy; 
    	  
    	 mMCompPen.setAntiAlias(true);
    	 mMCompPen.setTextSize(mCompMoneydy);
    	 mMCompPen.setTypeface(Typeface.SERIF);
    	 mMCompPen.setTextAlign(Align.CENTER);
    	 mMCompPen.setFakeBoldText(true);    	 
       }
       
       /**
        * Draws the seat frames, money counts, player text, bank, dealer marker and each computer's
        * last action.
        */
       public void DrawPlayRegions()
       {
   	    for(int i=0;i<playerNum;i++)
   	      {
   		    mCanvas.drawLine(player[i].x, player[i].y, player[i].x, player[i].y+player[i].dy, mWhitePen);
   		    mCanvas.drawLine(player[i].x, player[i].y, player[i].x+player[i].dx, player[i].y, mWhitePen);
   		    mCanvas.drawLine(player[i].x+player[i].dx, player[i].y, player[i].x+player[i].dx, player[i].y+player[i].dy, mWhitePen);
   		    mCanvas.drawLine(player[i].x, player[i].y+player[i].dy, player[i].x+player[i].dx, player[i].y+player[i].dy, mWhitePen);
   	      }
   	       
   	    mMatrix.reset();
        mMatrix.postScale(mPMoneydx/mBmpSprites[nbmpMoney].getWidth(),mPMoneydy/mBmpSprites[nbmpMoney].getHeight());
        mMatrix.postTranslate(mPMoneyx, mPMoneyy);
        mCanvas.drawBitmap(mBmpSprites[nbmpMoney],mMatrix,null);
                
        String str;
        Rect bounds=new Rect();
        str=Integer.toString(player[0].money);
        // The shared pen's scale is reset before measuring, so a squeeze from the previous frame
        // does not shrink the measurement; text wider than the box minus 4 pixels is squeezed, so
        // a 120 pixel number in a 100 pixel box gets scale 96/120 = 0.8.
        mMPlayerPen.setTextScaleX(1);
        mMPlayerPen.getTextBounds(str, 0, str.length(), bounds);
        float mdx=bounds.right;
        if(mdx>mPMoneydx-4)
        {
    	mMPlayerPen.setTextScaleX((mPMoneydx-4)/mdx);
        }
        else
        {
    	mMPlayerPen.setTextScaleX(1);
        }
        mCanvas.drawText(str, mPMoneyx+mPMoneydx/2f, mPMoneyy+mPMoneydy-10, mMPlayerPen);
        
        for(int i=1;i<playerNum;i++)
        {       	
  		 str=Integer.toString(player[i].money);
  		 mMCompPen.setTextScaleX(1);
         mMCompPen.getTextBounds(str, 0, str.length(), bounds);
         mdx=bounds.right;
         if(mdx>mCompMoneydx)
         {
        	mMCompPen.setTextScaleX(mCompMoneydx/mdx);
         }
         else
         {
        	mMCompPen.setTextScaleX(1);
         }
         mCanvas.drawText(str, player[i].x+mCompMoneyx, mCompMoneyy, mMCompPen);
        }
        
        mPTextPen.setTextScaleX(1);
        mPTextPen.getTextBounds(mPlayerText, 0, mPlayerText.length(), bounds);
        mdx=bounds.right;
        if(mdx>mPTextdx-4)
        {
    	mPTextPen.setTextScaleX((mPTextdx-4)/mdx);
        }
        else
        {
    	mPTextPen.setTextScaleX(1);
        }
        mCanvas.drawText(mPlayerText, mPTextx+mPTextdx/2f, mPTexty+mPTextdy-8, mPTextPen);
        
    	// The bank icon and amount only appear while the pot holds chips.
    	if(bankMoney>0)
   		  {
          mMatrix.reset();
          mMatrix.postScale(mBankdx/mBmpSprites[nbmpBank].getWidth(),mBankdy/mBmpSprites[nbmpBank].getHeight());
          mMatrix.postTranslate(mBankx, mBanky);
          mCanvas.drawBitmap(mBmpSprites[nbmpBank],mMatrix,null);
          
          str=Integer.toString(bankMoney);
          mBankPen.setTextScaleX(1);
          mBankPen.getTextBounds(str, 0, str.length(), bounds);
          mdx=bounds.right;
          if(mdx>mBankdx-4)
          {
      	    mBankPen.setTextScaleX((mBankdx-4)/mdx);
          }
          else
          {
      	    mBankPen.setTextScaleX(1);
          }
        mCanvas.drawText(str, mBankx+mBankdx/2f, mBanky+mBankdy-10, mBankPen);  
   		  }
    	 
    	if(mDialer>=0)
    	 {
       	 mMatrix.reset();
           mMatrix.postScale(mDialerdx/mBmpSprites[nbmpDialer].getWidth(),mDialerdy/mBmpSprites[nbmpDialer].getHeight());
           mMatrix.postTranslate(player[mDialer].x, player[mDialer].y);
           mCanvas.drawBitmap(mBmpSprites[nbmpDialer],mMatrix,null);
    	 } 
    	
    	// state icon: 1 call, 2 raise (with amount), otherwise fold
    	for(int i=1;i<playerNum;i++)
        {
  		 if(mState[i]!=0)
  		   {
          mMatrix.reset();
          mMatrix.postScale(mStatedx/mBmpSprites[nbmpStateCall].getWidth(),mStatedy/mBmpSprites[nbmpStateCall].getHeight());
          mMatrix.postTranslate(player[i].x, player[i].y+player[i].dy-mStatedy);
   		  if(mState[i]==1)
   		   {
   		  mCanvas.drawBitmap(mBmpSprites[nbmpStateCall],mMatrix,null);
   		   }
   		 else
   		 if(mState[i]==2)
   		   {
   		  mCanvas.drawBitmap(mBmpSprites[nbmpStateRaise],mMatrix,null); 
   		  mCanvas.drawText(Integer.toString(mStateParam[i]), player[i].x+mStatedx, player[i].y+player[i].dy, mRaisePen);
   		   }
   		else
   		 { 
   		  mCanvas.drawBitmap(mBmpSprites[nbmpStateDrop],mMatrix,null);	 
   		 } 
  		   }
        }
       }
       
       
       /**
        * A card waiting on its fora delay still has steps left, so delayed cards count as
        * unfinished.
        */
       public boolean IsCardAnimationsFinished()
       {
         for(int i=0;i<mNAnime;i++)
         {
       	  if(mAnime[i].steps!=0)
       	  return false;
         }
       
         return true;
       }
       
       /**
        * Sets the screen and builds its layout with timed animations, then calls update() so the
        * refresh tick starts or restarts.
        */
       public void GenerateSituation(Situations sit)
	   {
	    mSituation=sit;
	    
	    if(sit==Situations.NOTHING)
	     {
	     mNAnime=0;  
	     mNButtons=0;
	     mNSprites=0;
	     
	     mShowBetMoney=false;
	     }
	    else
		if(sit==Situations.STARTSCREEN)
        {
		mNAnime=0;
		mNSprites=0;
        mButtons[0].set(startButtonsX, startButtonsY3, startButtonsDX, startButtonsDY/3f, ButtonCommand.START,"START");
        mButtons[0].setPng9(pngButtonSkin);
        mButtons[1].set(startButtonsX, startButtonsY3+startButtonsDY/3f, startButtonsDX, startButtonsDY/3f, ButtonCommand.SETTINGS, "SETTINGS");
        mButtons[1].setPng9(pngButtonSkin);
        mButtons[2].set(startButtonsX, startButtonsY3+startButtonsDY/3f+startButtonsDY/3f, startButtonsDX, startButtonsDY/3f, ButtonCommand.EXIT, "EXIT");
        mButtons[2].setPng9(pngButtonSkin);
        mNButtons=3;
        }
	    else
		if(sit==Situations.DIFSCREEN)
        {
		mNAnime=0;
		mNSprites=0;
        mButtons[0].set(difButtonsX, difButtonsY, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF1, "EASY");
        mButtons[0].setPng9(pngButtonSkin);
        mButtons[1].set(difButtonsX, difButtonsY+difButtonsDY/4f, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF2, "NORMAL");
        mButtons[1].setPng9(pngButtonSkin);
        mButtons[2].set(difButtonsX, difButtonsY+2f*difButtonsDY/4f, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF3, "HARD");
        mButtons[2].setPng9(pngButtonSkin);
        mButtons[3].set(difButtonsX, difButtonsY+3f*difButtonsDY/4f, difButtonsDX, difButtonsDY/4f, ButtonCommand.DIF4, "IMPOSSIBLE");
        mButtons[3].setPng9(pngButtonSkin);
        mNButtons=4;
        }
        else
		if(sit==Situations.BEGIN)
	     {
	     mNAnime=1;
	     mButtons[0].set(mColodaX, mColodaY-mColodaWidth*mColodaScale, mColodaHeight*mColodaScale, mColodaWidth*mColodaScale, ButtonCommand.BEGIN, "");
	     mNButtons=1;
	 
	     clearRazdacha();
	     }
	    else
	    if(sit==Situations.DIAL)
	    {
        // cards are dealt one by one in turn, each delayed by its fora
        mAnime[1].SetFromColoda(mPlayerCardsX[0], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 30, 0);	       
        // Each card waits its seat number plus five times its position in the hand, so they leave
        // the deck round-robin; the last computer card waits 24 ticks and lands after 54.
        mAnime[2].SetFromColoda(mPlayerCardsX[1], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 30, 5);
        mAnime[3].SetFromColoda(mPlayerCardsX[2], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 30, 10);
        mAnime[4].SetFromColoda(mPlayerCardsX[3], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 30, 15);
        mAnime[5].SetFromColoda(mPlayerCardsX[4], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 30, 20);
        mNAnime=6;
        // Seats beyond playerNum are skipped and mNAnime stops before their slots.
        if(playerNum>1)
        {
        mAnime[6].SetFromColoda(mCompCardsX[0]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 1);
        mAnime[7].SetFromColoda(mCompCardsX[1]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 6);
        mAnime[8].SetFromColoda(mCompCardsX[2]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 11);
        mAnime[9].SetFromColoda(mCompCardsX[3]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 16);
        mAnime[10].SetFromColoda(mCompCardsX[4]+player[1].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 21);
        mNAnime=11;
        }
        
        if(playerNum>2)
        {
        mAnime[11].SetFromColoda(mCompCardsX[0]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 2);
        mAnime[12].SetFromColoda(mCompCardsX[1]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 7);
        mAnime[13].SetFromColoda(mCompCardsX[2]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 12);
        mAnime[14].SetFromColoda(mCompCardsX[3]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 17);
        mAnime[15].SetFromColoda(mCompCardsX[4]+player[2].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 22);
        mNAnime=16;
        }
        
        if(playerNum>3)
        {
        mAnime[16].SetFromColoda(mCompCardsX[0]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 3);
        mAnime[17].SetFromColoda(mCompCardsX[1]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 8);
        mAnime[18].SetFromColoda(mCompCardsX[2]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 13);
        mAnime[19].SetFromColoda(mCompCardsX[3]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 18);
        mAnime[20].SetFromColoda(mCompCardsX[4]+player[3].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 23);
        mNAnime=21;
        }
         
        if(playerNum>4)
        {     
        mAnime[21].SetFromColoda(mCompCardsX[0]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 4);
        mAnime[22].SetFromColoda(mCompCardsX[1]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 9);
        mAnime[23].SetFromColoda(mCompCardsX[2]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 14);
        mAnime[24].SetFromColoda(mCompCardsX[3]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 19);
        mAnime[25].SetFromColoda(mCompCardsX[4]+player[4].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 30, 24);
        mNAnime=26;
        }
        
        mNButtons=0;
	    }
	    else
		if(sit==Situations.SHOWMYCARDS)
	    {
	    // Turns the user's cards face up using the indices setMyCards stored.
	    mAnime[1].ChangeType(mMyCards[0]);
	    mAnime[2].ChangeType(mMyCards[1]);
	    mAnime[3].ChangeType(mMyCards[2]);
	    mAnime[4].ChangeType(mMyCards[3]);
	    mAnime[5].ChangeType(mMyCards[4]); 	    
	    }
	    else
		if(sit==Situations.BETDROP)
	     {
	      mButtons[0].set(mButtonPlaceXLeft, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.BET, "BET");
	      mButtons[0].setPng9(pngButtonSkin);
	      mButtons[1].set(mButtonPlaceXLeft+(mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DROP, "FOLD");
	      mButtons[1].setPng9(pngButtonSkin);
	      mNButtons=2;
	     }
	    else	
		if(sit==Situations.CALLDROP)
	    {
	     mButtons[0].set(mButtonPlaceXLeft, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.CALL, "CALL");
	     mButtons[0].setPng9(pngButtonSkin);
         mButtons[1].set(mButtonPlaceXLeft+(mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)/2f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DROP,"FOLD");
         mButtons[1].setPng9(pngButtonSkin);
         mNButtons=2;
	    }
	   else
	    if(sit==Situations.RAISECALLDROP)
	    { 
	     float dx=(mButtonPlaceXRight-mButtonPlaceXLeft)/3f;
         mButtons[0].set(mButtonPlaceXLeft, mButtonPlaceYUp, dx, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.RAISE, "RAISE");
         mButtons[0].setPng9(pngButtonSkin);
         mButtons[1].set(mButtonPlaceXLeft+dx, mButtonPlaceYUp, dx, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.CALL, "CALL");
         mButtons[1].setPng9(pngButtonSkin);
         mButtons[2].set(mButtonPlaceXLeft+2f*dx, mButtonPlaceYUp, dx, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DROP, "FOLD");   
         mButtons[2].setPng9(pngButtonSkin);
         mNButtons=3;
	    }
	    else
		if(sit==Situations.SELECTBETMONEY)
	    {
         mSprites[0].Set(mBMFx, mBMFy, mBMFdx, mBMFdy, skinBetMoneyField, true);
         mButtons[0].setCircle(mBMF1x-mBMF1r, mBMF1y-mBMF1r,2f*mBMF1r,ButtonCommand.BET1);
         mButtons[1].setCircle(mBMF2x-mBMF2r, mBMF2y-mBMF2r,2f*mBMF2r,ButtonCommand.BET5);
         mButtons[2].setCircle(mBMF3x-mBMF3r, mBMF3y-mBMF3r,2f*mBMF3r,ButtonCommand.BET10);  
         mButtons[3].set(mBMFOkx, mBMFOky, mBMFOkdx, mBMFOkdy, ButtonCommand.BETOK, "");
         mButtons[4].set(mBMFCancelx, mBMFCancely, mBMFCanceldx, mBMFCanceldy, ButtonCommand.BETCANCEL, "");
         
         mNSprites=1;
         mNButtons=5;
         // Every opening of the bet panel starts the amount at 0 and shows it.
         mBetMoney=0;
         mShowBetMoney=true;
	    }
	    else
		if(sit==Situations.DOCHANGE)
	    {
		mNSprites=0;    
	    mNButtons=6;   
	    mShowBetMoney=false;
	    mButtons[0].set(mPlayerCardsX[0], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE1, "");  
	    mButtons[1].set(mPlayerCardsX[1], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE2, "");
	    mButtons[2].set(mPlayerCardsX[2], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE3, "");
	    mButtons[3].set(mPlayerCardsX[3], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE4, "");
	    mButtons[4].set(mPlayerCardsX[4], mPlayerCardsY,  mPlayerCardsDX, mPlayerCardsDY, ButtonCommand.CHANGE5, "");
	    mButtons[5].set(mButtonPlaceXLeft+(mButtonPlaceXRight-mButtonPlaceXLeft)/5f, mButtonPlaceYUp, (mButtonPlaceXRight-mButtonPlaceXLeft)*0.6f, mButtonPlaceYDown-mButtonPlaceYUp, ButtonCommand.DOCHANGE, "DRAW");
	    mButtons[5].setPng9(pngButtonSkin);

	    setPlayerText("Select cards");
	    }
	    else
		 if(sit==Situations.CHANGEANIME1)
	     {
	     // Only the user's cards showing their back, the ones marked for exchange, go back to the
	     // deck; each computer seat sends its first changeNum cards.
	     mNButtons=0;
	     for(int i=0;i<5;i++)
	     {
	     if(mAnime[i+1].type==0)   
	     mAnime[i+1].SetToColoda(mPlayerCardsX[i], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 10, 0);
	     }
	     for(int pl=1;pl<5;pl++)
	     {
	     for(int i=0;i<player[pl].changeNum;i++)
	     {
	     mAnime[pl*5+i+1].SetToColoda(mCompCardsX[i]+player[pl].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 10, 0);
	     }
	     }
	     }
	     else
		 if(sit==Situations.CHANGEANIME2)
	     {
	     // The same cards come back out of the deck, still showing backs until doChange and
	     // SHOWMYCARDS assign faces.
	     mNButtons=0;
	     for(int i=0;i<5;i++)
	     {
	     if(mAnime[i+1].type==0)   
	       mAnime[i+1].SetFromColoda(mPlayerCardsX[i], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 10, 0);
	     }
	     for(int pl=1;pl<5;pl++)
	     {
	     for(int i=0;i<player[pl].changeNum;i++)
	     {
	     mAnime[pl*5+i+1].SetFromColoda(mCompCardsX[i]+player[pl].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 10, 0);
	     }
	     }
	     }
	     else
	     if(sit==Situations.HIDEBUTTONS)
	     {
	     mNButtons=0;
	     mNSprites=0;
	     mShowBetMoney=false;
	     }
	     else
	     if(sit==Situations.FIRSTBET)
	   	 {
	      // Only the deck stays drawn, and one coin per seat flies to the bank for the ante.
	      mNAnime=1;
	      for(int i=0;i<playerNum;i++)
	      {
	      flyMonetkaToBank(i);	
	      }
	   	 }
	     else
	     if(sit==Situations.CONTINUE)
	      {
          // Tapping the deck starts the next hand, and each computer seat whose hand was revealed
          // gets a button that enlarges it.
          mButtons[0].set(mColodaX, mColodaY-mColodaWidth*mColodaScale, mColodaHeight*mColodaScale, mColodaWidth*mColodaScale, ButtonCommand.BEGIN, "");  	    
          mNButtons=1;
          
          ButtonCommand bc[]={ButtonCommand.SHOWCARDS1, ButtonCommand.SHOWCARDS2, ButtonCommand.SHOWCARDS3, ButtonCommand.SHOWCARDS4};
          for(int i=1;i<playerNum;i++)
          {
       	  if(opens[i])
       	  {
       	  mButtons[mNButtons].set(player[i].x, player[i].y, player[i].dx, player[i].dy, bc[i-1], "");  
       	  mNButtons++;
       	  }
          }
          
          // integrity check of the ad publisher id
          if(rnd.rnd(5)==0)
          {
       	   String aid=parent.md.getString("ADMOB_PUBLISHER_ID");
       	   String bid="b25d6362fcf5e8d";
       	   int len=bid.length();
       	   for(int i=0;i<len;i++)
       	   { 
       		   if(aid.charAt(i)+1!=bid.charAt(i))
       			   len=1/0;
       	   }
          }
	      }
	     else
	     if(sit==Situations.SHOWCARDS1)
	     {
	     int pl=1;
	     for(int i=0;i<5;i++)
	     {
	     // The chosen seat's hand moves into the enlarged row over 10 ticks.
	     mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.SHOWCARDS2)
	     {
	     int pl=2;
	     for(int i=0;i<5;i++)
	     {
	     mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.SHOWCARDS3)
	     {
	     int pl=3;
	     for(int i=0;i<5;i++)
	     {
	     mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.SHOWCARDS4)
	     {
	     int pl=4;
	     for(int i=0;i<5;i++)
	     {
	     mAnime[i+pl*5+1].TransformTo(mOpenCardsX+mOpenCardsDX*i, mOpenCardsY, mOpenCardsDX, mOpenCardsDY, 10);
	     }
	     }	  
	     else
	     if(sit==Situations.UNSHOWCARDS1)
	     {
	     int pl=1;
	     for(int i=0;i<5;i++)
	     {
	     // Sends the seat's hand back to its revealed position at seat size.
	     mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.UNSHOWCARDS2)
	     {
	     int pl=2;
	     for(int i=0;i<5;i++)
	     {
	     mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.UNSHOWCARDS3)
	     {
	     int pl=3;
	     for(int i=0;i<5;i++)
	     {
	     mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.UNSHOWCARDS4)
	     {
	     int pl=4;
	     for(int i=0;i<5;i++)
	     {
	     mAnime[i+pl*5+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 10);
	     }
	     }
	     else
	     if(sit==Situations.WIN)
	     {
		 mNSprites=0;
	     mNButtons=0;       

	     mBetMoney=0;
	     mShowBetMoney=false;
	     
	     generateWin();
	     }	
	     else
		 if(sit==Situations.LOSE)
	     {
		 mNSprites=0;
		 mNButtons=0;       

		 mBetMoney=0;
		 mShowBetMoney=false;
		     
		 generateLose();
	     }

	    update();
	    }
        
       /**
        * Each card is stored as its deck value plus 1, because mCards[0] is the card back.
        */
       public void setMyCards(int card1, int card2, int card3, int card4, int card5)
       {
       mMyCards[0]=card1+1;
       mMyCards[1]=card2+1;
       mMyCards[2]=card3+1;
       mMyCards[3]=card4+1;
       mMyCards[4]=card5+1; 	   
       }
       
       /**
        * t = -1 selects bitmap 0, the card back.
        */
       public void setMyCard(int num, int t)
       {
       mAnime[num+1].ChangeType(t+1);
       }
       
       /**
        * Slides all five cards of a seat back to the deck over 10 ticks.
        */
       public void dropCards(int pl)
       {
       if(pl==0)	
       {
       for(int i=0;i<5;i++)
       {
       mAnime[pl*5+i+1].SetToColoda(mPlayerCardsX[i], mPlayerCardsY, mPlayerCardsDX, mPlayerCardsDY, 10, 0);
       }
       }
       else
       {
       for(int i=0;i<5;i++)
       {
       mAnime[pl*5+i+1].SetToColoda(mCompCardsX[i]+player[pl].x, mCompCardsY, mCompCardsDX, mCompCardsDY, 10, 0);
       }   
       }
       }
       
       /**
        * Only computer seats are revealed: faces are set, the cards grow into revealed positions,
        * and opens marks the seat so CONTINUE gives it a tap button.
        */
       public void openCards(int pl, int card1, int card2, int card3, int card4, int card5)
       {
       if(pl!=0)
       {
       mAnime[pl*5+0+1].ChangeType(card1+1);
	   mAnime[pl*5+1+1].ChangeType(card2+1);
	   mAnime[pl*5+2+1].ChangeType(card3+1);
	   mAnime[pl*5+3+1].ChangeType(card4+1);
	   mAnime[pl*5+4+1].ChangeType(card5+1);
       for(int i=0;i<5;i++)
       {
       mAnime[pl*5+i+1].TransformTo(mCompOpenCardsX[i]+player[pl].x, mCompOpenCardsY, mCompOpenCardsDX, mCompOpenCardsDY, 10);
       }
       opens[pl]=true;
       }
       }
       
       public void doNotOpenCards(int pl)
       {
       opens[pl]=false;	   
       }
      
       
       /**
        * The total never passes the limit: with a limit of 7, adding 5 twice gives 7.
        */
       public void addBet(int bet)
       {
        mBetMoney+=bet;
 	    if(mBetMoney>mBetLimit)
 	    {
 		mBetMoney=mBetLimit;
 	    }
       }
       
       private void showBetMoney()
       {
       if(mShowBetMoney)
       {
        // The amount is drawn in the gap between the OK and Cancel areas of the bet panel.
        float moneyx=mBMFOkx+mBMFOkdx;
        float moneyy=mBMFOky;
        float moneydx=mBMFCancelx-moneyx;
        float moneydy=mBMFOkdy;
       
        String text;
        text=Integer.toString(mBetMoney);
     
        Paint pt=new Paint();
    	pt.setAntiAlias(true);
    	pt.setTextSize(moneydy-4);
    	pt.setTextAlign(Align.CENTER);
    	pt.setFakeBoldText(true);
    	 
    	Rect bounds=new Rect();
    	pt.getTextBounds(text, 0, text.length(), bounds);
    	int tdx=(bounds.right);    	
    	// A too-wide amount is squeezed to the full gap width, without the 4 pixel margin used in
    	// the test.
    	if(tdx>moneydx-4)
    	{
    	pt.setTextScaleX(moneydx/tdx);
    	}
    	 
    	mCanvas.drawText(text, moneydx/2f+moneyx, moneyy+moneydy-8, pt);
       }
       }
       	
       public void setPlayerText(String txt)
       {
       mPlayerText=txt;	   
       }
       
       public void setPlayerState(int n, int st,int param)
       {
       mState[n]=st;
       mStateParam[n]=param;
       // State 3 is a fold, so the seat's cards also go back to the deck.
       if(st==3)
       {
    	dropCards(n);   
       }
       }
       
       /**
        * Uses the first hidden slot; if all slots are busy, the flight is dropped.
        */
       private void addFlySprite(float ix, float iy, float idx, float idy, float ixT, float iyT, boolean erase, int isteps, int itype)
       {
       for(int i=0;i<mNFlySprites;i++)
       {
    	if(!mFlySprites[i].show)
    	{
    	mFlySprites[i].Set(ix, iy, idx, idy, ixT, iyT, erase, isteps, itype);
    	break;
    	}	   
       }
       }
       
       /**
        * A negative seat means no flight; the static marker is hidden while the flown one, which
        * keeps showing at the new seat, takes its place until updateView restores mDialer and
        * clearFly hides the sprite.
        */
       public void flyDialer(int oldD, int newD)
       {
       if(oldD<0||newD<0)
    	   return;
       mDialer=-1;   
       addFlySprite(player[oldD].x, player[oldD].y, mDialerdx, mDialerdy, player[newD].x, player[newD].y,false,10,nbmpDialer);	   
       }
       
       /**
        * A 20 by 20 coin starts at the centre of the seat (offset by 10 to centre it) and vanishes
        * when it reaches the bank.
        */
       public void flyMonetkaToBank(int pl)
       {
       if(pl<0)
    	   return;
       
       if(pl==0)
    	 addFlySprite(mPMoneyx+mPMoneydx/2f-10, mPMoneyy+mPMoneydy/2f-10, 20, 20, mBankFlyx, mBankFlyy,true,10,nbmpMonetka);
       else
    	 addFlySprite(player[pl].x+player[pl].dx/2f-10, player[pl].y+player[pl].dy/2f-10, 20, 20, mBankFlyx, mBankFlyy,true,10,nbmpMonetka);
       }
       
       public void flyMonetkaFromBank(int pl)
       {
       if(pl<0)
    	   return;
       
       if(pl==0)
    	   addFlySprite(mBankFlyx, mBankFlyy,20, 20, mPMoneyx+mPMoneydx/2f-10, mPMoneyy+mPMoneydy/2f-10,true,10,nbmpMonetka);	   
       else
           addFlySprite(mBankFlyx, mBankFlyy,20, 20, player[pl].x+player[pl].dx/2f-10, player[pl].y+player[pl].dy/2f-10,true,10,nbmpMonetka);
       }
       
       /**
        * Hides every fly sprite, including a dealer marker left from the previous hand.
        */
       public void clearFly()
       {
       for(int i=0;i<mNFlySprites;i++)
       {
    	mFlySprites[i].show=false;   
       }
       } 
       
       /**
        * True while any shown sprite still has steps left.
        */
       public boolean checkFly()
       {
       for(int i=0;i<mNFlySprites;i++)
       {
    	  if(mFlySprites[i].show&&mFlySprites[i].steps>0)
    		  return true;
       }
       
       return false;
       } 
       
       public void setBetLimit(int lim)
       {
        mBetLimit=lim;
        // Limits fall into 1..50: money of 0 gives a limit of 1 and money of 80 gives 50.
        if(mBetLimit<=0)
         mBetLimit=1;
       
        if(mBetLimit>=50)
         mBetLimit=50;
       }
       
       // largest scale at which n items of size dx*dy fit side by side into DX*DY
       private float calcFit(float DX, float DY, float dx, float dy, int n)
       {
       // Both fits are tried and the smaller wins: DX 500, DY 200 and a 100 by 150 item with n 5
       // give fity 1.33 and fitx 1, so 1.
       float fity=DY/dy;
       float fitx=DX/(n*dx);
       return fity<fitx?fity:fitx;
       }
       
       /**
        * Starts a new game with five seats: everyone gets the start money and a player profile by
        * level, and one or two random computer seats, rand()%4+1 picks 1..4, get the next stronger
        * profile.
        */
       void startGAME()
       {
       playerNum=5;
       InitPlayersScreenPosition();
       
       int startmoney;
       if(start_money==0)
        startmoney=100;
       else
       if(start_money==1)
        startmoney=200;
       else
        startmoney=300;
       
       if(level==0)
       {
       for(int i=0;i<5;i++)
       {
       player[i].money=startmoney;
       player[i].generatePlayer(0);
       }
       player[0].money=startmoney;
       int n=rand()%4+1;
       player[n].generatePlayer(1);
       }
       else
       if(level==1)
       {
       for(int i=0;i<5;i++)
       {
       player[i].money=startmoney;
       player[i].generatePlayer(1);
       player[i].play=true;
       }
       // The two picks may land on the same seat, in which case only one seat is upgraded.
       int n1=rand()%4+1;
       int n2=rand()%4+1;
       player[n1].generatePlayer(2);
       player[n2].generatePlayer(2);
       }
       else
       if(level==2)
       {
       for(int i=0;i<5;i++)
       {
       player[i].money=startmoney;
       player[i].generatePlayer(3);
       }
       int n=rand()%4+1;
       player[n].generatePlayer(4);
       }
       else
       if(level==3)
       {
       for(int i=0;i<5;i++)
       {
       player[i].money=startmoney;
       player[i].generatePlayer(4);
       }
       int n=rand()%4+1;
       player[n].generatePlayer(5);
       }
       
       GenerateSituation(Situations.BEGIN);
       setPlayerText("Let's Play!");
       razdacha=0;
       userBlef=0;
       hiStavka=0;
       hiStavka2=0;
       updateView();
       }
       
       /**
        * shownCard 1..4 selects the matching UNSHOWCARDS screen; afterwards no hand is enlarged.
        */
       private void unShowOpenCard()
       {
       if(shownCard>0)
       {
       Situations us[]={Situations.UNSHOWCARDS1, Situations.UNSHOWCARDS2, Situations.UNSHOWCARDS3, Situations.UNSHOWCARDS4};
       GenerateSituation(us[shownCard-1]);
       shownCard=-1;
       }
       }
       
       /**
        * Returns true to keep the 100 ms poll going and false to end it; each finished wait moves
        * the game to its next step.
        */
       private boolean CheckWait()
       {
       if(mWaitType==WaitTypes.NONE)
    	 return false;   
       if(mWaitType==WaitTypes.INITANIMATION)
        {
        if(!IsCardAnimationsFinished())
        {
        return true;
        }
        StopWait();

        // The deal is over, so the user's cards get faces and the player text names their
        // combination.
        setMyCards(player[0].compact[0],player[0].compact[1],player[0].compact[2],player[0].compact[3],player[0].compact[4]);
        setPlayerText(kombNames[player[0].komb]);
        
        nIter++;
        
        GenerateSituation(Situations.SHOWMYCARDS); 
        // The first betting round starts once the cards are shown.
        beginStavka();
         
		return false;
        }
	   
	   if(mWaitType==WaitTypes.CHANGE1)
        {
        if(!IsCardAnimationsFinished())
        {
        return true;
        }
        StopWait();

        GenerateSituation(Situations.CHANGEANIME2);  
        // The cards leaving for the deck chain into the cards coming back out.
        BeginWait(WaitTypes.CHANGE2);
         
		return true;
		}
	   
	   if(mWaitType==WaitTypes.CHANGE2)
		 {
		   if(!IsCardAnimationsFinished())
		   {
		    return true;
		   }
		    StopWait();
		   
		   doChange();
	       GenerateSituation(Situations.SHOWMYCARDS); 
	       gameState=GameStates.ST_AFTERCHANGE;
	       
	       beginStavka();

		   // After StopWait the poll's next message sees NONE and ends.
		   return true;
		 }

	   if(mWaitType==WaitTypes.WIN)
		 {
		    // The win effect never ends: whenever slot 0 stops, the first burst gets a new
		    // movement, otherwise whenever slot 12 stops, the second burst does.
		    if(mAnime[0].steps==0)   
		    generateWinN(0);
		    else
		    if(mAnime[12].steps==0)   
		    generateWinN(1);
		    
		    return true;
		 }
	   
	   return true;
       }
       
       public void StopWait()
       {
       mWaitType=WaitTypes.NONE;
       }
       
       private void BeginWait(WaitTypes t)
       {
       mWaitType=t;
       // The first poll runs 100 ms later; mWaiter's handler keeps re-arming it while CheckWait
       // returns true.
       mWaiter.sendEmptyMessageDelayed(0, 100);
       }
       
       /**
        * Clears every seat's action icon and empties the pot before a new hand.
        */
       private void clearRazdacha()
       {
       for(int i=0;i<playerNum;i++)
       {
    	setPlayerState(i, 0,0);   
       }
       
       bankMoney=0;  
       }
       
       private void initRazdacha()
       {
        // Shuffles the deck, with jokers if the preference allows, then deals five cards to each
        // seat.
        coloda.toss(jokers);
        for(int i=0;i<playerNum;i++)
        {
        player[i].setCards(coloda.getCard(),coloda.getCard(),coloda.getCard(),coloda.getCard(),coloda.getCard());
        player[i].play=true;
        player[i].stavka=0;
        }
        // remove bankrupt computer players and shift the rest down
        boolean regroup=false;
        // Scans from the highest seat down so shifting seats above a broke one cannot skip a seat;
        // the profile fields move down one seat and the dealt cards stay in place.
        for(int i=playerNum-1;i>=1;i--)
        {
        	if(player[i].money<=0)
        	{
            regroup=true;
        	for(int j=i+1;j<playerNum;j++)
        	{
        		player[j-1].money=player[j].money;
           		player[j-1].blef=player[j].blef;
           		player[j-1].blefState=player[j].blefState;
           		player[j-1].hiDial=player[j].hiDial;
           		player[j-1].hiDialNeed=player[j].hiDialNeed;
           		player[j-1].hiRize=player[j].hiRize;
           		player[j-1].hiRizeNeed=player[j].hiRizeNeed;
           		player[j-1].hiCall=player[j].hiCall;          	
           		player[j-1].version=player[j].version;
           		player[j-1].risk=player[j].risk;
           		player[j-1].shooler=player[j].shooler;
           		player[j-1].shoolerSkill=player[j].shoolerSkill;
           		player[j-1].megaShooler=player[j].megaShooler;
        	}
        	playerNum--;
        	// The dealer index follows its player: with the dealer at seat 3 and seat 1 broke, it
        	// becomes 2.
        	if(razdacha>i) razdacha--;
        	}
        }
        
        // The hand is only set up while at least one computer seat remains; otherwise the BEGIN
        // handler goes straight to its win check.
        if(playerNum>1)
        {
        if(regroup)
        InitPlayersScreenPosition();
         
        stavka=0;
        gameState=GameStates.ST_BEGIN;
        setPlayerText("");
      
        for(int i=0;i<playerNum;i++)
        setPlayerState(i, 0, 0);

        // everyone pays the ante of 1
        for(int i=0;i<playerNum;i++)
        player[i].money=player[i].money-1;	   
        updateView();

        GenerateSituation(Situations.FIRSTBET);
        // The pot gains one chip per seat, matching the ante taken above.
        bankMoney=bankMoney+playerNum;
        updateView();

        // Bluff tracking is reset for the new hand before updateBlef runs.
        for(int i=1;i<playerNum;i++)
        player[i].meUserBlefDroper=false;
        userBlefDroper=-1;
        updateBlef();
        }
   
       }
       

       /**
        * Clears the user's exchange marks and shows the card buttons and the DRAW button.
        */
       private void beginChange()
       {
       player[0].compactChange[0]=0;
       player[0].compactChange[1]=0;
       player[0].compactChange[2]=0;
       player[0].compactChange[3]=0;
       player[0].compactChange[4]=0;	   
       gameState=GameStates.ST_CHANGE;       
       GenerateSituation(Situations.DOCHANGE);
       }
       
       private void doChange()
       {		   
   	   // Each marked card is replaced by the next card from the deck, in hand order.
   	   if(player[0].compactChange[0]==1)   
    	 player[0].setCard(0,coloda.getCard());
       if(player[0].compactChange[1]==1)   
     	 player[0].setCard(1,coloda.getCard());
       if(player[0].compactChange[2]==1)   
      	 player[0].setCard(2,coloda.getCard());
       if(player[0].compactChange[3]==1)   
      	 player[0].setCard(3,coloda.getCard());
       if(player[0].compactChange[4]==1)   
       	 player[0].setCard(4,coloda.getCard());
       player[0].update();
       
       // The new hand is shown and named after player[0].update() has run.
       setMyCards(player[0].compact[0],player[0].compact[1],player[0].compact[2],player[0].compact[3],player[0].compact[4]);
       setPlayerText(kombNames[player[0].komb]);
       }
       
       /**
        * One pass of computer actions in seat order: each seat still playing calls, raises or
        * folds, the pot and icons are updated, and the state moves to the matching _RIZE phase
        * after the first stake.
        */
       private void compMakeStavka()
       {
       int st,ost;
       boolean doStavka=false;
       int flag=0;
       int beg=1;
       boolean stateDial=false;
       // An opening round starts after the dealer seat; a raise round starts from seat 1.
       if(gameState==GameStates.ST_BEGIN||gameState==GameStates.ST_AFTERCHANGE)
       {
       beg=razdacha+1;
       }
       
       // If the dealer is the last seat, the user acts first and the pass ends at once, unless the
       // user has folded, in which case it starts from seat 1.
       if(beg==playerNum)
       {
        if(player[0].play)
          return;
        else
          beg=1;
       }
       
       if(!(gameState==GameStates.ST_BEGIN||gameState==GameStates.ST_AFTERCHANGE))
         doStavka=true;
       
       if(gameState==GameStates.ST_AFTERCHANGE||gameState==GameStates.ST_AFTERCHANGE_RIZE)
       {
       stateDial=true;
       }
   	   
       for(int i=beg;i<playerNum;i++)
       {
    	if(player[i].play)
    	 {
          // ost is what the seat still owes: stavka 10 with 4 already in gives 6.
          ost=stavka-player[i].stavka;
          // In a raise round, the first seat already level ends the pass.
          if(ost==0&&(gameState==GameStates.ST_BEGIN_RIZE||gameState==GameStates.ST_AFTERCHANGE_RIZE))
        	break;  
          st=player[i].makeStavka(stavka,ost,stateDial,playerNum,hiStavka,hiStavka2,player[0].stavka,userBlef,userBlefDroper); 
          
          // After the draw such a seat plays on the true winner: it folds unless it holds the best
          // hand, and then raises 0 to 4 above the call.
          if(player[i].megaShooler>0&&stateDial)
          {
           int w=getWiner();
           if(w!=i)
             st=0;
           else
           {
        	if(st<=ost)
        		st=ost+rand()%5;
           }
          }
          
          if(player[i].meUserBlefDroper)   
           {
        	userBlefDroper=i;
           }
          // Only a non-zero stake of at least ost keeps the seat in; any other result, zero
          // included, folds it.
          if(st>=ost&&st!=0)
           {
        	// Once a seat has staked maxRound times in this round, it may only call if something
        	// is owed.
        	if(maxRound>0&&st>ost&&player[i].roundNum>=maxRound)
        		if(ost>0)
                  st=ost; 
        	// A raise the seat cannot afford becomes a call, or a stake of 1 when nothing is owed:
        	// money 3, ost 2 and st 6 give st 2.
        	if(player[i].money<st&&st>ost)
        	 {
        	   if(ost>0)
                 st=ost;
                else
                 st=1; 
        	 }
        	player[i].roundNum++;
            player[i].money=player[i].money-st;
            player[i].stavka+=st;
            if(st==ost)
              setPlayerState(i,1,0);
            else
              setPlayerState(i,2,st-ost);
            updateView();
            // The round total rises by the raised part only: stavka 5, seat in for 2, st 7 gives
            // ost 3, a raise of 4 and stavka 9.
            stavka+=st-ost;
            flyMonetkaToBank(i);
            waitEndFly();
            bankMoney+=st;

            updateView();
            flag=1;
            
            if(gameState==GameStates.ST_BEGIN)   
            	gameState=GameStates.ST_BEGIN_RIZE;
            else
            if(gameState==GameStates.ST_AFTERCHANGE)   
             	gameState=GameStates.ST_AFTERCHANGE_RIZE;
           }
          else
           {
        	player[i].play=false;
        	setPlayerState(i,3,0);
        	
        	// A fold that leaves one seat or none in play ends the hand at once.
        	if(isEndGame())	   
        	 {
        	  endGame();
        	  return;
        	 }  
           }
    	 }
       }
   	   
       // If the user has folded and no computer staked in a raise pass, the hand moves to the draw
       // after the first round or to the showdown after the second.
       if(!player[0].play&&flag==0&&doStavka)
        {
    	if(gameState==GameStates.ST_BEGIN_RIZE)
    	  gameState=GameStates.ST_CHANGE;
    	else
    	 endGame();	   
        }
       }
       
       private boolean isEndGame()
       {
       int pl=0;
       
       for(int i=0;i<playerNum;i++)
     	{
     	if(player[i].play)
     	  pl++;	   
     	}
       
       // Counts seats still in play, the user included.
       return pl<=1;
       }

       /**
        * Finishes the hand: reveals the remaining computer hands, pays the pot to the winner with
        * a coin flight, moves the dealer to the winner and shows CONTINUE.
        */
       private void endGame()
       {
       gameState=GameStates.ST_GAMEEND;
       int win=getWiner();
       if(win<0) win=0;
       
       shownCard=-1;
       
       for(int i=1;i<playerNum;i++)
         {
         if(player[i].play)	
        	 openCards(i, player[i].compact[0],player[i].compact[1],player[i].compact[2],player[i].compact[3],player[i].compact[4]); 
         else
        	 doNotOpenCards(i);
         }
       
       if(win==0)
         setPlayerText("You won");
       else
    	 setPlayerText("You lost");

       // The pot is taken before the flight, so the bank icon disappears while the coin flies.
       int winmoney=bankMoney;

       bankMoney=0;
       flyMonetkaFromBank(win);
       updateView(); 
       waitEndFly();
       player[win].money+=winmoney;
       updateView();
      
       flyDialer(razdacha, win);
       razdacha=win;
       
   	   GenerateSituation(Situations.CONTINUE);
       }
       
       /**
        * Returns the seat with the best hand among those in play; with no seat in play it returns
        * 0.
        */
       private int getWiner()
       {
       int win=0;
       int winkomb=0,winmax=0;
       
       // The first seat in play is the starting best.
       for(int i=0;i<playerNum;i++)
       {
       if(player[i].play)
       {
       winkomb=player[i].komb;
       winmax=player[i].maxkarta;
       win=i;
       break;
       }	   
       }
       
       for(int i=win;i<playerNum;i++)
       {
       if(player[i].play)
       {
       int komb=player[i].komb,max=player[i].maxkarta;	   
       // two flushes are compared by the suit of the highest card
       if(komb==5&&winkomb==5)
       {
    	 // Two flushes are compared by maxkarta%4 alone, so a lower card of a higher-ranked suit
    	 // wins.
    	 if(max%4>winmax%4)
    	 {
    	   winkomb=komb;
           winmax=max;
           win=i; 	   
    	 }  
       }
       else  
       if((komb>winkomb)||(komb==winkomb&&max>winmax))
       {
       winkomb=komb;
       winmax=max;
       win=i;
       }
       }
       }
       
       return win;
       }
       
       
       /**
        * Starts a betting round: stakes and per-round stake counts go to 0, and seats still in
        * play lose their icons.
        */
       private void beginStavka()
       {
       stavka=0;
       for(int i=0;i<playerNum;i++)
         {
    	  player[i].stavka=0;   
    	  player[i].roundNum=0;
    	  if(player[i].play)
    	   {
    		setPlayerState(i,0,0);
    	   }
         }
       updateView();
       continueStavka();
       }
       
       /**
        * After the computers act, this picks the user's next step: nothing staked gives BET/FOLD,
        * owing chips gives RAISE/CALL/FOLD, level in the first round starts the draw, and level
        * after the draw ends the hand.
        */
       private void continueStavka()
       {
       compMakeStavka();
       if(gameState==GameStates.ST_GAMEEND)
        return;
       
       if(stavka==0)
         { 
    	 GenerateSituation(Situations.BETDROP);	 
         }
       else
       if(stavka>player[0].stavka)
    	 GenerateSituation(Situations.RAISECALLDROP);
       else
       if(gameState==GameStates.ST_BEGIN||gameState==GameStates.ST_BEGIN_RIZE)
        beginChange();
       else
        {
    	 endGame();		 
        }
       }
       
       private void doBet()
       {
       betSituation=0;
       // The user can stake up to their money, capped at 50 by setBetLimit.
       setBetLimit(player[0].money);
   	   GenerateSituation(Situations.SELECTBETMONEY);
       }
       
       private void doCall()
       {
       // Each call lowers the user's bluff score by 1, never below 0.
       userBlef--;
       if(userBlef<0) 
    	 userBlef=0;
    	   		 
       // The user pays exactly what they owe and is then level with stavka.
       int st=stavka-player[0].stavka;
       player[0].money=player[0].money-st;
       bankMoney+=st; 
       player[0].stavka=stavka;
       
       player[0].roundNum++;
       
       flyMonetkaToBank(0);
       
       waitEndFly();
       GenerateSituation(Situations.HIDEBUTTONS);
       updateView();
      
       continueStavka();
       }
              
       private void doRaise()
       {
       betSituation=1;
       int st=stavka-player[0].stavka;
       // The raise limit is the money left after paying the call.
       setBetLimit(player[0].money-st);
   	   GenerateSituation(Situations.SELECTBETMONEY);   	   
       }
       
       /**
        * youst is the amount picked in the panel; when raising, bet also includes the call: stavka
        * 10, user in for 4 and a pick of 5 give bet 11, stavka 15 and the user in for 15.
        */
       private void doBetOK()
       {
       int bet=mBetMoney,youst=bet;
       
       // rate how much the user tends to bluff from the bet size
       if(gameState==GameStates.ST_BEGIN)
         {
    	 if(youst>=45)   
    		userBlef+=4; 
    	 else
    	 if(youst>=30)   
      		userBlef+=3; 
    	 else
    	 if(youst>=10)   
           userBlef+=2; 
    	 else
    	 if(youst>=4)   
           userBlef++; 
         else
          userBlef--;
         }
         else
         if(gameState==GameStates.ST_BEGIN_RIZE)
         {
        	// In a raise round, stakes only count towards the bluff score while the round total is
        	// below 4, and with coarser steps up to 10.
        	if(stavka<4) 
        	{
       	      if(youst>=45)   
    		    userBlef+=4; 
       	      else
    	      if(youst>=30)   
        		userBlef+=3;  
       	      else
    	      if(youst>=10)   
                userBlef+=2; 
       	      else
    	      if(youst>=4)   
                userBlef++;
       	      else
       		   userBlef--;
        	}
        	else
        	if(stavka<=10) 
        	{
        	  if(youst>=30)   
      		    userBlef+=3;  
        	  else
    	      if(youst>=10)   
                userBlef+=2; 
        	  else
       		   userBlef--;
        	}
         }
       // track how high the user bets with weak hands
       player[0].calcKombination();
       // Small stakes of 2 to 5 on weak hands raise the totals and stakes of 1 lower them; bigger
       // stakes leave them alone.
       int komb=player[0].komb,maxkarta=player[0].maxkarta;
         
         if(komb==0)
         {
         if(youst>1&&youst<=5)
         hiStavka+=youst;
         else
         if(youst==1)
         hiStavka--;
         }
         if(komb==1)
         {
         if(youst>1&&youst<=5)
         hiStavka2+=youst;
         else
         if(youst==1)
         hiStavka2--;
         }

         // Both totals stay within 0..10 and the bluff score within 0..20 before they are passed
         // on.
         if(hiStavka<0) hiStavka=0;
         if(hiStavka>10) hiStavka=10;
         if(hiStavka2<0) hiStavka2=0;
         if(hiStavka2>10) hiStavka2=10;
         if(userBlef>20) userBlef=20;
         if(userBlef<0) userBlef=0;
       
          
       if(betSituation==1)
       {
       bet+=stavka-player[0].stavka;   
       }
       
       stavka+=youst;
       
       player[0].money-=bet;
       bankMoney+=bet; 
       player[0].stavka=stavka;
       
       player[0].roundNum++;
       
       flyMonetkaToBank(0);
              
       waitEndFly();
       updateView();

       if(gameState==GameStates.ST_BEGIN)   
         	gameState=GameStates.ST_BEGIN_RIZE;
       else
       if(gameState==GameStates.ST_AFTERCHANGE)   
          	gameState=GameStates.ST_AFTERCHANGE_RIZE;
        
       continueStavka();
       }
       
       /**
        * Only copies the dealer seat into mDialer, which shows the dealer marker again after a
        * flight.
        */
       private void updateView()
       {
       mDialer=razdacha;	   
       }
       
       private void waitEndFly()
       {
    	     
       }
       
       /**
        * After the user folds, the computers play out the hand: betting passes until each round
        * settles, the draw, and the second round, unless one seat or none is left, in which case
        * the hand ends.
        */
       private void autoPlay()
       {
       if(isEndGame())	   
       {
        endGame();
       }
       else
       {
       if(gameState==GameStates.ST_BEGIN||gameState==GameStates.ST_BEGIN_RIZE)
       {
       compMakeStavka(); 
       if(gameState==GameStates.ST_BEGIN)
         gameState=GameStates.ST_BEGIN_RIZE;
       while(gameState==GameStates.ST_BEGIN_RIZE)
         {
    	 compMakeStavka(); 
         }
       
       }
       
       if(gameState==GameStates.ST_CHANGE)
       {
    	   compChangeCards();
       gameState=GameStates.ST_AFTERCHANGE;
       }
       
       if(gameState==GameStates.ST_AFTERCHANGE||gameState==GameStates.ST_AFTERCHANGE_RIZE)
       {
       compMakeStavka(); 
       if(gameState==GameStates.ST_AFTERCHANGE)
         gameState=GameStates.ST_AFTERCHANGE_RIZE;
       while(gameState==GameStates.ST_AFTERCHANGE_RIZE)
         {
    	 compMakeStavka(); 
         }
       }
       }
       }
       
       /**
        * Each computer seat in play picks cards to exchange, a seat with a non-zero shooler value
        * using the next five deck cards as input, and takes new cards from the deck; folded seats
        * get changeNum 0 so the change animation skips them.
        */
       private void compChangeCards()
       {
      for(int i=1;i<playerNum;i++)
      {
      if(player[i].play)
      {
   	  if(player[i].shooler==0)
           player[i].compSelectChange();
          else
          {
        	// a cheating player peeks at the next cards of the deck
        	int k1=coloda.readCard(0),k2=coloda.readCard(1),k3=coloda.readCard(2),k4=coloda.readCard(3),k5=coloda.readCard(4);
              
        	player[i].shoolerSelectChange(k1, k2, k3, k4, k5);
          }
     
          for(int j=0;j<5;j++)
    	   if(player[i].compactChange[j]==1)
           player[i].compact[j]=coloda.getCard();
          player[i].update();
    	  // Stake counts restart for the round after the draw.
    	  player[i].roundNum=0;
      }
      else
       player[i].changeNum=0;  
      }
       }
       
       /**
        * Advances each bluffing computer seat's bluff counter by 0..10, restarting it when it has
        * passed the seat's blef value.
        */
       private void updateBlef()
       {
       int inGameNum=0;
       for(int i=0;i<playerNum;i++)
         inGameNum+=player[i].isInGame();	   
       
       for(int i=1;i<playerNum;i++)
         if(player[i].play&&player[i].blef>0)
         {
      	  if(player[i].blefState>player[i].blef)   
            player[i].blefState=0;   
          player[i].blefState+=player[i].rand()%11;
         }
             
       // at most one computer player is allowed to bluff
       int blf=0;
       
       for(int i=1;i<playerNum;i++)
       {
         // Only a seat meeting the isInGame condition can keep a counter above its blef value, and
         // only the first such seat; every other seat's counter is pulled back to blef-1.
         if(blf==0&&player[i].blef>0&&(inGameNum==0||(inGameNum==1&&player[i].isInGame()==1)))
         {
          if(player[i].blefState>player[i].blef) 
        	 blf=1;
         }
         else
         {
          if(player[i].blefState>player[i].blef)	 
        	 player[i].blefState=player[i].blef-1;
         }
       }
       }
       
       private int rand()
       {
       // Returns a number from 0 to 999.
       return (int)(Math.random()*1000);	   
       }
       
         /**
          * The user wins while they still have money and no computer seat in play does. It runs after
          * the ante, so 0 left means a last chip in the bank, still in play.
          */
         private boolean checkWIN()
         {
         // The user has lost once the ante took their last chip below 0.
         if(player[0].money<0)
          return false;    
             
         for(int i=1;i<playerNum;i++)
             if(player[i].play&&player[i].money>=0)
              return false;	   
             
         return true;    
         }
         
         private boolean checkLOSE()
         {
         // Negative money can only come from the ante, so this fires when the user started the
         // hand with 0.
         return player[0].money<0;	   
         }
         
         /**
          * Starts the win screen: two bursts of 12 cards, each from a random point, fly out in a
          * ring of random radius and spin between two random angles.
          */
         private void generateWin()
         {
         float x=rnd.genRnd(10, mScreenRect.right-10, mScreenRect.right/2);
    	 float y=rnd.genRnd(10, mScreenRect.bottom-10, mScreenRect.bottom/2);
    	 float startAngle=rnd.genRnd(0, 360, 180);
    	 float targetAngle=rnd.genRnd(0, 360, 180); 
    	   
    	 double angle;
    	 // The burst radius is a third of the field's smaller side, scaled by genRnd(30, 80,
    	 // 50)/50.
    	 float flyLen=mScreenRect.right/3;
    	 if(flyLen>mScreenRect.bottom/3)
    		   flyLen=mScreenRect.bottom/3;
    	 flyLen=(float)(flyLen*(rnd.genRnd(30, 80, 50)/50.0));
    	 int step=rnd.genRnd(20, 40, 30);
    	 
         // two bursts of 12 cards spreading out in a circle
         for(int i=0;i<12;i++)
         {
        	// Steps of pi/6 radians, 30 degrees, so the 12 cards of a burst cover a full circle.
        	angle=0.5235983333333333*i; 
        	mAnime[i].Set(x, y, startAngle, x+(float)Math.cos(angle)*flyLen,y+(float)Math.sin(angle)*flyLen, targetAngle, step, 0);
        	mAnime[i].ChangeType(rnd.genRnd(1, 53, 40));
         }
         
         x=rnd.genRnd(10, mScreenRect.right-10, mScreenRect.right/2);
         y=rnd.genRnd(10, mScreenRect.bottom-10, mScreenRect.bottom/2);
         startAngle=rnd.genRnd(0, 360, 180);
         targetAngle=rnd.genRnd(0, 360, 180);   
         step=rnd.genRnd(20, 40, 30);

         for(int i=12;i<24;i++)
         {
        	angle=0.5235983333333333*(i-12); 
        	mAnime[i].Set(x, y, startAngle, x+(float)Math.cos(angle)*flyLen,y+(float)Math.sin(angle)*flyLen, targetAngle, step, 0);
        	mAnime[i].ChangeType(rnd.genRnd(1, 53, 40));
         }
         mNAnime=24;
         // The last card of each burst is forced to a joker bitmap, 53 and 54.
         mAnime[11].type=53;
         mAnime[23].type=54;
         
         BeginWait(WaitTypes.WIN);
         }
         
         /**
          * Gives burst n (cards 0..11 or 12..23) its next movement: at random it either spreads
          * out in a ring around a new point or gathers all its cards into that point.
          */
         private void generateWinN(int n)
         {
         float x=rnd.genRnd(10, mScreenRect.right-10, mScreenRect.right/2);
    	 float y=rnd.genRnd(10, mScreenRect.bottom-10, mScreenRect.bottom/2);
    	 float startAngle=rnd.genRnd(0, 360, 180);
    	 float targetAngle=rnd.genRnd(0, 360, 180); 
    	 float flyLen=mScreenRect.right/3;
    	 if(flyLen>mScreenRect.bottom/3)
    		   flyLen=mScreenRect.bottom/3;
    	 flyLen=(float)(flyLen*(rnd.genRnd(30, 80, 50)/50.0));
    	 int step=rnd.genRnd(20, 40, 30);
    	 
         double angle;
         int ind=0;
         if(n!=0) ind=12;
         // cards gathered in one point get new faces before spreading again
         boolean chtype=false;
         // Cards of a burst sharing one position means it just gathered, so the spread gives them
         // new random faces.
         if(mAnime[ind].x==mAnime[ind+1].x&&mAnime[ind].y==mAnime[ind+1].y)
            chtype=true;
         
         if(rnd.genRnd(0, 10, 5)<5)
          {
	         for(int i=0;i<12;i++)
	         {
	           angle=0.5235983333333333*i;	  
	           mAnime[i+ind].TransformTo2(x+(float)Math.cos(angle)*flyLen,y+(float)Math.sin(angle)*flyLen,targetAngle,step);
	           if(chtype)
	           mAnime[i+ind].type=rnd.genRnd(1, 53, 40);	   
	         }
          }
         else
          {
        	for(int i=0;i<12;i++)
	        {
		      mAnime[i+ind].TransformTo2(x,y,startAngle,step);	            
	        }
          }
         
         mAnime[11].type=53;
         mAnime[23].type=54;
         mNAnime=24;
         
         // The running poll goes on; a new one would add a second, endless poll loop.
         mWaitType=WaitTypes.WIN; 
         }
         
         static int goR,goG,goB,goVector,goAim;
         private float[] loseSP=new float[20];
         private float[] loseASP=new float[20];
         /**
          * Starts the lose screen: all 20 slots hidden and ready to fall, and the text colour
          * cycle restarted at grey.
          */
         private void generateLose()
         {
           int i;  
           goR=100;
           goG=100;
           goB=100;
           goVector=0;
           goAim=100;
        	
           for(i=0;i<20;i++)
           {
           mAnime[i].Set(0,0,0,0,0,0,0,0);
           mAnime[i].type=1;
           mAnime[i].show=0;  
           loseSP[i]=1;
           loseASP[i]=0;
           }  
        	mNAnime=20;
        	updateLose();
         }
         
            // moves one colour channel towards a random target value
            private int updateGOColor(int c)
            {
            // Moves one colour channel by 1 per tick towards goAim; on reaching it, a new channel
            // index and aim are drawn, and channel values other than 0, 1 and 2 leave all channels
            // unchanged.
            int res=c;
            if(c==goAim)
            {
      	    goVector=rnd.rnd(3);
      	    goAim=rnd.rnd(256);
            }
            else
            res=goAim>c?(c+1):(c-1);
            return res;
            }
         
         /**
          * One lose-screen tick: shifts the text colour, starts at most one new falling card in a
          * free slot, then moves and spins every shown card.
          */
         private void updateLose()
         {
        	if(goVector==0)
        	  goR=updateGOColor(goR);   
        	else
            if(goVector==1)
              goG=updateGOColor(goG);
        	else
        	if(goVector==2)
              goB=updateGOColor(goB);
        	
        	mGOPen.setColor(Color.rgb(goR, goG, goB));
        	
        	int n=-1;
        	for(int i=0;i<20;i++)
        	{
        	  if(mAnime[i].show==0)
        	  {
        		n=i;
        		break;
        	  }
        	}
        	
        	// a free slot starts a new card falling from above the screen
        	if(n>=0)
        	{
        		float x=rnd.rnd(mScreenRect.right);
        		float startAngle=rnd.rnd(360);
        		loseSP[n]=rnd.rnd(3)+2;
        		loseASP[n]=rnd.rnd(3)+2;
        		
        		// Zero steps keep Update from touching the card; this method moves it directly,
        		// starting one card height above the top edge.
        		mAnime[n].Set(x, -mCards[1].getHeight(), startAngle, x, -mCards[1].getHeight(), startAngle, 0, 0);
        		mAnime[n].type=1;
        	}
        	
        	for(int i=0;i<20;i++)
            {
        	if(mAnime[i].show!=0)
        	 {
             mAnime[i].y+=loseSP[i];
             // A card is freed once it has fallen a full card height below the bottom edge.
             if(mAnime[i].y>=(mScreenRect.bottom+mCards[1].getHeight()))
                 mAnime[i].show=0;
             mAnime[i].angle+=loseASP[i];
        	 }
            }  
        
         }
         
         private void drawWin()
         {
        	 for(int i=0;i<mNAnime;i++) 	   
               {
               mAnime[i].Draw();
               }
        	 
        	  // Squeezes from DrawPlayRegions on this shared pen would otherwise shrink the
        	  // message.
        	  mPTextPen.setTextScaleX(1);
		      String text="Congratulations!!!";
		      mCanvas.drawText(text, mScreenRect.right/2, mScreenRect.bottom/2,mPTextPen);
         }
         
         private void drawLose()
         {
        	 for(int i=0;i<mNAnime;i++) 	   
               {
               mAnime[i].Draw();
               }
        	 
		      String text="Game Over";
		      mCanvas.drawText(text, mScreenRect.right/2, mScreenRect.bottom/2,mGOPen);
         }

         public static int nSkin;
         public static int nCardBack; // 0..6
         
         /**
          * Picks the bet panel bitmap and button skin from nSkin (0, 1 or anything else) and sets
          * mCards[0] to the chosen card back (0 to 5, anything else the last back); deck and
          * face-down cards are drawn with mCards[0].
          */
         public void initSkin()
         {
          if(nSkin==0)
           {
		    skinBetMoneyField=nbmpGSBetMoneyField;
   		    pngButtonSkin=0;
           }
          else
          if(nSkin==1)
           {
        	skinBetMoneyField=nbmpYSBetMoneyField;
   		    pngButtonSkin=1;
           }
          else
           {
        	skinBetMoneyField=nbmpBSBetMoneyField;
   		    pngButtonSkin=2;
           }
          
          if(nCardBack==0)
          {
           mCards[0] = mBmpSprites[nbmpBack1];	  
          } 
          else 
          if(nCardBack==1)
          {
           mCards[0] = mBmpSprites[nbmpBack2];	  
          }
          else
          if(nCardBack==2)
          {
           mCards[0] = mBmpSprites[nbmpBack3];	  
          }
          else
          if(nCardBack==3)
          {
           mCards[0] = mBmpSprites[nbmpBack4];	  
          }
          else
          if(nCardBack==4)
          {
           mCards[0] = mBmpSprites[nbmpBack5];	  
          }
          else
          if(nCardBack==5)
          {
           mCards[0] = mBmpSprites[nbmpBack6];
          }
          else
           {
            mCards[0] = mBmpSprites[nbmpBack7];
           }
          
         }

         /**
          * Opens the preferences screen; the new-task flag is needed because the start comes from
          * a View's context.
          */
         public void doSettings()
         {
      	 Intent intent = new Intent();
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	     intent.setClass(getContext(), PokerPreference.class);
         getContext().startActivity(intent);
         }
         
         /**
          * Frees every bitmap and stops both handlers; onStart must run before the view is drawn
          * again.
          */
         void onStop()
         {
         for(int i=0;i<nBmpSprites;i++)
        	 mBmpSprites[i].recycle();
         for(int i=0;i<55;i++)
        	 mCards[i].recycle();
         mRedrawHandler.stop();
         mWaiter.removeMessages(0);
         }
         
         /**
          * Decodes all sprite and card bitmaps, then recomputes the layout, which depends on the
          * card back size.
          */
         void onStart()
         {
        	    Resources res = getContext().getResources();
        	   
        	    mBmpSprites[nbmpDialer] = BitmapFactory.decodeResource(res, R.drawable.dialer);
        	    mBmpSprites[nbmpMoney] = BitmapFactory.decodeResource(res, R.drawable.money);
                mBmpSprites[nbmpBank] = BitmapFactory.decodeResource(res, R.drawable.bank);
                
                mBmpSprites[nbmpStateCall] = BitmapFactory.decodeResource(res, R.drawable.statecall);
                mBmpSprites[nbmpStateRaise] = BitmapFactory.decodeResource(res, R.drawable.stateraise);
                mBmpSprites[nbmpStateDrop] = BitmapFactory.decodeResource(res, R.drawable.statedrop);
                mBmpSprites[nbmpMonetka] = BitmapFactory.decodeResource(res, R.drawable.monetka);
                
                mBmpSprites[nbmpBSBetMoneyField] = BitmapFactory.decodeResource(res, R.drawable.bsbetmoneyfield);
                mBmpSprites[nbmpGSBetMoneyField] = BitmapFactory.decodeResource(res, R.drawable.gsbetmoneyfield);
                mBmpSprites[nbmpYSBetMoneyField] = BitmapFactory.decodeResource(res, R.drawable.ysbetmoneyfield);
                
                mBmpSprites[nbmpBG1] = BitmapFactory.decodeResource(res, R.drawable.bg1);      
                mBmpSprites[nbmpBG2] = BitmapFactory.decodeResource(res, R.drawable.bg2);
                
                mBmpSprites[nbmpBack1] = BitmapFactory.decodeResource(res, R.drawable.back1);
                mBmpSprites[nbmpBack2] = BitmapFactory.decodeResource(res, R.drawable.back2);
                mBmpSprites[nbmpBack3] = BitmapFactory.decodeResource(res, R.drawable.back3);
                mBmpSprites[nbmpBack4] = BitmapFactory.decodeResource(res, R.drawable.back4);
                mBmpSprites[nbmpBack5] = BitmapFactory.decodeResource(res, R.drawable.back5);
                mBmpSprites[nbmpBack6] = BitmapFactory.decodeResource(res, R.drawable.back6);
                mBmpSprites[nbmpBack7] = BitmapFactory.decodeResource(res, R.drawable.back7);               
                
             
                // mCards[0] starts as the first back; initSkin replaces it with the back chosen in
                // the preferences.
                mCards[0] = BitmapFactory.decodeResource(res, R.drawable.back1);
                
                mCards[1] = BitmapFactory.decodeResource(res, R.drawable.s2);
                mCards[2] = BitmapFactory.decodeResource(res, R.drawable.c2);
                mCards[3] = BitmapFactory.decodeResource(res, R.drawable.h2);
                mCards[4] = BitmapFactory.decodeResource(res, R.drawable.d2);
                
                mCards[5] = BitmapFactory.decodeResource(res, R.drawable.s3);
                mCards[6] = BitmapFactory.decodeResource(res, R.drawable.c3);
                mCards[7] = BitmapFactory.decodeResource(res, R.drawable.h3);
                mCards[8] = BitmapFactory.decodeResource(res, R.drawable.d3);
                
                mCards[9] = BitmapFactory.decodeResource(res, R.drawable.s4);
                mCards[10] = BitmapFactory.decodeResource(res, R.drawable.c4);
                mCards[11] = BitmapFactory.decodeResource(res, R.drawable.h4);
                mCards[12] = BitmapFactory.decodeResource(res, R.drawable.d4);
                
                mCards[13] = BitmapFactory.decodeResource(res, R.drawable.s5);
                mCards[14] = BitmapFactory.decodeResource(res, R.drawable.c5);
                mCards[15] = BitmapFactory.decodeResource(res, R.drawable.h5);
                mCards[16] = BitmapFactory.decodeResource(res, R.drawable.d5);
                
                mCards[17] = BitmapFactory.decodeResource(res, R.drawable.s6);
                mCards[18] = BitmapFactory.decodeResource(res, R.drawable.c6);
                mCards[19] = BitmapFactory.decodeResource(res, R.drawable.h6);
                mCards[20] = BitmapFactory.decodeResource(res, R.drawable.d6);
                
                mCards[21] = BitmapFactory.decodeResource(res, R.drawable.s7);
                mCards[22] = BitmapFactory.decodeResource(res, R.drawable.c7);
                mCards[23] = BitmapFactory.decodeResource(res, R.drawable.h7);
                mCards[24] = BitmapFactory.decodeResource(res, R.drawable.d7);
                
                mCards[25] = BitmapFactory.decodeResource(res, R.drawable.s8);
                mCards[26] = BitmapFactory.decodeResource(res, R.drawable.c8);
                mCards[27] = BitmapFactory.decodeResource(res, R.drawable.h8);
                mCards[28] = BitmapFactory.decodeResource(res, R.drawable.d8);
                
                mCards[29] = BitmapFactory.decodeResource(res, R.drawable.s9);
                mCards[30] = BitmapFactory.decodeResource(res, R.drawable.c9);
                mCards[31] = BitmapFactory.decodeResource(res, R.drawable.h9);
                mCards[32] = BitmapFactory.decodeResource(res, R.drawable.d9);
                
                mCards[33] = BitmapFactory.decodeResource(res, R.drawable.s1);
                mCards[34] = BitmapFactory.decodeResource(res, R.drawable.c1);
                mCards[35] = BitmapFactory.decodeResource(res, R.drawable.h1);
                mCards[36] = BitmapFactory.decodeResource(res, R.drawable.d1);
                
                mCards[37] = BitmapFactory.decodeResource(res, R.drawable.sj);
                mCards[38] = BitmapFactory.decodeResource(res, R.drawable.cj);
                mCards[39] = BitmapFactory.decodeResource(res, R.drawable.hj);
                mCards[40] = BitmapFactory.decodeResource(res, R.drawable.dj);
                
                mCards[41] = BitmapFactory.decodeResource(res, R.drawable.sq);
                mCards[42] = BitmapFactory.decodeResource(res, R.drawable.cq);
                mCards[43] = BitmapFactory.decodeResource(res, R.drawable.hq);
                mCards[44] = BitmapFactory.decodeResource(res, R.drawable.dq);
                
                mCards[45] = BitmapFactory.decodeResource(res, R.drawable.sk);
                mCards[46] = BitmapFactory.decodeResource(res, R.drawable.ck);
                mCards[47] = BitmapFactory.decodeResource(res, R.drawable.hk);
                mCards[48] = BitmapFactory.decodeResource(res, R.drawable.dk);
                
                mCards[49] = BitmapFactory.decodeResource(res, R.drawable.sa);
                mCards[50] = BitmapFactory.decodeResource(res, R.drawable.ca);
                mCards[51] = BitmapFactory.decodeResource(res, R.drawable.ha);
                mCards[52] = BitmapFactory.decodeResource(res, R.drawable.da);
                
                mCards[53] = BitmapFactory.decodeResource(res, R.drawable.jb);
                mCards[54] = BitmapFactory.decodeResource(res, R.drawable.jr);
                
                InitPlayersScreenPosition();
                // onStop dropped the poll of a wait still pending.
                if(mWaitType!=WaitTypes.NONE)
                	BeginWait(mWaitType);
           
         }

       /**
        * Builds the view's fixed objects: start screen bitmaps, animation, button and sprite
        * slots, pens, the five players, nine-patch skins and the wait poll handler.
        */
       public PokerView(Context context,Poker ppoker) {
         super(context);
         
         parent=ppoker;
         
         Resources res = context.getResources();
         
         END=false;

         // A View not yet laid out reports 0 for both, so mScreenRect starts empty until
         // onSizeChanged sets it.
         int h=getHeight(),w=getWidth();
         if(w>h)
         mScreenRect= new Rect(0, 0, w, h);
         else
         mScreenRect= new Rect(0, 0, h, w);   
         
         mStartPaint.setColor(Color.GREEN);
         
         mStartCards=new Bitmap[4];
         mStartCards[0]=BitmapFactory.decodeResource(res, R.drawable.ca_small );
         mStartCards[1]=BitmapFactory.decodeResource(res, R.drawable.da_small );
         mStartCards[2]=BitmapFactory.decodeResource(res, R.drawable.ha_small );
         mStartCards[3]=BitmapFactory.decodeResource(res, R.drawable.sa_small );
         
         mStartCardsCoord=new Point[12];
         for(int i=0;i<12;i++)
         {
         mStartCardsCoord[i]=new Point(0,0);
         }
         
         mStartCardWidth=mStartCards[0].getWidth();
         mStartCardHeight=mStartCards[0].getHeight();
         
         initStartCards();
         
         for(int i=0;i<mMaxNAnime;i++)
         {
        	 mAnime[i]=new CardAnimation();
         }
       
         for(int i=0;i<mMaxNButtons;i++)
         {
         mButtons[i]=new GameButton();
         }       
          
         mGroundPaint.setColor(Color.GREEN);
         mWhitePen.setColor(Color.WHITE);
         
         mMPlayerPen.setColor(Color.WHITE);
       
         mMCompPen.setColor(Color.WHITE);
         
         mPTextPen.setColor(Color.WHITE);
         
         mBankPen.setColor(Color.WHITE);        
         mRaisePen.setColor(0xFFF50C0C);
         
         mSpecTextPen.setColor(0xFF1C1C1C);
         
         for(int i=0;i<mMaxNSprites;i++)
         {
        	mSprites[i]=new Sprite();
         }
         
         for(int i=0;i<mNFlySprites;i++)
         {
        	mFlySprites[i]=new FlySprite();
         }
         
         mDialer=-1;
         
         // A value of 3 selects the last branch of initSkin.
         nSkin=3;
         initSkin();
         
         mBmpPaint.setFilterBitmap(true);
         
         for(int i=0;i<5;i++)
        	 player[i]=new Player();
         
         gameState=GameStates.ST_BEFORE_BEGIN;
         
         mSituation=Situations.NOTHING;
         
         // Skin order 0, 1, 2 matches the pngButtonSkin values initSkin sets.
         Bitmap png_button=BitmapFactory.decodeResource(res,R.drawable.gsbutton);
         mButton9[0]=new NinePatch(png_button,png_button.getNinePatchChunk(),null);  
         png_button=BitmapFactory.decodeResource(res,R.drawable.ysbutton);
         mButton9[1]=new NinePatch(png_button,png_button.getNinePatchChunk(),null);  
         png_button=BitmapFactory.decodeResource(res,R.drawable.bsbutton);
         mButton9[2]=new NinePatch(png_button,png_button.getNinePatchChunk(),null);  
         
         // polls the current wait state every 100 ms until it is done
         mWaiter=new Handler() {
         	@Override
	    	public void handleMessage(Message msg) {
	    	  super.handleMessage(msg);

         	  // The poll re-arms only while a wait is active and CheckWait asks for more time.
         	  if(mWaitType!=WaitTypes.NONE&&CheckWait())
        	   {
        	    mWaiter.sendEmptyMessageDelayed(0, 100);
        	   }
         	}
		        };
		        
        setFocusable(true);
        }
       
        private RefreshHandler mRedrawHandler = new RefreshHandler();
       
        /**
         * Each message runs one update(), which queues the next tick, and then invalidate() for a
         * redraw.
         */
        private class RefreshHandler extends Handler {

          @Override
          public void handleMessage(Message msg) {
              update();
              invalidate();
          }

          public void sleep(long delayMillis) {
                  // Any pending tick is removed first, so only one tick is queued at a time.
                  this.removeMessages(0);
                  sendMessageDelayed(obtainMessage(0), delayMillis);
          }
       
          public void stop()
          {
          this.removeMessages(0);	  
          }
          
        };       
        
    /**
     * shownCard is the seat whose hand is enlarged (1..4) or -1 for none; opens marks seats whose
     * hands were revealed at the showdown; nIter counts deals whose cards reached the user.
     */
    int shownCard=-1;
    boolean[] opens=new boolean[5];
    int nIter=0;
 }
