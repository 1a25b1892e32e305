/*
 * Shows an opponent portrait that slides in from the left and back out during a versus intro.
 * init(int) picks the bitmap for an enemy id and parks the object off-screen in STATE_DONT_DRAW.
 * setObjectState(STATE_VERSUS) starts the sequence and resets the timer that update reads. update
 * moves the portrait through timed windows and hides it once the exit move reports done. draw
 * renders only in STATE_VERSUS, using the matrix that update rebuilds.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import net.evnoria.shuriken.Enemy;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class OpponentVS extends GameObject
{    
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_VERSUS = 1;
	
	/**
	 * Set from the exit move's result and cleared only by init(int), not by setObjectState, so a
	 * replay without init starts with the previous run's value.
	 */
	public boolean mIsJobDone = false;
	
	private Bitmap mBitmap; 
	
	private final float POS_VS_X = 50.0f;
	private final float POS_VS_Y = 50.0f;
	private final float MOVE_IN_TIME = 0.3f; 
	
	public OpponentVS()
	{		
		
	}
	
	public void init()
	{

	}

	/**
	 * Unknown ids fall back to the first stage's bitmap.
	 */
	public void init(int enemyId)
	{
		
		switch (enemyId) 
		{
			case Enemy.STAGE_GREAN_00:				
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_grean_00);
				break;
			case Enemy.STAGE_VIOLIN_01:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_violin_01);
				break;
			case Enemy.STAGE_TUD_02:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_tud_02);
				break;
			case Enemy.STAGE_GIRL_03:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_girl_03);
				break;				
			case Enemy.STAGE_GO_04:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_go_04);
				break;				
			case Enemy.STAGE_MONKEY_05:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_monkey_05);
				break;
			case Enemy.STAGE_OLDMAN_06:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_oldman_06);
				break;
			case Enemy.STAGE_ADSMAN_07:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_adsman_07);
				break;			
			case Enemy.STAGE_SURVIVAL_08:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_ninja_survival);
				break;					
			case Enemy.STAGE_COMBO_09:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_ninja_survival);
				break;
			default:
				mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.enemy_grean_00);
				break;			
		}

		mBitmapWidth = mBitmap.getWidth();
		mBitmapHeight = mBitmap.getHeight();		
		
		mBitmapHalfWidth = mBitmapWidth / 2;		
		mBitmapHalfHeight = mBitmapHeight / 2;		

		// The anchor is the bitmap centre; for example, a 120x200 image gives (60, 100).
		mAnchorX = mBitmapHalfWidth;
		mAnchorY = mBitmapHalfHeight;			
		
		mObjectState = STATE_DONT_DRAW;
		
		mPos.x = -mBitmapWidth;
		mPos.y = -mBitmapHeight;	

		mIsJobDone = false; 
	}
	
	/**
	 * MULTIPLY with pure red keeps only each pixel's red channel, so (200, 150, 90) becomes (200,
	 * 0, 0); yellow keeps red and green, giving (200, 150, 0).
	 */
	ColorFilter filterRed = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
	ColorFilter filterYellow = new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);

	// Enemies 8 and 9 share one bitmap and are told apart by a red or yellow tint.
	public void benSetColor(int _currentEnemy){
		if(_currentEnemy == Enemy.STAGE_SURVIVAL_08){
			mPaint.setColorFilter(filterRed);
		}
		else if(_currentEnemy == Enemy.STAGE_COMBO_09){
			mPaint.setColorFilter(filterYellow);
		}
		else{
			mPaint.setColorFilter(null);
		}
	}
	
	public void setObjectState(int state)
	{
		mObjectState = state;
		
		// Restarting the timer here makes update's time windows count from each state change.
		mStateElapsedSeconds = 0.0f;

		switch (mObjectState) 
		{
		case STATE_DONT_DRAW:
			mPos.x =  -mBitmapWidth;
			mPos.y =  -mBitmapHeight;
			break;			
		case STATE_VERSUS:
			mPos.x =  -(mBitmapWidth/2); 
			mPos.y =  240.0f;
			break;
		default:
			break;
		}	
	}
	

	
	public void update(float elapsedSeconds)
	{				
		mStateElapsedSeconds += elapsedSeconds;	
		switch (mObjectState) 
		{
		case STATE_DONT_DRAW:

			break;

		case STATE_VERSUS:	

			// Elapsed time of exactly 0 matches neither window; the enter move runs up to 2.2 s
			// and the exit move from 2.2 to 4.0 s. Past 4.0 s neither branch runs, so if the exit
			// never reported done the portrait stays drawn where it stopped.
			if (mStateElapsedSeconds > 0.0f && mStateElapsedSeconds <= 2.2f)
			{
				moveInThisDirectionStopAtTarget( -mBitmapHalfWidth, 240.0f, mBitmapHalfWidth, 240.0f, MOVE_IN_TIME, elapsedSeconds);
			}								
			else if(mStateElapsedSeconds > 2.2f && mStateElapsedSeconds <= 4.0f)
			{
				mIsJobDone = moveInThisDirectionStopAtTarget( mBitmapHalfWidth, 240.0f, -mBitmapHalfWidth, 240.0f, MOVE_IN_TIME, elapsedSeconds );
			}
			
			if(mIsJobDone)
			{
				// setObjectState also moves the object off-screen, not just hides it.
				setObjectState(STATE_DONT_DRAW);
			}
			break;			
		default:
			break;
		}		
		

		// Runs in every state, so mMatrix follows mPos even while hidden.
		updateMatrix();		
	}


	public void touchStart(float x, float y)
	{

	}

	public void touchMove(float x, float y)
	{

	}

	public void touchUp(float x, float y)
	{

	}
	
	public void	draw( Canvas canvas )
	{
		if( canvas != null )
		{	
			switch (mObjectState) 
			{
			case STATE_DONT_DRAW:

				break;
			case STATE_VERSUS:	
				
				canvas.save();
				
				// preConcat applies the object's transform before the canvas's existing one, and
				// save/restore keeps the change from reaching later drawing.
				Matrix mat = canvas.getMatrix();
				mat.preConcat(mMatrix);		
				canvas.setMatrix(mat);		
					
				canvas.drawBitmap( mBitmap, 0.0f, 0.0f, mPaint );
					
				canvas.restore();					
				
				break;			
			default:
				break;
			}	
		}
	}  
	
	public void releaseResources()
	{
		// The next init(int) must decode a bitmap again before draw is called.
		mBitmap = null;
	}	
}
