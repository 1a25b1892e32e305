package net.evnoria.shuriken;

import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * One pooled input event. GameActivity fills it on the UI thread; LunarThread.processInput reads
 * it and hands it back to its pool with returnToPool.
 */
public class InputObject {

	/**
	 * These are the game's own codes, not MotionEvent's, and 0 is left free to mean no action.
	 */
	public static final int EVENT_TYPE_TOUCH = 2;
	public static final int ACTION_TOUCH_DOWN = 3;
	public static final int ACTION_TOUCH_MOVE = 4;
	public static final int ACTION_TOUCH_UP = 5;

	public int eventType;
	public int action;
	public float x;
	public float y;

	/**
	 * The pool this object came from, and the only one returnToPool fills.
	 */
	private final ArrayBlockingQueue<InputObject> mPool;

	public InputObject(ArrayBlockingQueue<InputObject> _pool) {
		mPool = _pool;
	}

	/**
	 * Touch actions other than down, move and up are left as action 0, which the thread ignores.
	 */
	public void useEvent(MotionEvent _event) {
		eventType = EVENT_TYPE_TOUCH;
		switch (_event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			action = ACTION_TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = ACTION_TOUCH_MOVE;
			break;
		case MotionEvent.ACTION_UP:
			action = ACTION_TOUCH_UP;
			break;
		default:
			action = 0;
			break;
		}
		x = _event.getX();
		y = _event.getY();
	}

	public void returnToPool() {
		// add throws if the pool is already full, so each object must be returned exactly once.
		mPool.add(this);
	}
}
