/*
 * A player shuriken waits at a dock slot, is flung by a touch-drag, flies and spins until it
 * leaves the 800x480 screen, and then returns to the dock. The object state drives everything:
 * setObjectState prepares each state (tint, speed, random image and angle on docking; sound and
 * spin on throw or deflect), update advances motion and checks the screen bounds, and draw renders
 * the selected bitmap through the object's matrix. touchStart arms a throw only inside the throw
 * rectangle, and touchUp turns the drag into the velocity. The bitmaps and color filters are
 * static and shared by all instances, so loadAllShurikenBitmaps must run before init(float, float)
 * reads a bitmap's size.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import java.util.Random;

import net.evnoria.audio.SoundManager;
import net.evnoria.shuriken.BenGlobal;
import net.evnoria.shuriken.Enemy;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;
import net.evnoria.shuriken.Vector2;

public class MyShuriken extends GameObject {

	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DOCK = 1;                   
	public static final int STATE_THROW = 2;                   
	public static final int STATE_DEFLECTED = 3;

	public static final float SHURIKEN_DAMAGE = 10.0f;

	/**
	 * Created once by the first constructor call and then shared; MULTIPLY scales each bitmap
	 * pixel by the color, so the shuriken art is tinted rather than repainted.
	 */
	static ColorFilter filterBlack;
	static ColorFilter filterBlue;
	static ColorFilter filterCyan;
	static ColorFilter filterDkgray;
	static ColorFilter filterGray;
	static ColorFilter filterGreen;
	static ColorFilter filterLtgray;
	static ColorFilter filterMagenta;
	static ColorFilter filterRed;
	static ColorFilter filterWhite;
	static ColorFilter filterYellow;


	/**
	 * Four dock slots, with X and Y paired by index, so slot 0 is (726, 72) and slot 3 is (717,
	 * 390).
	 */
	public static final float DOCK_POS_X[] = {726, 724, 715, 717};
	public static final float DOCK_POS_Y[] = {72, 178, 284, 390};
	/**
	 * -500 keeps the dock off-screen until init supplies a real slot.
	 */
	private float mDockPosX = -500;
	private float mDockPosY = -500;
	/**
	 * Touch area that arms a throw; init makes it 200x100, reaching 50 left of the dock and 150
	 * right of it, 50 up and 50 down.
	 */
	private Rect mRectThrow = new Rect(); 
	private Rect mRectColl = new Rect(); 
	/**
	 * Shared by every instance and null until loadAllShurikenBitmaps runs; mShurikenSelector
	 * indexes it, so the selector must stay within 0 to 4.
	 */
	private static Bitmap [] mShurikenBitmaps = new Bitmap[5];
	public int mShurikenSelector = 0;

	/**
	 * Static, so every shuriken flies at the speed most recently computed by setShurikenSpeed,
	 * which runs on each docking.
	 */
	public static float SHURIKEN_SPEED = 800.0f;

	private Vector2 mVectorTouchStart = new Vector2();
	private Vector2 mVectorTouchUp = new Vector2();
	/**
	 * Set only when a touch begins inside mRectThrow while docked, so touchUp ignores drags that
	 * started elsewhere.
	 */
	private boolean mTouchStartDone;

	public boolean mIsJobDone;
	private Cloud mCloudDock;

	private final float BASE_SHURIKEN_SPEED = 800.0f;

	private final float deflectedSpeedNinja = 3000.0f;

	/**
	 * Each filter is built only while it is still null, so later instances reuse the first set.
	 */
	public MyShuriken()
	{
		// Colors Definition to GLOBAL
		if (filterBlack == null)
			filterBlack = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		if (filterBlue == null)
			filterBlue = new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
		if (filterCyan == null)
			filterCyan = new PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
		if (filterDkgray == null)
			filterDkgray = new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
		if (filterGray == null)
			filterGray = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		if (filterGreen == null)
			filterGreen = new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		if (filterLtgray == null)
			filterLtgray = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
		if (filterMagenta == null)
			filterMagenta = new PorterDuffColorFilter(Color.MAGENTA, PorterDuff.Mode.MULTIPLY);
		if (filterRed == null)
			filterRed = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		if (filterWhite == null)
			filterWhite = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		if (filterYellow == null)
			filterYellow = new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void init()
	{
	}

	/**
	 * Reads the size of the currently selected bitmap, so the static bitmaps must already be
	 * loaded; the >>1 halves give a centered anchor, for example 64 wide gives 32. The object
	 * starts hidden, and init must run before any setObjectState call because docking uses
	 * mCloudDock.
	 */
	public void init(float dockPosX, float dockPosY)
	{
		mBitmapWidth = mShurikenBitmaps[mShurikenSelector].getWidth();
		mBitmapHalfWidth = mBitmapWidth>>1;
		mBitmapHeight = mShurikenBitmaps[mShurikenSelector].getHeight();	
		mBitmapHalfHeight = mBitmapHeight>>1;

		mAnchorX = mBitmapHalfWidth;
		mAnchorY = mBitmapHalfHeight;

		mObjectState = STATE_DONT_DRAW;

		mDockPosX = dockPosX;
		mDockPosY = dockPosY;
		// For slot 0 at (726, 72) this gives the rectangle (676, 22) to (876, 122).
		mRectThrow.set((int)(dockPosX-50), (int)(dockPosY-50), (int)(dockPosX+150), (int)(dockPosY+50));

		mIsJobDone = false;

		// A difficulty value not listed here leaves the current scale unchanged.
		switch (BenGlobal.difficulty)	{
		case BenGlobal.DIFF_NORMAL: 	// easy
			setScale(1.0f, 1.0f);
			break;
		case BenGlobal.DIFF_EXPERT: 	// medium
			setScale(0.8f, 0.8f);
			break;
		case BenGlobal.DIFF_UCHIHA: 	// hard
			setScale(0.6f, 0.6f);
			break;
		}

		mCloudDock = new Cloud(); 
		mCloudDock.init();
	}


	@Override
	public void setObjectState(int objectState)
	{
		mObjectState = objectState;
		// Each state's timer starts from zero on entry, including re-entry into the same state.
		mStateElapsedSeconds = 0;

		switch (mObjectState){
		case STATE_DONT_DRAW:
			// Parks the shuriken one full bitmap beyond the top-left corner, so no part of it
			// shows.
			mPos.x = -mBitmapWidth;
			mPos.y = -mBitmapHeight;
			break;
		case STATE_DOCK:
			// Tint and speed are read from BenGlobal again on every docking, so changes made
			// between throws take effect on the next dock.
			benSetShurikenColor(BenGlobal.shurikenColor);
			setShurikenSpeed();
			// The cloud picks variant 0 or 1, the shuriken one of five images, and the angle 0 to
			// 360 inclusive.
			mCloudDock.mCloudSelector = new Random().nextInt(2);
			mShurikenSelector = mRandom.nextInt(5); 
			mAngle =  mRandom.nextInt(361);
			mPos.x = mDockPosX;
			mPos.y = mDockPosY;
			// This velocity only holds until touchUp replaces it with the drag direction.
			mVel = new Vector2(100, 150);
			mCloudDock.setPos(mDockPosX, mDockPosY);
			mCloudDock.setObjectState(Cloud.STATE_SUMMON);
			break;
		case STATE_THROW:
			// nextFloat is in [0, 1), so the pitch falls between 0.95 and just under 1.95.
			SoundManager.playSound(SoundManager.SOUND_INDEX_FEW, 0.95f + mRandom.nextFloat()); // pitch randomizer
			// Spin magnitude is 800 to 1599 per second, with the sign chosen by a coin flip.
			if (mRandom.nextBoolean())
				mRotationSpeed = mRandom.nextInt(800) + 800;
			else
				mRotationSpeed = -(mRandom.nextInt(800) + 800);
			break;
		case STATE_DEFLECTED:
			SoundManager.playRandomClash();
			if (mRandom.nextBoolean())
				mRotationSpeed = mRandom.nextInt(800) + 800;
			else
				mRotationSpeed = -(mRandom.nextInt(800) + 800);
			// Keeps the current direction but sets the length to 3000, far faster than a throw.
			mVel.nor().mul(deflectedSpeedNinja);
			break;
		}	
	}

	@Override
	public void update(float elapsedSeconds)
	{
		mStateElapsedSeconds += elapsedSeconds;

		switch (mObjectState){
		case STATE_DONT_DRAW:
			break;
		case STATE_DOCK: 	
			// The position is pinned to the dock each frame, so nothing moves a docked shuriken.
			mPos.x = mDockPosX;		//those are dock positions
			mPos.y = mDockPosY;		//when using shuriken image update matrix 
			break;
		case STATE_THROW:
			move(elapsedSeconds);
			// The angle advances in proportion to frame time, for example 1200 × 0.016 ≈ 19.2 per
			// frame.
			mAngle += mRotationSpeed * elapsedSeconds;

			// In combo battle an exit sets the ninja's hp to 0 and leaves the shuriken in
			// STATE_THROW; in a game state not listed here nothing else happens.
			if (isOutOfScreen())
			{
				// Only in STATE_ADVENTURE_BATTLE and STATE_ADSMAN_BATTLE does leaving the screen count as a hit; the hit
				// needs exit past the left edge.
				if (LunarThread.mGameState == LunarThread.STATE_ADVENTURE_BATTLE || LunarThread.mGameState == LunarThread.STATE_ADSMAN_BATTLE)
				{
					// For a hit, the marker sits at the left edge with Y clamped so it stays fully
					// on screen; with a half-height of 30 and mPos.y 470 it is placed at 450.
					if ( mPos.x < -mBitmapWidth-0)
					{
						float ahhPosY = 0;
						if (mPos.y > 480	-		Enemy.mAhh.mBitmapHalfHeight)
						{

							ahhPosY = 480	-		Enemy.mAhh.mBitmapHalfHeight;
						}
						else	if (mPos.y < 0	+		Enemy.mAhh.mBitmapHalfHeight)
						{
							ahhPosY = 0	+		Enemy.mAhh.mBitmapHalfHeight;
						}
						else
							ahhPosY = mPos.y;

						Enemy.mAhh.setPos(0, ahhPosY);	// got hit!
						Enemy.mAhh.setObjectState(Ahh.STATE_DRAW);		
						// Each hit deals SHURIKEN_DAMAGE, which is 10.
						Enemy.damaged(SHURIKEN_DAMAGE);
					}
					// Re-docks whether or not the exit counted as a hit.
					setObjectState(STATE_DOCK);
				}
				else if (LunarThread.mGameState == LunarThread.STATE_SURVIVAL_BATTLE)
					setObjectState(STATE_DOCK);
				else if (LunarThread.mGameState == LunarThread.STATE_COMBO_BATTLE)
					LunarThread.real_hp_ninja = 0;
			}			
			break;
		case STATE_DEFLECTED:
			move(elapsedSeconds);
			mAngle += mRotationSpeed * elapsedSeconds;
			// A deflected shuriken re-docks on leaving the screen, from any edge, with no damage.
			if (isOutOfScreen())
				setObjectState(STATE_DOCK); 
			break;
		}

		// The cloud and the matrix are updated in every state, so the summon cloud keeps animating
		// while the shuriken is hidden or flying.
		mCloudDock.update(elapsedSeconds);
		updateMatrix();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// A null canvas skips the cloud as well.
		if (canvas == null)
			return;

		// invisOn hides only the shuriken; the dock cloud is still drawn below.
		if (!BenGlobal.invisOn)
		{
			switch (mObjectState){
			case STATE_DONT_DRAW:
				break;
			case STATE_DOCK:
				// The object matrix is pre-concatenated onto the canvas transform so the bitmap,
				// drawn at local (0, 0), lands at mPos around its anchor; restore stops the
				// transform from leaking into later draws.
				canvas.save();                                // OBJECT MATRIX LOGIC START
				Matrix mConcat = canvas.getMatrix();
				mConcat.preConcat(mMatrix);		
				canvas.setMatrix(mConcat);

				canvas.drawBitmap(mShurikenBitmaps[mShurikenSelector],0,0,mPaint);
				canvas.restore();
				break;
			case STATE_THROW:
			case STATE_DEFLECTED:
				canvas.save();                                // OBJECT MATRIX LOGIC START
				Matrix mConcat2 = canvas.getMatrix();
				mConcat2.preConcat(mMatrix);		
				canvas.setMatrix(mConcat2);

				canvas.drawBitmap(mShurikenBitmaps[mShurikenSelector],0,0,mPaint);

				canvas.restore();
				break;
			}
		}
		mCloudDock.draw(canvas);
	}

	protected void drawThrowRect(Canvas canvas)
	{
		// Builds a new Paint on each call and fills mRectThrow in opaque red.
		Paint redPaint = new Paint();
		redPaint.setARGB(255, 255, 0, 0);
		canvas.drawRect(mRectThrow, redPaint);
	}

	@Override
	public void touchStart(float x, float y)
	{
		switch (mObjectState){
		case STATE_DOCK:
			// Touch coordinates are truncated to int before the containment test.
			if (mRectThrow.contains((int)x, (int)y))
			{
				mTouchStartDone = true;
				mVectorTouchStart.set(x, y);
			}
			break;
		}

	}

	@Override
	public void touchMove(float x, float y)
	{
		switch (mObjectState){
		}
	}

	@Override
	public void touchUp(float x, float y)
	{
		switch (mObjectState){
		case STATE_DOCK:
			if (mTouchStartDone)
			{
				// The flag is cleared even for a short drag, so another touchStart is needed
				// before the next throw.
				mTouchStartDone = false;
				mVectorTouchUp.set(x, y);
				mVel = mVectorTouchUp.sub(mVectorTouchStart);

				// A drag of 1 pixel or less is ignored and the shuriken stays docked; otherwise
				// dragging from (700, 100) to (600, 100) gives (-100, 0), normalized to (-1, 0)
				// and scaled to (-800, 0) at base speed.
				if (mVel.len() > 1.0f)
				{
					mVel.nor().mul(SHURIKEN_SPEED);
					setObjectState(STATE_THROW); 
				}						
			}
			break;
		}
	}

	@Override
	public void releaseResources()
	{
		// Clears the shared static array, which affects every instance; bitmaps must be loaded
		// again before any init or draw.
		for (int i=0;i<mShurikenBitmaps.length;i++){
			mShurikenBitmaps[i] = null;
		}
	}

	public static void loadAllShurikenBitmaps()
	{
		// Decodes through the game activity's resources, so LunarThread.mGameActivity must be set
		// first.
		mShurikenBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.shuriken_01);
		mShurikenBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.shuriken_02);
		mShurikenBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.shuriken_03);
		mShurikenBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.shuriken_04);
		mShurikenBitmaps[4] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.shuriken_05);
	}

	public boolean isCollidedWith(GameObject gameObject)
	{
		boolean isHit = false;
		// Tests only this shuriken's center point, truncated to int, against the other object's
		// transformed polygon.
		isHit = isPointInPoly((int)mPos.x, (int)mPos.y, gameObject.transformedPolyX, gameObject.transformedPolyY, polySides);

		if (isHit == true)
			return true;
		else
			return false;
	}

	public boolean isOutOfScreen()
	{
		// The margin is the larger of width and height, so a spinning bitmap is fully gone before
		// it counts as out; with 64x48 it is out when x < -64, x > 864, y < -64 or y > 544.
		if (mBitmapWidth > mBitmapHeight)
		{
			if (mPos.x < -0-mBitmapWidth || 
					mPos.x > 800+mBitmapWidth ||
					mPos.y < -0-mBitmapWidth ||
					mPos.y > 480+mBitmapWidth )
				return true;
		}
		else
		{
			if (mPos.x < -0-mBitmapHeight || 
					mPos.x > 800+mBitmapHeight ||
					mPos.y < -0-mBitmapHeight ||
					mPos.y > 480+mBitmapHeight )
				return true;
		}
		return false;
	}

	private void benSetShurikenColor(String _color)
	{
		// The name must be non-null, since equals is called on it; an unmatched name gives no
		// tint, like "Classic".
		if (_color.equals("Classic"))
			mPaint.setColorFilter(null);
		else if (_color.equals("Black"))
			mPaint.setColorFilter(filterBlack);
		else if (_color.equals("Blue"))
			mPaint.setColorFilter(filterBlue);
		else if (_color.equals("Cyan"))
			mPaint.setColorFilter(filterCyan);
		else if (_color.equals("Dark Gray"))
			mPaint.setColorFilter(filterDkgray);
		else if (_color.equals("Gray"))
			mPaint.setColorFilter(filterGray);
		else if (_color.equals("Green"))
			mPaint.setColorFilter(filterGreen);
		else if (_color.equals("Ltgray"))
			mPaint.setColorFilter(filterLtgray);
		else if (_color.equals("Magenta"))
			mPaint.setColorFilter(filterMagenta);
		else if (_color.equals("Red"))
			mPaint.setColorFilter(filterRed);
		else if (_color.equals("White"))
			mPaint.setColorFilter(filterWhite);
		else if (_color.equals("Yellow"))
			mPaint.setColorFilter(filterYellow);
		else if (_color.equals("Random"))
			setRandomShurikenColor();
		else
			mPaint.setColorFilter(null);
	}

	private void setRandomShurikenColor()
	{
		int selector;
		// Ten equally likely outcomes: nine tints or no filter; light gray and white are never
		// chosen here.
		selector = mRandom.nextInt(10);

		switch (selector){
		case 0:
			mPaint.setColorFilter(filterBlack);
			break;
		case 1:
			mPaint.setColorFilter(filterBlue);
			break;
		case 2:
			mPaint.setColorFilter(filterCyan);
			break;
		case 3:
			mPaint.setColorFilter(filterDkgray);
			break;
		case 4:
			mPaint.setColorFilter(filterGray);
			break;
		case 5:
			mPaint.setColorFilter(filterGreen);
			break;
		case 6:
			mPaint.setColorFilter(filterYellow);
			break;
		case 7:
			mPaint.setColorFilter(filterMagenta);
			break;
		case 8:
			mPaint.setColorFilter(filterRed);
			break;
		case 9:
			mPaint.setColorFilter(null);
			break;
		default:
			mPaint.setColorFilter(null);
			break;
		}
	}

	/**
	 * The bonuses add to the base and do not compound; with all five unlocked the speed is 800 +
	 * 80 + 120 + 160 + 200 + 240 = 1600, and with only the first and third it is 1040.
	 */
	private void setShurikenSpeed()	{ // base is 800
		SHURIKEN_SPEED = BASE_SHURIKEN_SPEED;
		if (BenGlobal.unlockedSpeed1)
			SHURIKEN_SPEED += BASE_SHURIKEN_SPEED*0.10f;
		if (BenGlobal.unlockedSpeed2)
			SHURIKEN_SPEED += BASE_SHURIKEN_SPEED*0.15f;
		if (BenGlobal.unlockedSpeed3)
			SHURIKEN_SPEED += BASE_SHURIKEN_SPEED*0.20f;
		if (BenGlobal.unlockedSpeed4)
			SHURIKEN_SPEED += BASE_SHURIKEN_SPEED*0.25f;
		if (BenGlobal.unlockedSpeed5)
			SHURIKEN_SPEED += BASE_SHURIKEN_SPEED*0.30f;
	}
}
