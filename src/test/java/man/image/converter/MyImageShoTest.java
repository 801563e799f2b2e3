/*
 * Robolectric tests of the My_image_sho grid. open() builds the activity and then polls until the
 * grid has an adapter, which it may not have right after setup. One test puts two pictures in
 * ConvertedFiles, then checks the cell count and that a cell's thumbnail loads. It also checks
 * that tapping a cell opens ShareImageActivity with that cell's path. The other test checks the
 * empty grid and the back button.
 */
package man.image.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyImageShoTest {

	static My_image_sho open() throws Exception {
		My_image_sho activity = Robolectric.buildActivity(My_image_sho.class).setup().get();
		// await runs the main looper between checks and fails after 1200 tries of 50 ms each,
		// about a minute.
		TestSupport.await(() -> activity.imagegrid.getAdapter() != null);
		return activity;
	}

	@Test
	public void theGridShowsEachConvertedFileAndOpensTheTappedOne() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "ConvertedFiles");
		TestSupport.picture(new File(dir, "ConImage-png-1.png"), 60, 40, Bitmap.CompressFormat.PNG);
		TestSupport.picture(new File(dir, "ConImage-jpg-2.jpg"), 60, 40, Bitmap.CompressFormat.JPEG);
		My_image_sho activity = open();
		assertEquals(2, activity.imagegrid.getCount());
		// Asking for position 0 with no recycled view makes a fresh cell and starts loading the
		// first path's picture.
		ImageView cell = (ImageView) activity.imagegrid.getAdapter().getView(0, null,
				activity.imagegrid);
		// The thumbnail loads off the main thread, so the drawable is there only after waiting.
		TestSupport.await(() -> cell.getDrawable() != null);
		String second = (String) activity.imagegrid.getItemAtPosition(1);
		// The test does not fix the order of the two files, so it checks the name pattern and that
		// the two items differ instead of expecting one name.
		assertTrue(second.startsWith(dir.getPath() + "/ConImage-"));
		assertNotEquals(activity.imagegrid.getItemAtPosition(0), second);
		// The view argument can be null because the test reads only the intent that the tap
		// starts.
		activity.imagegrid.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(second, next.getStringExtra("ImagePath"));
	}

	@Test
	public void withNoConvertedFilesTheGridIsEmptyAndBackGoesToTheStart() throws Exception {
		My_image_sho activity = open();
		// With nothing written to ConvertedFiles the grid has no cells.
		assertEquals(0, activity.imagegrid.getCount());
		activity.back.performClick();
		assertEquals(Get_img.class.getName(), TestSupport.started(activity));
	}
}
