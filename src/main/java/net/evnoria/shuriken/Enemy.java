/*
 * Sets up and runs the opponent for one stage. The constructor creates the versus splash, HP bar,
 * icon, lose screen and four throwing weapons. setEnemy then configures them for a stage index and
 * resets both the enemy's HP and the ninja's HP. The HP values and the HP bar are static, so the
 * static damaged method can be called from anywhere and acts on the most recently constructed
 * Enemy.
 */
package net.evnoria.shuriken;

import android.graphics.Canvas;

import net.evnoria.audio.SoundManager;
import net.evnoria.gameobject.Ahh;
import net.evnoria.gameobject.EnemyLose;
import net.evnoria.gameobject.HPBarEnemy;
import net.evnoria.gameobject.HPIcon;
import net.evnoria.gameobject.OpponentVS;
import net.evnoria.gameobject.ThrowingWeapon;

public class Enemy {

	private GameActivity mGameActivity;
	
	public static final int STAGE_GREAN_00 = 0;
	public static final int STAGE_VIOLIN_01 = 1;
	public static final int STAGE_TUD_02 = 2;
	public static final int STAGE_GIRL_03 = 3;
	public static final int STAGE_GO_04 = 4;
	public static final int STAGE_MONKEY_05 = 5;
	public static final int STAGE_OLDMAN_06 = 6;
	public static final int STAGE_ADSMAN_07 = 7;
	public static final int STAGE_SURVIVAL_08 = 8;
	public static final int STAGE_COMBO_09 = 9;
		
	/**
	 * The constructor reads this to build the lose screen, so set it before creating an Enemy;
	 * setEnemy takes its stage as a parameter instead.
	 */
	public static int currentEnemy = STAGE_GREAN_00;
	
	public static HPBarEnemy mHPBarEnemy;
	protected ThrowingWeapon[] mThrowingWeapon;
	public OpponentVS mOpponentVS;
	public EnemyLose mEnemyLose;
	public HPIcon mHPIconEnemy;
    
	public static Ahh mAhh;
	
	/**
	 * setHP sets max_hp, real_hp and draw_hp to one value; damaged lowers only real_hp and never
	 * takes it below zero.
	 */
	public static float max_hp;
	
	public static float real_hp;
	public static float draw_hp;
	
	private class DataGrean00{
		public static final int FULLHP = 100;
		public static final int WEAPON_SPEED = 100;
		public static final int WEAPON_SPEED_VARY = 20;
	}
	
	
	public Enemy(GameActivity ga) {
		mThrowingWeapon = new ThrowingWeapon[4];
		
		mGameActivity = ga;
		mOpponentVS = new OpponentVS();
		mHPBarEnemy = new HPBarEnemy();
		mHPIconEnemy = new HPIcon();
        mEnemyLose = new EnemyLose(currentEnemy);
        mAhh = new Ahh();
        
        for (int i = 0; i < mThrowingWeapon.length; i++) {
			mThrowingWeapon[i] = new ThrowingWeapon();
		}
        

	}
	
	/**
	 * Each adventure stage from 00 to 06 adds 50 enemy HP and removes 10 base ninja HP, so
	 * STAGE_GO_04 gives 400 and 60. Unknown indexes fall back to 100 and 100.
	 */
	public void setEnemy(int _currentEnemy) {
		mOpponentVS.init(_currentEnemy);
		mOpponentVS.benSetColor(_currentEnemy);

		ThrowingWeapon.setEnemyWeapons(_currentEnemy);	
		for (int i = 0; i < mThrowingWeapon.length; i++) {
			mThrowingWeapon[i].init(_currentEnemy);
			mThrowingWeapon[i].benSetColor(_currentEnemy);
		}	
		
		mEnemyLose.setEnemyLoseBitmap(_currentEnemy);
		
		mHPIconEnemy.setEnemyIcon(_currentEnemy);
		
		switch (_currentEnemy) {
		case STAGE_GREAN_00:
			setHP(200f);
			setNinjaHP(100f);
			break;
		case STAGE_VIOLIN_01:
			setHP(250f);
			setNinjaHP(90f);
			break;
		case STAGE_TUD_02:
			setHP(300f);
			setNinjaHP(80f);
			break;
		case STAGE_GIRL_03:
			setHP(350f);
			setNinjaHP(70f);
			break;
		case STAGE_GO_04:
			setHP(400f);
			setNinjaHP(60f);
			break;
		case STAGE_MONKEY_05:
			setHP(450f);
			setNinjaHP(50f);
			break;
		case STAGE_OLDMAN_06:
			setHP(500f);
			setNinjaHP(40f);
			break;
		case STAGE_ADSMAN_07:
			setHP(1000f);
			setNinjaHP(30f);
			break;
		case STAGE_SURVIVAL_08:
			setHP(100f);
			setNinjaHP(30f);
			break;
		case STAGE_COMBO_09:
			setHP(100f);
			setNinjaHP(100f);
			break;		
			
		default:
			setHP(100f);
			setNinjaHP(100f);
			break;
		}
		
	}
	
	private void setHP(float _hp) {
		real_hp = _hp;
		draw_hp = _hp;
		max_hp = _hp;
	}	
	
	/**
	 * Armor bonuses are percentages of the base HP, added rather than compounded. Base 60 with
	 * armor 1 and 2 gives 60 + 6 + 9 = 75, and all five together give exactly double.
	 */
	private void setNinjaHP(float _hp) {
		float finalhp = _hp;
		
		if (BenGlobal.unlockedArmor1) {
			finalhp += _hp * 0.10f;
		}
		
		if (BenGlobal.unlockedArmor2) {
			finalhp += _hp * 0.15f;
		}
		
		if (BenGlobal.unlockedArmor3) {
			finalhp += _hp * 0.2f;
		}
		
		if (BenGlobal.unlockedArmor4) {
			finalhp += _hp * 0.25f;
		}
		
		if (BenGlobal.unlockedArmor5) {
			finalhp += _hp * 0.3f;
		}
		
		// The result becomes the ninja's maximum, current and displayed HP in LunarThread at once,
		// so the ninja starts each stage at full health.
		LunarThread.max_hp_ninja = LunarThread.real_hp_ninja = LunarThread.draw_hp_ninja = finalhp;
	}

	
	/**
	 * Switches all four weapons to their throw state at the same moment.
	 */
	public void startThrowing() {
		for (int i = 0; i < mThrowingWeapon.length; i++) {
			mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_THROW);
		}
	}
	
	public void startVSSplash() {
		mOpponentVS.setObjectState(OpponentVS.STATE_VERSUS);
	}
	
	public void updateVS(float elapsedSeconds) {
		mOpponentVS.update(elapsedSeconds);
	}
	
	public void drawVS(Canvas canvas) {
		mOpponentVS.draw(canvas);
	}
	
	/**
	 * Damage only counts in STATE_ADVENTURE_BATTLE and STATE_ADSMAN_BATTLE; in all other states it is ignored.
	 */
	public static void damaged(float _dmg) {
		if (LunarThread.mGameState == LunarThread.STATE_ADVENTURE_BATTLE
				|| LunarThread.mGameState == LunarThread.STATE_ADSMAN_BATTLE) {
			
			// The second argument varies between 0.95 and 1.05 on each hit.
			SoundManager.playSound(SoundManager.SOUND_INDEX_DAMAGE, 0.95f + LunarThread.mRandom.nextFloat() * 0.1f);
			mHPBarEnemy.shakeForXSeconds(0.3f);
			real_hp -= _dmg;
			// Clamped at zero, so a real_hp of 5 hit for 20 becomes 0, not -15.
			real_hp = real_hp < 0.0f?0.0f:real_hp;
		}
	}
	
}
