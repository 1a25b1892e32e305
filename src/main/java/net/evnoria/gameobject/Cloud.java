/*
 * Draws one of two shared cloud images, which shakes and then fades out after it is summoned.
 * loadAllCloudBitmaps must fill the static array before init runs. init picks an image, takes the
 * size and a centered anchor from it, and scales by difficulty. setObjectState(STATE_SUMMON)
 * restarts the effect, update fades the alpha and then hides the cloud, and draw paints it through
 * its matrix.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

import net.evnoria.shuriken.BenGlobal;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class Cloud extends GameObject {

	private static Bitmap[] mCloudBitmaps = new Bitmap[2];
	public int mCloudSelector;
	/**
	 * Integer alpha: 255 is fully opaque, and the fade ends once the value drops below 0.
	 */
	private int mAlpha = 255;
	/**
	 * Alpha units lost per second once fading starts, so a full fade from 255 takes about 0.255 s.
	 */
	private float mFadeSpeed = 1000.0f;
	public boolean mIsJobDone; 
	
	
	// -------- Object Specific Init Method --------
	public void init() {
		mCloudSelector = (new Random().nextInt(2));
		mBitmapWidth = mCloudBitmaps[mCloudSelector].getWidth();
		mBitmapHalfWidth  = mBitmapWidth/2;
		mBitmapHeight = mCloudBitmaps[mCloudSelector].getHeight();
		mBitmapHalfHeight  = mBitmapHeight / 2;
		mAnchorX = mBitmapHalfWidth;
		mAnchorY = mBitmapHalfHeight;
		
		mObjectState = STATE_DONT_DRAW;
		
		mShakeEachInterval   = 0.0001f;
		mIsJobDone = false;
		
		// scale by difficulty: easy, regular, very
		switch (BenGlobal.difficulty) {
		
		// Any other difficulty value leaves the scale as it was before init.
		case BenGlobal.DIFF_NORMAL:
			setScale(1.0f,1.0f);
			break;
			
		case BenGlobal.DIFF_EXPERT:
			setScale(0.8f,0.8f);
			break;
			
		case BenGlobal.DIFF_UCHIHA:
			setScale(0.6f,0.6f);
			break;			
		}
	}

	
	
	public void setDockPos(float posX, float posY){
	}
	
	// ---------- Object State --------------
	public static final int STATE_DONT_DRAW    = 0;
	public static final int STATE_SUMMON      = 1;
	

	/**
	 * Does not call super.setObjectState; it sets the state itself and clears the state timer on
	 * every change.
	 */
	public void setObjectState(int theState){
		mObjectState = theState;
		mStateElapsedSeconds = 0.0f;
		switch(mObjectState)	{
		case STATE_DONT_DRAW:
			mPos.x = -mBitmapWidth;
			mPos.y = -mBitmapHeight;
			break;
		case STATE_SUMMON:
			mAlpha = 255;
			shakeForXSeconds(2);
			mPaint.setAlpha(mAlpha);
			break;
		}
	}
	
	public void update(float elapsedSeconds){
		mStateElapsedSeconds += elapsedSeconds;
		switch(mObjectState){
		case STATE_SUMMON:
		{
			updateShake(elapsedSeconds);
			if (mStateElapsedSeconds > 0.25f){		
				// The compound assignment truncates the float result to int: at 1/60 s per frame,
				// 255 - 16.67 gives 238. Fading starts after 0.25 s, so a summoned cloud
				// disappears about half a second after it is summoned.
				mAlpha -= mFadeSpeed * elapsedSeconds;
				mPaint.setAlpha(mAlpha);
				if (mAlpha < 0){
					setObjectState(STATE_DONT_DRAW);	
				}
			}	

		}
		}
		updateMatrix();
	}
	
	public void draw(Canvas canvas){
		if (canvas != null){
		switch(mObjectState)	{
		case STATE_SUMMON:{
			canvas.save();
			Matrix m = canvas.getMatrix();
			m.preConcat(mMatrix);
			canvas.setMatrix(m);
			canvas.drawBitmap(mCloudBitmaps[mCloudSelector], 0.0f, 0.0f, mPaint);
			canvas.restore();
		}
		break;
		}
		}
	}
	
	public void touchStart(float theX, float theY){
	}
	
	public void touchMove(float theX, float theY){
	}
	
	public void touchUp(float theX, float theY){
	}
	
	public void releaseResources(){
		if (mCloudBitmaps != null) {
			for (int i = 0 ; i < mCloudBitmaps.length ; i++) {
				mCloudBitmaps[i] = null;
			}
		}
		// The array is set to null until loadAllCloudBitmaps rebuilds it, so init before that
		// throws a NullPointerException.
		mCloudBitmaps = null;
	}

	
	/**
	 * Decodes both images on every call, replacing any already loaded, and builds a new array if
	 * releaseResources set it to null.
	 */
	public static void loadAllCloudBitmaps(){	
		if (mCloudBitmaps == null)
			mCloudBitmaps = new Bitmap[2];
		mCloudBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
				R.drawable.clouds01);
		mCloudBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity.getResources(),
				R.drawable.clouds02);
	}

	
}
