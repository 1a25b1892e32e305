/*
 * Animates a burst of star sprites around a point from a fixed pool of particles.
 * setState(STATE_IDLE) re-randomizes the pool at the origin, and STATE_FLARE starts it moving.
 * Each update moves and fades the particles, and once no alpha is above zero the system drops back
 * to idle, which prepares the next burst. draw renders nothing while idle and otherwise draws each
 * particle offset from systemX, systemY.
 */
package net.evnoria.particle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

import net.evnoria.shuriken.GameActivity;
import net.evnoria.shuriken.R;

public class ParticleSystem
{
	private GameActivity mGameActivity;
	
	// View/particle variables
	private int PARTICLECOUNT = 8; // no. of particles to use
	private float GRAVITY = 1000.0f;
	private float FLOOR = 300.0f;
	public float systemX;
	public float systemY;
	public float mGlobalFlareScale = 1.0f;
	private Particle[] mParticles;
	private Bitmap mStarBitmap;	
	private int mBitmapWidth;		
	private int mBitmapHalfWidth;
	private int mBitmapHeight;
	private int mBitmapHalfHeight;
	private Paint mPaint;
	private Random mRandom;
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_FLARE = 1;
	
	private int mParState;
	private int activeParticles;
	
	
	public ParticleSystem(GameActivity _gameActivity) {
		mGameActivity = _gameActivity;
		
		mParState = STATE_IDLE;
		mRandom = new Random(System.currentTimeMillis());
		
		
		mStarBitmap = BitmapFactory.decodeResource(mGameActivity.getResources(), R.drawable.img_star);
		
		mBitmapWidth = mStarBitmap.getWidth();
		mBitmapHalfWidth = mBitmapWidth / 2;
		mBitmapHeight = mStarBitmap.getHeight();
		mBitmapHalfHeight = mBitmapHeight / 2;
		
		mPaint = new Paint();
		
		
		// particle array
		mParticles = new Particle[PARTICLECOUNT];
		for (int i = 0; i < PARTICLECOUNT; i++) {
			mParticles[i] = new Particle();
		}
		
		setState(STATE_IDLE);
	}
	
	public void initAllParticle() {
		for (int i = 0; i < PARTICLECOUNT; i++) {
			initParticle(i);
		}
	}
	
	private void initParticle(int i) {
		mParticles[i].x = 0.0f;
		mParticles[i].y = 0.0f;
		
		// Direction is a whole degree from 0 to 360, but each axis draws its own speed of 10–209.
		// For example, angle 0 gives dx of 10–209 and dy of 0.
		int angle = mRandom.nextInt(361);
		float cosAngle = (float) Math.cos(Math.toRadians(angle));
		float sinAngle = (float) Math.sin(Math.toRadians(angle));
		
		mParticles[i].dx = (mRandom.nextInt(200) + 10) * cosAngle;
		mParticles[i].dy = (mRandom.nextInt(200) + 10) * sinAngle;
		
		mParticles[i].timeToLive = mRandom.nextInt(500) + 100;
		
		// Alpha 255 falling by 300 per unit of _elapsed reaches zero after about 0.85, and that is
		// what ends a flare. timeToLive (100–599) is only counted down.
		mParticles[i].alpha = 255;
		mParticles[i].fadeSpeed = 300.0f;
		
	}
	
	public void update(float _elapsed) {
		switch (mParState) {
		case STATE_IDLE:
			break;
		case STATE_FLARE:
			activeParticles = PARTICLECOUNT;
			for (int i = 0; i < activeParticles; i++) {					
				
				//set particle x,y
				mParticles[i].x = mParticles[i].x + mParticles[i].dx * _elapsed;
				mParticles[i].y = mParticles[i].y + mParticles[i].dy * _elapsed;
				
				//set particle alpha					
				mParticles[i].alpha -= mParticles[i].fadeSpeed * _elapsed;
				
				// The alpha subtraction just above is truncated to int by the compound assignment,
				// so 255 - 300 * 0.016 = 250.2 becomes 250.
				mParticles[i].timeToLive -= 1000.0f * _elapsed;
				
				// Checked inside the loop: going idle resets every particle to alpha 255 at the
				// origin with new velocities.
				if (isAllFadedOut()) {
					setState(STATE_IDLE);
				}
				// draw uses this one shared paint for every sprite, so the alpha left by the last
				// index is the one all particles are drawn with.
				mPaint.setAlpha(mParticles[i].alpha);
				
				
			}
			break;			
		}
	}
	
	public boolean isAllFadedOut() {
		boolean isFadedOut = true;
		for (int i = 0; i < PARTICLECOUNT; i++) {
			if (mParticles[i].alpha > 0) {
				isFadedOut = false;
				break;
			}
		}
		
		return isFadedOut;
	}
	
	public void draw(Canvas canvas) {
		switch (mParState) {
		case STATE_IDLE:
			break;
		case STATE_FLARE:
			canvas.save();
			// Offsetting by half the bitmap centres a particle at (0, 0) on systemX, systemY, and
			// the scale pivots around that same centre.
			canvas.translate(systemX - mBitmapHalfWidth, systemY - mBitmapHalfHeight);
			canvas.scale(mGlobalFlareScale, mGlobalFlareScale, mBitmapHalfWidth, mBitmapHalfHeight);
			
			for (int i = 0; i < PARTICLECOUNT; i++) {
				if (mParState == STATE_FLARE) {
					canvas.drawBitmap(mStarBitmap, mParticles[i].x, mParticles[i].y, mPaint);	
				}else {
					canvas.drawBitmap(mStarBitmap, mParticles[i].x, mParticles[i].y, mPaint);							
				}
				
			}

			
			canvas.restore();
			
			break;
		}
	}
	
	/**
	 * Only STATE_IDLE resets the pool; STATE_FLARE starts movement from whatever the last reset
	 * produced.
	 */
	public void setState(int _state) {
		mParState = _state;
		
		switch (mParState) {
		case STATE_IDLE:
			initAllParticle();
			break;
		case STATE_FLARE:
			break;
		}
	}
	
	public int getState() {
		return mParState;
	}
}
