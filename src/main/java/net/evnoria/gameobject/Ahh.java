/*
 * Shows one of five shared images, picked at random, for a short shake. setObjectState(STATE_DRAW)
 * picks the image and starts a one-second shake. update counts time and hides the object after
 * half a second, and draw paints the chosen image through the object's matrix. Hiding moves the
 * object to minus its own width and height.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class Ahh extends GameObject {
	/**
	 * Shared by all instances and decoded only once, on the first construction; slot 0 also sets
	 * the bounds and anchor.
	 */
	public static Bitmap[] bitmapPool = new Bitmap[5];

	/**
	 * Index into bitmapPool, chosen on each switch to STATE_DRAW; it stays 0 until the first such
	 * switch.
	 */
	private int mBitmapSelector;

	// -------- Object Specific Init Method --------
	
	public Ahh() {
		if(bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.ah_00);
		if(bitmapPool[1] == null)
			bitmapPool[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.ah_01);
		if(bitmapPool[2] == null)
			bitmapPool[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.ah_02);
		if(bitmapPool[3] == null)
			bitmapPool[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.ah_03);
		if(bitmapPool[4] == null)
			bitmapPool[4] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.ah_04);
		benSetBounds(bitmapPool[0], 0);
		benSetAnchorCenterLeft(bitmapPool[0]);
		mShakeEachInterval = 0.001f;
		
	}
	
	public void init() {
		
	}

	// ---------- Object State --------------
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;

	public void setObjectState(int theState) {
		super.setObjectState(theState);
		switch (mObjectState) {
		case STATE_DONT_DRAW:
			setPos(-mBitmapWidth, -mBitmapHeight);
			break;
		case STATE_DRAW:
			mStateElapsedSeconds = 0.0f;
			// nextInt(bitmapPool.length) yields 0 to 4 for the five slots, so a larger pool widens
			// the choice with no other change.
			mBitmapSelector = mRandom.nextInt(bitmapPool.length);
			shakeForXSeconds( 1);
			break;
		}
	}

	public void update(float elapsedSeconds) {
		mStateElapsedSeconds += elapsedSeconds;
		switch (mObjectState) {

		case STATE_DRAW:
		{
			updateShake(elapsedSeconds);
			
			// This cuts off the one-second shake started in setObjectState: the image is hidden
			// once more than 0.5 s has built up, for example after about 31 frames of 1/60 s.
			if (mStateElapsedSeconds > 0.5f) {
				setObjectState(STATE_DONT_DRAW);
			}
		}
		break;
	}
		updateMatrix();
	}

	public void draw(Canvas canvas) {
		switch (mObjectState) {
		case STATE_DRAW:
		{
			canvas.save();
			// The object's matrix is pre-concatenated onto the current canvas matrix, so its
			// transform works inside any transform already on the canvas; restore then undoes it
			// before the next object is drawn.
			Matrix m = canvas.getMatrix();
			m.preConcat(mMatrix);
			canvas.setMatrix(m);
			canvas.drawBitmap(bitmapPool[mBitmapSelector], 0.0f, 0.0f, mPaint);
			canvas.restore();
		}
			break;
		}
	}

	public void touchStart(float theX, float theY) {
	}

	public void touchMove(float theX, float theY) {
	}

	public void touchUp(float theX, float theY) {
	}

	public void releaseResources() {
		
		
	}
}
