package man.image.converter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class BitmapCompression {

	/**
	 * Turns the bitmap as the file's EXIF orientation says (90, 180 or 270 degrees); any other
	 * orientation gives back the same bitmap.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap image)
			throws IOException {
		ExifInterface exif = new ExifInterface(f.getAbsolutePath());
		int rotate;
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		default:
			return image;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), matrix, true);
	}
}
