/*
 * Animates a shaking versus emblem that flies across the screen on a fixed timeline. init loads
 * the bitmap once and parks the object off-screen. setObjectState(STATE_VERSUS) places it below
 * the lower left and starts a five-second shake. update moves it in two timed windows, applies the
 * shake, and hides it once the exit move reports done.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class ShakeTextVS extends GameObject
{    
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_VERSUS = 1;
	
	public boolean mIsJobDone = false;
	
	private Bitmap mBitmap; 
	
	private final float POS_VS_Y = 50.0f;

	private final float MOVE_IN_TIME = 0.3f;
	
	public ShakeTextVS()
	{		
	
		
	}
	

	
	public void init()
	{
		// The null check reuses an already decoded bitmap across repeated init calls; only
		// releaseResources forces a new decode.
		if( mBitmap == null )
			mBitmap = BitmapFactory.decodeResource( LunarThread.mGameActivity.getResources(), R.drawable.vs);

		mBitmapWidth = mBitmap.getWidth();
		mBitmapHeight = mBitmap.getHeight();

		mAnchorX = mBitmapWidth / 2;
		mAnchorY = mBitmapHeight / 2;
		
		mObjectState = STATE_DONT_DRAW;
		
		mPos.x = -mBitmapWidth;
		mPos.y = -mBitmapHeight;	

		mIsJobDone = false; 
		
	}
	
	public void setObjectState(int state)
	{
		mObjectState = state;
		
		mStateElapsedSeconds = 0.0f;

		switch (mObjectState) 
		{
		case STATE_DONT_DRAW:
			mPos.x =  -mBitmapWidth;
			mPos.y =  -mBitmapHeight;
			break;			
		case STATE_VERSUS:
			mPos.x =  -mBitmapWidth/2; 
			mPos.y =  480.0f + mBitmapHeight/2;
			// The 5 s shake spans the whole 0 to 4 s movement timeline.
			shakeForXSeconds( 5.0f );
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

			// Fly in from the lower left to the centre, then out to the upper right.
			if (mStateElapsedSeconds > 0.0f && mStateElapsedSeconds <= 2.2f)
			{
				moveInThisDirectionStopAtTarget( -mBitmapWidth/2, mBitmapHeight/2 +  480.0f, 400.0f, 240.0f, MOVE_IN_TIME, elapsedSeconds);
			}								
			else if(mStateElapsedSeconds > 2.2f && mStateElapsedSeconds <= 4.0f)
			{
				// The exit target is half a bitmap past 800 horizontally and half a bitmap above
				// 0; a 200x100 bitmap, for example, aims for (900, -50).
				mIsJobDone = moveInThisDirectionStopAtTarget( 400.0f, 240.0f, mBitmapWidth/2+800.0f, -mBitmapHeight/2, MOVE_IN_TIME, elapsedSeconds );
			}
			
			// Called on every VERSUS frame, outside both windows too, so the shake keeps advancing
			// even while the position holds still.
			updateShake( elapsedSeconds );	
			
			if(mIsJobDone)
			{
				setObjectState(STATE_DONT_DRAW);
			}
			break;			
		default:
			break;
		}		
		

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
		mBitmap = null;
	}	
}
