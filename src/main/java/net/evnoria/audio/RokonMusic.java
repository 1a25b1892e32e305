/*
 * Keeps one MediaPlayer per track in static arrays indexed by player number, shared by all callers
 * under the class lock. play replaces a slot's player and stop releases it. onPause and onResume
 * are meant to be called in pairs: the paused flags record which players onPause stopped, so that
 * onResume restarts only those.
 */
package net.evnoria.audio;

import android.content.Context;
import android.media.MediaPlayer;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

/**
 * The game's music players: player 0 plays the battle music, player 1 the challenger's. Like
 * SoundManager, nothing starts while the music setting is off.
 */
public class RokonMusic {

	/**
	 * The order here fixes each player number, and both arrays are sized from it, so _player must
	 * be 0 or 1.
	 */
	private static final int[] TRACKS = { R.raw.music_battle, R.raw.music_challenger };
	private static final MediaPlayer[] mPlayers = new MediaPlayer[TRACKS.length];
	private static final boolean[] mPausedPlayers = new boolean[TRACKS.length];
	private static Context mContext;

	public static void init(Context _context) {
		// play needs this context to create a player, so init must come first.
		mContext = _context;
	}

	public static synchronized void play(int _player, boolean _loop) {
		if (!LunarThread.mIsMusicOn) return;
		// Releasing first means a second play on the same number never leaves the old player
		// running.
		stop(_player);
		mPlayers[_player] = MediaPlayer.create(mContext, TRACKS[_player]);
		// When create fails, the slot stays null and isThisPlayerPlaying reports false.
		if (mPlayers[_player] == null) return;
		mPlayers[_player].setLooping(_loop);
		mPlayers[_player].start();
	}

	public static synchronized void stop(int _player) {
		// Cleared so that onResume never starts a player that has been released.
		mPausedPlayers[_player] = false;
		if (mPlayers[_player] != null) {
			mPlayers[_player].release();
			mPlayers[_player] = null;
		}
	}

	public static synchronized void stopAllPlayers() {
		for (int i = 0; i < mPlayers.length; i++)
			stop(i);
	}

	public static synchronized boolean isThisPlayerPlaying(int _player) {
		return mPlayers[_player] != null && mPlayers[_player].isPlaying();
	}

	/**
	 * Pauses what plays; onResume starts those players again.
	 */
	public static synchronized void onPause() {
		for (int i = 0; i < mPlayers.length; i++) {
			if (isThisPlayerPlaying(i)) {
				mPlayers[i].pause();
				mPausedPlayers[i] = true;
			}
		}
	}

	public static synchronized void onResume() {
		for (int i = 0; i < mPlayers.length; i++) {
			if (mPausedPlayers[i]) {
				mPausedPlayers[i] = false;
				mPlayers[i].start();
			}
		}
	}
}
