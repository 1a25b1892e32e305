/*
 * Shows the lose image for the current stage sliding in from the right while it spins. The single
 * shared bitmap slot is filled by stage number, with a fallback image for unknown stages. The
 * constructor fills it only when it is empty, while setEnemyLoseBitmap always replaces it and
 * hides the object. Switching to STATE_DRAW places and aims the sprite, update moves and turns it,
 * and draw paints it through its matrix.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import net.evnoria.shuriken.Enemy;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class EnemyLose extends GameObject {
	/**
	 * One slot shared by all instances; the stage that loaded it last decides what every instance
	 * draws.
	 */
	public static Bitmap[] bitmapPool = new Bitmap[1];
	
	private static final float SPEED_LOSE_FLY_IN = 100.0f;
	// -------- Object Specific Init Method --------
	
	
	public EnemyLose(int _currentEnemy) {
		// The pool is static and filled only when empty, so a later instance built for another
		// stage keeps the earlier image; setEnemyLoseBitmap swaps it.
		if(bitmapPool[0] == null)
			switch (_currentEnemy){
			
			case Enemy.STAGE_GREAN_00:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable.lose_grean_00);

				break;
			case Enemy.STAGE_VIOLIN_01:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_violin_01);
	 
				break;
			case Enemy.STAGE_TUD_02:	
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_tud_02);
				break;
				
			case Enemy.STAGE_GIRL_03:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_girl_03);
				break;
				
			case Enemy.STAGE_GO_04:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_go_04);
				break;
				
			case Enemy.STAGE_MONKEY_05:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_monkey_05);
				break;
				
			case Enemy.STAGE_OLDMAN_06:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_oldman_06);
				break;
				
			case Enemy.STAGE_ADSMAN_07:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable. lose_adsman_07);
				break;
				
			default:
				bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
						R.drawable.enemy_grean_00);

			}
		
		
		
		// Bounds and anchor come from whatever image is in the slot, including one loaded by an
		// earlier instance.
		benSetBounds(bitmapPool[0], 0);
		benSetAnchorCenter(bitmapPool[0]);
	
		
	}



	/**
	 * Decodes the image for the given stage even if one is already loaded and resets the bounds
	 * and centered anchor to its size. It then hides the object, so the image shows only after a
	 * later switch to STATE_DRAW.
	 */
	public void setEnemyLoseBitmap(int _currentEnemy) {
		switch (_currentEnemy){
		
		case Enemy.STAGE_GREAN_00:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.lose_grean_00);

			break;
		case Enemy.STAGE_VIOLIN_01:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_violin_01);
 
			break;
		case Enemy.STAGE_TUD_02:	
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_tud_02);
			break;
			
		case Enemy.STAGE_GIRL_03:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_girl_03);
			break;
			
		case Enemy.STAGE_GO_04:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_go_04);
			break;
			
		case Enemy.STAGE_MONKEY_05:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_monkey_05);
			break;
			
		case Enemy.STAGE_OLDMAN_06:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_oldman_06);
			break;
			
		case Enemy.STAGE_ADSMAN_07:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable. lose_adsman_07);
			break;
			
		default:
			bitmapPool[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
					R.drawable.enemy_grean_00);

		}
		
		
		
		benSetBounds(bitmapPool[0], 0);
		benSetAnchorCenter(bitmapPool[0]);
		
		setObjectState(STATE_DONT_DRAW);
		
	}
	
	
	public void init() {
		
	}
	
	// ---------- Object State --------------
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DRAW = 1;

	
	
	public void setObjectState(int theState){
		super.setObjectState(theState);
		switch(mObjectState)	{
		case STATE_DONT_DRAW:
				// A fixed spot far off screen that does not depend on the image size.
				setPos(-1000,-1000);
			break;
		case STATE_DRAW:
			// start just off the right edge of the screen
			setPos(800.0f+mBitmapHalfWidth, 240);
			// Only the direction counts here, since update rescales the velocity every frame.
			// While drawn, mAngle grows by 10 per second.
			mVel.set(-1, 0);
			mVel.nor();
			mAngle=0;
			mRotationSpeed = 10;
			break;
		}
	}
	
	public void update(float elapsedSeconds){
		switch(mObjectState){
		case STATE_DRAW:
		{
			// speed scales with the current x position
			mVel.nor();
			// Speed equals the current x: at x = 800 the velocity is (-800, 0) and at 400 it is
			// (-400, 0), so the slide slows as the sprite nears x = 0. No timer ends this state;
			// it lasts until setObjectState is called again.
			mVel.mul(mPos.x);
			move(elapsedSeconds);
			
			mAngle+=mRotationSpeed*elapsedSeconds;
		}
			break;
		}
		updateMatrix();
	}
	
	public void draw(Canvas canvas){
		switch(mObjectState)	{
		case STATE_DRAW:
		{
			canvas.save();
			Matrix m = canvas.getMatrix();
			m.preConcat(mMatrix);
			canvas.setMatrix(m);
			canvas.drawBitmap(bitmapPool[0], 0.0f, 0.0f, mPaint);
			canvas.restore();
		}
		break;
		}
	}
	
	public void touchStart(float theX, float theY){
	}
	
	public void touchMove(float theX, float theY){
	}
	
	public void touchUp(float theX, float theY){
	}
	
	public void releaseResources(){
	}
}
