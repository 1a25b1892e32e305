/*
 * Base for the game's drawable objects: it keeps position, velocity, anchor, scale, rotation and a
 * random shake offset, and turns them into one Android Matrix. A subclass first sizes itself from
 * its bitmap with the benSet methods, then each frame calls updateShake or a move method before
 * updateMatrix, and draws by concatenating mMatrix onto the canvas. For touch tests,
 * applyMatrixToCollisionPoints4Moom maps the corners stored by benSetBounds through the current
 * matrix into transformedPolyX/Y, which isPointInPoly then checks.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

import net.evnoria.shuriken.Vector2;

abstract public class GameObject {
	
	public int mObjectState;
	public Paint mPaint = new Paint();
	public Paint mAlpha100Paint = new Paint();
	
	/**
	 * Starts far off screen, so an object not yet placed draws out of view.
	 */
	public Vector2 mPos = new Vector2(-1000, -1000);
	public Vector2 mVel = new Vector2();
	
	public int mBitmapWidth;
	public int mBitmapHeight;
	public int mBitmapHalfWidth;
	public int mBitmapHalfHeight;
	protected float mShakeEachInterval = 0.01f;
	protected Random mRandom = new Random();
	/**
	 * Countdown to the next shake offset; a negative value makes updateShake pick a new offset on
	 * its next call.
	 */
	protected float mShakeTimeLeftEachInterval;
	protected float mStateElapsedSeconds = 0;
	public float mShakeX;
	public float mShakeY;
	/**
	 * Seconds of shaking left; zero or below means updateShake holds both offsets at zero.
	 */
	protected float mShakeDurationSeconds = -1;
	
	/**
	 * Degrees, passed negated to postRotate, so on a y-down screen a positive angle turns the
	 * object counterclockwise.
	 */
	protected float mAngle;

	protected float mRotationSpeed;
	protected float mAnchorX;
	protected float mAnchorY;

	protected float mNoTransBottomLeftX;
	protected float mNoTransBottomLeftY;
	protected float mNoTransTopLeftX;
	protected float mNoTransTopLeftY;
	protected float mNoTransTopRightX;
	protected float mNoTransTopRightY;
	protected float mNoTransBottomRightX;
	protected float mNoTransBottomRightY;
	

	private float mScaleX = 1f;
	private float mScaleY = 1f;
	Matrix mMatrix = new Matrix();
	
	/**
	 * Screen-space corners in the order top-left, top-right, bottom-right, bottom-left.
	 */
	public int[] transformedPolyX = new int[4];
	public int[] transformedPolyY = new int[4];
	protected final int polySides = 4;
	
	public GameObject()
	{
		mAlpha100Paint.setAlpha(100);
	}
	
	/**
	 * Example: a 40x20 bitmap with offset 5 gives corners from (-5,-5) to (45,25), so touches
	 * register a little outside the image.
	 */
	protected void benSetBounds(Bitmap _bitmap, int _isPointInPolyOffset)
	{
		mBitmapWidth = _bitmap.getWidth();
		mBitmapHalfWidth = mBitmapWidth/2;
		mBitmapHeight = _bitmap.getHeight();
		mBitmapHalfHeight = mBitmapHeight/2;
		
		/*
		 * Untransformed corners of the bitmap, grown outwards by the offset
		 */
		mNoTransTopLeftX = 0 - _isPointInPolyOffset;
		mNoTransTopLeftY = 0 - _isPointInPolyOffset;
		mNoTransTopRightX = mBitmapWidth + _isPointInPolyOffset;
		mNoTransTopRightY = 0 - _isPointInPolyOffset;
		mNoTransBottomRightX = mBitmapWidth + _isPointInPolyOffset;
		mNoTransBottomRightY = mBitmapHeight + _isPointInPolyOffset;
		mNoTransBottomLeftX = 0 - _isPointInPolyOffset;
		mNoTransBottomLeftY = mBitmapHeight + _isPointInPolyOffset;
	}
	
	/**
	 * Halves round down for odd sizes: 41x21 gives an anchor of (20,10).
	 */
	protected void benSetAnchorCenter(Bitmap _bitmap)
	{
		mBitmapWidth = _bitmap.getWidth();
		mBitmapHalfWidth = mBitmapWidth/2;
		mBitmapHeight = _bitmap.getHeight();
		mBitmapHalfHeight = mBitmapHeight/2;
		mAnchorX = mBitmapHalfWidth;
		mAnchorY = mBitmapHalfHeight;
		
	}
	
	/**
	 * Sets only the anchor; sizes must come from an earlier benSetBounds or other benSet call.
	 */
	public void benSetAnchorTopLeft(Bitmap _bitmap)
	{
		mAnchorX = 0;
		mAnchorY = 0;
	}
	
	
	public void benSetAnchorTopRight(Bitmap _bitmap)
	{
		mBitmapWidth = _bitmap.getWidth();
		mBitmapHalfWidth = mBitmapWidth/2;
		mBitmapHeight = _bitmap.getHeight();
		mBitmapHalfHeight = mBitmapHeight/2;
		mAnchorX = mBitmapWidth;
		mAnchorY = 0;
	}
	
	public void benSetAnchorCenterLeft(Bitmap _bitmap)
	{
		mBitmapWidth = _bitmap.getWidth();
		mBitmapHalfWidth = mBitmapWidth/2;
		mBitmapHeight = _bitmap.getHeight();
		mBitmapHalfHeight = mBitmapHeight/2;
		mAnchorX = 0;
		mAnchorY = mBitmapHalfHeight;
	}
	
	
	
	public void setPos(float _x, float _y)
	{
		mPos.x = _x;
		mPos.y = _y;
	}
	
	/**
	 * The -1 makes the very next updateShake choose an offset instead of waiting out a leftover
	 * interval.
	 */
	public void shakeForXSeconds(float secondsToShake)
	{
		mShakeDurationSeconds = secondsToShake;
		mShakeTimeLeftEachInterval = -1;
	}
	
	/**
	 * While time remains, picks an integer offset from -14 to 14 on each axis every
	 * mShakeEachInterval seconds and holds it in between. updateMatrix adds the offset last, so it
	 * shifts the object without turning with it.
	 */
	protected void updateShake(float elapsedSeconds)
	{
		if (mShakeDurationSeconds > 0)
		{
			mShakeDurationSeconds -= elapsedSeconds;
			if (mShakeTimeLeftEachInterval < 0)
			{
				mShakeX = (mRandom.nextBoolean()) ? mRandom.nextInt(15) : -mRandom.nextInt(15);
				mShakeY = (mRandom.nextBoolean()) ? mRandom.nextInt(15) : -mRandom.nextInt(15);
				mShakeTimeLeftEachInterval = mShakeEachInterval;
			} else
			{
				mShakeTimeLeftEachInterval -= elapsedSeconds;
			}
		}
		else
		{
			mShakeX = 0;
			mShakeY = 0;
		}
	}
	
	protected void drawIsPointInPolyArea(Canvas canvas)
	{
		Paint redPaint = new Paint();
		redPaint.setARGB(255, 255, 0, 0);
		canvas.drawLine(transformedPolyX[0], transformedPolyY[0], transformedPolyX[1], transformedPolyY[1], redPaint);
		canvas.drawLine(transformedPolyX[1], transformedPolyY[1], transformedPolyX[2], transformedPolyY[2], redPaint);
		canvas.drawLine(transformedPolyX[2], transformedPolyY[2], transformedPolyX[3], transformedPolyY[3], redPaint);
		canvas.drawLine(transformedPolyX[3], transformedPolyY[3], transformedPolyX[0], transformedPolyY[0], redPaint);
	}

	public void setScale(float _scaleX, float _scaleY)
	{
		mScaleX = _scaleX;
		mScaleY = _scaleY;
	}
	
	/**
	 * Rebuilt from scratch, so it must be rerun after any change to position, angle, scale, anchor
	 * or shake. Scaling about the anchor leaves it at (mAnchorX, mAnchorY), and the two
	 * translations carry it exactly to mPos. Example: anchor (50,10), scale 1, mPos (100,200):
	 * local (50,10) lands on (100,200), local (0,0) on (50,190); rotation then pivots about that
	 * point.
	 */
	protected void updateMatrix()
	{
		mMatrix.reset();
		/*
		 * THE ORDER IS VERY IMPORTANT!
		 */
				
		/*
		 * Scale FIRST, around the anchor
		 */
		mMatrix.postScale(mScaleX, mScaleY, mAnchorX, mAnchorY);

		/*
		 * Translate the anchor to the global (not local) origin
		 */
		mMatrix.postTranslate(-mAnchorX, -mAnchorY);
		/*
		 * Move to the object's position
		 */
		mMatrix.postTranslate(mPos.x, mPos.y);
		
		/*
		 * Rotate around where we are now
		 */
		mMatrix.postRotate(-mAngle, mPos.x, mPos.y);
		
		/*
		 * Now translate again for shaking
		 */
		mMatrix.postTranslate(mShakeX, mShakeY);		
	}
	
	
	/**
	 * Reads mMatrix as it stands, so updateMatrix must run first; mapPoints overwrites the array
	 * in place and the int casts drop fractions toward zero.
	 */
	public void applyMatrixToCollisionPoints4Moom()
	{
		// mapPoints takes x,y pairs, so the length must be a multiple of 2
		float[] toBeTransformed = { 
				mNoTransTopLeftX , mNoTransTopLeftY,
				mNoTransTopRightX , mNoTransTopRightY,
				mNoTransBottomRightX , mNoTransBottomRightY,
				mNoTransBottomLeftX, mNoTransBottomLeftY 
			};
		mMatrix.mapPoints(toBeTransformed);
		
		transformedPolyX[0] = (int) toBeTransformed[0];
		transformedPolyY[0] = (int) toBeTransformed[1];
		
		transformedPolyX[1] = (int) toBeTransformed[2];
		transformedPolyY[1] = (int) toBeTransformed[3];
		
		transformedPolyX[2] = (int) toBeTransformed[4];
		transformedPolyY[2] = (int) toBeTransformed[5];
		
		transformedPolyX[3] = (int) toBeTransformed[6];
		transformedPolyY[3] = (int) toBeTransformed[7];
	}
	
	/*
	 * Ray casting test: toggles the result each time a horizontal ray from the point crosses an edge
	 */
	public boolean isPointInPoly(int cursor_x, int cursor_y, int[] polyX, int[] polyY, int polySides)
	{
		// Even-odd test: j trails i, so each pass checks edge j to i, wrapping from the last
		// corner to the first. An edge counts when it straddles cursor_y and its crossing x lies
		// right of cursor_x; an odd count means inside. The straddle test rules out yi equal to
		// yj, so the division never divides by zero. The polySides parameter shadows the field.
		boolean result = false;
	    for (int i = 0, j = polySides - 1; i < polySides; j = i++) {
	    	int xi = polyX[i], yi = polyY[i];
	        int xj = polyX[j], yj = polyY[j];

	        if (((yi>cursor_y) != (yj>cursor_y)) &&
	     	        (cursor_x < (xj-xi) * (cursor_y-yi) / (yj-yi) + xi)) {
	        	if(result == false)
	          	result = true;
	         else
	        	  result = false;
	         }
	    }
	    
	    return result;
		
	}
	
	/**
	 * Velocity is the whole path over its duration, recomputed from fixed endpoints, so speed
	 * stays constant. Example: (0,0) to (100,50) within 2 s gives (50,25) px/s; an elapsedSeconds
	 * of 0.1 moves (5,2.5).
	 */
	protected void moveInThisDirection(float startPosX, float startPosY, float endPosX, float endPosY, float withinXSeconds, float elapsedSeconds)
	{
		Vector2 vecStart = new Vector2(startPosX, startPosY);
		Vector2 vecEnd = new Vector2(endPosX, endPosY);
		Vector2 vecDir = vecEnd.sub(vecStart).divide(withinXSeconds); 
		mVel = vecDir;
		mPos.add(mVel.mul(elapsedSeconds));
		
	}
	
	/*
	 * return true if we have finished moving, so we can change it to a new state.
	 */
	protected boolean moveInThisDirectionStopAtTarget(float startPosX, float startPosY, float endPosX, float endPosY, float withinXSeconds, float elapsedSeconds)
	{	
		// Overshoot is checked before stepping, so the step that passes the target is applied and
		// the next call snaps half a pixel beyond it and returns true without moving. Example
		// heading right toward 100: x at 103 becomes 100.5. An axis whose start equals its end
		// never counts as reached.
		boolean bReachedTargetWhenStopAtTarget = false;
		boolean bReachedTargetX = false;
		boolean bReachedTargetY = false;
		
		// Snap to half a pixel past the target once it has been overshot
		if (startPosX < endPosX)
		{
			if (mPos.x > endPosX)
			{
				mPos.x = endPosX + 0.5f;
				bReachedTargetX = true;
			}
		}
		else if (startPosX > endPosX)
		{
			if (mPos.x < endPosX)
			{
				mPos.x = endPosX - 0.5f;
				bReachedTargetX = true;
			}
		}
				
		if (startPosY < endPosY)
		{
			if (mPos.y > endPosY)
			{
				mPos.y = endPosY + 0.5f;
				bReachedTargetY = true;
			}
		}
		else if (startPosY > endPosY)
		{
			if (mPos.y < endPosY)
			{
				mPos.y = endPosY - 0.5f;
				bReachedTargetY = true;
			}
		}
		
		/*
		 * Finished as soon as either axis has reached the target
		 */
		if (bReachedTargetX || bReachedTargetY)
		{
			bReachedTargetWhenStopAtTarget = true;
		}
		else
		{			
			Vector2 vecStart = new Vector2(startPosX, startPosY);
			Vector2 vecEnd = new Vector2(endPosX, endPosY);
			Vector2 vecDir = vecEnd.sub(vecStart).divide(withinXSeconds); 
			mVel = vecDir;

			if (bReachedTargetX)
			{
				mVel.x = 0f;
			}
			if (bReachedTargetY)
			{
				mVel.y = 0f; 
			}
		
			mPos.add(mVel.mul(elapsedSeconds));
		}
		return bReachedTargetWhenStopAtTarget;
	}	
		
	/**
	 * Euler step: velocity (30,0) over 0.5 s moves 15 px right.
	 */
	protected void move(float elapsedSeconds)
	{
		float dx = mVel.x*elapsedSeconds; 
		float dy = mVel.y*elapsedSeconds;
		
		mPos.x += dx;
		mPos.y += dy;
	}
	
	public void setObjectState(int _objectState)
	{
		mObjectState = _objectState;
	}
	
	public abstract void init();
	
	public abstract void update(float fElapsedTime);
	
	/*
	 * @param canvas - The screen we draw the bitmap on to 
	 */
	public abstract void draw(Canvas canvas);
	
	/*
	 * @param x - touch x position
	 * @param y - touch y position
	 */
	public abstract void touchStart(float x, float y);
	
	/*
	 * @param x - touch x position
	 * @param y - touch y position
	 */
	public abstract void touchMove(float x, float y);
	
	/*
	 * @param x - touch x position
	 * @param y - touch y position
	 */
	public abstract void touchUp(float x, float y);
	
	
	public abstract void releaseResources();
}
