/*
 * A minimal GameObject with two states, hidden or drawing one shared bitmap through the object's
 * matrix. The first constructor call decodes the bitmap into a static pool that every instance
 * reuses. State changes do no extra setup, and update only refreshes the matrix.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class ObjectTemplate extends GameObject
{
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;

	public static Bitmap[] bitmapPool = new Bitmap[1];

	public ObjectTemplate()
	{
		// Decoded only while the slot is still null, so every later instance shares the first
		// bitmap.
		if (bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_bar_enemy);

		benSetBounds(bitmapPool[0], 0);
		benSetAnchorTopLeft(bitmapPool[0]);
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
				break;
			}

			case STATE_DRAW:
			{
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
				break;
			}
		}

		// The matrix is refreshed in both states, so a position set while hidden is already
		// applied at the first draw.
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
				// Saving and restoring around the matrix keeps this object's transform out of
				// later draws.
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
