/*
 * Runs the game loop on its own thread and drives a numbered state machine for the versus intros,
 * battles, win and lose animations and result screens of the adventure, survival, combo and
 * challenger (the ADSMAN states) rounds. Each pass drains queued touch input into the four player
 * shurikens, advances a wall-clock physics step for the current state, and draws an 800x480
 * reference scene scaled onto the SurfaceHolder canvas. setState runs each state's entry actions,
 * such as resetting objects, music, sounds, vibration, screen shake, ads and saved scores, and
 * posts view changes to the activity's handler. updatePhysics fires timed and HP-based transitions
 * back through setState. Progress, unlocks and local best scores are read from default
 * SharedPreferences into static fields here and in BenGlobal, so setGameActivity and
 * loadGameThreadResources have to run before the first state is set.
 */
package net.evnoria.shuriken;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

import net.evnoria.audio.RokonMusic;
import net.evnoria.audio.SoundManager;
import net.evnoria.gameobject.Ahh;
import net.evnoria.gameobject.Cloud;
import net.evnoria.gameobject.EnemyLose;
import net.evnoria.gameobject.HPBarEnemy;
import net.evnoria.gameobject.HPBarNinja;
import net.evnoria.gameobject.HPIcon;
import net.evnoria.gameobject.HPIconNinja;
import net.evnoria.gameobject.MyShuriken;
import net.evnoria.gameobject.NinjaLose;
import net.evnoria.gameobject.NinjaVS;
import net.evnoria.gameobject.ShakeTextVS;
import net.evnoria.gameobject.ThrowingWeapon;
import net.evnoria.particle.ParticleSystem;

/**
 * Much of the round state is static (mGameState, ninja HP, scores, mGameActivity, mHPBarNinja), so
 * a second instance of this class would share and overwrite those values with the first.
 */
public class   LunarThread extends Thread {

	/**
	 * Only stores references; bitmaps, animations, preferences and game objects are created later
	 * in loadGameThreadResources, and the static mGameActivity must be set through setGameActivity
	 * first. chanceCount starts at zero for each new thread, so the ad schedule in setState begins
	 * again.
	 */
	public LunarThread(SurfaceHolder surfaceHolder, Context context,
            LunarView _lunarView) {
		mSurfaceHolder = surfaceHolder;
		mContext = context;
		mLunarView = _lunarView;
		chanceCount=0;
    }
	
	/**
	 * Opens the mode selection screen once resources are loaded. The clock is pushed 100 ms ahead
	 * so that updatePhysics, which returns early while mLastTime is in the future, skips the first
	 * frames instead of measuring one large first step.
	 */
	public void doStart() {
        synchronized (mMutex) {
            // Start the clock
            mLastTime = System.currentTimeMillis() + 100;
            setState(STATE_DIFFICULTY);
        }
    }
	
	/**
	 * Loads everything the loop and the state handlers use, and must run after setGameActivity
	 * because animations, the vibrator and the score paint go through the static mGameActivity. It
	 * reads the sound, music and vibration switches, shop unlocks, lives and the six local best
	 * scores from default SharedPreferences. Calling it again reloads the bitmaps and replaces the
	 * Enemy, versus and ninja HP objects, so a round in progress would keep running with new
	 * objects.
	 */
	public void loadGameThreadResources() {
        mAnimLeftIn=AnimationUtils.loadAnimation(mGameActivity, R.anim.push_left_in);
        mAnimRightIn=AnimationUtils.loadAnimation(mGameActivity, R.anim.push_right_in);
        mAnimFadeIn1000=AnimationUtils.loadAnimation(mGameActivity, R.anim.fade_in_1000);
        mAnimFadeIn500=AnimationUtils.loadAnimation(mGameActivity, R.anim.fade_in_500);
        mAnimToTopLeft=AnimationUtils.loadAnimation(mGameActivity, R.anim.to_top_left);
        mAnimToTopRight=AnimationUtils.loadAnimation(mGameActivity, R.anim.to_top_right);
        mAnimToBottomRight=AnimationUtils.loadAnimation(mGameActivity, R.anim.to_bottom_right);
        mAnimToBottomLeft=AnimationUtils.loadAnimation(mGameActivity, R.anim.to_bottom_left);
        
        // The typeface comes from the app's assets; mScorePaint below uses it for the in-battle
        // score text.
        mFace = Typeface.createFromAsset(mContext.getAssets(),"tribal.ttf");
        
        Resources res = mContext.getResources();
        mBackground = BitmapFactory.decodeResource(res, R.drawable.bg_glacier);
        mBitmapScroll = BitmapFactory.decodeResource(res, R.drawable.scroll_final);
        mStringSeconds = res.getString(R.string.seconds);
        mStringLocalHighScore = res.getString(R.string.local_high_score);
        
        // Records the current state as the one pause returns to. When nothing has set mGameState
        // yet it is 0, a value none of the state constants uses.
        mStateBeforePause=mGameState;
        
        // Essentials for game
        mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(mContext);
		// The listener is kept in a field because SharedPreferences holds registered listeners
		// only weakly; an anonymous listener passed inline could be garbage collected and stop
		// receiving changes.
		mSharedPreferences.registerOnSharedPreferenceChangeListener(mOnSPListener);
		// Defaults apply when a key was never written: score 0, and sound, music and vibration on.
		mCurrentScore=mSharedPreferences.getInt(KEY_CURRENT_SCORE, 0);
		mIsSoundOn = mSharedPreferences.getBoolean("sound_preference", true);
		mIsMusicOn = mSharedPreferences.getBoolean("music_preference", true);
		mIsVibrationOn = mSharedPreferences.getBoolean("vibration_preference", true);
		
		// Shop choices and unlock flags are mirrored into BenGlobal so update and draw code can
		// read them without touching preferences. The listener below keeps colour and invisibility
		// in step with later settings changes, while unlock flags are only re-read here or updated
		// where they are granted.
		BenGlobal.shurikenColor = mSharedPreferences.getString(KEY_SHURIKEN_COLOR, "Classic");
		BenGlobal.invisOn = mSharedPreferences.getBoolean(KEY_INVISIBLE_ON, false);
		// The challenger flag starts false on every load and is not read from KEY_ADS_MAN_UP_NEXT
		// here; it is set in memory by the survival, combo and adventure-end handlers and cleared
		// by STATE_NEW_CHALLENGER.
		BenGlobal.adsManUpNext = false;
		// Lives default to 2 when nothing was saved; STATE_ADVENTURE_NINJA_LOSE writes 2 back
		// after the last life is gone.
		BenGlobal.life = mSharedPreferences.getInt(KEY_LIFE, 2);
		BenGlobal.unlockedExpert = mSharedPreferences.getBoolean(KEY_UNLOCKED_EXPERT, false);
		BenGlobal.unlockedUchiha = mSharedPreferences.getBoolean(KEY_UNLOCKED_UCHIHA, false);
		BenGlobal.unlockedAds = mSharedPreferences.getBoolean(KEY_UNLOCKED_ADS, false);
		BenGlobal.unlockedShurikenColor = mSharedPreferences.getBoolean(KEY_UNLOCKED_SHURIKEN_COLOR, false);
		BenGlobal.unlockedInvisible = mSharedPreferences.getBoolean(KEY_UNLOCKED_INVIS, false);
		
		BenGlobal.unlockedSpeed1 = mSharedPreferences.getBoolean(KEY_UNLOCKED_SPEED_1, false);
		BenGlobal.unlockedSpeed2 = mSharedPreferences.getBoolean(KEY_UNLOCKED_SPEED_2, false);
		BenGlobal.unlockedSpeed3 = mSharedPreferences.getBoolean(KEY_UNLOCKED_SPEED_3, false);
		BenGlobal.unlockedSpeed4 = mSharedPreferences.getBoolean(KEY_UNLOCKED_SPEED_4, false);
		BenGlobal.unlockedSpeed5 = mSharedPreferences.getBoolean(KEY_UNLOCKED_SPEED_5, false);
		
		BenGlobal.unlockedArmor1 = mSharedPreferences.getBoolean(KEY_UNLOCKED_ARMOR_1, false);
		BenGlobal.unlockedArmor2 = mSharedPreferences.getBoolean(KEY_UNLOCKED_ARMOR_2, false);
		BenGlobal.unlockedArmor3 = mSharedPreferences.getBoolean(KEY_UNLOCKED_ARMOR_3, false);
		BenGlobal.unlockedArmor4 = mSharedPreferences.getBoolean(KEY_UNLOCKED_ARMOR_4, false);
		BenGlobal.unlockedArmor5 = mSharedPreferences.getBoolean(KEY_UNLOCKED_ARMOR_5, false);
		
		// These reads go through mGameActivity.mLunarThread rather than this, so that field must
		// already point at a thread whose mSharedPreferences is set; when it points at this
		// thread, the assignment a few lines above covers it.
		mLocalHighComboNormal=mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_COMBO_NORMAL, 0);
		mLocalHighComboExpert=mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_COMBO_EXPERT, 0);
		mLocalHighComboUchiha=mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_COMBO_UCHIHA, 0);
		mLocalHighSurvivalNormal=mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_SURVIVAL_NORMAL, 0);
		mLocalHighSurvivalExpert=mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_SURVIVAL_EXPERT, 0);
		mLocalHighSurvivalUchiha=mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_SURVIVAL_UCHIHA, 0);
        
		mRandom = new Random();
        // Limits survival times drawn by drawScore to two decimals in the default locale's format,
        // so 3.14159 seconds is shown as 3.14 and 7.0 as 7.
        mNumberFormatTwoFractionDigits.setMaximumFractionDigits(2);
        
        mVibrator = (Vibrator) mGameActivity.getSystemService(Context.VIBRATOR_SERVICE);
        
        // Static bitmap loads shared by every shuriken and cloud; they run before initShurikens
        // creates any MyShuriken.
        MyShuriken.loadAllShurikenBitmaps();
        Cloud.loadAllCloudBitmaps();
        
        mScorePaint.setAntiAlias(true);
        mScorePaint.setTextSize(38);
        mScorePaint.setTextAlign(Paint.Align.LEFT);
        // 38 px text, left-aligned in reference coordinates, so the x positions in drawScore are
        // the left edges of the texts.
        mScorePaint.setTypeface(mGameActivity.mLunarThread.mFace);
        
		// These objects live across rounds; the shurikens and particle systems are instead created
		// anew whenever a battle state is entered.
		mEnemy=new Enemy(mGameActivity);
		mNinjaVS=new NinjaVS();
		mHPBarNinja=new HPBarNinja();
		mHPIconNinja=new HPIconNinja();
		mNinjaLose=new NinjaLose();
		mShakeTextVS=new ShakeTextVS();
	}
	
	/**
	 * Reached through setState(STATE_PAUSE_MENU, previous state): remembers which state to resume,
	 * pauses music, stops all sound streams, parks the loop and shows the pause screen. mGameState
	 * stays STATE_PAUSE_MENU until unpause, and setState leaves mStateTimeElapsedSeconds untouched
	 * for this state, so a timed transition picks up where it stopped.
	 */
	public void pause(int _stateBeforePause) {
        synchronized (mMutex) {
        	mStateBeforePause=_stateBeforePause;
			RokonMusic.onPause();
			SoundManager.stopAllStream();
			// pauseGameLoop only sets a flag; the frame in progress finishes and the loop blocks
			// at the start of its next pass.
			pauseGameLoop();
			mGameActivity.showInterruptScreen();
        }
    }
	
	/**
     * Called on return from the pause state back to running
     */
    public void unpause() {
        // mGameState is restored directly instead of through setState, so the resumed state's
        // entry actions do not run a second time and its timer keeps its value.
        synchronized (mMutex) {
			mGameState = mStateBeforePause;
	        RokonMusic.onResume();
	        // Without moving the clock, the first frame after resuming would measure the whole
	        // pause: after 30 s paused, elapsed would be 30 s and every 3 s timeout would fire at
	        // once. Setting it 100 ms ahead makes updatePhysics skip frames until the clock
	        // catches up, then measure small steps.
	        mLastTime = System.currentTimeMillis() + 100;
	        resumeGameLoop();
	        mGameActivity.hideInterruptScreen();
        }
    }
	
	@Override
	public void run() {
		// Each pass waits while paused, then handles one frame. There is no frame-rate cap; pacing
		// comes from lockCanvas and the physics step scales by the measured elapsed time. mRun is
		// checked once per pass, so setRunning(false) takes effect after the current frame.
		while (mRun) {
            synchronized (this) {
                 // Waits on this thread object's monitor, the same one pauseGameLoop and
                 // resumeGameLoop lock. The while loop re-checks the flag after every wake-up, and
                 // a thread parked here only sees a change to mRun after resumeGameLoop notifies
                 // it.
                 while (pleaseWait) {
                     try {
                         wait();
                     } catch (Exception e) {
                     }
                }
           }
			
            Canvas c = null;
			// lockCanvas returns null while the surface is not available; the pass then does
			// nothing, input stays queued, and the loop tries again at once.
			c =mSurfaceHolder.lockCanvas(null);
            if(c!=null) {
				// Touches reach the shurikens before this frame's physics step, and drawing comes
				// last so it shows the positions that step produced.
				processInput();
				updatePhysics();
				doDraw(c);
				mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
	
	public void updateAI() {
	}
	
	/**
	 * Sets the flag read by run; the loop blocks on its next pass, not mid-frame.
	 */
	public void pauseGameLoop() {
        synchronized (this) { pleaseWait = true; }
    }
    /**
     * notify wakes the loop if it is waiting in run; if it has not started waiting yet, clearing
     * the flag is enough for its next check.
     */
    public void resumeGameLoop() {
        synchronized (this) { pleaseWait = false; this.notify(); }
    }
    
    /**
     * Used to signal the thread whether it should be running or not.
     * Passing true allows the thread to run; passing false will shut it
     * down if it's already running.
     * 
     * @param b true to run, false to shut down
     */
    public void setRunning(boolean b) {
        // Written without a lock; the loop reads the flag once per pass in run.
        mRun = b;
    }
    
    /**
     * Derives the factors between the device surface and the 800x480 reference layout: the draw
     * factors scale the canvas in doDraw, the input factors map touch points back. For a 1280x720
     * surface drawScaleW is 1.6 and inputScaleW 0.625, so a touch at x=640 becomes 400, the
     * reference centre REF_HALF_WIDTH. The int size is divided by a float constant, so nothing is
     * truncated.
     */
    public void setSurfaceSize(int width, int height) {
    	synchronized (mMutex) {
    		mCanvasWidth = width;
    		mCanvasHeight = height;
    		drawScaleW = mCanvasWidth / REF_WIDTH;
    		inputScaleW = REF_WIDTH / mCanvasWidth;
    		drawScaleH = mCanvasHeight / REF_HEIGHT;
    		inputScaleH = REF_HEIGHT / mCanvasHeight;
    	}
    }
    
    /**
     * Locks mMutex, which is reentrant, so setState can call this while already holding the lock.
     */
    public int getGameState() {
    	synchronized (mMutex) {
    		return mGameState;
    	}
    }
	
	/**
	 * Transitions made in updatePhysics: ADV_VERSUS (2.5 s) goes to ADVENTURE_BATTLE, then
	 * NINJA_WIN (3 s) to INTERMISSION or ADV_END, or NINJA_LOSE (3 s) to ADVENTURE_RETRY or
	 * NO_MORE_RETRY. Survival runs SURVIVAL_VERSUS, BATTLE, LOSE (3 s), RETRY; combo runs
	 * COMBO_VERSUS, BATTLE, LOSE (1.5 s), RETRY. The challenger runs NEW_CHALLENGER (2 s),
	 * ADSMAN_VERSUS (2.5 s), ADSMAN_BATTLE, then NINJA_WIN to BEATEN_DIFFICULTY_UNLOCKED or
	 * NINJA_LOSE to ADSMAN_RETRY.
	 */
	public static final int STATE_TITLE = 1;
	public static final int STATE_PAUSE_MENU = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_PLAYING = 4;
	public static final int STATE_PRE_GAMEOVER = 5;
	public static final int STATE_GAMEOVER = 6;
	public static final int STATE_DIFFICULTY = 7;
	public static final int STATE_GO = 8;
	public static final int STATE_BACK_FROM_PAUSE_MENU = 9;
	public static final int STATE_FINISHING = 10;
	public static final int STATE_ADV_VERSUS = 11;
	public static final int STATE_ADVENTURE_BATTLE = 12;
	public static final int STATE_ADVENTURE_NINJA_WIN = 13;
	public static final int STATE_ADVENTURE_NINJA_LOSE = 14;
	public static final int STATE_INTERMISSION = 15;
	public static final int STATE_ADVENTURE_RETRY = 16;
	
	public static final int STATE_SURVIVAL_VERSUS = 17;
	public static final int STATE_SURVIVAL_BATTLE = 18;
	public static final int STATE_SURVIVAL_RETRY = 19;
	public static final int STATE_SURVIVAL_LOSE = 20;
	
	public static final int STATE_COMBO_VERSUS = 21;
	public static final int STATE_COMBO_BATTLE = 22;
	public static final int STATE_COMBO_LOSE = 23;
	public static final int STATE_COMBO_RETRY = 24;

	public static final int STATE_ADV_END = 25;
	public static final int STATE_ADSMAN_VERSUS = 26;
	public static final int STATE_ADSMAN_BATTLE = 27;
	public static final int STATE_ADSMAN_NINJA_WIN = 28;
	public static final int STATE_ADSMAN_NINJA_LOSE = 29;
	public static final int STATE_NEW_CHALLENGER = 30;
	public static final int STATE_ADSMAN_RETRY = 31;
	public static final int STATE_ADSMAN_BEATEN_DIFFICULTY_UNLOCKED = 32;
	public static final int STATE_ADVENTURE_NO_MORE_RETRY = 33;
	
	/**
	 * Mode values are compared only in STATE_GAMEOVER, to pick which score achievements apply.
	 */
	public static final int MODE_ADVENTURE = 0;
	public static final int MODE_LEFT_RIGHT = 1;
	public static final int MODE_CHALLENGE = 2;
	public static int mGameMode=MODE_ADVENTURE;
	/** For local storage */
	public static final String KEY_CURRENT_SCORE = "key_current_score";
	/** For adventure mode */
	public static final String KEY_CURRENT_ENEMY = "key_current_enemy";
	public static final String KEY_MILLISEC= "key_millisec";
	
	/** For local high score */
	public static final String KEY_LOCAL_HIGHSCORE_CHALLENGE = "key_local_highscore_challenge";
	
	public static final String KEY_LOCAL_HIGHSCORE_LEFTRIGHT = "key_local_highscore_LEFTRIGHT";
	
	public static final String KEY_LOCAL_HIGHSCORE_RAPID = "key_local_highscore_rapid";
	
	// real
	public static float real_hp_ninja = 100f;
	// draw
	public static float draw_hp_ninja = 100f;
	/**
	 * ninjaDamaged lowers the real value and clamps it at 0; each battle state in updatePhysics
	 * ends in a loss once it drops below 0.1.
	 */
	public static float max_hp_ninja = 100f;

	/** For mode subtitle */
	public static String mModeName;
	/**
	 * Local best scores per mode and difficulty, loaded at start-up and raised in the retry
	 * handlers when beaten, so drawScore can show them without reading preferences every frame.
	 */
	public static int mCurrentScore;
	public static int mLocalHighComboNormal;
	public static int mLocalHighComboExpert;
	public static int mLocalHighComboUchiha;
	public static int mLocalHighSurvivalNormal;
	public static int mLocalHighSurvivalExpert;
	public static int mLocalHighSurvivalUchiha;
	/**
	 * Hits in the current combo round: reset on STATE_COMBO_VERSUS and raised by one for each
	 * shuriken deflection during COMBO_BATTLE.
	 */
	public static int mCombo=0;
	/**
	 * Copied from the state timer on every survival battle frame, so it equals the seconds since
	 * SURVIVAL_BATTLE was entered, with pauses excluded.
	 */
	public static float mSurvivalTimeSeconds;
	/**
	 * Versus-splash objects reused for every round; each versus state calls init on them before
	 * setting their state.
	 */
	private NinjaVS mNinjaVS;
	private ShakeTextVS mShakeTextVS;
	public HPIconNinja mHPIconNinja;
	public NinjaLose mNinjaLose;
	
	/** For local storage */
	public static final String KEY_SHURIKEN_COLOR="shuriken_color_preference";
	
	/** For local storage */
	public static final String KEY_INVISIBLE_ON="invisible_shuriken_preference";
	
	/** For local storage */
	public static final String KEY_LIFE = "key_life";
	
	/** For local storage */
	public static final String KEY_UNLOCKED_ADS = "key_unlocked_ads";
	
	/** For local storage */
	public static final String KEY_UNLOCKED_EXPERT= "key_unlocked_serious";
	/** For local storage */
	public static final String KEY_UNLOCKED_UCHIHA= "key_unlocked_nerd";
	/** For local storage */
	public static final String KEY_ADS_MAN_UP_NEXT= "key_ads_man_up_next";
	/** For local storage */
	public static final String KEY_UNLOCKED_INVIS= "key_unlocked_invis";
	/** For local storage */
	public static final String KEY_UNLOCKED_SHURIKEN_COLOR= "key_unlocked_shuriken_color";
	
	/** For local storage */
	public static final String KEY_UNLOCKED_SPEED_1= "KEY_UNLOCKED_SPEED_1";
	/** For local storage */
	public static final String KEY_UNLOCKED_SPEED_2= "KEY_UNLOCKED_SPEED_2";
	/** For local storage */
	public static final String KEY_UNLOCKED_SPEED_3= "KEY_UNLOCKED_SPEED_3";
	/** For local storage */
	public static final String KEY_UNLOCKED_SPEED_4= "KEY_UNLOCKED_SPEED_4";
	/** For local storage */
	public static final String KEY_UNLOCKED_SPEED_5= "KEY_UNLOCKED_SPEED_5";
	
	/** For local storage */
	public static final String KEY_UNLOCKED_ARMOR_1= "KEY_UNLOCKED_ARMOR_1";
	/** For local storage */
	public static final String KEY_UNLOCKED_ARMOR_2= "KEY_UNLOCKED_ARMOR_2";
	/** For local storage */
	public static final String KEY_UNLOCKED_ARMOR_3= "KEY_UNLOCKED_ARMOR_3";
	/** For local storage */
	public static final String KEY_UNLOCKED_ARMOR_4= "KEY_UNLOCKED_ARMOR_4";
	/** For local storage */
	public static final String KEY_UNLOCKED_ARMOR_5= "KEY_UNLOCKED_ARMOR_5";
	
	/** For local storage */
	public static final String KEY_LOCAL_HIGH_SURVIVAL_NORMAL= "KEY_LOCAL_HIGH_SURVIVAL_NORMAL";
	/** For local storage */
	public static final String KEY_LOCAL_HIGH_SURVIVAL_EXPERT= "KEY_LOCAL_HIGH_SURVIVAL_SERIOUS";
	/** For local storage */
	public static final String KEY_LOCAL_HIGH_SURVIVAL_UCHIHA= "KEY_LOCAL_HIGH_SURVIVAL_NERD";
	/** For local storage */
	public static final String KEY_LOCAL_HIGH_COMBO_NORMAL= "KEY_LOCAL_HIGH_COMBO_NORMAL";
	/** For local storage */
	public static final String KEY_LOCAL_HIGH_COMBO_EXPERT= "KEY_LOCAL_HIGH_COMBO_SERIOUS";
	/** For local storage */
	public static final String KEY_LOCAL_HIGH_COMBO_UCHIHA= "KEY_LOCAL_HIGH_COMBO_NERD";
	
	/**
	 * The layout is authored for an 800x480 reference screen; doDraw scales it to the surface and
	 * processMotionEvent maps touches back into it.
	 */
	public static final float REF_WIDTH=800;
	public static final float REF_HEIGHT=480;
	public static final float REF_HEIGHT_ABOVE_ADS=752f;
	public static final float REF_HEIGHT_ABOVE_ADS_AND_BUTTON=704f;
	public static final float REF_HALF_WIDTH=400;
	public static final float REF_HALF_HEIGHT=240;
	/** For ui scaling */
	public static float drawScaleW;
	/** For ui scaling */
	public static float drawScaleH;
	/** For input scaling */
	public static float inputScaleW;
	/** For input scaling */
	public static float inputScaleH;
	
	private Vibrator mVibrator;
	
    /**
     * One shared generator for shake offsets, hint chances and the damage sound; it is static
     * because ninjaDamaged is static, and stays null until loadGameThreadResources runs.
     */
    public static Random mRandom;

    public String mStringLeftRight;
    public String mStringRapid;
    public String mStringTimes;
    public String mStringSeconds;
    public String mStringSecondNoS;
    public String mStringClicks;
    public String mStringTimeLeft;
    public String mStringLocalHighScore;

	public String mStringReady;
	public String mStringGo;

	public int mSec = 0;//time elapsed
	public int mMilliSec = 0;

	/**
	 * The state unpause restores; pause overwrites it.
	 */
	private int mStateBeforePause = STATE_TITLE;
	
    /**
     * Guards mGameState, mStateTimeElapsedSeconds and the surface size against calls from outside
     * the loop thread; synchronized blocks on it are reentrant, so nested setState calls do not
     * deadlock.
     */
    private Object mMutex = new Object();
    
    /**
     * Bounded at 30 events so input produced faster than frames drain it cannot grow without
     * limit; feedInput drops events once it is full.
     */
    private ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(30);
    /**
     * Kept apart from mMutex so queuing input never waits on a state transition, only on a frame's
     * drain in processInput.
     */
    private Object inputQueueMutex = new Object();
	
	private Enemy mEnemy;
	
	/**
	 * Null until the first battle state runs initShurikens; processMotionEvent checks for that,
	 * while the battle, win and lose branches of updatePhysics and doDraw depend on a battle state
	 * having run first.
	 */
	private MyShuriken mShuriken00;
	private MyShuriken mShuriken01;
	private MyShuriken mShuriken02;
	private MyShuriken mShuriken03;
	/**
	 * Four flare effects, recreated on each battle entry; the slots are null before the first
	 * battle.
	 */
	private ParticleSystem mParticleSystems[] = new ParticleSystem[4];
	
	protected Paint mScorePaint = new Paint();
    
    // Time spent in the current state
    private float mStateTimeElapsedSeconds;
    
    private Bitmap mBitmapScroll;
    private Bitmap mBackground;
    
    public Typeface mFace;
    
    private int mRotating;
    
    // Counts end-of-round screens, used to pick when to show ads
    private int chanceCount=0;
    
    // Screen shake
    private final float GLOBAL_SHAKE_INTERVAL = 0.01f;
    protected float mGlobalShakeIntervalSeconds;
    /**
     * Remaining shake time; zero or less means no shake, and updateGlobalShake then keeps both
     * offsets at 0.
     */
    protected float mGlobalShakeDurationSeconds = -1f;
    public float mGlobalShakeX;
    public float mGlobalShakeY;
    
    public NumberFormat mNumberFormatTwoFractionDigits = NumberFormat.getInstance();
    
    /** Text shared when posting a result */
    public String mTextPostHeyzap = "...";
    
	Animation mAnimLeftIn;
	Animation mAnimRightIn;
	
	Animation mAnimFadeIn1000;
	Animation mAnimFadeIn500;
	
	Animation mAnimToTopLeft;
	Animation mAnimToTopRight;
	Animation mAnimToBottomLeft;
	Animation mAnimToBottomRight;
	
	/**
	 * Read and written only inside synchronized (this) blocks, on the monitor run waits on.
	 */
	private boolean pleaseWait;
	
		public static boolean mIsSoundOn;
		public static boolean mIsMusicOn;
		public static boolean mIsVibrationOn;

	/**
	 * Wall-clock time in ms of the last physics step. It can lie in the future after a state
	 * change or unpause, which makes updatePhysics skip frames until the clock reaches it.
	 */
	private long mLastTime;
	
	private SurfaceHolder mSurfaceHolder;
    public int mCanvasWidth = 1;
    public int mCanvasHeight = 1;

		private boolean mRun = false;
		/**
		 * Static so ninjaDamaged can check it; writes go through setState or unpause under mMutex,
		 * while the loop reads it without the lock.
		 */
		public static int mGameState;
    public SharedPreferences mSharedPreferences;
		private Context mContext;
	
		public LunarView mLunarView;
		/**
		 * Static handle to the activity, set by setGameActivity; the state handlers reach views,
		 * the handler, resources and the vibrator through it.
		 */
		public static GameActivity mGameActivity;
		public int getmCanvasWidth() {
			return mCanvasWidth;
		}
		public int getmCanvasHeight() {
			return mCanvasHeight;
		}
		/**
		 * Static so the static ninjaDamaged can start its shake.
		 */
		public static HPBarNinja mHPBarNinja;

	/**
	 * Keeps the static switches and the BenGlobal shop choices in step with settings changed while
	 * the game runs; keys not listed are ignored.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener mOnSPListener=new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if(key.equals("gender_preference")) {
				// nothing to update here
			}
			else if(key.equals("sound_preference")) {
				boolean soundOn = sharedPreferences.getBoolean(key, true);
				prefChangedSound(soundOn);
			}
			else if(key.equals("music_preference")) {
				boolean musicOn = sharedPreferences.getBoolean(key, true);
				prefChangedMusic(musicOn);
			}
			else if(key.equals("vibration_preference")) {
				boolean vibrationOn = sharedPreferences.getBoolean(key, true);
				prefChangedVibration(vibrationOn);
			}
			else if(key.equals(KEY_SHURIKEN_COLOR)) {
				BenGlobal.shurikenColor = sharedPreferences.getString(key, "Classic");
			}
			else if(key.equals(KEY_INVISIBLE_ON)) {
				BenGlobal.invisOn = sharedPreferences.getBoolean(key, false);
			}
		}
	};
	
	/**
	 * These setters only store the flag; setState reads mIsVibrationOn before each vibration.
	 */
	public void prefChangedSound(boolean _newValue) {
		mIsSoundOn=_newValue;
	}
	
	public void prefChangedMusic(boolean _newValue) {
		mIsMusicOn=_newValue;
	}
	
	public void prefChangedVibration(boolean _newValue) {
		mIsVibrationOn=_newValue;
	}
	
	/**
	 * For transitions that are not a pause; STATE_TITLE is passed as the before-pause state and
	 * only matters when state is STATE_PAUSE_MENU.
	 */
	public void setState(int state) {
		synchronized (mMutex) {
			setState(state, STATE_TITLE);
		}
	}
	
	/**
	 * Every state change but into and out of the pause menu resets the per-state timer, which
	 * updatePhysics uses for timed transitions. mMutex is re-entered by nested setState calls,
	 * such as the one from STATE_TITLE, and by getGameState.
	 */
	public void setState(int state, int _stateBeforePause) {
		synchronized (mMutex) {
			mGameState = state;
			if (state != STATE_PAUSE_MENU && state != STATE_BACK_FROM_PAUSE_MENU)
				mStateTimeElapsedSeconds = 0f;
			
			// Show an ad on some of the end-of-round screens
			if(getGameState()==STATE_ADV_END
					||getGameState()==STATE_ADVENTURE_RETRY
					||getGameState()==STATE_ADVENTURE_NO_MORE_RETRY
					||getGameState()==STATE_ADSMAN_BEATEN_DIFFICULTY_UNLOCKED
					||getGameState()==STATE_ADSMAN_RETRY
					||getGameState()==STATE_COMBO_RETRY
					||getGameState()==STATE_SURVIVAL_RETRY
					||getGameState()==STATE_INTERMISSION) {
				// chanceCount counts earlier qualifying screens, so these checks fire on the 2nd,
				// 5th, 9th, 13th, 17th and 21st such screen of this thread's life, and on none
				// after that. For example, the first ADVENTURE_RETRY sees 0 and shows nothing; the
				// next qualifying screen sees 1 and shows ads unless BenGlobal.unlockedAds is set.
				// The 5th shows the Tapjoy offer only if the activity's show_featured_ad_on_resume
				// flag is set, and clears it.
				if(chanceCount==1) {
					if(!BenGlobal.unlockedAds)
						GameActivity.appleadsShowMultiAds();
				}
				else if(chanceCount==4) {
					if(GameActivity.show_featured_ad_on_resume) {
						GameActivity.show_featured_ad_on_resume=false;
						TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
					}
				}
				else if(chanceCount==8) {
					if(!BenGlobal.unlockedAds)
						GameActivity.appleadsShowMultiAds();
				}
				else if(chanceCount==12) {
					if(!BenGlobal.unlockedAds)
						GameActivity.appleadsShowMultiAds();
				}
				else if(chanceCount==16) {
					if(!BenGlobal.unlockedAds)
						GameActivity.appleadsShowMultiAds();
				}
				else if(chanceCount==20 && !BenGlobal.unlockedAds) {
					GameActivity.appleadsShowMultiAds();
				}
				// Counted for every qualifying screen, whether or not an ad was shown.
				chanceCount++;
			}
			
			// Entry actions per state. View work is posted to the activity's handler, so it runs
			// later on that handler's thread and reads fields such as mCombo, BenGlobal.life or
			// Enemy.currentEnemy at that time, not at the moment of the transition.
			switch(mGameState) {
			case STATE_TITLE:{
				// Many entry actions repeat this pair: move the clock 100 ms ahead and wake the
				// loop if a pause left it parked, so the new state does not start with one large
				// step.
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				// When an earlier round queued the challenger, the title screen is skipped: the
				// nested setState moves on to NEW_CHALLENGER, and break leaves this switch so the
				// title views are not posted.
				if(BenGlobal.adsManUpNext) {
					setState(STATE_NEW_CHALLENGER);
					break;
				}
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.buttonStartGame.setVisibility(View.VISIBLE);
						mGameActivity.buttonPlayExpert.setVisibility(View.VISIBLE);
						// Locked difficulty buttons stay visible but show the locked label.
						if(BenGlobal.unlockedExpert)
							mGameActivity.buttonPlayExpert.setText(R.string.play_serious);
						else
							mGameActivity.buttonPlayExpert.setText(R.string.locked);
						mGameActivity.buttonPlayUchiha.setVisibility(View.VISIBLE);
						if(BenGlobal.unlockedUchiha)
							mGameActivity.buttonPlayUchiha.setText(R.string.play_nerd);
						else
							mGameActivity.buttonPlayUchiha.setText(R.string.locked);
					}
				});
				// Both the title and the mode selection stop every music player.
				RokonMusic.stopAllPlayers();
				break;
			}
			case STATE_PAUSE_MENU:
				// _stateBeforePause comes from the two-argument setState; the one-argument form
				// passes STATE_TITLE.
				pause(_stateBeforePause);
				break;
			case STATE_GAMEOVER:{
				// Each threshold is checked on its own, so 100 points in adventure mode unlocks
				// both adventure achievements in the same call.
				if(mGameMode==MODE_ADVENTURE && mCurrentScore>=50)
					GameActivity.benUnlockAchievement("920852");
				if(mGameMode==MODE_ADVENTURE && mCurrentScore>=100)
					GameActivity.benUnlockAchievement("920872");
				if(mGameMode==MODE_LEFT_RIGHT && mCurrentScore>=30)
					GameActivity.benUnlockAchievement("920892");
				if(mGameMode==MODE_LEFT_RIGHT && mCurrentScore>=50)
					GameActivity.benUnlockAchievement("920902");
				if(mGameMode==MODE_CHALLENGE && mCurrentScore>=30)
					GameActivity.benUnlockAchievement("920922");
				if(mGameMode==MODE_CHALLENGE && mCurrentScore>=50)
					GameActivity.benUnlockAchievement("920932");
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.resumeButton.setVisibility(View.GONE);
						mGameActivity.buttonStartGame.setVisibility(View.GONE);
						mGameActivity.buttonSurvival.setVisibility(View.GONE);
						mGameActivity.buttonAdventureMode.setVisibility(View.GONE);
						mGameActivity.buttonComboMode.setVisibility(View.GONE);
						mGameActivity.buttonRetry.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						mGameActivity.buttonSettings.setVisibility(View.VISIBLE);
						mGameActivity.buttonLeaderBoard.setVisibility(View.VISIBLE);
					}
				});
				// The score is cleared only after the achievement checks have read it; the posted
				// view code does not use it.
				mCurrentScore=0;
				break;
			}
			case STATE_DIFFICULTY:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						showUI4MoomNoFlyIn();
						mGameActivity.buttonAdventureMode.setTextColor(Color.GREEN);
						mGameActivity.buttonSurvival.setTextColor(Color.RED);
						mGameActivity.buttonComboMode.setTextColor(Color.YELLOW);
						// Mode button text shrinks with difficulty: 32 for normal, 28 for expert,
						// 24 for Uchiha; a difficulty outside the three cases keeps the current
						// size.
						switch(BenGlobal.difficulty) {
						case BenGlobal.DIFF_NORMAL:
							mGameActivity.buttonAdventureMode.setTextSize(32f);
							mGameActivity.buttonSurvival.setTextSize(32f);
							mGameActivity.buttonComboMode.setTextSize(32f);
							break;
						case BenGlobal.DIFF_EXPERT:
							mGameActivity.buttonAdventureMode.setTextSize(28f);
							mGameActivity.buttonSurvival.setTextSize(28f);
							mGameActivity.buttonComboMode.setTextSize(28f);
							break;
						case BenGlobal.DIFF_UCHIHA:
							mGameActivity.buttonAdventureMode.setTextSize(24f);
							mGameActivity.buttonSurvival.setTextSize(24f);
							mGameActivity.buttonComboMode.setTextSize(24f);
							break;
						}
						mGameActivity.buttonAdventureMode.setVisibility(View.VISIBLE);
						mGameActivity.buttonSurvival.setVisibility(View.VISIBLE);
						mGameActivity.buttonComboMode.setVisibility(View.VISIBLE);
					}
				});
				RokonMusic.stopAllPlayers();
				break;
			}
			case STATE_BACK_FROM_PAUSE_MENU:
				// unpause replaces mGameState with the saved state, so STATE_BACK_FROM_PAUSE_MENU
				// lasts only for this call.
				unpause();
				break;
			case STATE_ADV_VERSUS:{
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				// init runs before setObjectState on each splash object, the same order every
				// versus state uses; updatePhysics moves on to the battle after 2.5 s.
				mNinjaVS.init();
				mNinjaVS.setObjectState(NinjaVS.STATE_VERSUS);
				// The adventure opponent follows Enemy.currentEnemy. Survival, combo and the
				// challenger use their own fixed stages.
				mEnemy.setEnemy(Enemy.currentEnemy);
				mEnemy.startVSSplash();
				mShakeTextVS.init();
				mShakeTextVS.setObjectState(ShakeTextVS.STATE_VERSUS);
				// Player 1 is stopped and player 0 is started looping only if it is not already
				// playing, so consecutive rounds keep one continuous track.
				RokonMusic.stop(1);
				if(!RokonMusic.isThisPlayerPlaying(0))
					RokonMusic.play(0, true);
				break;
			}
			case STATE_ADVENTURE_BATTLE:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				// Fresh particle systems and shurikens for every battle, so flares and throws from
				// the previous round do not carry over.
				for(int i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i] = new ParticleSystem(mGameActivity);
				mEnemy.startThrowing();
				initShurikens();
				Enemy.mHPBarEnemy.setObjectState(HPBarEnemy.STATE_DRAW);
				// The enemy bar sits on the bottom edge, right of the enemy icon: x is the icon's
				// bitmap width, y is 480 minus the bar's bitmap height.
				Enemy.mHPBarEnemy.setPos(mEnemy.mHPIconEnemy.mBitmapWidth, REF_HEIGHT-Enemy.mHPBarEnemy.mBitmapHeight);
				mEnemy.mHPIconEnemy.setObjectState(HPIcon.STATE_DRAW);
				Enemy.mAhh.setObjectState(Ahh.STATE_DONT_DRAW);
				mHPIconNinja.setObjectState(HPIconNinja.STATE_DRAW);
				mHPBarNinja.setObjectState(HPBarNinja.STATE_DRAW);
				break;
			}
			case STATE_ADVENTURE_NINJA_WIN:{
				mEnemy.mEnemyLose.setObjectState(EnemyLose.STATE_DRAW);
				// Win and lose share the same feedback: the lose sound at a state-specific level,
				// one second of vibration when enabled, and 1.25 s of screen shake within the 3 s
				// the state lasts.
				SoundManager.playSound(SoundManager.SOUND_INDEX_LOSE, 0.7f);
				if(mIsVibrationOn)
					mVibrator.vibrate(1000L);
				shakeGlobalSeconds(1.25f);
				break;
			}
			case STATE_ADVENTURE_NINJA_LOSE:{
				mNinjaLose.setObjectState(NinjaLose.STATE_DRAW);
				SoundManager.playSound(SoundManager.SOUND_INDEX_LOSE, 0.8f);
				if(mIsVibrationOn)
					mVibrator.vibrate(1000L);
				shakeGlobalSeconds(1.25f);
				break;
			}
			case STATE_INTERMISSION:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.buttonNext.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						// currentEnemy is zero-based while the text is one-based: after clearing
						// enemy 0 the screen reads stage 1, and the increment below makes the next
						// ADV_VERSUS load enemy 1.
						int stage = Enemy.currentEnemy+1;
						mTextPostHeyzap = "Stage "+stage+" cleared in "+difficultyName()+" mode!";
						mGameActivity.buttonPostHeyzap.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.GREEN);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.stage)+" "+stage+" "
								+mGameActivity.getResources().getString(R.string.cleared)+" !");
						// The stage advances inside the posted runnable, so it changes when the
						// handler runs it rather than during this setState call.
						Enemy.currentEnemy++;
					}
				});
				break;
			}
			case STATE_ADVENTURE_RETRY:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.buttonRetry.setVisibility(View.VISIBLE);
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						// Shows the lives left, read when the runnable runs.
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.life)+" : "+BenGlobal.life);
					}
				});
				break;
			}
			case STATE_SURVIVAL_VERSUS:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				mScorePaint.setColor(Color.RED);
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				mNinjaVS.init();
				mNinjaVS.setObjectState(NinjaVS.STATE_VERSUS);
				mEnemy.setEnemy(Enemy.STAGE_SURVIVAL_08);
				mEnemy.startVSSplash();
				mShakeTextVS.init();
				mShakeTextVS.setObjectState(ShakeTextVS.STATE_VERSUS);
				RokonMusic.stop(1);
				if(!RokonMusic.isThisPlayerPlaying(0))
					RokonMusic.play(0, true);
				break;
			}
			case STATE_SURVIVAL_BATTLE:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				mSurvivalTimeSeconds=0f;
				for(int i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i] = new ParticleSystem(mGameActivity);
				mEnemy.startThrowing();
				initShurikens();
				mHPIconNinja.setObjectState(HPIconNinja.STATE_DRAW);
				mHPBarNinja.setObjectState(HPBarNinja.STATE_DRAW);
				break;
			}
			case STATE_SURVIVAL_RETRY:{
				// Surviving more than 60 s (exactly 60.0 does not count) queues the challenger for
				// the next STATE_TITLE; a shorter run clears the flag, even if an earlier round
				// had set it.
				BenGlobal.adsManUpNext = mSurvivalTimeSeconds>60f;
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.buttonRetry.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.survived)+" "
								+(int) mSurvivalTimeSeconds+" "
								+mGameActivity.getResources().getString(R.string.seconds));
						mTextPostHeyzap = "Survived "+(int) mSurvivalTimeSeconds+" seconds in "+difficultyName()+" mode!";
						mGameActivity.buttonPostHeyzap.setVisibility(View.VISIBLE);
						// nextInt(10) gives 0 to 9, so the hint appears for 0, 1 or 2: three
						// rounds in ten on average.
						if(mRandom.nextInt(10)<=2) {
							mGameActivity.uiTextView02.setVisibility(View.VISIBLE);
							mGameActivity.uiTextView02.setTextColor(Color.WHITE);
							mGameActivity.uiTextView02.setTextSize(24f);
							mGameActivity.uiTextView02.setSingleLine();
							mGameActivity.uiTextView02.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mGameActivity.uiTextView02.setMarqueeRepeatLimit(-1);
							mGameActivity.uiTextView02.setText(mGameActivity.getResources().getString(R.string.hint_survival));
							mGameActivity.uiTextView02.startAnimation(mAnimFadeIn1000);
						}
					}
				});
				SharedPreferences.Editor editorSurvival = mGameActivity.mLunarThread.mSharedPreferences.edit();
				// The old best is read from preferences, not from the cached fields, and compared
				// as a float against the stored int: 61.7 s against a saved 61 counts as better
				// and stores 61 again, while 60.9 does not. For a difficulty outside the three
				// cases the old value stays 0 and nothing is stored.
				int oldSurvivalHigh = 0;
				switch(BenGlobal.difficulty) {
				case BenGlobal.DIFF_NORMAL:
					oldSurvivalHigh = mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_SURVIVAL_NORMAL, 0);
					break;
				case BenGlobal.DIFF_EXPERT:
					oldSurvivalHigh = mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_SURVIVAL_EXPERT, 0);
					break;
				case BenGlobal.DIFF_UCHIHA:
					oldSurvivalHigh = mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_SURVIVAL_UCHIHA, 0);
					break;
				}
				if(mSurvivalTimeSeconds>oldSurvivalHigh) {
					switch(BenGlobal.difficulty) {
					case BenGlobal.DIFF_NORMAL:
						editorSurvival.putInt(KEY_LOCAL_HIGH_SURVIVAL_NORMAL, (int) mSurvivalTimeSeconds);
						mLocalHighSurvivalNormal = (int) mSurvivalTimeSeconds;
						break;
					case BenGlobal.DIFF_EXPERT:
						editorSurvival.putInt(KEY_LOCAL_HIGH_SURVIVAL_EXPERT, (int) mSurvivalTimeSeconds);
						mLocalHighSurvivalExpert = (int) mSurvivalTimeSeconds;
						break;
					case BenGlobal.DIFF_UCHIHA:
						editorSurvival.putInt(KEY_LOCAL_HIGH_SURVIVAL_UCHIHA, (int) mSurvivalTimeSeconds);
						mLocalHighSurvivalUchiha = (int) mSurvivalTimeSeconds;
						break;
					}
				}
				// commit writes synchronously on this thread, and runs even when nothing was put.
				editorSurvival.commit();
				// Times under 10 s are not posted. Each difficulty has two leaderboard ids; with
				// invisible shurikens on, the first post is made and break skips the second.
				if(mSurvivalTimeSeconds>=10f) {
					switch(BenGlobal.difficulty) {
					case BenGlobal.DIFF_NORMAL:
						if(BenGlobal.invisOn) {
							GameActivity.benPostScore((int) mSurvivalTimeSeconds, "842876");
							break;
						}
						GameActivity.benPostScore((int) mSurvivalTimeSeconds, "796056");
						break;
					case BenGlobal.DIFF_EXPERT:
						if(BenGlobal.invisOn) {
							GameActivity.benPostScore((int) mSurvivalTimeSeconds, "842886");
							break;
						}
						GameActivity.benPostScore((int) mSurvivalTimeSeconds, "808496");
						break;
					case BenGlobal.DIFF_UCHIHA:
						if(BenGlobal.invisOn) {
							GameActivity.benPostScore((int) mSurvivalTimeSeconds, "842896");
							break;
						}
						GameActivity.benPostScore((int) mSurvivalTimeSeconds, "808506");
						break;
					}
				}
				// The 60 s achievement is per difficulty and independent of the posting and
				// best-score steps above.
				if(mSurvivalTimeSeconds>=60f) {
					switch(BenGlobal.difficulty) {
					case BenGlobal.DIFF_NORMAL:
						GameActivity.benUnlockAchievement("1071252");
						break;
					case BenGlobal.DIFF_EXPERT:
						GameActivity.benUnlockAchievement("1071242");
						break;
					case BenGlobal.DIFF_UCHIHA:
						GameActivity.benUnlockAchievement("1071262");
						break;
					}
				}
				break;
			}
			case STATE_SURVIVAL_LOSE:{
				mNinjaLose.setObjectState(NinjaLose.STATE_DRAW);
				SoundManager.playSound(SoundManager.SOUND_INDEX_LOSE, 0.8f);
				if(mIsVibrationOn)
					mVibrator.vibrate(1000L);
				shakeGlobalSeconds(1.25f);
				break;
			}
			case STATE_COMBO_VERSUS:{
				// The combo count restarts when the combo intro begins, so it is 0 before the
				// battle's first hit.
				mCombo=0;
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				// Score text colour marks the mode: red for survival, yellow for combo.
				mScorePaint.setColor(Color.YELLOW);
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				mNinjaVS.init();
				mNinjaVS.setObjectState(NinjaVS.STATE_VERSUS);
				mEnemy.setEnemy(Enemy.STAGE_COMBO_09);
				mEnemy.startVSSplash();
				mShakeTextVS.init();
				mShakeTextVS.setObjectState(ShakeTextVS.STATE_VERSUS);
				RokonMusic.stop(1);
				if(!RokonMusic.isThisPlayerPlaying(0))
					RokonMusic.play(0, true);
				break;
			}
			case STATE_COMBO_BATTLE:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				for(int i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i] = new ParticleSystem(mGameActivity);
				mEnemy.startThrowing();
				initShurikens();
				break;
			}
			case STATE_COMBO_LOSE:{
				// Entered when the ninja's HP drops below 0.1 in the combo battle: a missed
				// message is shown over the loading container and the banner view is hidden, and
				// updatePhysics moves to COMBO_RETRY after 1.5 s.
				SoundManager.playSound(SoundManager.SOUND_INDEX_PEED, 0.8f);
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.mLoadingContainer.setVisibility(View.VISIBLE);
						mGameActivity.loadingTextView.setVisibility(View.VISIBLE);
						mGameActivity.loadingTextView.setTextSize(42f);
						mGameActivity.loadingTextView.setTextColor(Color.YELLOW);
						mGameActivity.loadingTextView.setText(R.string.missed);
						mGameActivity.loadingTextView.startAnimation(mAnimLeftIn);
						mGameActivity.mopubMain.setVisibility(View.GONE);
					}
				});
				break;
			}
			case STATE_COMBO_RETRY:{
				// The challenger is queued only above 50 hits, while the achievement below needs
				// 50 or more, so exactly 50 hits unlocks the achievement without queuing the
				// challenger.
				BenGlobal.adsManUpNext = mCombo>50;
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.buttonRetry.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.setText(mCombo+" "+mGameActivity.getResources().getString(R.string.xx_hits_combo));
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mTextPostHeyzap = "Scored "+mCombo+" hits in "+difficultyName()+" mode!";
						mGameActivity.buttonPostHeyzap.setVisibility(View.VISIBLE);
						// Same three-in-ten hint chance as the survival result.
						if(mRandom.nextInt(10)<=2) {
							mGameActivity.uiTextView02.setVisibility(View.VISIBLE);
							mGameActivity.uiTextView02.setTextColor(Color.WHITE);
							mGameActivity.uiTextView02.setTextSize(24f);
							mGameActivity.uiTextView02.setText(mGameActivity.getResources().getString(R.string.hint_combo));
							mGameActivity.uiTextView02.startAnimation(mAnimFadeIn1000);
						}
					}
				});
				SharedPreferences.Editor editorCombo = mGameActivity.mLunarThread.mSharedPreferences.edit();
				int oldComboHigh = 0;
				switch(BenGlobal.difficulty) {
				case BenGlobal.DIFF_NORMAL:
					oldComboHigh = mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_COMBO_NORMAL, 0);
					break;
				case BenGlobal.DIFF_EXPERT:
					oldComboHigh = mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_COMBO_EXPERT, 0);
					break;
				case BenGlobal.DIFF_UCHIHA:
					oldComboHigh = mGameActivity.mLunarThread.mSharedPreferences.getInt(KEY_LOCAL_HIGH_COMBO_UCHIHA, 0);
					break;
				}
				// Same best-score logic as survival, but with integer hits, so a tie with the
				// saved best is not written.
				if(mCombo>oldComboHigh) {
					switch(BenGlobal.difficulty) {
					case BenGlobal.DIFF_NORMAL:
						editorCombo.putInt(KEY_LOCAL_HIGH_COMBO_NORMAL, mCombo);
						mLocalHighComboNormal = mCombo;
						break;
					case BenGlobal.DIFF_EXPERT:
						editorCombo.putInt(KEY_LOCAL_HIGH_COMBO_EXPERT, mCombo);
						mLocalHighComboExpert = mCombo;
						break;
					case BenGlobal.DIFF_UCHIHA:
						editorCombo.putInt(KEY_LOCAL_HIGH_COMBO_UCHIHA, mCombo);
						mLocalHighComboUchiha = mCombo;
						break;
					}
				}
				editorCombo.commit();
				// Combos under 5 hits are not posted; the invisible-shuriken setting again selects
				// the first id of each difficulty's pair.
				if(mCombo>=5) {
					switch(BenGlobal.difficulty) {
					case BenGlobal.DIFF_NORMAL:
						if(BenGlobal.invisOn) {
							GameActivity.benPostScore(mCombo, "842906");
							break;
						}
						GameActivity.benPostScore(mCombo, "803826");
						break;
					case BenGlobal.DIFF_EXPERT:
						if(BenGlobal.invisOn) {
							GameActivity.benPostScore(mCombo, "842916");
							break;
						}
						GameActivity.benPostScore(mCombo, "808426");
						break;
					case BenGlobal.DIFF_UCHIHA:
						if(BenGlobal.invisOn) {
							GameActivity.benPostScore(mCombo, "842926");
							break;
						}
						GameActivity.benPostScore(mCombo, "808436");
						break;
					}
				}
				if(mCombo>=50) {
					switch(BenGlobal.difficulty) {
					case BenGlobal.DIFF_NORMAL:
						GameActivity.benUnlockAchievement("1071212");
						break;
					case BenGlobal.DIFF_EXPERT:
						GameActivity.benUnlockAchievement("1071222");
						break;
					case BenGlobal.DIFF_UCHIHA:
						GameActivity.benUnlockAchievement("1071232");
						break;
					}
				}
				break;
			}
			case STATE_ADV_END:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.buttonReturnToTitle.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.GREEN);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.all_stage_cleared));
						// Finishing adventure with life still 2 queues the challenger; with any
						// other value a hint is shown instead. The check runs inside the posted
						// runnable, so it uses BenGlobal.life as it is then.
						if(BenGlobal.life==2) {
							BenGlobal.adsManUpNext = true;
						}
						else {
							mGameActivity.uiTextView02.setVisibility(View.VISIBLE);
							mGameActivity.uiTextView02.setTextColor(Color.WHITE);
							mGameActivity.uiTextView02.setTextSize(24f);
							mGameActivity.uiTextView02.setSingleLine();
							mGameActivity.uiTextView02.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mGameActivity.uiTextView02.setText(mGameActivity.getResources().getString(R.string.hint_adv_end));
							mGameActivity.uiTextView02.startAnimation(mAnimFadeIn1000);
						}
						mTextPostHeyzap = "I finished Adventure mode in "+difficultyName()+" difficulty!";
						mGameActivity.buttonPostHeyzap.setVisibility(View.VISIBLE);
					}
				});
				// An achievement is unlocked for the weekday on which adventure is finished, using
				// the device's default calendar and time zone.
				int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				switch(dayOfWeek) {
				case Calendar.SUNDAY:
					GameActivity.benUnlockAchievement("1070312");
					break;
				case Calendar.MONDAY:
					GameActivity.benUnlockAchievement("1070252");
					break;
				case Calendar.TUESDAY:
					GameActivity.benUnlockAchievement("1070262");
					break;
				case Calendar.WEDNESDAY:
					GameActivity.benUnlockAchievement("1070272");
					break;
				case Calendar.THURSDAY:
					GameActivity.benUnlockAchievement("1070282");
					break;
				case Calendar.FRIDAY:
					GameActivity.benUnlockAchievement("1070292");
					break;
				case Calendar.SATURDAY:
					GameActivity.benUnlockAchievement("1070302");
					break;
				}
				break;
			}
			case STATE_ADSMAN_VERSUS:{
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				mNinjaVS.init();
				mNinjaVS.setObjectState(NinjaVS.STATE_VERSUS);
				// Music is not changed here, so the track NEW_CHALLENGER started keeps playing
				// through the challenger's intro and battle.
				mEnemy.setEnemy(Enemy.STAGE_ADSMAN_07);
				mEnemy.startVSSplash();
				mShakeTextVS.init();
				mShakeTextVS.setObjectState(ShakeTextVS.STATE_VERSUS);
				break;
			}
			case STATE_ADSMAN_BATTLE:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
					}
				});
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				for(int i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i] = new ParticleSystem(mGameActivity);
				mEnemy.startThrowing();
				initShurikens();
				Enemy.mHPBarEnemy.setObjectState(HPBarEnemy.STATE_DRAW);
				Enemy.mHPBarEnemy.setPos(mEnemy.mHPIconEnemy.mBitmapWidth, REF_HEIGHT-Enemy.mHPBarEnemy.mBitmapHeight);
				mEnemy.mHPIconEnemy.setObjectState(HPIcon.STATE_DRAW);
				Enemy.mAhh.setObjectState(Ahh.STATE_DONT_DRAW);
				mHPIconNinja.setObjectState(HPIconNinja.STATE_DRAW);
				mHPBarNinja.setObjectState(HPBarNinja.STATE_DRAW);
				break;
			}
			case STATE_ADSMAN_NINJA_WIN:{
				mEnemy.mEnemyLose.setObjectState(EnemyLose.STATE_DRAW);
				SoundManager.playSound(SoundManager.SOUND_INDEX_LOSE, 0.5f);
				if(mIsVibrationOn)
					mVibrator.vibrate(1000L);
				shakeGlobalSeconds(1.25f);
				break;
			}
			case STATE_ADSMAN_NINJA_LOSE:{
				mNinjaLose.setObjectState(NinjaLose.STATE_DRAW);
				SoundManager.playSound(SoundManager.SOUND_INDEX_LOSE, 0.8f);
				if(mIsVibrationOn)
					mVibrator.vibrate(1000L);
				shakeGlobalSeconds(1.25f);
				break;
			}
			case STATE_NEW_CHALLENGER:{
				mLastTime = System.currentTimeMillis() + 100;
				if(pleaseWait)
					resumeGameLoop();
				// The flag is cleared in memory and in preferences before anything else, so
				// returning to the title later does not bring the challenger back.
				BenGlobal.adsManUpNext = false;
				SharedPreferences.Editor editor = mGameActivity.mLunarThread.mSharedPreferences.edit();
				editor.putBoolean(KEY_ADS_MAN_UP_NEXT, BenGlobal.adsManUpNext);
				editor.commit();
				// Every player stops, then player 1 starts looping.
				RokonMusic.stopAllPlayers();
				if(!RokonMusic.isThisPlayerPlaying(1))
					RokonMusic.play(1, true);
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.setTextSize(48f);
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.new_challenger));
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
					}
				});
				break;
			}
			case STATE_ADSMAN_RETRY:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						mGameActivity.buttonReturnToTitle.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.text_gameover));
					}
				});
				break;
			}
			case STATE_ADSMAN_BEATEN_DIFFICULTY_UNLOCKED:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						mGameActivity.buttonReturnToTitle.setVisibility(View.VISIBLE);
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextSize(36f);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mTextPostHeyzap = "I beat Ads man in "+difficultyName()+" mode!";
						mGameActivity.buttonPostHeyzap.setVisibility(View.VISIBLE);
						// Beating the challenger unlocks the next difficulty: normal unlocks
						// expert, expert unlocks Uchiha, and Uchiha sets the ads flag. Each unlock
						// is applied once, so the toast only appears the first time. The editor is
						// committed even when nothing changed, and all of this happens when the
						// handler runs the runnable.
						SharedPreferences.Editor editor = mGameActivity.mLunarThread.mSharedPreferences.edit();
						switch(BenGlobal.difficulty) {
						case BenGlobal.DIFF_NORMAL:
							mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.ads_beaten_text01));
							if(!BenGlobal.unlockedExpert) {
								BenGlobal.unlockedExpert = true;
								editor.putBoolean(KEY_UNLOCKED_EXPERT, BenGlobal.unlockedExpert);
								Toast.makeText(mGameActivity, mGameActivity.getResources().getString(R.string.new_mode_unlocked), Toast.LENGTH_LONG).show();
							}
							break;
						case BenGlobal.DIFF_EXPERT:
							mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.ads_beaten_text02));
							if(!BenGlobal.unlockedUchiha) {
								BenGlobal.unlockedUchiha = true;
								editor.putBoolean(KEY_UNLOCKED_UCHIHA, BenGlobal.unlockedUchiha);
								Toast.makeText(mGameActivity, mGameActivity.getResources().getString(R.string.new_mode_unlocked), Toast.LENGTH_LONG).show();
							}
							break;
						case BenGlobal.DIFF_UCHIHA:
							mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.ads_beaten_text03));
							if(!BenGlobal.unlockedAds) {
								BenGlobal.unlockedAds = true;
								editor.putBoolean(KEY_UNLOCKED_ADS, BenGlobal.unlockedAds);
								Toast.makeText(mGameActivity, mGameActivity.getResources().getString(R.string.ads_disabled), Toast.LENGTH_LONG).show();
								// Besides the flag, the banner view is hidden and destroyed as
								// soon as ads are unlocked.
								mGameActivity.mopubMain.setVisibility(View.GONE);
								mGameActivity.mopubMain.destroy();
								GameActivity.benUnlockAchievement("1071202");
							}
							break;
						}
						editor.commit();
					}
				});
				break;
			}
			case STATE_ADVENTURE_NO_MORE_RETRY:{
				mGameActivity.mGameActivityHandler.post(new Runnable() {
					@Override
					public void run() {
						mGameActivity.setAllUIGone();
						mGameActivity.uiContainer.setVisibility(View.VISIBLE);
						mGameActivity.transOverCanvas.setVisibility(View.VISIBLE);
						mGameActivity.buttonMore.setVisibility(View.VISIBLE);
						mGameActivity.buttonReturnToTitle.setVisibility(View.VISIBLE);
						showUI4Moom();
						mGameActivity.uiTextContainer.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.setVisibility(View.VISIBLE);
						mGameActivity.uiTextView.startAnimation(mAnimLeftIn);
						mGameActivity.uiTextView.setTextSize(42f);
						mGameActivity.uiTextView.setTextColor(Color.YELLOW);
						mGameActivity.uiTextView.setText(mGameActivity.getResources().getString(R.string.text_gameover));
					}
				});
				break;
			}
			}
		}
	}
	
	/** Creates the four shurikens at their dock positions. */
	private void initShurikens() {
		// Each battle gets four new shurikens placed at the matching entries of
		// MyShuriken.DOCK_POS_X and DOCK_POS_Y, all starting docked; the previous instances are
		// dropped.
		mShuriken00 = new MyShuriken();
		mShuriken00.init(MyShuriken.DOCK_POS_X[0], MyShuriken.DOCK_POS_Y[0]);
		mShuriken00.setObjectState(MyShuriken.STATE_DOCK);
		mShuriken01 = new MyShuriken();
		mShuriken01.init(MyShuriken.DOCK_POS_X[1], MyShuriken.DOCK_POS_Y[1]);
		mShuriken01.setObjectState(MyShuriken.STATE_DOCK);
		mShuriken02 = new MyShuriken();
		mShuriken02.init(MyShuriken.DOCK_POS_X[2], MyShuriken.DOCK_POS_Y[2]);
		mShuriken02.setObjectState(MyShuriken.STATE_DOCK);
		mShuriken03 = new MyShuriken();
		mShuriken03.init(MyShuriken.DOCK_POS_X[3], MyShuriken.DOCK_POS_Y[3]);
		mShuriken03.setObjectState(MyShuriken.STATE_DOCK);
	}
	
	/** Name of the current difficulty used in posted texts. */
	private static String difficultyName() {
		// Falls back to Normal when BenGlobal.difficulty matches none of the three constants.
		String name = "Normal";
		switch(BenGlobal.difficulty) {
		case BenGlobal.DIFF_NORMAL:
			name = "Normal";
			break;
		case BenGlobal.DIFF_EXPERT:
			name = "Expert";
			break;
		case BenGlobal.DIFF_UCHIHA:
			name = "Uchiha";
			break;
		}
		return name;
	}
	
	/**
	 * Starts or restarts a shake; a second call replaces the remaining time instead of adding to
	 * it.
	 */
	protected void shakeGlobalSeconds(float secondsToShake) {
		mGlobalShakeDurationSeconds=secondsToShake;
	}
	
	/**
	 * Moves the whole screen by a random offset while a shake is running
	 */
	protected void updateGlobalShake(float elapsedSeconds) {
		// While time remains, a new random offset is chosen every GLOBAL_SHAKE_INTERVAL (0.01 s).
		// Each axis gets a magnitude below 15 times its draw scale with a random sign: at
		// drawScaleW 1.6 the bound is nextInt(24), so x ranges from -23 to 23.
		if(mGlobalShakeDurationSeconds>0f) {
			mGlobalShakeDurationSeconds-=elapsedSeconds;
			// The interval field starts at 0, so the first shaking frame only counts it down and
			// the first offset is chosen on the next frame.
			if(mGlobalShakeIntervalSeconds<0f) {
				mGlobalShakeX=mRandom.nextBoolean()?mRandom.nextInt((int) (drawScaleW*15f)):-mRandom.nextInt((int) (drawScaleW*15f));
				mGlobalShakeY=mRandom.nextBoolean()?mRandom.nextInt((int) (drawScaleH*15f)):-mRandom.nextInt((int) (drawScaleH*15f));
				
				mGlobalShakeIntervalSeconds=GLOBAL_SHAKE_INTERVAL;
			}
			else {
				mGlobalShakeIntervalSeconds-=elapsedSeconds;
			}
		}
		else {
			// Once the duration runs out the offsets return to 0, so doDraw stops moving the
			// scene.
			mGlobalShakeX=0;
			mGlobalShakeY=0;
		}
	}
	
	public void setGameActivity(GameActivity _gameActivity) {
		mGameActivity = _gameActivity;
	}
	
	/**
	 * Queues an input event for processing on the game thread
	 * @param input
	 */
	public void feedInput(InputObject input) {
		// While the queue holds 30 events the event is dropped and goes back to its pool.
		synchronized (inputQueueMutex) {
			// offer does not block, so the caller never waits for the game thread to make room.
			if (!inputQueue.offer(input))
				input.returnToPool();
		}
	}
	private void processInput() {
		// The queue lock is held for the whole drain, so feedInput calls from other threads wait
		// until this frame's events are handled and their events are processed next frame.
		synchronized (inputQueueMutex) {
			ArrayBlockingQueue<InputObject> inputQueue = this.inputQueue;
			while(!inputQueue.isEmpty()) {
				try {					
					// take cannot block here: the loop only runs while the queue is non-empty and
					// this thread is the only one removing items.
					InputObject input = inputQueue.take();
					
					// 1 = key event, 2 = motion event
					if(input.eventType==1) {
						processKeyEvent(input);
					}
					else if(input.eventType==InputObject.EVENT_TYPE_TOUCH) {
						processMotionEvent(input);
					}
					// Every event goes back to its pool after handling, including types that match
					// neither branch.
					input.returnToPool();
				}
				catch (InterruptedException e) { }
			}
		}
	}
	
	private void processKeyEvent(InputObject _input) {
	}
	
	/**
	 * Touch and move
	 * @param input
	 */
	private void processMotionEvent(InputObject _input) {
		//Scale the input
		float x = _input.x * inputScaleW;
		// Touch points are mapped into reference coordinates first: on a 1280x720 surface a touch
		// at (640, 360) becomes (400, 240).
		float y = _input.y * inputScaleH;
		
			// Each touch phase is passed to all four shurikens with the same point; no selection
			// happens here, and actions other than down, move and up are ignored.
			switch (_input.action) {
					// touch down
		            case InputObject.ACTION_TOUCH_DOWN:
		            {
		            	// Shurikens exist only after a battle state ran initShurikens, so touches
		            	// before the first battle are dropped.
		            	if(mShuriken00!=null&&
		            			mShuriken01!=null&&
		            			mShuriken02!=null&&
		            			mShuriken03!=null) {
		            	mShuriken00.touchStart(x, y);
		            	mShuriken01.touchStart(x, y);
		            	mShuriken02.touchStart(x, y);
		            	mShuriken03.touchStart(x, y);
		            	}
		            	break;
		            }
		            // touch move
		            case InputObject.ACTION_TOUCH_MOVE:
		            {
		            	if(mShuriken00!=null&&
		            			mShuriken01!=null&&
		            			mShuriken02!=null&&
		            			mShuriken03!=null) {
		            	mShuriken00.touchMove(x, y);
		            	mShuriken01.touchMove(x, y);
		            	mShuriken02.touchMove(x, y);
		            	mShuriken03.touchMove(x, y);
		            	}
		            	break;
		            }
	            	// touch up
		            case InputObject.ACTION_TOUCH_UP:
		            {
		            	if(mShuriken00!=null&&
		            			mShuriken01!=null&&
		            			mShuriken02!=null&&
		            			mShuriken03!=null) {
		            	mShuriken00.touchUp(x, y);
		            	mShuriken01.touchUp(x, y);
		            	mShuriken02.touchUp(x, y);
		            	mShuriken03.touchUp(x, y);
		            	}
		            	break;
		            }
            }
	}
	
	
	/**
	 * Applies damage only in the adventure, challenger and survival battles, so hits in the combo
	 * battle or in versus, win and lose states change nothing here. Example: at 12 HP a hit of 20
	 * gives -8, clamped to 0, which ends the battle at the next physics check.
	 */
	public static void ninjaDamaged(float _dmg) {
		if(mGameState==STATE_ADVENTURE_BATTLE
				||mGameState==STATE_ADSMAN_BATTLE
				||mGameState==STATE_SURVIVAL_BATTLE
				) {
			// The second argument varies randomly from 0.95 up to 1.05 on each hit.
			SoundManager.playSound(SoundManager.SOUND_INDEX_DAMAGE, 0.95f+(mRandom.nextFloat()*0.1f));
			mHPBarNinja.shakeForXSeconds(0.3f);
			real_hp_ninja-=_dmg;
			if(real_hp_ninja<0f)
				real_hp_ninja=0f;
		}
	}
	
	/**
	 * Only systems in STATE_IDLE are reused. If all four are busy, this hit gets no flare.
	 */
	private void playFirstFreeFlareSystem(float x, float y) {
		// Scans from index 0, so the lowest idle slot is reused first.
		for(int j=0;j<mParticleSystems.length;j++) {
			// STATE_FLARE = running, STATE_IDLE = not running
			if(mParticleSystems[j].getState()!=ParticleSystem.STATE_FLARE) {
				if(mParticleSystems[j].getState()==ParticleSystem.STATE_IDLE) {
					mParticleSystems[j].systemX=x;
					mParticleSystems[j].systemY=y;
					mParticleSystems[j].setState(ParticleSystem.STATE_FLARE);
					break;
				}
			}
		}
	}
	
	// +[updatePhysics]---------------------------------------------------------------------------------------------------------------------------------
	
	private void updatePhysics() {
		float elapsed;
		
		long now = System.currentTimeMillis();
		
		// While mLastTime is ahead of now the step is skipped without updating mLastTime, so the
		// state timer, shake and objects freeze until the clock passes it. For example, once 100
		// ms have passed after a transition that set mLastTime to now + 100, the next frame
		// measures only the few ms since then.
		if(mLastTime <=now) {
			elapsed = (now - mLastTime)/1000.0f;
		}
		else {
			return;
		}
		// Accumulates time in the current state; setState resets it except for the pause states,
		// and the timed transitions below compare against it.
		mStateTimeElapsedSeconds+=elapsed;
			
		// The shake runs in every state, including those with no case below.
		updateGlobalShake(elapsed);
		int i;
		// Object state STATE_THROW = running, STATE_DEFLECTED = collided
		switch(mGameState) {

			// Win and lose states keep advancing the shurikens, weapons, flares and HP displays
			// but check no collisions.
			case STATE_ADVENTURE_NINJA_WIN:{
				// Update shurikens
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				// Update enemy weapons
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
				
				Enemy.mHPBarEnemy.update(elapsed);
				mEnemy.mHPIconEnemy.update(elapsed);
				
				// Update HP
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				mEnemy.mEnemyLose.update(elapsed);
				
				// After 3 s the round ends: when Enemy.currentEnemy is STAGE_OLDMAN_06 adventure
				// is finished, any other stage goes to the intermission, which advances
				// currentEnemy.
				if(mStateTimeElapsedSeconds>3f) {
					if(Enemy.currentEnemy==Enemy.STAGE_OLDMAN_06) {
						setState(STATE_ADV_END);
					}
					else
						setState(STATE_INTERMISSION);
				}
				break;
			}
			case STATE_ADSMAN_NINJA_WIN:{
				// Update shurikens
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				// Update enemy weapons
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
				
				Enemy.mHPBarEnemy.update(elapsed);
				mEnemy.mHPIconEnemy.update(elapsed);
				
				// Update HP
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				mEnemy.mEnemyLose.update(elapsed);
				
				// Beating the challenger leads to the unlock screen after 3 s; what gets unlocked
				// depends on the difficulty at that moment.
				if(mStateTimeElapsedSeconds>3f) {
					setState(STATE_ADSMAN_BEATEN_DIFFICULTY_UNLOCKED);
				}
				break;
			}
			case STATE_ADSMAN_NINJA_LOSE:{
				// Update shurikens
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				// Update enemy weapons
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
				
				Enemy.mHPBarEnemy.update(elapsed);
				mEnemy.mHPIconEnemy.update(elapsed);
				
				// Update HP
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				mNinjaLose.update(elapsed);
				
				// Losing to the challenger leads to its retry screen after 3 s and changes no
				// lives here.
				if(mStateTimeElapsedSeconds>3f) {
					setState(STATE_ADSMAN_RETRY);
				}
			
				break;
			}
			case STATE_ADSMAN_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.update(elapsed);
				if(mEnemy!=null)
					mEnemy.updateVS(elapsed);
				if(mShakeTextVS!=null)
					mShakeTextVS.update(elapsed);
				// Every versus intro moves to its battle after 2.5 s.
				if(mStateTimeElapsedSeconds>2.5f) {
					setState(STATE_ADSMAN_BATTLE);
				}
				break;
			}
		
//			+[Ads man battle] 
			case STATE_ADSMAN_BATTLE:{
				// Each of the four loops tests one shuriken against every enemy weapon. The checks
				// use last frame's positions, since the updates follow the loops; once a shuriken
				// is deflected it is no longer in STATE_THROW, so it hits at most one weapon per
				// frame.
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					
					// Only objects in flight (STATE_THROW) can collide. Both then go to STATE_DEFLECTED with
					// swapped velocities, so a pair registers a single hit and bounces apart.
					if(mShuriken00.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken00.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken00.mPos.x, mShuriken00.mPos.y);
						// The Vector2 references themselves are exchanged, not their components,
						// so afterwards each object holds the other's velocity object.
						Vector2 temp = mShuriken00.mVel;
						mShuriken00.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken00.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken01.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken01.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken01.mPos.x, mShuriken01.mPos.y);
						Vector2 temp = mShuriken01.mVel;
						mShuriken01.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken01.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken02.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken02.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken02.mPos.x, mShuriken02.mPos.y);
						Vector2 temp = mShuriken02.mVel;
						mShuriken02.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken02.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken03.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken03.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken03.mPos.x, mShuriken03.mPos.y);
						Vector2 temp = mShuriken03.mVel;
						mShuriken03.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken03.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				// Movement is applied only after every collision of this frame is resolved, so
				// swapped velocities already take effect in this step.
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
		
				Enemy.mHPBarEnemy.update(elapsed);
				mEnemy.mHPIconEnemy.update(elapsed);
				Enemy.mAhh.update(elapsed);
				
				// Update HP
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				// Both checks run in the same frame; if both sides fall below 0.1 together, the
				// lose entry actions run first and the second setState then makes the final state
				// a win.
				if(real_hp_ninja<0.1) {
					setState(STATE_ADSMAN_NINJA_LOSE);
				}
				if(Enemy.real_hp<0.1) {
					setState(STATE_ADSMAN_NINJA_WIN);
				}
			
				break;
			}
			
			case STATE_NEW_CHALLENGER:{
				// The challenger banner stays 2 s before the versus intro.
				if(mStateTimeElapsedSeconds>2f) {
					setState(STATE_ADSMAN_VERSUS);
				}
				break;
			}
			
			case STATE_ADV_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.update(elapsed);
				if(mEnemy!=null)
					mEnemy.updateVS(elapsed);
				if(mShakeTextVS!=null)
					mShakeTextVS.update(elapsed);
				if(mStateTimeElapsedSeconds>2.5f) {
					setState(STATE_ADVENTURE_BATTLE);
				}
				break;
			}
			
//			+[Adventure main battle]
			case STATE_ADVENTURE_BATTLE:{
				// Same collision handling as the challenger battle, followed by the same HP
				// checks.
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					
					if(mShuriken00.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken00.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken00.mPos.x, mShuriken00.mPos.y);
						Vector2 temp = mShuriken00.mVel;
						mShuriken00.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken00.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken01.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken01.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken01.mPos.x, mShuriken01.mPos.y);
						Vector2 temp = mShuriken01.mVel;
						mShuriken01.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken01.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken02.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken02.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken02.mPos.x, mShuriken02.mPos.y);
						Vector2 temp = mShuriken02.mVel;
						mShuriken02.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken02.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken03.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken03.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken03.mPos.x, mShuriken03.mPos.y);
						Vector2 temp = mShuriken03.mVel;
						mShuriken03.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken03.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}

//		Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);

				// update enemy
				Enemy.mHPBarEnemy.update(elapsed);
				mEnemy.mHPIconEnemy.update(elapsed);
				Enemy.mAhh.update(elapsed);
				
				// update ninja
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				if(real_hp_ninja<0.1) {
					setState(STATE_ADVENTURE_NINJA_LOSE);
				}
				if(Enemy.real_hp<0.1) {
					setState(STATE_ADVENTURE_NINJA_WIN);
				}
			
				break;
			}

			case STATE_SURVIVAL_LOSE:{
				// Update shurikens
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				// Update enemy weapons
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);

				// Update HP
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				mNinjaLose.update(elapsed);
				
				if(mStateTimeElapsedSeconds>3f) {
					setState(STATE_SURVIVAL_RETRY);
				}
				break;
			}

			case STATE_ADVENTURE_NINJA_LOSE:{
					// Update shurikens
					mShuriken00.update(elapsed);
					mShuriken01.update(elapsed);
					mShuriken02.update(elapsed);
					mShuriken03.update(elapsed);
					
					// Update enemy weapons
					for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
						mEnemy.mThrowingWeapon[i].update(elapsed);
					}
					
					// Update particle system
					for(i=0;i<mParticleSystems.length;i++)
						mParticleSystems[i].update(elapsed);
					
					Enemy.mHPBarEnemy.update(elapsed);
					mEnemy.mHPIconEnemy.update(elapsed);
					
					// Update HP
					mHPIconNinja.update(elapsed);
					mHPBarNinja.update(elapsed);
					
					mNinjaLose.update(elapsed);
					
					if(mStateTimeElapsedSeconds>3f) {
						// With lives left the retry screen follows; at 0 the lives are reset to 2
						// and saved before the no-more-retry screen, so the next adventure starts
						// with two.
						if(BenGlobal.life>0) {
							setState(STATE_ADVENTURE_RETRY);
						}
						else {
							// no lives left: reset them and end the game
							BenGlobal.life=2;
							// Written to KEY_LIFE at once with commit, so the reset is stored
							// before the game-over screen appears.
							SharedPreferences.Editor editor = mGameActivity.mLunarThread.mSharedPreferences.edit();
							editor.putInt(KEY_LIFE, BenGlobal.life);
							editor.commit();
							setState(STATE_ADVENTURE_NO_MORE_RETRY);
						}
					}
					break;
			}
			case STATE_SURVIVAL_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.update(elapsed);
				if(mEnemy!=null)
					mEnemy.updateVS(elapsed);
				if(mShakeTextVS!=null)
					mShakeTextVS.update(elapsed);
				if(mStateTimeElapsedSeconds>2.5f) {
					setState(STATE_SURVIVAL_BATTLE);
				}
				break;
			}

//			+ SURVIVAL ---------------------------------------------------------------------- SURVIVAL
			case STATE_SURVIVAL_BATTLE:{
				// Survival time is the state timer itself, so pauses are not counted.
				mSurvivalTimeSeconds=mStateTimeElapsedSeconds;
				
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					
					if(mShuriken00.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken00.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken00.mPos.x, mShuriken00.mPos.y);
						Vector2 temp = mShuriken00.mVel;
						mShuriken00.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken00.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken01.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken01.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken01.mPos.x, mShuriken01.mPos.y);
						Vector2 temp = mShuriken01.mVel;
						mShuriken01.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken01.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken02.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken02.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken02.mPos.x, mShuriken02.mPos.y);
						Vector2 temp = mShuriken02.mVel;
						mShuriken02.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken02.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken03.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken03.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken03.mPos.x, mShuriken03.mPos.y);
						Vector2 temp = mShuriken03.mVel;
						mShuriken03.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken03.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
					}
				
				}
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
				
				// Update HP
				mHPIconNinja.update(elapsed);
				mHPBarNinja.update(elapsed);
				
				if(real_hp_ninja<0.1) {
					setState(STATE_SURVIVAL_LOSE);
				}
			
				break;
			}
//			COMBO----------------------------------------------- ------------------------------ COMBO
			case STATE_COMBO_LOSE:{
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
				
				// The missed message stays 1.5 s before the combo results.
				if(mStateTimeElapsedSeconds>1.5f) {
					setState(STATE_COMBO_RETRY);
				}
				break;
			}
			case STATE_COMBO_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.update(elapsed);
				if(mEnemy!=null)
					mEnemy.updateVS(elapsed);
				if(mShakeTextVS!=null)
					mShakeTextVS.update(elapsed);
				if(mStateTimeElapsedSeconds>2.5f) {
					setState(STATE_COMBO_BATTLE);
				}
				break;
				
			}
			
			case STATE_COMBO_BATTLE:{
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					
					if(mShuriken00.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken00.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken00.mPos.x, mShuriken00.mPos.y);
						Vector2 temp = mShuriken00.mVel;
						mShuriken00.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken00.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
						// Each deflection adds one hit; with four shurikens up to four hits can
						// count in one frame.
						if(mGameState==STATE_COMBO_BATTLE)
							mCombo++;
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken01.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken01.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken01.mPos.x, mShuriken01.mPos.y);
						Vector2 temp = mShuriken01.mVel;
						mShuriken01.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken01.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
						if(mGameState==STATE_COMBO_BATTLE)
							mCombo++;
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken02.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken02.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken02.mPos.x, mShuriken02.mPos.y);
						Vector2 temp = mShuriken02.mVel;
						mShuriken02.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken02.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
						if(mGameState==STATE_COMBO_BATTLE)
							mCombo++;
					}
				
				}
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					if(mShuriken03.mObjectState==MyShuriken.STATE_THROW&&
							mEnemy.mThrowingWeapon[i].mObjectState==ThrowingWeapon.STATE_THROW&&
							mShuriken03.isCollidedWith(mEnemy.mThrowingWeapon[i])) {
						playFirstFreeFlareSystem(mShuriken03.mPos.x, mShuriken03.mPos.y);
						Vector2 temp = mShuriken03.mVel;
						mShuriken03.mVel = mEnemy.mThrowingWeapon[i].mVel;
						mEnemy.mThrowingWeapon[i].mVel = temp;
						mShuriken03.setObjectState(MyShuriken.STATE_DEFLECTED);
						mEnemy.mThrowingWeapon[i].setObjectState(ThrowingWeapon.STATE_DEFLECTED);
						if(mGameState==STATE_COMBO_BATTLE)
							mCombo++;
					}
				
				}
				mShuriken00.update(elapsed);
				mShuriken01.update(elapsed);
				mShuriken02.update(elapsed);
				mShuriken03.update(elapsed);
				
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].update(elapsed);
				}
				// Update particle system
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].update(elapsed);
				
				// The combo round has no enemy HP check; it only ends when the ninja's HP drops
				// below 0.1.
				if(real_hp_ninja<0.1) {
					setState(STATE_COMBO_LOSE);
				}
			
				break;
			}
			
		}
			
		// Stored after any transition above: a setState made in this step that moved mLastTime 100
		// ms ahead is overwritten here, so that delay only applies to transitions made outside
		// this method.
		mLastTime = now;
	}
	
		// +[doDraw]-----------------------------------------------------------------------------------------------------------
		
	private void doDraw(Canvas canvas){
		
		// save and restore confine the scale and the shake translation to this frame.
		if(canvas!=null) {
	        canvas.save();
			// Scaling comes first, so every draw call and the shake offset below use 800x480
			// reference coordinates.
			canvas.scale(drawScaleW, drawScaleH, 0f, 0f);
			canvas.translate(mGlobalShakeX, mGlobalShakeY);
	        
	        // The background is drawn in every state; states without a case below, such as the
	        // title and result screens, show only it under the Android views.
	        drawBG(canvas);
			switch(mGameState) {
			
//			+[Adventure main battle draw]
				case STATE_ADVENTURE_BATTLE:{

					// Later calls paint over earlier ones, so the scroll sits beneath the HP
					// displays, shurikens, weapons and flares.
					drawScroll(canvas);
					
					Enemy.mAhh.draw(canvas);
					
					Enemy.mHPBarEnemy.draw(canvas);
					mHPBarNinja.draw(canvas);
					mEnemy.mHPIconEnemy.draw(canvas);
					mHPIconNinja.draw(canvas);
					
					mShuriken00.draw(canvas);
					mShuriken01.draw(canvas);
					mShuriken02.draw(canvas);
					mShuriken03.draw(canvas);
					
					int i;
					for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
						mEnemy.mThrowingWeapon[i].draw(canvas);
					}
					
					for(i=0;i<mParticleSystems.length;i++)
						mParticleSystems[i].draw(canvas);
					
					break;
				}
				
				case STATE_ADVENTURE_NINJA_WIN:{
					// The enemy's defeat image is drawn before the scroll, so the scroll covers it
					// where they overlap; the lose states below draw the ninja's image in the same
					// position in the order.
					mEnemy.mEnemyLose.draw(canvas);
					drawScroll(canvas);

					Enemy.mHPBarEnemy.draw(canvas);
					mHPBarNinja.draw(canvas);
					mEnemy.mHPIconEnemy.draw(canvas);
					mHPIconNinja.draw(canvas);


					mShuriken00.draw(canvas);
					mShuriken01.draw(canvas);
					mShuriken02.draw(canvas);
					mShuriken03.draw(canvas);
					
					int i;
					for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
						mEnemy.mThrowingWeapon[i].draw(canvas);
					}
					
					for(i=0;i<mParticleSystems.length;i++)
						mParticleSystems[i].draw(canvas);
					
					
					break;
				}
				
				case STATE_ADVENTURE_NINJA_LOSE:{
					mNinjaLose.draw(canvas);
					drawScroll(canvas);
					
					Enemy.mHPBarEnemy.draw(canvas);
					mHPBarNinja.draw(canvas);
					mEnemy.mHPIconEnemy.draw(canvas);
					mHPIconNinja.draw(canvas);
					
					mShuriken00.draw(canvas);
					mShuriken01.draw(canvas);
					mShuriken02.draw(canvas);
					mShuriken03.draw(canvas);
					
					int i;
					for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
						mEnemy.mThrowingWeapon[i].draw(canvas);
					}
					
					for(i=0;i<mParticleSystems.length;i++)
						mParticleSystems[i].draw(canvas);
					
					break;
				}
				
//			+[Ads man battle draw]
				case STATE_ADSMAN_BATTLE:{

					drawScroll(canvas);
					
					Enemy.mAhh.draw(canvas);
					
					
					Enemy.mHPBarEnemy.draw(canvas);
					mHPBarNinja.draw(canvas);
					mEnemy.mHPIconEnemy.draw(canvas);
					mHPIconNinja.draw(canvas);
					
					mShuriken00.draw(canvas);
					mShuriken01.draw(canvas);
					mShuriken02.draw(canvas);
					mShuriken03.draw(canvas);
					
					int i;
					for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
						mEnemy.mThrowingWeapon[i].draw(canvas);
					}
					
					for(i=0;i<mParticleSystems.length;i++)
						mParticleSystems[i].draw(canvas);
					
					break;
				}
				
			case STATE_ADSMAN_NINJA_WIN:{
				mEnemy.mEnemyLose.draw(canvas);
				drawScroll(canvas);

				Enemy.mHPBarEnemy.draw(canvas);
				mHPBarNinja.draw(canvas);
				mEnemy.mHPIconEnemy.draw(canvas);
				mHPIconNinja.draw(canvas);


				mShuriken00.draw(canvas);
				mShuriken01.draw(canvas);
				mShuriken02.draw(canvas);
				mShuriken03.draw(canvas);
				
				int i;
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].draw(canvas);
				}
				
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].draw(canvas);
				
				
				break;
			}
			
			case STATE_ADSMAN_NINJA_LOSE:{
				mNinjaLose.draw(canvas);
				drawScroll(canvas);
				
				Enemy.mHPBarEnemy.draw(canvas);
				mHPBarNinja.draw(canvas);
				mEnemy.mHPIconEnemy.draw(canvas);
				mHPIconNinja.draw(canvas);
				
				mShuriken00.draw(canvas);
				mShuriken01.draw(canvas);
				mShuriken02.draw(canvas);
				mShuriken03.draw(canvas);
				
				int i;
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].draw(canvas);
				}
				
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].draw(canvas);
				
				
				break;
			}
			case STATE_ADSMAN_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.draw(canvas);
				if(mEnemy!=null)
					mEnemy.drawVS(canvas);
				if(mShakeTextVS!=null)
					mShakeTextVS.draw(canvas);
				break;
			}
			
//			+[Adventure vs draw]
			case STATE_ADV_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.draw(canvas);
				if(mEnemy!=null)
					mEnemy.drawVS(canvas);
				if(mShakeTextVS!=null)
					mShakeTextVS.draw(canvas);
				break;
			}
			case STATE_SURVIVAL_LOSE:{
				mNinjaLose.draw(canvas);
				drawScroll(canvas);

				mHPBarNinja.draw(canvas);
				mHPIconNinja.draw(canvas);


				mShuriken00.draw(canvas);
				mShuriken01.draw(canvas);
				mShuriken02.draw(canvas);
				mShuriken03.draw(canvas);
				
				int i;
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].draw(canvas);
				}
				
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].draw(canvas);
				
				
				break;
			}
			case STATE_SURVIVAL_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.draw(canvas);
				if(mEnemy!=null)
					mEnemy.drawVS(canvas);
				if(mShakeTextVS!=null)
					mShakeTextVS.draw(canvas);
				break;
			}
			case STATE_SURVIVAL_BATTLE:{

					drawScroll(canvas);
					
					
					mHPBarNinja.draw(canvas);
					mHPIconNinja.draw(canvas);
					
					mShuriken00.draw(canvas);
					mShuriken01.draw(canvas);
					mShuriken02.draw(canvas);
					mShuriken03.draw(canvas);
					
					int i;
					for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
						mEnemy.mThrowingWeapon[i].draw(canvas);
					}
					
					for(i=0;i<mParticleSystems.length;i++)
						mParticleSystems[i].draw(canvas);
					
					// Score text is drawn last, above every object.
					drawScore(canvas);
					
					break;
			}
			
			
			case STATE_COMBO_VERSUS:{
				if(mNinjaVS!=null)
					mNinjaVS.draw(canvas);
				if(mEnemy!=null)
					mEnemy.drawVS(canvas);
				if(mShakeTextVS!=null)
					mShakeTextVS.draw(canvas);
				break;
			}
			
			case STATE_COMBO_LOSE:{
				drawScroll(canvas);
				
				
				mShuriken00.draw(canvas);
				mShuriken01.draw(canvas);
				mShuriken02.draw(canvas);
				mShuriken03.draw(canvas);
				
				int i;
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].draw(canvas);
				}
				
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].draw(canvas);
				
				break;
			}
			
			case STATE_COMBO_BATTLE:{
				drawScroll(canvas);
				
				
				mShuriken00.draw(canvas);
				mShuriken01.draw(canvas);
				mShuriken02.draw(canvas);
				mShuriken03.draw(canvas);
				
				int i;
				for(i=0;i<mEnemy.mThrowingWeapon.length;i++) {
					mEnemy.mThrowingWeapon[i].draw(canvas);
				}
				
				for(i=0;i<mParticleSystems.length;i++)
					mParticleSystems[i].draw(canvas);
				
				drawScore(canvas);
				
				break;
			}
			}
			// Restores the matrix saved at the top of this method.
			canvas.restore();
		}
	}
	
	private void drawBG(Canvas canvas) {
		canvas.drawBitmap(mBackground, 0, 0, null);
	}
	
	private void drawScroll(Canvas canvas) {
		// The scroll starts at x=640, covering the rightmost 160 units of the 800-wide reference
		// layout.
		canvas.drawBitmap(mBitmapScroll, 640f, 0, null);
	}
	
	/**
	 * Shows the six menu buttons and slides them in pairs from opposite sides; it touches views,
	 * and every call in this class comes from a runnable posted to the activity's handler.
	 */
	public void showUI4Moom() {
		mGameActivity.buttonShop.setVisibility(View.VISIBLE);
		mGameActivity.buttonShowOffer.setVisibility(View.VISIBLE);
		
		mGameActivity.buttonHeyzap.setVisibility(View.VISIBLE);
		mGameActivity.buttonFacebook.setVisibility(View.VISIBLE);
		
		mGameActivity.buttonBack.setVisibility(View.VISIBLE);
		mGameActivity.buttonSettings.setVisibility(View.VISIBLE);
		
		mGameActivity.buttonHeyzap.startAnimation(mAnimRightIn);
		mGameActivity.buttonFacebook.startAnimation(mAnimLeftIn);
		
		mGameActivity.buttonShowOffer.startAnimation(mAnimRightIn);
		mGameActivity.buttonShop.startAnimation(mAnimLeftIn);
		
		mGameActivity.buttonSettings.startAnimation(mAnimRightIn);
		mGameActivity.buttonBack.startAnimation(mAnimLeftIn);
	}
	
	/**
	 * Same buttons without the slide-in animations; used by the mode selection screen.
	 */
	public void showUI4MoomNoFlyIn() {
		mGameActivity.buttonShop.setVisibility(View.VISIBLE);
		mGameActivity.buttonShowOffer.setVisibility(View.VISIBLE);
		
		mGameActivity.buttonHeyzap.setVisibility(View.VISIBLE);
		mGameActivity.buttonFacebook.setVisibility(View.VISIBLE);
		
		mGameActivity.buttonBack.setVisibility(View.VISIBLE);
		mGameActivity.buttonSettings.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Draws the current result and the local best for the active difficulty; the survival and
	 * combo battle draws call it, and it also formats the two lose states.
	 */
	public void drawScore(Canvas canvas) {
		if(canvas!=null) {
			if(mGameActivity!=null)
			if(mGameActivity.mLunarThread!=null)
				if(mScorePaint!=null)
					switch(mGameState) {
					case STATE_SURVIVAL_BATTLE:
					case STATE_SURVIVAL_LOSE:
						// Survival text sits on the bottom edge: baseline at y=480, current time
						// from x=380 (800 minus 420), best time from x=0. For 12.5 s in normal
						// difficulty it shows 12.5 followed by the seconds string, next to the
						// cached mLocalHighSurvivalNormal.
						canvas.drawText(new StringBuilder().append(mNumberFormatTwoFractionDigits.format(mSurvivalTimeSeconds)).append(" ").append(mStringSeconds).toString(), REF_WIDTH-420, REF_HEIGHT, mScorePaint);
						switch(BenGlobal.difficulty) {
						case BenGlobal.DIFF_NORMAL:
							canvas.drawText(new StringBuilder().append(mStringLocalHighScore).append(" ").append(mLocalHighSurvivalNormal).toString(), 0, REF_HEIGHT, mScorePaint);
							break;
						case BenGlobal.DIFF_EXPERT:
							canvas.drawText(new StringBuilder().append(mStringLocalHighScore).append(" ").append(mLocalHighSurvivalExpert).toString(), 0, REF_HEIGHT, mScorePaint);
							break;
						case BenGlobal.DIFF_UCHIHA:
							canvas.drawText(new StringBuilder().append(mStringLocalHighScore).append(" ").append(mLocalHighSurvivalUchiha).toString(), 0, REF_HEIGHT, mScorePaint);
							break;
						}
						break;
					case STATE_COMBO_BATTLE:
					case STATE_COMBO_LOSE:
						// Combo text uses a baseline of 480/12 = 40, near the top, with the same x
						// positions; the hit label here is a fixed English string rather than a
						// resource.
						canvas.drawText(new StringBuilder().append(mCombo).append(" hits combo").toString(), REF_WIDTH-420, REF_HEIGHT/12, mScorePaint);
						switch(BenGlobal.difficulty) {
						case BenGlobal.DIFF_NORMAL:
							canvas.drawText(new StringBuilder().append(mStringLocalHighScore).append(" ").append(mLocalHighComboNormal).toString(), 0, REF_HEIGHT/12, mScorePaint);
							break;
						case BenGlobal.DIFF_EXPERT:
							canvas.drawText(new StringBuilder().append(mStringLocalHighScore).append(" ").append(mLocalHighComboExpert).toString(), 0, REF_HEIGHT/12, mScorePaint);
							break;
						case BenGlobal.DIFF_UCHIHA:
							canvas.drawText(new StringBuilder().append(mStringLocalHighScore).append(" ").append(mLocalHighComboUchiha).toString(), 0, REF_HEIGHT/12, mScorePaint);
							break;
						}
						break;
					}
		}
	}

}
