/*
 * Shows the files found in the ConvertedFiles folder on external storage as a grid, and lets the
 * user open one for sharing or go back. onCreate sets up the ads and the global ImageLoader, then
 * starts LoadGallery, which scans the folder off the UI thread and attaches the adapter when it
 * finishes. Tapping a cell passes that file's path to ShareImageActivity. Pressing back returns to
 * Get_img. The interstitial is shown on either path only if it has finished loading.
 */
package man.image.converter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class My_image_sho extends Activity {
	/**
	 * Requested once in onCreate, then shown only at navigation points and only after isLoaded()
	 * reports true.
	 */
	private com.google.android.gms.ads.InterstitialAd iad;
	GridView imagegrid;
	public static GridView grid;
	/**
	 * Shared accumulator that getFromSdcard appends to and returns, so every caller receives this
	 * same list instance.
	 */
	ArrayList<String> f = new ArrayList<String>();
	File[] listFile;
	CustomAdapter adapter;
	ProgressDialog pdSelection = null;
	DisplayImageOptions options;
	ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_image_grid);
		iad = new com.google.android.gms.ads.InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.maninterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		back = (ImageView) findViewById(R.id.backtomain);
		// Configures the process-wide ImageLoader singleton before LoadGallery builds the adapter
		// that fills the grid.
		initImageLoader(getApplicationContext());
		imagegrid = (GridView) findViewById(R.id.gridView1);
		// The scan runs in the background; the grid stays empty until onPostExecute sets the
		// adapter on the UI thread.
		new LoadGallery().execute();
		
		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						finish();
						Intent i = new Intent(getApplicationContext(),
								ShareImageActivity.class);
						// The tapped position arg2 indexes an adapter built over a second call of
						// getFromSdcard rather than the grid's own adapter.
						i.putExtra("ImagePath", new CustomAdapter(
								getApplicationContext(), getFromSdcard()).getItem(arg2));
						startActivity(i);
						if (iad.isLoaded()) {
				            iad.show();

						}
					}
				});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}

	public static void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2 (3), only one decoded size per image is kept in
		// memory, disk cache files are named by MD5, and LIFO makes the most recently requested
		// cells load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * If the folder is missing, is not a directory, or cannot be listed, f is returned without
	 * additions, so a first call yields an empty list.
	 */
	public ArrayList<String> getFromSdcard() {
		File file = new File(Environment.getExternalStorageDirectory()+"/"+"ConvertedFiles");

		if (file.isDirectory())

		{
			
			listFile = file.listFiles();
			// listFiles() returns null when the directory can't be read
			if (listFile == null) {
				return f;
			}
			for (int i = 0; i < listFile.length; i++)

			{
				
				// Paths are added in whatever order listFiles returns, which is not sorted.
				f.add(listFile[i].getAbsolutePath());

			}

		}
		
		return f;

	}
	
	class LoadGallery extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			pdSelection = new ProgressDialog(My_image_sho.this);
			pdSelection.setMessage("Please wait...");
			pdSelection.setCancelable(false);
			pdSelection.show();
		}

		@Override
		protected String doInBackground(Void... voids) {

			// Only the directory scan and adapter construction happen here; the adapter is kept in
			// a field because views must be touched on the UI thread in onPostExecute.
			adapter = new CustomAdapter(My_image_sho.this,
					getFromSdcard());

			return null;
		}

		@Override
		protected void onPostExecute(String string) {
			imagegrid.setAdapter(adapter);
			// Dismisses only a dialog that is still showing.
			if (pdSelection != null && pdSelection.isShowing()) {
				pdSelection.dismiss();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// super finishes this activity before Get_img is started.
		super.onBackPressed();
		Intent i= new Intent(this,Get_img.class);
		finish();
		startActivity(i);
		if (iad.isLoaded()) {
            iad.show();

		}
	}
}
