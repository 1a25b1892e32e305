/*
 * Shows the enemy's portrait in the lower-left corner. The icon starts as one fixed portrait and
 * setEnemyIcon swaps in the current stage's image; setObjectState then places it at the bottom or
 * parks it off screen, and draw paints it through mMatrix, which update rebuilds each frame.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.Enemy;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class HPIcon extends GameObject {

	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;
	/**
	 * Static, so the image chosen by setEnemyIcon is what every HPIcon draws; the constructor only
	 * fills the slot while it is empty.
	 */
	public static Bitmap[] bitmapPool = new Bitmap[1];

	public HPIcon() {
		if (bitmapPool[0] == null)
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_girl_03);
		benSetBounds(bitmapPool[0], 0);
		benSetAnchorTopLeft(bitmapPool[0]);
	}

	/**
	 * Decodes a fresh bitmap on every call and refreshes size and anchor from it. The on-screen y
	 * is only recomputed by setObjectState(STATE_DRAW), so calling that afterwards keeps the
	 * bottom edge at 480 when the new image has a different height. Values outside the listed
	 * stages get the same image as STAGE_ADSMAN_07.
	 */
	public void setEnemyIcon(int _enemy) {
		switch (_enemy) {
		case Enemy.STAGE_GREAN_00:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_grean_00);
			break;
		case Enemy.STAGE_VIOLIN_01:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_violin_01);
			break;
		case Enemy.STAGE_TUD_02:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_tud_02);
			break;
		case Enemy.STAGE_GIRL_03:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_girl_03);
			break;
		case Enemy.STAGE_GO_04:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_go_04);
			break;
		case Enemy.STAGE_MONKEY_05:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_monkey_05);
			break;
		case Enemy.STAGE_OLDMAN_06:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_oldman_06);
			break;
		case Enemy.STAGE_ADSMAN_07:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_adsman_07);
			break;
		default:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(), R.drawable.hp_icon_adsman_07);
			break;
		}
		benSetBounds(bitmapPool[0], 0);
		benSetAnchorTopLeft(bitmapPool[0]);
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
		switch (mObjectState) {
		case STATE_DRAW:
			setPos(0, 480 - mBitmapHeight);
			break;
		case STATE_DONT_DRAW:
			// Same off-screen spot as the initial mPos.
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

		// No per-state work; only the matrix is refreshed.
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
			canvas.drawBitmap(bitmapPool[0], 0, 0, mPaint);
			canvas.restore();
			break;
		}
	}

}
