/*
 * A Robolectric test that PrivacyPolicyActivity loads its bundled HTML asset into the WebView and
 * closes on back.
 */
package man.image.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

	@Test
	public void showsTheBundledPageAndGoesBack() throws Exception {
		PrivacyPolicyActivity activity = Robolectric
				.buildActivity(PrivacyPolicyActivity.class).setup().get();
		assertEquals("file:///android_asset/html/privacypolicy.html",
				shadowOf(activity.wbPrivacyPolicy).getLastLoadedUrl());
		// A first byte above zero shows the asset exists and has content behind the loaded URL.
		assertTrue(activity.getAssets().open("html/privacypolicy.html").read() > 0);
		activity.imageViewBack.performClick();
		assertTrue(activity.isFinishing());
	}
}
