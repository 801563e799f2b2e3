/*
 * Robolectric tests of the launcher screen Get_img. launch() resolves the manifest's launcher
 * intent, checks that it names Get_img, and builds the activity through its full lifecycle. One
 * test clicks each button and checks the intent it fires. The other writes a real JPEG and feeds
 * it back through the chooser result, first as a file Uri and then as a content Uri backed by a
 * faked MediaStore cursor, and checks that Scal_image gets the same file path both times.
 */
package man.image.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GetImgTest {

	static Get_img launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("man.image.converter");
		// Fails if the manifest's launcher is ever another class, instead of quietly testing
		// another screen.
		assertEquals(Get_img.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Get_img.class, launcher).setup().get();
	}

	@Test
	public void theLauncherOpensWithItsThreeWays() {
		Get_img activity = launch();
		activity.findViewById(R.id.choose).performClick();
		// The chooser is started for a result, so it is read from the for-result queue and not
		// with started().
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		activity.findViewById(R.id.myimages).performClick();
		// started() consumes the next started intent, so each button's check reads only the screen
		// that button opened.
		assertEquals(My_image_sho.class.getName(), TestSupport.started(activity));
		activity.findViewById(R.id.privacypolicy).performClick();
		assertEquals(PrivacyPolicyActivity.class.getName(), TestSupport.started(activity));
	}

	/** Picks the Uri in the chooser and gives back the path that Scal_image is started with. */
	static Intent pick(Get_img activity, Uri uri) {
		activity.findViewById(R.id.choose).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// Hands back the very intent the activity sent, so the request code matches PICK_IMAGE and
		// onActivityResult takes the picked Uri.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(uri));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Scal_image.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void aPickedPictureOpensInTheScalingScreen() throws Exception {
		File picture = TestSupport.picture(new File(Environment.getExternalStorageDirectory(),
				"DCIM/photo.jpg"), 200, 100, Bitmap.CompressFormat.JPEG);
		Get_img activity = launch();
		Intent next = pick(activity, Uri.fromFile(picture));
		assertEquals(picture.getPath(), next.getStringExtra("path"));
		Scal_image scaling = Robolectric.buildActivity(Scal_image.class, next).setup().get();
		// The 200 by 100 file carries no EXIF turn, so the shown bitmap keeps its width of 200,
		// and the text shows the extension of the file's name.
		assertEquals(200, ((BitmapDrawable) scaling.img.getDrawable()).getBitmap().getWidth());
		assertEquals("jpg", scaling.txt.getText().toString());

		// An opaque content Uri whose path does not name the file, so the right path can only come
		// from the cursor registered below.
		Uri content = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		// One row whose DATA column holds the real path, the value Get_img reads from the first
		// row.
		cursor.setResults(new Object[][] { { picture.getPath() } });
		shadowOf(activity.getContentResolver()).setCursor(content, cursor);
		assertEquals(picture.getPath(), pick(activity, content).getStringExtra("path"));
	}
}
