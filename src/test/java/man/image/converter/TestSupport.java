package man.image.converter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Real picture files for the tests, a wait for work that runs off the main thread, and the screen
 * that an activity started.
 */
class TestSupport {

	static File picture(File file, int width, int height,
			Bitmap.CompressFormat format) throws IOException {
		file.getParentFile().mkdirs();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// a plain half to trace, a noisy half for size
			pixels[i] = (i % width) < width / 2 ? 0xFF1565C0 : 0xFF000000 | (i * 40503);
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(format, 90, out);
		out.close();
		return file;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The class of the screen that the activity started last. */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
