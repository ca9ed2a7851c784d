package com.garleria.ruk.android.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the manifest's launcher activity, then the activity named by
 * -Dstart.activity if any, under Robolectric against the stand-ins, lets the app settle, then prints the
 * resumed activity and the texts on its screen and writes a screenshot to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.boot();
		Activity settled = settle(Host.launch(Host.intentFor(null)));
		String activity = System.getProperty("start.activity");
		if (activity != null && !activity.isEmpty()) {
			// The app sends a screen opened in a fresh process through its splash, so the named
			// activity is opened once the app runs, as from its launcher entry on a device.
			settled = settle(Host.launch(Host.intentFor(activity)));
		}
		View screen = settled.getWindow().getDecorView();
		System.out.println("Resumed activity: " + settled.getClass().getName());
		for (String text : Host.texts(screen)) {
			System.out.println("  " + text.replace('\n', ' '));
		}
		Bitmap shot = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target", settled.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getPath());
	}

	/** Runs the app until no other activity has been started for six seconds. */
	private static Activity settle(Activity first) throws Exception {
		final Activity[] last = { first };
		final long[] since = { System.currentTimeMillis() };
		return Host.follow(first, 90000, now -> {
			if (now != last[0]) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 6000;
		});
	}
}
