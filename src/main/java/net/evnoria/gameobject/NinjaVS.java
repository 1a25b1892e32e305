/*
 * A versus banner slides in from the right edge, stays, slides back out and then hides itself.
 * init loads the bitmap and its size and must run before setObjectState, which uses that width.
 * update runs a timed script on mStateElapsedSeconds: in the first 2.2 seconds the banner moves
 * in, between 2.2 and 4 seconds it moves back out, and when the exit move sets mIsJobDone the
 * state returns to STATE_DONT_DRAW.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class NinjaVS extends GameObject
{
	private Bitmap mBitmap;

	public final static int STATE_DONT_DRAW = 0;
	public final static int STATE_VERSUS = 1;

	public boolean mIsJobDone;

	private final float POS_VS_X = 50;
	private final float POS_VS_Y = 50;

	private final float MOVE_IN_TIME = 0.3f;

	@Override
	public void init()
	{
		mBitmap = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.ninja_vs);
		mBitmapWidth = mBitmap.getWidth();
		mBitmapHeight = mBitmap.getHeight();

		// A top-left anchor makes mPos the bitmap's top-left corner.
		mAnchorX = 0;
		mAnchorY = 0;
		mObjectState = STATE_DONT_DRAW;
		
		mPos.x = 0 - mBitmapWidth;
		mPos.y = 0 - mBitmapHeight;

		mIsJobDone = false;
	}

	@Override
	public void setObjectState(int objectState)
	{
		mObjectState = objectState;
		mStateElapsedSeconds = 0;

		switch (mObjectState){
		case STATE_DONT_DRAW:
			mPos.x = 0 - mBitmapWidth;
			mPos.y = 0 - mBitmapHeight;
			break;
		case STATE_VERSUS:
			// At x = 800 with a top-left anchor the banner starts just past the right edge.
			mPos.x = 800;
			mPos.y = POS_VS_Y;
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
		case STATE_VERSUS:
			// The resting X leaves a 20-pixel gap from the right edge; for a 200-wide banner that
			// is 580.
			if (mStateElapsedSeconds > 0 && mStateElapsedSeconds <= 2.2f)
			{
				moveInThisDirectionStopAtTarget(800, POS_VS_Y,
						800-mBitmapWidth-20, POS_VS_Y,
						MOVE_IN_TIME, elapsedSeconds); 
			}
			else if (mStateElapsedSeconds > 2.2f && mStateElapsedSeconds <= 4)
			{
				// Only the exit move's result is kept in mIsJobDone; the entry move's result is
				// ignored.
				mIsJobDone = moveInThisDirectionStopAtTarget(800-mBitmapWidth-20, POS_VS_Y,
								800, POS_VS_Y, MOVE_IN_TIME, elapsedSeconds);
			}
			
			if (mIsJobDone)
				setObjectState(STATE_DONT_DRAW);
			break;	
		}
		updateMatrix();
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (canvas == null)
			return;

		switch (mObjectState){
		case STATE_DONT_DRAW:
			break;
		case STATE_VERSUS:
			canvas.save();                                // OBJECT MATRIX LOGIC START
			Matrix mConcat = canvas.getMatrix();
			mConcat.preConcat(mMatrix);

			canvas.setMatrix(mConcat);                    // OBJECT MATRIX LOGIC END

			canvas.drawBitmap(mBitmap,0,0,mPaint);
			canvas.restore();
			break;
		}
	}

	@Override
	public void touchStart(float x, float y)
	{

	}

	@Override
	public void touchMove(float x, float y)
	{

	}

	@Override
	public void touchUp(float x, float y)
	{

	}

	@Override
	public void releaseResources()
	{
		// Drops the bitmap, so init must run again before the next draw in STATE_VERSUS.
		mBitmap = null;
	}

}
