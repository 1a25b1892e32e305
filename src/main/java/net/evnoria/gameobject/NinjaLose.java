/*
 * A "lose" image flies in from the left at mid-height, slowing as it nears x = 800 while turning
 * slowly. The bitmap is decoded once into a static pool by the first constructor; setObjectState
 * places the image, update eases it along, and draw renders it through the object matrix.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class NinjaLose extends GameObject
{
	public  static Bitmap[] bitmapPool = new Bitmap[1];

	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;

	private static final float SPEED_LOSE_FLY_IN = 100f;
	
	public NinjaLose()
	{
		if (bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.ninja_lose);

		benSetBounds(bitmapPool[0], 0);
		benSetAnchorCenter(bitmapPool[0]);
	}

	@Override
	public void init()
	{
	}

	@Override
	public void setObjectState(int objectState)
	{
		super.setObjectState(objectState);

		switch (mObjectState)
		{
			case STATE_DONT_DRAW:
			{
				setPos(-1000, -1000);
				break;
			}

			case STATE_DRAW:
			{
				// With a centered anchor, an X of minus half the width starts the image just off
				// the left edge; 240 is half of the 480 screen height.
				setPos(-mBitmapHalfWidth, 240);
				mVel.set(1,0);
				mVel.nor();
				mAngle = 0;
				// A slow counterclockwise-signed turn of 10 per second.
				mRotationSpeed = -10;
				break;
			}

		}
	}

	@Override
	public void update(float dt)
	{
		switch (mObjectState)
		{
			case STATE_DONT_DRAW:
			{
				break;
			}

			case STATE_DRAW:
			{
				mVel.nor();
				// The speed is twice the remaining distance to x = 800, so it starts at 1600 from
				// x = 0, is 800 at x = 400, and keeps shrinking as the image approaches.
				mVel.mul((800 - mPos.x)*2);
				move(dt);
				mAngle += mRotationSpeed * dt;
				break;
			}
		}

		updateMatrix();
	}

	@Override
	public void draw(Canvas canvas)
	{
		switch (mObjectState)
		{
			case STATE_DONT_DRAW:
			{
				break;
			}

			case STATE_DRAW:
			{
				canvas.save();                                // OBJECT MATRIX LOGIC START
				Matrix mConcat = canvas.getMatrix();
				mConcat.preConcat(mMatrix);		
				canvas.setMatrix(mConcat);                    // OBJECT MATRIX LOGIC END
				canvas.drawBitmap(bitmapPool[0],0,0,mPaint);
				canvas.restore();
				break;
			}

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

	}

}
