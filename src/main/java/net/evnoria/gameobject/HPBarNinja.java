/*
 * Draws the ninja's health bar at the top as two copies of one bitmap: a faded one scaled by the
 * displayed hp and a solid one scaled by the real hp, so recent damage shows as a faded strip that
 * drains at 10 hp per second. update moves the displayed value and computes both factors; draw
 * applies mMatrix, then each scale.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class HPBarNinja extends GameObject{
	
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;
	public static Bitmap[] bitmapPool = new Bitmap[1];
	public final static float SPEED_HP_FALL = 10;

	private float mAlpha100ScaleFactor = 1f;
	private float mScaleFactor = 1f;
	
	public HPBarNinja()
	{
		if(bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_bar_ninja);
		benSetBounds(bitmapPool[0],0);
		benSetAnchorTopRight(bitmapPool[0]);
		mShakeTimeLeftEachInterval = 0.00001f;
	}
	
	@Override
	public void init() {

	}
	
	@Override
	public void releaseResources() {
		
	}
	
	@Override
	public void setObjectState(int objectState) {
		super.setObjectState(objectState);
		switch(mObjectState)
		{
		case STATE_DRAW:
			// Top-right anchor, so the bar's right end sits at x 575.
			setPos(575, 0);
			break;
		case STATE_DONT_DRAW:
			
			break;
		}
	}

	@Override
	public void touchStart(float x, float y) {

	}

	@Override
	public void touchMove(float x, float y) {

	}

	@Override
	public void touchUp(float x, float y) {

	}

	@Override
	public void update(float elapsedSeconds) {
		
		switch (mObjectState) {
		case STATE_DRAW:
			
			updateShake(elapsedSeconds);
			
			if(LunarThread.draw_hp_ninja > LunarThread.real_hp_ninja)
				LunarThread.draw_hp_ninja -= SPEED_HP_FALL * elapsedSeconds;
			
			// Example: max 100, real 40, displayed 70 gives factors 0.7 and 0.4; the 30 hp gap
			// closes in 3 s.
			mAlpha100ScaleFactor = LunarThread.draw_hp_ninja/LunarThread.max_hp_ninja;
			mScaleFactor = LunarThread.real_hp_ninja/LunarThread.max_hp_ninja;
			break;

		default:
			break;
		}
		updateMatrix();
	}

	@Override
	public void draw(Canvas canvas) {
		switch (mObjectState) {
		case STATE_DRAW:
			canvas.save();
			Matrix gotFromCanvas = canvas.getMatrix();
			gotFromCanvas.preConcat(mMatrix);
			canvas.setMatrix(gotFromCanvas);
			
			// The inner save and restore keep the faded layer's scale from compounding with the
			// solid one. Both scale about the anchor, the bitmap's right edge, so the bars shrink
			// toward the right.
			canvas.save();
			canvas.scale(mAlpha100ScaleFactor, 1, mAnchorX, mAnchorY);
			canvas.drawBitmap(bitmapPool[0],0,0,mAlpha100Paint);
			canvas.restore();
			
			canvas.scale(mScaleFactor, 1, mAnchorX, mAnchorY);
			
			canvas.drawBitmap(bitmapPool[0],0,0,mPaint);
			canvas.restore();
			break;
		}
	}

}
