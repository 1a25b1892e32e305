/*
 * A projectile that an enemy throws from left to right across an 800 by 480 field, spinning as it
 * goes. It damages the ninja if it leaves past the right edge. If it is deflected, it flies back
 * at a fixed speed and can damage the enemy at the left edge. The static setEnemyWeapons must load
 * the four stage bitmaps into the shared array before init(int) runs, because init(int) picks one
 * of them. setObjectState(STATE_THROW) launches the weapon, and update moves it and launches it
 * again each frame once it leaves the screen. All instances share the bitmap array and the two
 * colour filters.
 */
package net.evnoria.gameobject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import net.evnoria.shuriken.BenGlobal;
import net.evnoria.shuriken.Enemy;
import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;
import net.evnoria.shuriken.Vector2;

public class ThrowingWeapon extends GameObject {

	/**
	 * Health passed to LunarThread.ninjaDamaged each time a thrown weapon leaves past the right
	 * edge during a battle.
	 */
	public static final float enemyWeaponDamage = 10.0f;
	public static final int STATE_DONT_DRAW = 0;
	public static final int STATE_DOCK = 1;
	public static final int STATE_THROW = 2;
	public static final int STATE_DEFLECTED = 3;
	public static final float[] DOCK_POS_X = { 726.0f, 724.0f, 715.0f, 717.0f };
	public static final float[] DOCK_POS_Y = { 72.0f, 178.0f, 284.0f, 390.0f };

	/**
	 * Length the velocity is rescaled to on deflection, so every deflected weapon moves at this
	 * speed whatever its throw speed was.
	 */
	private final float deflectedSpeedEnemy = 2000.0f;

	private static Bitmap[] mWeaponBitmaps = new Bitmap[4];
	private Rect mRectSummon;
	private Rect mRectThrow;
	private Rect mRectColl;
	public int mWeaponSelector;
	public int minRotationSpeed;
	public int rotationSpeedVaryUpTo;
	public int minVelocity;
	public int velocityVaryUpTo;
	/**
	 * Margin, in unscaled bitmap pixels, that widens the collision corners on every side, so a hit
	 * registers slightly outside the drawn image.
	 */
	public int isPointInPolyOffset = 25;

	private static ColorFilter filterRed;
	private static ColorFilter filterYellow;

	Paint mTestPaint = new Paint();
	/**
	 * Stage chosen in init(int). It picks the launch angle and the speed formula on every later
	 * throw.
	 */
	private int localCurrentEnemy = 0;

	public ThrowingWeapon() {
		mRectSummon = new Rect();
		mRectThrow = new Rect();
		mRectColl = new Rect();
		mWeaponSelector = 0;
		minRotationSpeed = 100;
		rotationSpeedVaryUpTo = 100;
		minVelocity = 100;
		velocityVaryUpTo = 100;

		// The filters are static, so each new instance replaces the ones shared by all weapons.
		filterRed = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		filterYellow = new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void init() {
	}

	public void init(int _currentEnemy) {
		localCurrentEnemy = _currentEnemy;

		// Higher difficulty draws smaller weapons: 1.0, 0.8 or 0.6 scale. An unknown difficulty
		// leaves the current scale unchanged.
		switch (BenGlobal.difficulty) {
		case BenGlobal.DIFF_NORMAL:
			isPointInPolyOffset = 25;
			setScale(1.0f, 1.0f);
			break;
		case BenGlobal.DIFF_EXPERT:
			isPointInPolyOffset = 25;
			setScale(0.8f, 0.8f);
			break;
		case BenGlobal.DIFF_UCHIHA:
			isPointInPolyOffset = 25;
			setScale(0.6f, 0.6f);
			break;
		default:
			break;
		}

		// Rotation speed is drawn as min + nextInt(vary), so each vary value must be above zero.
		// In the story stages minVelocity rises by 25 per stage, from 50 to 200.
		switch (_currentEnemy) {
		case Enemy.STAGE_GREAN_00:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 50;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_VIOLIN_01:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 75;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_TUD_02:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 100;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_GIRL_03:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 125;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_GO_04:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 150;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_MONKEY_05:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 175;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_OLDMAN_06:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 200;
			velocityVaryUpTo = 300;
			break;
		case Enemy.STAGE_ADSMAN_07:
			// With vary 1, nextInt(1) is always 0, so this stage's weapons never spin.
			minRotationSpeed = 0;
			rotationSpeedVaryUpTo = 1;
			minVelocity = 100;
			velocityVaryUpTo = 300;
			break;
		/* Shuriken 1 */
		case Enemy.STAGE_SURVIVAL_08:
			minRotationSpeed = 300;
			rotationSpeedVaryUpTo = 900;
			minVelocity = 100;
			velocityVaryUpTo = 200;
			break;

		/* Shuriken 2 */
		case Enemy.STAGE_COMBO_09:
			minRotationSpeed = 300;
			rotationSpeedVaryUpTo = 900;
			minVelocity = 100;
			velocityVaryUpTo = 250;
			break;
		default:
			minRotationSpeed = 50;
			rotationSpeedVaryUpTo = 550;
			minVelocity = 200;
			velocityVaryUpTo = 300;
			break;
		}

		// Reads the shared bitmap array, so setEnemyWeapons must have run for this stage first.
		// The weapon then starts hidden until it is thrown.
		randomWeaponAndSetBounds();
		setObjectState(STATE_DONT_DRAW);
	}

	@Override
	public void setObjectState(int state) {
		mObjectState = state;
		// Every state change restarts the per-state timer.
		mStateElapsedSeconds = 0.0f;

		switch (mObjectState) {
		case STATE_DONT_DRAW:
			// Parks the weapon above and left of the screen by its full bitmap size.
			mPos.x = -mBitmapWidth;
			mPos.y = -mBitmapHeight;
			break;

		case STATE_DOCK:
			break;

		case STATE_THROW:
			// Picks a new bitmap on every throw, so the size, collision corners and off-screen
			// margin change with it.
			randomWeaponAndSetBounds();
			// A random sign and magnitude; with the usual 50 and 550 the spin is 50 to 599 degrees
			// per second, either way.
			mRotationSpeed = mRandom.nextBoolean() ? (minRotationSpeed + mRandom
					.nextInt(rotationSpeedVaryUpTo)) : -(minRotationSpeed + mRandom
					.nextInt(rotationSpeedVaryUpTo));
			// Starts half a bitmap left of the screen at a random row from 0 to 479, aimed at a
			// random row just past the right edge. Because isOutOfScreen uses the full larger
			// dimension as its margin, the weapon is not already off screen at launch.
			Vector2 origin = new Vector2(0 - mBitmapHalfWidth, mRandom.nextInt(480));
			Vector2 target = new Vector2(800.0f + mBitmapHalfWidth, mRandom.nextInt(480));

			// Only STAGE_ADSMAN_07 launches unrotated; every other stage gets a random start angle
			// from 0 to 360.
			if (localCurrentEnemy != Enemy.STAGE_OLDMAN_06 && localCurrentEnemy != Enemy.STAGE_ADSMAN_07) {
				mAngle = mRandom.nextInt(361);
			} else if (localCurrentEnemy == Enemy.STAGE_ADSMAN_07) {
				mAngle = 0;
			} else {
				mAngle = mRandom.nextInt(361);
			}

			mPos.x = origin.x;
			mPos.y = origin.y;

			// These three stages overwrite minVelocity on each throw, replacing the value
			// init(int) set.
			if (localCurrentEnemy == Enemy.STAGE_ADSMAN_07) {
				// Speeds up as the enemy loses health: 250 points lost gives 100 + 150 = 250,
				// capped at 400.
				minVelocity = (int) (100 + (Enemy.max_hp - Enemy.real_hp) * 0.6);
				if (minVelocity > 400) {
					minVelocity = 400;
				}
			} else if (localCurrentEnemy == Enemy.STAGE_SURVIVAL_08) {
				// Grows with survival time: at 30 s, 50 + 199.8 truncates to 249, and the cap of
				// 250 is reached just after.
				minVelocity = (int) (50 + LunarThread.mSurvivalTimeSeconds * 6.66);
				if (minVelocity > 250) {
					minVelocity = 250;
				}
			} else if (localCurrentEnemy == Enemy.STAGE_COMBO_09) {
				// Grows with the combo count: 10 hits give 75, and 25 hits reach the cap of 150.
				minVelocity = 25 + LunarThread.mCombo * 5;
				if (minVelocity > 150) {
					minVelocity = 150;
				}
			}

			// Speed is minVelocity plus up to velocityVaryUpTo - 1, for example 249 + 0..199 in
			// survival, along the unit direction from origin to target.
			mVel = target.sub(origin).nor().mul(minVelocity + mRandom.nextInt(velocityVaryUpTo));
			break;

		case STATE_DEFLECTED:

			// Spins faster than a thrown weapon: 350 to 1349 degrees per second, either way.
			mRotationSpeed = mRandom.nextBoolean() ? (350 + mRandom.nextInt(1000))
					: -(350 + mRandom.nextInt(1000));

			// Keeps the direction mVel holds when this state is set and only rescales its length.
			mVel.nor().mul(deflectedSpeedEnemy);
			break;
		}
	}

	@Override
	public void update(float elapsedSeconds) {
		mStateElapsedSeconds += elapsedSeconds;

		switch (mObjectState) {
		case STATE_DONT_DRAW:
			break;

		case STATE_DOCK:
			break;

		case STATE_THROW:
			move(elapsedSeconds);

			mAngle += mRotationSpeed * elapsedSeconds;

			// In the adventure, survival and challenger battles, a weapon that leaves past the right
			// edge hurts the ninja. It is then thrown again at once, so each weapon keeps looping.
			if (isOutOfScreen()) {
				if (LunarThread.mGameState == LunarThread.STATE_ADVENTURE_BATTLE
						|| LunarThread.mGameState == LunarThread.STATE_SURVIVAL_BATTLE
						|| LunarThread.mGameState == LunarThread.STATE_ADSMAN_BATTLE) {
					// Leaving through the top, bottom or left edge relaunches without damage. Only
					// a right-edge exit hurts the ninja.
					if (mPos.x > 800.0f) {
						LunarThread.ninjaDamaged(enemyWeaponDamage);
					}

					setObjectState(STATE_THROW);

				} else if (LunarThread.mGameState == LunarThread.STATE_COMBO_BATTLE) {
					// In STATE_COMBO_BATTLE, a weapon leaving the screen sets the ninja's health to
					// zero and is not thrown again.
					LunarThread.real_hp_ninja = 0.0f;
				}
			}
			break;

		case STATE_DEFLECTED:

			move(elapsedSeconds);

			mAngle += mRotationSpeed * elapsedSeconds;

			if (isOutOfScreen()) {
				if (LunarThread.mGameState == LunarThread.STATE_ADVENTURE_BATTLE
						|| LunarThread.mGameState == LunarThread.STATE_ADSMAN_BATTLE) {

					// Only a weapon leaving through the left edge, and only in these two battle
					// states, shows the hit effect and damages the enemy. In other states a
					// deflection ends in a relaunch with no damage.
					if (mPos.x < 0) {
						float ahhPosY;
						// Clamps the effect's centre so it stays fully on screen: with y = 470 and
						// a half height of 40, it is drawn at 440.
						if (mPos.y > 480.0f - Enemy.mAhh.mBitmapHalfHeight) {
							ahhPosY = 480.0f - Enemy.mAhh.mBitmapHalfHeight;
						} else if (mPos.y < 0 + Enemy.mAhh.mBitmapHalfHeight) {
							ahhPosY = 0 + Enemy.mAhh.mBitmapHalfHeight;
						} else {
							ahhPosY = mPos.y;
						}

						Enemy.mAhh.setPos(0, ahhPosY);
						Enemy.mAhh.setObjectState(Ahh.STATE_DRAW);
						Enemy.damaged(10.0f);
					}
				}

				// Every deflected weapon is thrown again once it leaves the screen, whether or not
				// it scored a hit.
				setObjectState(STATE_THROW);
			}
			break;
		}

		// Runs every frame in every state, after the position and angle have changed.
		updateMatrix();
		applyMatrixToCollisionPoints4Moom();
	}

	@Override
	public void draw(Canvas canvas) {
		// The three visible states draw the same way. The canvas transform is combined with
		// mMatrix so a bitmap drawn at 0,0 lands at the object's place, and save/restore keeps
		// that transform from affecting later drawing.
		if (canvas != null) {
			switch (mObjectState) {
			case STATE_DONT_DRAW:
				break;

			case STATE_DOCK: {
				canvas.save();

				Matrix gotFromCanvas = canvas.getMatrix();
				gotFromCanvas.preConcat(mMatrix);
				canvas.setMatrix(gotFromCanvas);
				canvas.drawBitmap(mWeaponBitmaps[mWeaponSelector], 0, 0, mPaint);

				canvas.restore();
			}
				break;

			case STATE_THROW:
				canvas.save();

				Matrix gotFromCanvas2 = canvas.getMatrix();
				gotFromCanvas2.preConcat(mMatrix);
				canvas.setMatrix(gotFromCanvas2);
				canvas.drawBitmap(mWeaponBitmaps[mWeaponSelector], 0, 0, mPaint);

				canvas.restore();
				break;

			case STATE_DEFLECTED:
				canvas.save();

				Matrix gotFromCanvas3 = canvas.getMatrix();
				gotFromCanvas3.preConcat(mMatrix);
				canvas.setMatrix(gotFromCanvas3);
				canvas.drawBitmap(mWeaponBitmaps[mWeaponSelector], 0, 0, mPaint);

				canvas.restore();
				break;
			}
		}
	}

	protected void drawCollisionRect(Canvas canvas) {
		// Fills mTestPaint's rectangle, mRectThrow, in opaque red with the default fill style.
		mTestPaint.setARGB(255, 255, 0, 0);
		canvas.drawRect(mRectThrow, mTestPaint);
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
	public void releaseResources() {
		// The array is static and is nulled here, so every weapon instance loses its bitmaps until
		// setEnemyWeapons rebuilds the array.
		if (mWeaponBitmaps != null) {
			for (int i = 0; i < mWeaponBitmaps.length; i++) {
				mWeaponBitmaps[i] = null;
			}
			mWeaponBitmaps = null;
		}
	}

	/**
	 * Decodes a fresh set of four bitmaps from LunarThread.mGameActivity's resources, replacing
	 * earlier references. The array is recreated first if releaseResources nulled it.
	 */
	public static void setEnemyWeapons(int currentEnemy) {
		if (mWeaponBitmaps == null)
			mWeaponBitmaps = new Bitmap[4];
		switch (currentEnemy) {
		case Enemy.STAGE_GREAN_00:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.grean_fork);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.grean_gameboy);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_grean_joy);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.grean_sushi);
			break;
		case Enemy.STAGE_VIOLIN_01:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_violin_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_violin_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_violin_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_violin_04);
			break;
		case Enemy.STAGE_TUD_02:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_tud_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_tud_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_tud_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_tud_04);
			break;
		case Enemy.STAGE_GIRL_03:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_girl_bag);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_girl_diary);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_girl_itim);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_girl_lipstick);
			break;
		case Enemy.STAGE_GO_04:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_go_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_go_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_go_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_go_04);
			break;
		case Enemy.STAGE_MONKEY_05:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_monkey_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_monkey_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_monkey_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_monkey_04);
			break;
		case Enemy.STAGE_OLDMAN_06:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_oldman_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_oldman_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_oldman_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_oldman_04);
			break;
		case Enemy.STAGE_ADSMAN_07:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_adsman_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_adsman_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_adsman_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_adsman_04);
			break;
		// Survival and combo load the same shuriken set; benSetColor tints them differently.
		case Enemy.STAGE_SURVIVAL_08:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_05);
			break;
		case Enemy.STAGE_COMBO_09:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_01);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_02);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_03);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.shuriken_05);
			break;
		// An unknown stage falls back to the first stage's set.
		default:
			mWeaponBitmaps[0] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.grean_fork);
			mWeaponBitmaps[1] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.grean_gameboy);
			mWeaponBitmaps[2] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.wp_grean_joy);
			mWeaponBitmaps[3] = BitmapFactory.decodeResource(LunarThread.mGameActivity
					.getResources(), R.drawable.grean_sushi);
			break;

		}
	}

	/**
	 * Multiply tinting keeps dark pixels dark and turns white ones into the filter colour. The
	 * tint stays on mPaint, so it applies in every drawn state until this is called again.
	 */
	public void benSetColor(int _currentEnemy) {
		if (_currentEnemy == Enemy.STAGE_SURVIVAL_08) {
			mPaint.setColorFilter(filterRed);
		} else if (_currentEnemy == Enemy.STAGE_COMBO_09) {
			mPaint.setColorFilter(filterYellow);
		} else {
			mPaint.setColorFilter(null);
		}
	}

	private void randomWeaponAndSetBounds() {
		// setEnemyWeapons must have filled all four slots first, and again after any
		// releaseResources. Otherwise this fails on a null array or bitmap.
		mWeaponSelector = mRandom.nextInt(mWeaponBitmaps.length);
		mBitmapWidth = mWeaponBitmaps[mWeaponSelector].getWidth();
		mBitmapHalfWidth = mBitmapWidth / 2;
		mBitmapHeight = mWeaponBitmaps[mWeaponSelector].getHeight();
		mBitmapHalfHeight = mBitmapHeight / 2;

		// The corners form the bitmap's rectangle grown by the margin. A 60 by 40 bitmap gives
		// corners from (-25, -25) to (85, 65).
		mNoTransTopLeftX = 0 - isPointInPolyOffset;
		mNoTransTopLeftY = 0 - isPointInPolyOffset;
		mNoTransTopRightX = mBitmapWidth + isPointInPolyOffset;
		mNoTransTopRightY = 0 - isPointInPolyOffset;
		mNoTransBottomRightX = mBitmapWidth + isPointInPolyOffset;
		mNoTransBottomRightY = mBitmapHeight + isPointInPolyOffset;
		mNoTransBottomLeftX = 0 - isPointInPolyOffset;
		mNoTransBottomLeftY = mBitmapHeight + isPointInPolyOffset;

		// for applying the path on the canvas
		// should be relative to the bitmap
		mAnchorX = mBitmapHalfWidth;
		mAnchorY = mBitmapHalfHeight;
	}

	public boolean isOutOfScreen() {
		// Uses the larger unscaled dimension as the margin on all four sides. For a 60 by 40
		// bitmap, the weapon is off screen once x < -60 or x > 860, or y < -60 or y > 540.
		return mBitmapWidth > mBitmapHeight ? (mPos.x < 0 - mBitmapWidth
				|| mPos.x > 800.0f + mBitmapWidth
				|| mPos.y < 0 - mBitmapWidth || mPos.y > 480.0f
				+ mBitmapWidth)
				: (mPos.x < 0 - mBitmapHeight
						|| mPos.x > 800.0f + mBitmapHeight
						|| mPos.y < 0 - mBitmapHeight
						|| mPos.y > 480.0f + mBitmapHeight);
	}
}
