package net.evnoria.shuriken;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Not part of the test run: README's start command. Launches the game, lets it run, and saves
 * what the screen shows (the frame the thread drew, under the overlay views) as PNGs in target/.
 */
public class GameRun extends GameTestCase {

	@Test
	public void run() throws IOException {
		startGame();
		play(500);
		save("target/screen-start.png");
		activity.buttonAdventureMode.performClick();
		playUntil(LunarThread.STATE_ADVENTURE_BATTLE, 4000);
		play(1500);
		// A flick from (726, 178) to (600, 150), so a throw is in flight in the second capture.
		flick(726, 178, 600, 150);
		play(300);
		save("target/screen-battle.png");
	}

	private void save(String path) throws IOException {
		Bitmap screen = surface.copyFrame();
		View content = activity.findViewById(android.R.id.content);
		// The overlay views are drawn into their own transparent bitmap, then laid over the
		// thread's frame in the order the screen stacks them.
		Bitmap overlay = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(overlay));
		new Canvas(screen).drawBitmap(overlay, 0, 0, null);
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 has no effect.
			assertTrue(screen.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("Saved " + path);
	}
}
