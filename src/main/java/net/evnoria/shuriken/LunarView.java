package net.evnoria.shuriken;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * View that draws, takes keystrokes, etc. for the in-game sprite advanture.
 */

public class LunarView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Request and result codes for the pause screen, compared when it returns.
	 */
	public static final int REQUEST_CODE_PAUSE = 51;
	public static final int RESULT_CODE_TO_MAIN_MENU = 52;
	
	/** The thread that actually draws the animation */
	private LunarThread mLunarThread;
	private GameActivity mGameActivity;

	public void setGameActivity(GameActivity _gameActivity) {
		mGameActivity = _gameActivity;
	}
	
	/**
	 * The thread is created here, but its loop only runs once the surface exists.
	 */
	public LunarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// create thread only; its loop is resumed in surfaceCreated()
		mLunarThread = new LunarThread(holder, context, this);

		setFocusable(true); // make sure we get key events
	}

	/**
	 * Fetches the animation thread corresponding to this LunarView.
	 * 
	 * @return the animation thread
	 */
	public LunarThread getThread() {
		return mLunarThread;
	}

	/**
	 * Standard window-focus override. Notice focus lost so we can pause on
	 * focus lost. e.g. user switches to take a call.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try {   
	        // Only these in-play states are switched to STATE_PAUSE_MENU when focus is lost; the
	        // current state is passed along so it can be restored.
	        if (!hasWindowFocus && (mLunarThread.getGameState() == LunarThread.STATE_ADVENTURE_BATTLE 
	        		|| mLunarThread.getGameState() == LunarThread.STATE_SURVIVAL_BATTLE
	        		|| mLunarThread.getGameState() == LunarThread.STATE_COMBO_BATTLE
	        		|| mLunarThread.getGameState() == LunarThread.STATE_ADSMAN_BATTLE
	        		|| mLunarThread.getGameState() == LunarThread.STATE_ADV_VERSUS
	        		|| mLunarThread.getGameState() == LunarThread.STATE_ADSMAN_VERSUS
		        	|| mLunarThread.getGameState() == LunarThread.STATE_COMBO_VERSUS
		        	|| mLunarThread.getGameState() == LunarThread.STATE_SURVIVAL_VERSUS))
	        {
	          mLunarThread.setState(LunarThread.STATE_PAUSE_MENU, mLunarThread.getGameState());
	        }         
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	/* Callback invoked when the surface dimensions change. */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mLunarThread.setSurfaceSize(width, height);
	}

	/*
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// resume the game loop now that the surface exists
		if (mLunarThread != null) {
			// The loop starts or resumes on every surface creation, including after returning to
			// the app.
			mLunarThread.resumeGameLoop();
		}
	}

	/*
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Pausing here stops drawing before the surface becomes invalid.
			mLunarThread.pauseGameLoop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
