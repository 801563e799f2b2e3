/*
 * The app's entry screen wires three buttons. One starts a GET_CONTENT request for any image type
 * and waits for its result under PICK_IMAGE; the other two start My_image_sho or
 * PrivacyPolicyActivity directly. When the chooser returns a picture, onActivityResult turns its
 * Uri into a file path and starts Scal_image with that path as the "path" extra.
 */
package man.image.converter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * The launcher screen: choose a picture to open in Scal_image, open My images, or open the
 * privacy policy.
 */
public class Get_img extends Activity {
	/**
	 * Request code that ties the chooser's answer back to onActivityResult; results under any
	 * other code are ignored there.
	 */
	static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_img);
		findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});
		findViewById(R.id.myimages).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Get_img.this, My_image_sho.class));
			}
		});
		findViewById(R.id.privacypolicy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Get_img.this, PrivacyPolicyActivity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result intent starts nothing.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			// A file: Uri carries the path itself; a content: Uri gives it through MediaStore.
			Uri uri = data.getData();
			// The Uri's own path is the fallback, kept when the MediaStore query gives no cursor
			// or no row.
			String path = uri.getPath();
			if ("content".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Column 0 is the DATA column, the only one requested.
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
			Intent i = new Intent(this, Scal_image.class);
			i.putExtra("path", path);
			startActivity(i);
		}
	}
}
