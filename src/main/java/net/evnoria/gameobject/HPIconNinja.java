/*
 * Shows the ninja's portrait in the top-right corner: setObjectState puts it on screen or parks it
 * off screen, update rebuilds mMatrix, and draw paints the bitmap through it only in STATE_DRAW.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class HPIconNinja extends GameObject{
	
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;
	/**
	 * Decoded once and shared by every instance.
	 */
	public static Bitmap[] bitmapPool = new Bitmap[1];
	
	public HPIconNinja()
	{
		if(bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_ninja);
		benSetBounds(bitmapPool[0],0);
		benSetAnchorTopRight(bitmapPool[0]);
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
			// Top-right anchor, so the icon's right edge sits at x 640, just right of the ninja
			// bar that ends at 575.
			setPos(640, 0);
			break;
		case STATE_DONT_DRAW:
			setPos(-1000, -1000);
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
			canvas.drawBitmap(bitmapPool[0],0,0,mPaint);
			canvas.restore();
			break;
		}
	}

}
