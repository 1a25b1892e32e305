/*
 * Draws the enemy's health bar along the bottom edge, its width following the enemy's current hp.
 * While shown, update applies any requested shake and lowers Enemy.draw_hp toward Enemy.real_hp at
 * 10 hp per second, then rebuilds the matrix that draw applies.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.Enemy;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class HPBarEnemy extends GameObject{
	
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;
	/**
	 * One bitmap shared by all instances, decoded only when a constructor finds the slot empty.
	 */
	public static Bitmap[] bitmapPool = new Bitmap[1];
	public final static float SPEED_HP_FALL = 10;
	
	public HPBarEnemy()
	{
		if(bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_bar_enemy);
		benSetBounds(bitmapPool[0],0);
		benSetAnchorTopLeft(bitmapPool[0]);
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
			// Top-left anchor, so the bar's bottom edge sits at y 480.
			setPos(0, 480 - mBitmapHeight);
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
			
			if(Enemy.draw_hp > Enemy.real_hp)
				Enemy.draw_hp -= SPEED_HP_FALL * elapsedSeconds;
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
			// Scales about the local origin, the bar's left end, so it shrinks toward the left:
			// real_hp 30 of max_hp 60 draws it at half width.
			canvas.scale(Enemy.real_hp/Enemy.max_hp, 1);
			mPaint.setAlpha(255);
			canvas.drawBitmap(bitmapPool[0],0,0,mPaint);
			canvas.restore();
			break;
		}
	}

}
