/*
 * Robolectric tests of ShareImageActivity, the screen opened with an "ImagePath" extra. setUp
 * writes a 120 by 80 PNG into ConvertedFiles. Each test opens the screen on that file or on a
 * broken or missing one. The tests check the shown name, size and dimensions, the share chooser,
 * deleting, and going back to Get_img with a token.
 */
package man.image.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
	/**
	 * Written again before each test, since the delete test removes it.
	 */
	File picture;

	@Before
	public void setUp() throws Exception {
		picture = TestSupport.picture(new File(Environment.getExternalStorageDirectory(),
				"ConvertedFiles/ConImage-png-1.png"), 120, 80, Bitmap.CompressFormat.PNG);
	}

	/**
	 * Built through its whole lifecycle, so the views are filled in when the test reads them.
	 */
	ShareImageActivity open(File file) {
		return Robolectric.buildActivity(ShareImageActivity.class,
				new Intent().putExtra("ImagePath", file.getPath())).setup().get();
	}

	@Test
	public void showsThePictureWithItsNameSizeAndDimensions() {
		ShareImageActivity activity = open(picture);
		assertEquals(120, ((BitmapDrawable) activity.iv_image.getDrawable()).getBitmap().getWidth());
		assertEquals("ConImage-png-1.png", activity.name.getText().toString());
		assertEquals("80", activity.heigt.getText().toString());
		assertEquals("120", activity.width.getText().toString());
		// The noisy half of the test picture keeps the file at 1 KB or more, so the label is not
		// 0KB. The label is the byte length divided by 1024 in whole numbers, for example 2500
		// bytes shows "2KB".
		assertTrue(picture.length() >= 1024);
		assertEquals(picture.length() / 1024 + "KB", activity.size.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the default LEGACY mode makes up a bitmap for any file
	public void anUnreadableFileShowsThePlaceholderAndHidesTheEmptyLabels() throws Exception {
		File broken = new File(picture.getParentFile(), "broken.png");
		// A .png name over plain text, so decoding the file fails.
		Files.write(broken.toPath(), "not a picture".getBytes());
		ShareImageActivity activity = open(broken);
		assertEquals(R.drawable.not_view,
				shadowOf(activity.iv_image.getBackground()).getCreatedFromResId());
		assertEquals("Unable to view Image..", ShadowToast.getTextOfLatestToast());
		// With no sizes to show, both dimension values and their captions are hidden.
		assertEquals(View.GONE, activity.heigt.getVisibility());
		assertEquals(View.GONE, activity.height1.getVisibility());
		assertEquals(View.GONE, activity.width.getVisibility());
		assertEquals(View.GONE, activity.width1.getVisibility());
	}

	@Test
	public void shareOffersTheFileToOtherApps() {
		ShareImageActivity activity = open(picture);
		activity.btnShare.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesTheFileAndReturnsToTheStart() {
		ShareImageActivity activity = open(picture);
		activity.delete.performClick();
		// Delete removes the file itself from storage before going back.
		assertFalse(picture.exists());
		assertEquals("Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Get_img.class.getName(), TestSupport.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedDeleteStaysOnTheScreen() {
		// A path that was never written, so deleting it fails.
		ShareImageActivity activity = open(new File(picture.getParentFile(), "gone.png"));
		activity.delete.performClick();
		assertEquals("Can't Delete this File!", ShadowToast.getTextOfLatestToast());
		// A failed delete keeps the screen open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backReturnsToTheStartWithTheToken() {
		ShareImageActivity activity = open(picture);
		activity.backk.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Get_img.class.getName(), next.getComponent().getClassName());
		// The back intent carries "Image" under the "Token" extra.
		assertEquals("Image", next.getStringExtra("Token"));
		assertTrue(activity.isFinishing());
	}
}
