package net.evnoria.shuriken;

/**
 * A mutable 2D vector. Every operation changes this vector and returns it, so calls chain and the
 * receiver holds the result.
 */
public class Vector2 {

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float _x, float _y) {
		x = _x;
		y = _y;
	}

	public Vector2 set(float _x, float _y) {
		x = _x;
		y = _y;
		return this;
	}

	public Vector2 add(Vector2 _v) {
		x += _v.x;
		y += _v.y;
		return this;
	}

	public Vector2 sub(Vector2 _v) {
		x -= _v.x;
		y -= _v.y;
		return this;
	}

	public Vector2 mul(float _scalar) {
		x *= _scalar;
		y *= _scalar;
		return this;
	}

	public Vector2 divide(float _scalar) {
		// A zero scalar gives infinite or NaN components, as float division does.
		x /= _scalar;
		y /= _scalar;
		return this;
	}

	public float len() {
		// For example, (3, 4) has length 5.
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales to length 1. A zero vector has no direction and stays as it is.
	 */
	public Vector2 nor() {
		float len = len();
		// For example, (3, 4) becomes (0.6, 0.8), while (0, 0) is returned unchanged.
		if (len != 0f) {
			x /= len;
			y /= len;
		}
		return this;
	}
}
