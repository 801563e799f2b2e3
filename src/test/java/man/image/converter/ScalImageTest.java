/*
 * Robolectric tests of the scaling and conversion screen Scal_image, each starting from a fresh
 * 200 by 100 PNG opened through the "path" extra. Helpers pick menu rows by title, type a
 * percentage with Enter, and run a conversion while a SecurityManager turns System.exit into an
 * exception. A ConversionServer started once for the class answers online conversions through the
 * "onlineconvert.url" property that OnlineConvert reads. The conversion tests check where the file
 * lands, its name, the toast, the media scan and the content. They cover a tiff made on the
 * device, svg and webp made online, no network, and an input that cannot be converted.
 */
package man.image.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import onlineconvert.ConversionServer;

@RunWith(RobolectricTestRunner.class)
public class ScalImageTest {
	File picture;
	Scal_image activity;

	@Before
	public void setUp() throws Exception {
		picture = TestSupport.picture(new File(Environment.getExternalStorageDirectory(),
				"Pictures/photo.png"), 200, 100, Bitmap.CompressFormat.PNG);
		activity = Robolectric.buildActivity(Scal_image.class,
				new Intent().putExtra("path", picture.getPath())).setup().get();
		// Runs main-thread work posted during setup before the test begins.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Opens the menu by its anchor and taps the item with that title. */
	static void choose(View anchor, String title) {
		anchor.performClick();
		// Each open builds a new PopupWindow, so the latest one is the menu this anchor just
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The content view is the ScrollView; its only child is the LinearLayout holding one
		// TextView row per item.
		ViewGroup list = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i)).getText().toString().equals(title)) {
				list.getChildAt(i).performClick();
			}
		}
		// A tapped row dismisses the popup, so one still showing means no row had that title.
		assertFalse(popup.isShowing());
	}

	static int shownWidth(Scal_image activity) {
		return ((BitmapDrawable) activity.img.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aPresetPercentageScalesThePicture() {
		choose(activity.firstspiner, "50");
		assertEquals("50", activity.firstspineritem.getText().toString());
		// 50 percent of the 200 pixel width gives 100.
		assertEquals(100, shownWidth(activity));
		assertTrue(activity.scaleed);
	}

	static void enter(Scal_image activity, String percentage) {
		activity.edte.setText(percentage);
		// Only a single Enter key-down is sent after setting the text; the test below shows this
		// alone applies the value.
		activity.edte.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void aTypedPercentageIsCheckedThenScalesThePicture() {
		// Choosing Custom enables the text field for a typed percentage.
		choose(activity.firstspiner, "Custom");
		assertTrue(activity.edte.isEnabled());
		// Empty, 0 and 101 each give their own toast and leave scaleed false; then 40 percent of
		// 200 gives 80.
		enter(activity, "");
		assertEquals("Please Enter Some Value", ShadowToast.getTextOfLatestToast());
		enter(activity, "0");
		assertEquals("Please Enter Value More Than 0", ShadowToast.getTextOfLatestToast());
		enter(activity, "101");
		assertEquals("Please Enter Value Less Than 100", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.scaleed);
		enter(activity, "40");
		assertEquals(80, shownWidth(activity));
		assertTrue(activity.scaleed);
	}

	@Test
	public void backReturnsToTheStart() {
		activity.back.performClick();
		// Back starts Get_img and closes this screen.
		assertEquals(Get_img.class.getName(), TestSupport.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theChosenFormatShowsItsExtension() {
		choose(activity.secondspiner, "convert-to-gif");
		// The label shows the part after "convert-to-".
		assertEquals("gif", activity.secondspinertxt.getText().toString());
	}

	@Test
	public void convertWithNoFormatAsksForOne() {
		activity.con.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// With no format chosen, convert shows a dialog whose OK button closes it.
		dialog.findViewById(R.id.btnOK).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aPictureTurnedByItsExifIsShownUpright() throws Exception {
		File photo = TestSupport.picture(new File(picture.getParentFile(), "turned.jpg"),
				200, 100, Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION,
				String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Scal_image turned = Robolectric.buildActivity(Scal_image.class,
				new Intent().putExtra("path", photo.getPath())).setup().get();
		// A 90 degree EXIF turn swaps the sides, so the 200 wide, 100 high file gives a bitmap 100
		// wide and 200 high.
		assertEquals(100, turned.bitmap.getWidth());
		assertEquals(200, turned.bitmap.getHeight());
		assertEquals("jpg", turned.txt.getText().toString());
	}

	/**
	 * Allows every permission except exit, which becomes an exception so the JVM running the tests
	 * keeps going.
	 */
	static class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			throw new SecurityException("System.exit(" + status + ")");
		}

		@Override
		public void checkPermission(Permission permission) {
		}
	}

	/**
	 * Chooses the format, taps convert and runs the conversion until done, or until the code ends
	 * the process as it hands on to the share screen; gives back the screen it started.
	 */
	Intent convert(String format, BooleanSupplier done) throws Exception {
		choose(activity.secondspiner, format);
		// Installed only around the click and the wait, and removed in finally so other tests run
		// without it.
		System.setSecurityManager(new NoExit());
		try {
			activity.con.performClick();
			// With a done check that never turns true, this ends well only when the exit exception
			// arrives; otherwise await fails after its timeout.
			TestSupport.await(done);
		} catch (SecurityException exit) {
		} finally {
			System.setSecurityManager(null);
		}
		// Gives null when nothing was started, as the unconvertible-picture test expects.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Checks the converted file's place and name, the toast and the media scan; gives it back. */
	static File converted(Intent share, String extension) {
		assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
		File file = new File(share.getStringExtra("ImagePath"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ConvertedFiles"),
				file.getParentFile());
		// Names must look like ConImage-<ext>-<digits>.<ext>, for example ConImage-tiff-17.tiff.
		assertTrue(file.getName().matches("ConImage-" + extension + "-\\d+\\." + extension));
		assertEquals("convert-to-" + extension + "-Converted Successfully in Storage/ConvertedFiles",
				ShadowToast.getTextOfLatestToast());
		// The media scanner must have been given the file's absolute path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
		return file;
	}

	@Test
	public void convertsOnTheDevice() throws Exception {
		File file = converted(convert("convert-to-tiff", () -> false), "tiff");
		BufferedImage image = ImageIO.read(file);
		// Without a scale the tiff keeps the original 200 by 100 size.
		assertEquals(200, image.getWidth());
		assertEquals(100, image.getHeight());
	}

	@Test
	public void convertsTheScaledPicture() throws Exception {
		choose(activity.firstspiner, "50");
		File file = converted(convert("convert-to-tiff", () -> false), "tiff");
		assertEquals(100, ImageIO.read(file).getWidth());
		// After scaling, the screen's filepath and FileUtils.fullpat name the scaled copy
		// tmp_image.png, which is why the tiff is 100 wide.
		assertEquals(FileUtils.fullpat, activity.filepath);
		assertTrue(FileUtils.fullpat.endsWith("/tmp_image.png"));
	}

	static ConversionServer service;

	@BeforeClass
	public static void startService() throws Exception {
		// One server serves every test in the class, and its address goes into the system property
		// before any conversion runs.
		service = new ConversionServer(0);
		System.setProperty("onlineconvert.url", service.url());
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Test
	public void convertsOnlineToSvg() throws Exception {
		File file = converted(convert("convert-to-svg", () -> false), "svg");
		// The SVG result is text that holds an svg element.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<svg"));
	}

	@Test
	public void convertsOnlineToWebp() throws Exception {
		File file = converted(convert("convert-to-webp", () -> false), "webp");
		// In a WebP file, bytes 8 to 11 of the RIFF header read WEBP.
		assertEquals("WEBP", new String(Files.readAllBytes(file.toPath()), 8, 4, "US-ASCII"));
	}

	@Test
	public void withNoNetworkNothingIsUploaded() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		convert("convert-to-ico", () -> true);
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// No temporary upload copy is left in the app's data folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(),
				"Android/data/man.image.converter/tmp_image.png").exists());
	}

	@Test
	public void aPictureTheServiceCannotConvertAsksToTryAgain() throws Exception {
		// Overwrites the PNG after setup, so the screen still holds the picture but the file on
		// disk is no longer one.
		Files.write(picture.toPath(), "no longer a picture".getBytes());
		// No screen is started, and the wait ends on the retry toast.
		assertEquals(null, convert("convert-to-wbmp",
				() -> "Please Try Again..".equals(ShadowToast.getTextOfLatestToast())));
		// The conversion folder is never created.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ConvertedFiles").exists());
	}
}
