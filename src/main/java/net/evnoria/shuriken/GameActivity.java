/*
 * Builds the game screen, wires its overlay views to click handling, prepares scores, music and
 * sounds, then starts LunarThread. Touches reach that thread through a fixed pool of InputObjects.
 * Clicks become state changes on the thread, and the thread draws and updates the overlay through
 * the public view fields and the main-thread handler. Settings written here and by the thread go
 * to the same SharedPreferences, mLunarThread.mSharedPreferences. onDestroy ends the thread before
 * it releases music and sounds.
 */
package net.evnoria.shuriken;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appleads.AppleAds;
import com.facebook.Facebook;
import com.heyzap.Heyzap;
import com.mopub.mobileads.MoPubView;
import com.openfeint.api.ScoreService;
import com.tapjoy.TapjoyConnect;

import java.util.concurrent.ArrayBlockingQueue;

import net.evnoria.audio.RokonMusic;
import net.evnoria.audio.SoundManager;

/**
 * The start: shows the game surface under its overlay views, joins LunarView, LunarThread and the
 * sounds, feeds touches to the thread and answers the overlay's buttons.
 */
public class GameActivity extends Activity implements View.OnClickListener {

	public LunarThread mLunarThread;
	public LunarView mLunarView;
	/** LunarThread posts its view changes here, since it runs off the UI thread. */
	public Handler mGameActivityHandler = new Handler(Looper.getMainLooper());

	/** Armed in onResume; LunarThread shows the featured full-screen ad once and clears it. */
	public static boolean show_featured_ad_on_resume = false;

	public View transOverCanvas;
	public View mLoadingContainer;
	public TextView loadingTextView;
	public View uiContainer;
	public View uiTextContainer;
	public TextView uiTextView;
	public TextView uiTextView02;
	public Button buttonStartGame;
	public Button resumeButton;
	public Button buttonRetry;
	public Button buttonComboMode;
	public Button buttonNext;
	public Button buttonReturnToTitle;
	public MoPubView mopubMain;
	public Button buttonPlayExpert;
	public Button buttonPlayUchiha;
	public Button buttonAdventureMode;
	public Button buttonSurvival;
	public Button buttonLeaderBoard;
	public Button buttonPostHeyzap;
	public Button buttonMore;
	public Button buttonFacebook;
	public Button buttonHeyzap;
	public Button buttonShowOffer;
	public Button buttonShop;
	public Button buttonSettings;
	public Button buttonBack;

	/** Every overlay view that setAllUIGone hides; the banner is not one of them. */
	private View[] mOverlayViews;

	/** As many input objects as the thread's queue holds; the thread hands each one back. */
	private ArrayBlockingQueue<InputObject> mInputObjectPool = new ArrayBlockingQueue<InputObject>(30);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surface_view_overlay);
		// Fills the pool to exactly its capacity of 30. Each object keeps this queue as the place
		// it returns to.
		for (int i = 0; i < 30; i++)
			mInputObjectPool.add(new InputObject(mInputObjectPool));

		transOverCanvas = findViewById(R.id.translucent_over_canvas);
		mLoadingContainer = findViewById(R.id.loading_blackbar_container);
		loadingTextView = (TextView) findViewById(R.id.text_loading);
		uiContainer = findViewById(R.id.ui_container);
		uiTextContainer = findViewById(R.id.upper_text_container);
		uiTextView = (TextView) findViewById(R.id.upper_text);
		uiTextView02 = (TextView) findViewById(R.id.upper_text_2);
		buttonStartGame = (Button) findViewById(R.id.id_button_startgame);
		resumeButton = (Button) findViewById(R.id.button_resume_game);
		buttonRetry = (Button) findViewById(R.id.button_retry);
		buttonComboMode = (Button) findViewById(R.id.button_mode_combo);
		buttonNext = (Button) findViewById(R.id.button_next);
		buttonReturnToTitle = (Button) findViewById(R.id.button_return_to_title);
		mopubMain = (MoPubView) findViewById(R.id.mopubnew_main);
		buttonPlayExpert = (Button) findViewById(R.id.id_button_play_serious);
		buttonPlayUchiha = (Button) findViewById(R.id.id_button_play_nerd);
		buttonAdventureMode = (Button) findViewById(R.id.button_mode_adventure);
		buttonSurvival = (Button) findViewById(R.id.button_mode_survival);
		buttonLeaderBoard = (Button) findViewById(R.id.id_button_leaderboard);
		buttonPostHeyzap = (Button) findViewById(R.id.button_post_heyzap);
		buttonMore = (Button) findViewById(R.id.id_button_more);
		buttonFacebook = (Button) findViewById(R.id.button_facebook);
		buttonHeyzap = (Button) findViewById(R.id.button_heyzap);
		buttonShowOffer = (Button) findViewById(R.id.button_showoffer);
		buttonShop = (Button) findViewById(R.id.button_shop);
		buttonSettings = (Button) findViewById(R.id.id_button_settings);
		buttonBack = (Button) findViewById(R.id.button_back);

		// Only the views listed here are hidden by setAllUIGone. The ad banner is left out, so
		// that call never hides it.
		mOverlayViews = new View[] { transOverCanvas, mLoadingContainer, loadingTextView, uiContainer,
				uiTextContainer, uiTextView, uiTextView02, buttonStartGame, resumeButton, buttonRetry,
				buttonComboMode, buttonNext, buttonReturnToTitle, buttonPlayExpert, buttonPlayUchiha,
				buttonAdventureMode, buttonSurvival, buttonLeaderBoard, buttonPostHeyzap, buttonMore,
				buttonFacebook, buttonHeyzap, buttonShowOffer, buttonShop, buttonSettings, buttonBack };
		// Every button in the list, and only those buttons, is sent to onClick. The text views and
		// containers get no listener.
		for (View view : mOverlayViews)
			if (view instanceof Button)
				view.setOnClickListener(this);

		// Scores, music and sounds are set up before the thread starts, because the thread may use
		// them from its first frame.
		TapjoyConnect.requestTapjoyConnect(this);
		ScoreService.connect();
		RokonMusic.init(this);
		SoundManager.initSounds(this);
		SoundManager.loadSounds();

		// The view and the thread both need the activity before loadGameThreadResources runs and
		// before the thread starts.
		mLunarView = (LunarView) findViewById(R.id.lunar);
		mLunarThread = mLunarView.getThread();
		mLunarView.setGameActivity(this);
		mLunarThread.setGameActivity(this);
		mLunarThread.loadGameThreadResources();
		// With ads unlocked, the banner is hidden and destroyed before the game starts.
		if (BenGlobal.unlockedAds) {
			mopubMain.setVisibility(View.GONE);
			mopubMain.destroy();
		}
		// The running flag is set before start(). onDestroy clears it again to end the loop.
		mLunarThread.setRunning(true);
		mLunarThread.start();
		mLunarThread.doStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, including the first one after onCreate. The thread clears it after
		// it shows the ad.
		show_featured_ad_on_resume = true;
		// Runs on every resume, so items bought while the shop screen covered the game are applied
		// when play returns.
		takeBoughtItems();
	}

	/**
	 * Stops the game thread, waking it if it waits, and lets it finish its frame before the
	 * sounds go.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLunarThread.setRunning(false);
		mLunarThread.resumeGameLoop();
		boolean retry = true;
		// If join is interrupted, the interrupt is dropped and join is tried again. As a result,
		// cleanup runs only after the thread has ended.
		while (retry) {
			try {
				mLunarThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		RokonMusic.stopAllPlayers();
		SoundManager.cleanup();
	}

	/**
	 * Each touch goes to the thread as a pooled InputObject, in screen pixels.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the thread holds all 30 pooled events, as when paused, the touch is dropped.
		InputObject input = mInputObjectPool.poll();
		if (input != null) {
			input.useEvent(event);
			mLunarThread.feedInput(input);
		}
		// The touch is reported as handled even when it was dropped for lack of a pooled object.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_button_startgame:
			// Normal always counts as unlocked. Expert and Uchiha pass their saved unlock flags.
			chooseDifficulty(BenGlobal.DIFF_NORMAL, true);
			break;
		case R.id.id_button_play_serious:
			chooseDifficulty(BenGlobal.DIFF_EXPERT, BenGlobal.unlockedExpert);
			break;
		case R.id.id_button_play_nerd:
			chooseDifficulty(BenGlobal.DIFF_UCHIHA, BenGlobal.unlockedUchiha);
			break;
		case R.id.button_mode_adventure:
			// The mode and the first stage are set before the state changes, so the versus state
			// starts adventure from STAGE_GREAN_00. The survival and combo buttons do not set
			// mGameMode here.
			LunarThread.mGameMode = LunarThread.MODE_ADVENTURE;
			Enemy.currentEnemy = Enemy.STAGE_GREAN_00;
			mLunarThread.setState(LunarThread.STATE_ADV_VERSUS);
			break;
		case R.id.button_mode_survival:
			mLunarThread.setState(LunarThread.STATE_SURVIVAL_VERSUS);
			break;
		case R.id.button_mode_combo:
			mLunarThread.setState(LunarThread.STATE_COMBO_VERSUS);
			break;
		// STATE_INTERMISSION has already moved Enemy.currentEnemy to the next stage.
		case R.id.button_next:
			mLunarThread.setState(LunarThread.STATE_ADV_VERSUS);
			break;
		case R.id.button_retry:
			retry();
			break;
		case R.id.button_return_to_title:
			mLunarThread.setState(LunarThread.STATE_TITLE);
			break;
		case R.id.button_back:
			// Back on the title screen closes the activity. From any other state it returns to the
			// title.
			if (mLunarThread.getGameState() == LunarThread.STATE_TITLE)
				finish();
			else
				mLunarThread.setState(LunarThread.STATE_TITLE);
			break;
		case R.id.button_resume_game:
			// Resume hands control back to the thread's own state. It does not call
			// hideInterruptScreen itself.
			mLunarThread.setState(LunarThread.STATE_BACK_FROM_PAUSE_MENU);
			break;
		case R.id.id_button_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.button_shop:
			TapjoyConnect.getTapjoyConnectInstance().showItemShop();
			break;
		case R.id.button_showoffer:
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
			break;
		case R.id.id_button_more:
			AppleAds.showMoreGames(this);
			break;
		case R.id.id_button_leaderboard:
			ScoreService.getInstance().showLeaderboards(this);
			break;
		case R.id.button_heyzap:
		case R.id.button_post_heyzap:
			// Both share buttons post the same text, mTextPostHeyzap, which the thread prepares.
			Heyzap.share(this, mLunarThread.mTextPostHeyzap);
			break;
		case R.id.button_facebook:
			Facebook.share(this, mLunarThread.mTextPostHeyzap);
			break;
		}
	}

	/**
	 * A locked difficulty starts nothing.
	 */
	private void chooseDifficulty(int _difficulty, boolean _unlocked) {
		// A locked difficulty leaves BenGlobal.difficulty and the game state as they were.
		if (!_unlocked)
			return;
		BenGlobal.difficulty = _difficulty;
		mLunarThread.setState(LunarThread.STATE_DIFFICULTY);
	}

	/**
	 * Adventure spends a life and fights the same enemy again; survival and combo start over.
	 */
	private void retry() {
		switch (mLunarThread.getGameState()) {
		// Only the three retry states react. In any other state, the Retry click has no effect.
		case LunarThread.STATE_ADVENTURE_RETRY:
			// The life is spent and saved before the fight restarts. For example, a retry screen
			// showing "Life : 2" saves 1, and the same enemy returns.
			BenGlobal.life--;
			SharedPreferences.Editor editor = mLunarThread.mSharedPreferences.edit();
			editor.putInt(LunarThread.KEY_LIFE, BenGlobal.life);
			editor.commit();
			mLunarThread.setState(LunarThread.STATE_ADV_VERSUS);
			break;
		case LunarThread.STATE_SURVIVAL_RETRY:
			mLunarThread.setState(LunarThread.STATE_SURVIVAL_VERSUS);
			break;
		case LunarThread.STATE_COMBO_RETRY:
			mLunarThread.setState(LunarThread.STATE_COMBO_VERSUS);
			break;
		}
	}

	/**
	 * Items bought in the item shop are named by their unlock key; each becomes that saved
	 * preference and its BenGlobal flag.
	 */
	private void takeBoughtItems() {
		// One editor collects every purchase, and the single commit after the loop writes them all
		// together.
		SharedPreferences.Editor editor = mLunarThread.mSharedPreferences.edit();
		// Every purchased key is saved as true, even when it matches none of the cases below.
		// Unknown keys only set the preference, not a BenGlobal flag.
		for (String key : TapjoyConnect.getTapjoyConnectInstance().getPurchasedItems()) {
			editor.putBoolean(key, true);
			switch (key) {
			case LunarThread.KEY_UNLOCKED_SPEED_1: BenGlobal.unlockedSpeed1 = true; break;
			case LunarThread.KEY_UNLOCKED_SPEED_2: BenGlobal.unlockedSpeed2 = true; break;
			case LunarThread.KEY_UNLOCKED_SPEED_3: BenGlobal.unlockedSpeed3 = true; break;
			case LunarThread.KEY_UNLOCKED_SPEED_4: BenGlobal.unlockedSpeed4 = true; break;
			case LunarThread.KEY_UNLOCKED_SPEED_5: BenGlobal.unlockedSpeed5 = true; break;
			case LunarThread.KEY_UNLOCKED_ARMOR_1: BenGlobal.unlockedArmor1 = true; break;
			case LunarThread.KEY_UNLOCKED_ARMOR_2: BenGlobal.unlockedArmor2 = true; break;
			case LunarThread.KEY_UNLOCKED_ARMOR_3: BenGlobal.unlockedArmor3 = true; break;
			case LunarThread.KEY_UNLOCKED_ARMOR_4: BenGlobal.unlockedArmor4 = true; break;
			case LunarThread.KEY_UNLOCKED_ARMOR_5: BenGlobal.unlockedArmor5 = true; break;
			case LunarThread.KEY_UNLOCKED_SHURIKEN_COLOR: BenGlobal.unlockedShurikenColor = true; break;
			case LunarThread.KEY_UNLOCKED_INVIS: BenGlobal.unlockedInvisible = true; break;
			}
		}
		editor.commit();
	}

	public void setAllUIGone() {
		// Views are hidden with GONE, which also removes them from the layout.
		for (View view : mOverlayViews)
			view.setVisibility(View.GONE);
	}

	/** The cover with Resume, shown while the game is paused. */
	public void showInterruptScreen() {
		uiContainer.setVisibility(View.VISIBLE);
		transOverCanvas.setVisibility(View.VISIBLE);
		resumeButton.setVisibility(View.VISIBLE);
	}

	public void hideInterruptScreen() {
		resumeButton.setVisibility(View.GONE);
		transOverCanvas.setVisibility(View.GONE);
		uiContainer.setVisibility(View.GONE);
	}

	/** Called from the game thread; the interstitial shows on the UI thread. */
	public static void appleadsShowMultiAds() {
		// The activity comes from LunarThread's static field, so setGameActivity in onCreate must
		// have run first. The post moves the ad onto the main looper.
		final GameActivity activity = LunarThread.mGameActivity;
		activity.mGameActivityHandler.post(new Runnable() {
			@Override
			public void run() {
				AppleAds.showMultiAds(activity);
			}
		});
	}

	public static void benUnlockAchievement(String _achievementId) {
		ScoreService.getInstance().unlockAchievement(_achievementId);
	}

	public static void benPostScore(int _score, String _leaderboardId) {
		// The score service takes the leaderboard id first and the score second, the reverse of
		// this method's order.
		ScoreService.getInstance().postScore(_leaderboardId, _score);
	}
}
