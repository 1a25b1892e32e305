/*
 * Checks that each button and end-of-round screen reaches its service (offer wall, more games,
 * interstitial, featured ad and item shop), each seen through the toast it shows. Purchases count
 * only once TapjoyConnect reports them; a pause and resume makes the game read them into BenGlobal
 * and the preferences.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends GameTestCase {

	@Test
	public void adsReachTheirStandIns() throws InterruptedException {
		startGame();
		assertEquals(View.VISIBLE, activity.mopubMain.getVisibility());
		activity.buttonShowOffer.performClick();
		play(20);
		assertEquals("Tapjoy stand-in: offer wall", ShadowToast.getTextOfLatestToast());
		activity.buttonMore.performClick();
		assertEquals("Ad stand-in: more games", ShadowToast.getTextOfLatestToast());

		// The end-of-round screens bring the interstitial and then Tapjoy's featured ad.
		stopThread();
		for (int round = 0; round < 5; round++)
			thread.setState(LunarThread.STATE_ADVENTURE_RETRY);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("Ad stand-in: interstitial"));
		assertTrue(ShadowToast.showedToast("Tapjoy stand-in: featured app"));
	}

	@Test
	public void theShopSellsNothingUnpaidAndBoughtItemsUnlock() {
		startGame();
		activity.buttonShop.performClick();
		play(20);
		assertEquals("Tapjoy stand-in: item shop", ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		assertFalse(BenGlobal.unlockedArmor5);
		assertFalse(prefs().getBoolean(LunarThread.KEY_UNLOCKED_ARMOR_5, false));

		TapjoyConnect.getTapjoyConnectInstance().markPurchased(LunarThread.KEY_UNLOCKED_ARMOR_5);
		TapjoyConnect.getTapjoyConnectInstance().markPurchased(LunarThread.KEY_UNLOCKED_SHURIKEN_COLOR);
		controller.pause().resume();
		assertTrue(BenGlobal.unlockedArmor5);
		assertTrue(BenGlobal.unlockedShurikenColor);
		assertTrue(prefs().getBoolean(LunarThread.KEY_UNLOCKED_ARMOR_5, false));
		assertTrue(prefs().getBoolean(LunarThread.KEY_UNLOCKED_SHURIKEN_COLOR, false));
		// Armour 5 alone gives the ninja 130 hp once an adventure battle is set up.
		activity.buttonAdventureMode.performClick();
		assertEquals(130f, LunarThread.max_hp_ninja, 0f);
	}
}
