/*
 * Backs a GridView with one ImageView per path in the list it was given. The list is held by
 * reference, so its size at each getCount() call sets the number of cells.
 */
package man.image.converter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells for a list of picture paths: each cell shows its file's thumbnail through the image
 * loader that My_image_sho configures.
 */
public class CustomAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> paths;

	public CustomAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches its path only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		// A recycled cell is already sized and cropped, so only a fresh ImageView gets the fixed
		// 200 by 200 pixel layout and the centre crop.
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new GridView.LayoutParams(200, 200));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage("file://" + paths.get(position),
				image);
		return image;
	}
}
