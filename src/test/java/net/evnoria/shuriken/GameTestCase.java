package net.evnoria.shuriken;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import java.lang.reflect.Field;
import java.time.Duration;

import net.evnoria.gameobject.MyShuriken;
import net.evnoria.gameobject.ThrowingWeapon;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts GameActivity as the launcher would, with an 800x480 surface standing in for the device's,
 * and moves Robolectric's clock in small steps, each drawn by the real LunarThread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestCase.ShadowGameSurface.class, instrumentedPackages = "net.evnoria.shuriken",
		qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestCase {

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected LunarThread thread;
	protected FrameHolder surface;

	@Before
	public void resetDifficultyAndKnowMusicTracks() {
		BenGlobal.difficulty = BenGlobal.DIFF_NORMAL;
		// Every media source gets a 60 s duration and no preparation delay. The music players need
		// known media to be created.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void stopGame() {
		// destroy runs onDestroy, which ends the game thread before the next test starts.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	protected GameActivity startGame() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		thread = activity.mLunarThread;
		surface = (FrameHolder) activity.mLunarView.getHolder();
		// Robolectric never creates the surface. Marking it created lets lockCanvas return a
		// canvas; the view's callbacks then hear of it as on a device.
		surface.created = true;
		for (SurfaceHolder.Callback callback : surface.getCallbacks())
			callback.surfaceCreated(surface);
		// The same size as FrameHolder's bitmaps.
		surface.emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
		play(200);
		return activity;
	}

	/** Moves the clock on by the given milliseconds, 20 at a time, each step drawn. */
	protected void play(long millis) {
		// The last step is not shortened: play(50) makes 3 steps, moving the clock 60 ms.
		for (long done = 0; done < millis; done += 20)
			jump(20);
	}

	/** Moves the clock on at once, as a long stall of the device would. */
	protected void jump(long millis) {
		assertTrue("the game thread has stopped", thread.isAlive());
		// One step of the clock, so that the thread sees the whole of it in one frame.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		settle();
	}

	/** Lets the thread finish the frame it may be in, then runs what it posted to the UI thread. */
	private void settle() {
		// Two frames, since the first may have started before the clock moved.
		surface.awaitFrames(2);
		// Runs the view changes the thread posted through mGameActivityHandler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays in steps until the game reaches the state, for at most the given milliseconds. */
	protected boolean playUntil(int state, long millis) {
		// The state is checked before each step, so a state already reached costs no time.
		for (long done = 0; done < millis && LunarThread.mGameState != state; done += 20)
			jump(20);
		// The thread may be midway through entering the state.
		settle();
		return LunarThread.mGameState == state;
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags from (x, y) to (toX, toY) and lets go, as a flick on the screen. */
	protected void flick(float x, float y, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
		// Lets the thread take in the three events before the caller moves the clock.
		surface.awaitFrames(2);
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Clicks a mode button and plays on until its battle has begun. */
	protected void reachBattle(Button mode, int battleState) {
		mode.performClick();
		playUntil(battleState, 4000);
		play(200);
	}

	/** Lets the weapons fly past the ninja until he falls. */
	protected void loseBattle(int battleState) {
		// Each 30 s stall lets the weapons through. It is repeated until the state changes, and
		// jump fails the test if the thread has died.
		while (LunarThread.mGameState == battleState)
			jump(30000);
	}

	/** Flicks the docked shuriken leftwards, straight at the opponent. */
	protected void throwLeft(int shuriken) {
		float x = MyShuriken.DOCK_POS_X[shuriken];
		float y = MyShuriken.DOCK_POS_Y[shuriken];
		// A 100 px drag to the left of the dock.
		flick(x, y, x - 100, y);
	}

	/** Flicks the docked shuriken where it meets the weapon on its way. */
	protected void throwAt(int shuriken, ThrowingWeapon weapon) {
		float x = MyShuriken.DOCK_POS_X[shuriken];
		float y = MyShuriken.DOCK_POS_Y[shuriken];
		float t = 0f;
		float aimX;
		float aimY;
		// Raises t in steps of 0.005 until a shuriken leaving the dock at SHURIKEN_SPEED could
		// reach the point the weapon will be at after t.
		do {
			t += 0.005f;
			aimX = weapon.mPos.x + weapon.mVel.x * t;
			aimY = weapon.mPos.y + weapon.mVel.y * t;
		} while (Math.hypot(aimX - x, aimY - y) > MyShuriken.SHURIKEN_SPEED * t);
		float length = (float) Math.hypot(aimX - x, aimY - y);
		// Flicks toward that point, with the same 100 px drag throwLeft uses.
		flick(x, y, x + (aimX - x) * 100 / length, y + (aimY - y) * 100 / length);
	}

	protected ThrowingWeapon[] enemyWeapons() {
		// Reads the thread's private mEnemy field by reflection.
		return ((Enemy) field(thread, "mEnemy")).mThrowingWeapon;
	}

	/** Ends the game thread, for tests that drive the game's objects themselves. */
	protected void stopThread() throws InterruptedException {
		thread.setRunning(false);
		// Wakes a paused thread so it sees the stop flag; without this, join could wait forever.
		thread.resumeGameLoop();
		thread.join();
	}

	protected static Object field(Object owner, String name) {
		try {
			// A Class owner reads a static field; any other owner reads an instance field.
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			// A wrong name fails the test rather than returning null.
			throw new AssertionError(e);
		}
	}

	/** The device's surface: the thread draws into one bitmap while the last whole frame is kept. */
	public static class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap drawing = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		private Bitmap shown = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		private int frames;
		/** As on a device, there is no canvas before the surface is created. */
		private volatile boolean created;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return created ? new Canvas(drawing) : null;
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// The finished bitmap becomes the shown one, and the next frame is drawn over the
			// previously shown bitmap.
			Bitmap done = drawing;
			drawing = shown;
			shown = done;
			frames++;
			// Wakes awaitFrames.
			notifyAll();
		}

		public synchronized Bitmap copyFrame() {
			// Returns a copy, since the thread keeps swapping and drawing into both bitmaps.
			return shown.copy(Bitmap.Config.ARGB_8888, true);
		}

		/** Waits for the thread to finish more frames; a paused thread draws none. */
		public synchronized void awaitFrames(int count) {
			// Counts on from the frames already done. For example, 7 done and a count of 2 waits
			// for frame 9.
			int target = frames + count;
			try {
				// Real time: wait() is not on Robolectric's clock. At most 2 s.
				for (int i = 0; i < 40 && frames < target; i++)
					wait(50);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller. Like a timeout, an interrupt
				// returns without error.
				Thread.currentThread().interrupt();
			}
		}
	}

	@Implements(SurfaceView.class)
	public static class ShadowGameSurface extends ShadowSurfaceView {
		/**
		 * One holder per view, so startGame's cast of getHolder to FrameHolder always holds.
		 */
		private final FrameHolder holder = new FrameHolder();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}
}
