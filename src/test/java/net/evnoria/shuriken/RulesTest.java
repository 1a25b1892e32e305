/*
 * Each test sets the shared statics it needs, such as Enemy.real_hp, LunarThread.mGameState or
 * BenGlobal.difficulty, calls object methods directly and reads the fields back; stopping the
 * thread first means only the test changes those statics. Covered are hit margins, damage by game
 * state, armour and speed unlocks, drag length, the challenger's marks, weapon speeds and bitmap
 * reloading.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import net.evnoria.gameobject.Cloud;
import net.evnoria.gameobject.MyShuriken;
import net.evnoria.gameobject.ThrowingWeapon;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, driven on the game's own objects with the game thread stopped. */
public class RulesTest extends GameTestCase {

	@Before
	public void startAndStopTheThread() throws InterruptedException {
		startGame();
		stopThread();
	}

	private ThrowingWeapon weaponAt(int enemy, float x, float y) {
		ThrowingWeapon.setEnemyWeapons(enemy);
		ThrowingWeapon weapon = new ThrowingWeapon();
		weapon.init(enemy);
		weapon.setPos(x, y);
		weapon.update(0f);
		return weapon;
	}

	private MyShuriken dockedShuriken() {
		MyShuriken shuriken = new MyShuriken();
		shuriken.init(MyShuriken.DOCK_POS_X[0], MyShuriken.DOCK_POS_Y[0]);
		shuriken.setObjectState(MyShuriken.STATE_DOCK);
		return shuriken;
	}

	@Test
	public void aShurikenHitsWithinTheWeaponsMarginWhichDifficultyShrinks() {
		ThrowingWeapon weapon = weaponAt(0, 400, 240);
		MyShuriken shuriken = dockedShuriken();
		// reach is the weapon's half-width plus its polygon offset; a point 2 px inside it on both
		// axes hits, while 2 px outside it on either axis misses.
		float reach = weapon.mBitmapHalfWidth + weapon.isPointInPolyOffset;
		shuriken.setPos(400 + reach - 2, 240 - reach + 2);
		assertTrue(shuriken.isCollidedWith(weapon));
		shuriken.setPos(400 + reach + 2, 240);
		assertFalse(shuriken.isCollidedWith(weapon));
		shuriken.setPos(400, 240 + reach + 2);
		assertFalse(shuriken.isCollidedWith(weapon));

		// At DIFF_UCHIHA a point only 2 px inside the normal reach misses, so the margin shrinks
		// by more than 2 px; the weapon is rebuilt after the change so it picks up the new
		// difficulty.
		BenGlobal.difficulty = BenGlobal.DIFF_UCHIHA;
		weapon = weaponAt(0, 400, 240);
		shuriken.setPos(400 + reach - 2, 240);
		assertFalse(shuriken.isCollidedWith(weapon));
	}

	@Test
	public void damageCountsOnlyInBattlesAndStopsAtZero() {
		Enemy.real_hp = 50f;
		LunarThread.real_hp_ninja = 50f;
		LunarThread.mGameState = LunarThread.STATE_COMBO_BATTLE;
		Enemy.damaged(10f);
		LunarThread.ninjaDamaged(10f);
		assertEquals(50f, Enemy.real_hp, 0f);
		assertEquals(50f, LunarThread.real_hp_ninja, 0f);

		LunarThread.mGameState = LunarThread.STATE_ADSMAN_BATTLE;
		Enemy.damaged(10f);
		LunarThread.ninjaDamaged(10f);
		assertEquals(40f, Enemy.real_hp, 0f);
		assertEquals(40f, LunarThread.real_hp_ninja, 0f);
		// A hit bigger than what is left clamps at zero: 40 minus 100 gives 0, not -60.
		Enemy.damaged(100f);
		LunarThread.ninjaDamaged(100f);
		assertEquals(0f, Enemy.real_hp, 0f);
		assertEquals(0f, LunarThread.real_hp_ninja, 0f);

		// Survival hurts only the ninja; the weapons in the menus hurt nobody.
		LunarThread.real_hp_ninja = 50f;
		LunarThread.mGameState = LunarThread.STATE_SURVIVAL_BATTLE;
		LunarThread.ninjaDamaged(10f);
		assertEquals(40f, LunarThread.real_hp_ninja, 0f);
		LunarThread.mGameState = LunarThread.STATE_DIFFICULTY;
		LunarThread.ninjaDamaged(10f);
		assertEquals(40f, LunarThread.real_hp_ninja, 0f);
	}

	@Test
	public void armourAddsToTheNinjasHpAndSpeedToTheThrow() {
		BenGlobal.unlockedArmor2 = true;
		BenGlobal.unlockedArmor5 = true;
		new Enemy(activity).setEnemy(Enemy.STAGE_GREAN_00);
		// Armour 2 and 5 together give 145 hp, and setting up a new enemy also fills the ninja's
		// current hp to that maximum.
		assertEquals(145f, LunarThread.max_hp_ninja, 0f);
		assertEquals(145f, LunarThread.real_hp_ninja, 0f);

		// With all five speed unlocks a throw leaves at 1600, twice the 800 of a throw with no
		// unlocks in the next test.
		BenGlobal.unlockedSpeed1 = BenGlobal.unlockedSpeed2 = BenGlobal.unlockedSpeed3 = true;
		BenGlobal.unlockedSpeed4 = BenGlobal.unlockedSpeed5 = true;
		MyShuriken shuriken = dockedShuriken();
		shuriken.touchStart(726, 72);
		shuriken.touchUp(600, 40);
		assertEquals(MyShuriken.STATE_THROW, shuriken.mObjectState);
		assertEquals(1600f, shuriken.mVel.len(), 0.5f);
	}

	@Test
	public void onlyADragOverOnePixelFromTheDockThrows() {
		MyShuriken shuriken = dockedShuriken();
		// A 1 px drag from the dock stays docked, a touch starting at x 500 does not throw even
		// after a 100 px drag, and 2 px is enough for a throw at the base speed 800.
		shuriken.touchStart(726, 72);
		shuriken.touchUp(727, 72);
		assertEquals(MyShuriken.STATE_DOCK, shuriken.mObjectState);
		shuriken.touchStart(500, 72);
		shuriken.touchUp(400, 72);
		assertEquals(MyShuriken.STATE_DOCK, shuriken.mObjectState);
		shuriken.touchStart(726, 72);
		shuriken.touchUp(724, 72);
		assertEquals(MyShuriken.STATE_THROW, shuriken.mObjectState);
		assertEquals(800f, shuriken.mVel.len(), 0.5f);
	}

	@Test
	public void theChallengerIsEarnedOnlyPastEachMark() {
		// Sixty seconds of survival is not past its mark, while a combo of 51 is, so the next
		// round brings the challenger.
		LunarThread.mSurvivalTimeSeconds = 60f;
		thread.setState(LunarThread.STATE_SURVIVAL_RETRY);
		assertFalse(BenGlobal.adsManUpNext);

		LunarThread.mCombo = 51;
		thread.setState(LunarThread.STATE_COMBO_RETRY);
		assertTrue(BenGlobal.adsManUpNext);

		// An adventure cleared after spending a life earns a hint instead.
		BenGlobal.adsManUpNext = false;
		BenGlobal.life = 1;
		thread.setState(LunarThread.STATE_ADV_END);
		// Idles the main looper so UI work posted while entering STATE_ADV_END has run before the
		// hint text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BenGlobal.adsManUpNext);
		assertEquals(View.VISIBLE, activity.uiTextView02.getVisibility());
		assertEquals(activity.getString(R.string.hint_adv_end), activity.uiTextView02.getText().toString());
	}

	@Test
	public void weaponsSpeedUpWithTheChallengersDamageSurvivalTimeAndCombo() {
		// Each weapon's speed follows a different statistic: the challenger's hp (800 of 1000 left
		// gives 220, none left gives 400), survival time (15 s gives 149, 100 s gives 250) and
		// combo (10 gives 75, 100 gives 150).
		ThrowingWeapon weapon = weaponAt(Enemy.STAGE_ADSMAN_07, 0, 0);
		Enemy.max_hp = 1000f;
		Enemy.real_hp = 800f;
		assertThrownAt(weapon, 220);
		Enemy.real_hp = 0f;
		assertThrownAt(weapon, 400);

		weapon = weaponAt(Enemy.STAGE_SURVIVAL_08, 0, 0);
		LunarThread.mSurvivalTimeSeconds = 15f;
		assertThrownAt(weapon, 149);
		LunarThread.mSurvivalTimeSeconds = 100f;
		assertThrownAt(weapon, 250);

		weapon = weaponAt(Enemy.STAGE_COMBO_09, 0, 0);
		LunarThread.mCombo = 10;
		assertThrownAt(weapon, 75);
		LunarThread.mCombo = 100;
		assertThrownAt(weapon, 150);
	}

	/**
	 * Entering STATE_THROW picks the speed, which must reach minVelocity to within half a unit and
	 * stay under minVelocity plus velocityVaryUpTo.
	 */
	private void assertThrownAt(ThrowingWeapon weapon, int minVelocity) {
		weapon.setObjectState(ThrowingWeapon.STATE_THROW);
		assertEquals(minVelocity, weapon.minVelocity);
		float speed = weapon.mVel.len();
		assertTrue(speed + " from " + minVelocity, speed >= minVelocity - 0.5f
				&& speed < minVelocity + weapon.velocityVaryUpTo);
	}

	@Test
	public void bitmapsReleasedByEachObjectLoadAgainForTheNextRound() {
		// Releasing the clouds' bitmaps twice and a weapon's once must not stop a later weapon or
		// shuriken from loading; a width above zero shows the weapon's bitmap came back.
		new Cloud().releaseResources();
		new Cloud().releaseResources();
		weaponAt(1, 400, 240).releaseResources();
		Cloud.loadAllCloudBitmaps();
		assertTrue(weaponAt(2, 400, 240).mBitmapWidth > 0);
		assertEquals(MyShuriken.STATE_DOCK, dockedShuriken().mObjectState);
	}
}
