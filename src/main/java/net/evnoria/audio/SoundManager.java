package net.evnoria.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Random;

import net.evnoria.shuriken.LunarThread;
import net.evnoria.shuriken.R;

public class SoundManager {
	private static final Random mRandom = new Random();
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager  mAudioManager;
	private static Context mContext;
	public static int latestStreamId;

	//------- Singleton Code Here -----------
	private static SoundManager _instance;
	private SoundManager(){
	}
	public synchronized static SoundManager getInstance(){
		if (_instance == null) 
			_instance = new SoundManager();       
		return _instance;
	}

	//-------  SOUND INDEXES --------------

	public static final int SOUND_INDEX_CLASH_01 = 0;
	public static final int SOUND_INDEX_CLASH_02 = 1;
	public static final int SOUND_INDEX_CLASH_03 = 2;
	
	public static final int SOUND_INDEX_FEW = 3;
	public static final int SOUND_INDEX_LOSE = 4;
	public static final int SOUND_INDEX_PEED = 5;
	
	
	public static final int SOUND_INDEX_DAMAGE = 6;
	public static final int SOUND_INDEX_SUMMON = 7;
	

	/**
	 * Creates the SoundPool, the index map and the AudioManager.
	 * The sounds themselves are loaded by 'loadSounds'.
	 * @param theContext context used to load sounds and get the audio service
	 */
	public static void initSounds(Context theContext) { 
		mContext = theContext;		      
		// At most 10 streams play at once, all on the music stream so the music volume controls
		// them.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>(); 
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void addSound(int Index,int SoundID) {
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));	
	}
	
	/**
	 * Loads the sounds into the pool, one per sound index.
	 */
	public static void loadSounds(){
		// Map keys match the SOUND_INDEX constants, e.g. key 6 is SOUND_INDEX_DAMAGE.
		mSoundPoolMap.put(SOUND_INDEX_CLASH_01, mSoundPool.load(mContext, R.raw.snd_clash_01, 1));
		mSoundPoolMap.put(SOUND_INDEX_CLASH_02, mSoundPool.load(mContext, R.raw.snd_clash_02, 1));
		mSoundPoolMap.put(SOUND_INDEX_CLASH_03, mSoundPool.load(mContext, R.raw.snd_clash_03, 1));
		mSoundPoolMap.put(SOUND_INDEX_FEW, mSoundPool.load(mContext, R.raw.snd_few, 1));
		mSoundPoolMap.put(SOUND_INDEX_LOSE, mSoundPool.load(mContext, R.raw.snd_lose, 1));
		
		mSoundPoolMap.put(SOUND_INDEX_PEED, mSoundPool.load(mContext, R.raw.snd_peed, 1));
		mSoundPoolMap.put(SOUND_INDEX_DAMAGE, mSoundPool.load(mContext, R.raw.snd_punch, 1));
		mSoundPoolMap.put(SOUND_INDEX_SUMMON, mSoundPool.load(mContext, R.raw.snd_summon, 1));

	}
	
	/**
	 * The main play function, it looks up the sound by its sound index.
	 * Returns 0 when sound is turned off.
	 * @param Index sound index
	 * @param speed playback rate
	 */
	public static int playSound(int Index,float speed) {
		// When sound is off nothing plays and latestStreamId keeps its previous value.
		if (!LunarThread.mIsSoundOn)  return 0;	
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales the music stream's current volume into the 0..1 range SoundPool expects, e.g.
		// volume 9 of max 15 plays at 0.6.
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Indexes not put in the map by loadSounds or addSound give a null Integer here, which
		// throws a NullPointerException on unboxing, so loadSounds must run before any play call.
		latestStreamId = mSoundPool.play(mSoundPoolMap.get(Index), streamVolume, streamVolume, 1, 0, speed);	
		return latestStreamId;
	}
	
	/**
	 * Plays the sound & loops it
	 * @param Index sound index
	 * @param speed playback rate
	 */
	public static int playSoundLoop(int Index,float speed) {
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A loop count of -1 repeats until stopped; unlike playSound this ignores the sound-on
		// flag, so callers must stop the stream themselves.
		latestStreamId = mSoundPool.play(mSoundPoolMap.get(Index), streamVolume, streamVolume, 1, -1, speed);	
		return latestStreamId;
	}
	
	
	/**
	 * Plays a random clash tune
	 */
	public static void playRandomClash(){
		if (!LunarThread.mIsSoundOn) return;
		// Picks index 0, 1 or 2, which must stay the three clash sound indexes.
		int randInt = mRandom.nextInt(3);
		// Plays the clash slightly faster than normal, at a rate between 1.0 and 1.1, so repeated
		// clashes don't sound identical.
		float randFloat = 1.0f + (mRandom.nextFloat() * 0.1f);
		playSound(randInt,randFloat);
	}
	
	/**
	 * Stops sound
	 * @param StreamID stream to stop
	 */
	public static void stopSound(int StreamID){
		if (mSoundPool != null)
			mSoundPool.stop(StreamID);
	}
	
	
	/**
	 * Stops every stream id from 0 up to the latest one plus a margin of 10
	 */
	public static void stopAllStream(){
		// Stops every id up to latestStreamId plus 10, so streams started after the last recorded
		// id are also covered; stop on an id with no stream does nothing.
		for (int i=0; i <= latestStreamId+10;i++){
			if (mSoundPool != null)
				mSoundPool.stop(i);
		}
	}
	
	
	
	/***
	 * Unloads all sounds and releases the pool
	 */
	public static void cleanup() {
		// cleanup assumes initSounds and loadSounds ran; mSoundPool and mAudioManager are
		// dereferenced without a null check.
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_CLASH_01));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_CLASH_02));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_CLASH_03));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_FEW));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_LOSE));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_PEED));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_DAMAGE));
		mSoundPool.unload(mSoundPoolMap.get(SOUND_INDEX_SUMMON));
		mSoundPool.release(); 
		// Cleared so stopSound and stopAllStream skip the pool after release; initSounds must run
		// again before any other call.
		mSoundPool = null; 
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance = null; 
	}
}
