/*
 * Shows one image passed in through the "path" intent extra, lets the user scale it by a
 * percentage, and converts it to a chosen format. onCreate decodes and orients the bitmap and
 * builds two QuickAction menus: one for the percentage (presets or a typed Custom value) and one
 * for the target format. Scaling fills the shared fields scal, scaledSnapshot and scaleed. The
 * convert button sends five formats to an online service and the rest to a local converter. Both
 * background tasks call save() first, then convert either the saved PNG or the original file into
 * ConvertedFiles. Scaling needs the delayed runnable in onCreate to have captured snapshot, imgh
 * and imgw first.
 */
package man.image.converter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import man.image.converter.QuickAction.OnActionItemClickListener;
import man.image.converter.QuickAction.OnDismissListener;

public class Scal_image extends Activity {

	/**
	 * con starts the conversion, img shows the preview and is the source of the view snapshot, and
	 * back leaves the screen.
	 */
	ImageView back, btn, con, done, img;
	/**
	 * Holds a "convert-to-<ext>" string set by the format menu; it stays null until a format is
	 * picked.
	 */
	String conformat;
	TextView firstspineritem, secondspinertxt;
	TextView txt;
	EditText edt, edte;
	/**
	 * old_* hold the source bitmap size at scaling time, new_* the size of scal, and imgh/imgw the
	 * ImageView size captured by the delayed runnable.
	 */
	int old_h, old_w, new_h, new_w, imgh, imgw;
	/**
	 * scalration is the preset percentage, 10 to 100, taken directly from the menu item id.
	 */
	int mywidth, myheight, scalration;
	/**
	 * snapshot is the ImageView's drawing cache from the delayed runnable; scaledSnapshot is a
	 * scaled copy of it used for previewing large images.
	 */
	Bitmap scaledSnapshot, snapshot, icon, bitsmap;
	/**
	 * The full-resolution scaled bitmap that save() writes out as the PNG to convert.
	 */
	Bitmap scal;
	Boolean spinerclick = false;
	/**
	 * Set once any scaling is applied; the tasks then convert the saved PNG instead of the
	 * original path.
	 */
	Boolean scaleed = false;
	Bitmap bs;
	String path;
	LinearLayout firstspiner, secondspiner, lin;
	/**
	 * filepath is the file the converters read, and the tasks recompute it; fileformateonline is
	 * the format string the tasks split and test.
	 */
	String filepath, fileformateonline;
	/**
	 * Command-line style argument array handed to ImageConverterCmd.ConImage by the offline task.
	 */
	String[] args;
	int size;
	/**
	 * Text after the last dot of the input file name; the convert button falls back to it as the
	 * target format.
	 */
	String extension;
	/**
	 * Decoded, orientation-corrected input; each listener that scales or converts checks it for
	 * null first.
	 */
	Bitmap bitmap;
	public static final int progress_bar_type = 0;
	/**
	 * Shared by both conversion tasks; each task replaces it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	ProgressDialog pDialog;
	ProgressDialog my_prog;
	/**
	 * Interstitial ad, loaded once here and shown on back navigation or after a successful
	 * conversion if isLoaded() reports it ready.
	 */
	private InterstitialAd iad;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN); // fullscreen
		setContentView(R.layout.scal_my_img);

		// The ad load starts at creation so the ad has time to become ready before the later
		// isLoaded() checks.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.maninterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		/********************** Google advertisment **************************/
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		firstspineritem = (TextView) findViewById(R.id.firstspinertext);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		Typeface face1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");

		TextView imagesize = (TextView) findViewById(R.id.imagesize);
		TextView convert = (TextView) findViewById(R.id.convert);
		TextView to = (TextView) findViewById(R.id.to);

		imagesize.setTypeface(face1);
		convert.setTypeface(face1);
		to.setTypeface(face1);

		secondspinertxt = (TextView) findViewById(R.id.secondspinertext);
		secondspiner = (LinearLayout) findViewById(R.id.secondspiner);

		txt = (TextView) findViewById(R.id.formate);
		txt.setTypeface(face);
		firstspineritem.setTypeface(face);
		secondspinertxt.setTypeface(face);

		// Id 0 is the one the first menu's listener treats as "enable typed entry" rather than as
		// a percentage.
		ActionItem Custom = new ActionItem(0, "Custom", null);

		/***************** first spiner *********************/
		ActionItem one = new ActionItem(10, "10", null);
		ActionItem two = new ActionItem(20, "20", null);
		ActionItem three = new ActionItem(30, "30", null);
		ActionItem four = new ActionItem(40, "40", null);
		ActionItem five = new ActionItem(50, "50", null);
		ActionItem six = new ActionItem(60, "60", null);
		ActionItem seven = new ActionItem(70, "70", null);
		ActionItem eight = new ActionItem(80, "80", null);
		ActionItem nine = new ActionItem(90, "90", null);
		ActionItem ten = new ActionItem(100, "100", null);

		/***************** second spiner ************************/
		ActionItem bmp = new ActionItem(1, "convert-to-bmp", null);
		ActionItem eps = new ActionItem(2, "convert-to-eps", null);
		ActionItem gif = new ActionItem(3, "convert-to-gif", null);
		ActionItem ico = new ActionItem(4, "convert-to-ico", null);
		ActionItem jpg = new ActionItem(5, "convert-to-jpg", null);
		ActionItem png = new ActionItem(6, "convert-to-png", null);
		ActionItem svg = new ActionItem(7, "convert-to-svg", null);
		ActionItem tga = new ActionItem(8, "convert-to-tga", null);
		ActionItem tiff = new ActionItem(9, "convert-to-tiff", null);
		ActionItem wbmp = new ActionItem(10, "convert-to-wbmp", null);
		ActionItem webp = new ActionItem(11, "convert-to-webp", null);

		// ** first spiner main
		final QuickAction quickAction = new QuickAction(this, 1);

		// ** second spiner main
		final QuickAction formatQuickAction = new QuickAction(this, 1);

		formatQuickAction.addActionItem(bmp);
		formatQuickAction.addActionItem(eps);
		formatQuickAction.addActionItem(gif);
		formatQuickAction.addActionItem(ico);
		formatQuickAction.addActionItem(jpg);
		formatQuickAction.addActionItem(png);
		formatQuickAction.addActionItem(svg);
		formatQuickAction.addActionItem(tga);
		formatQuickAction.addActionItem(tiff);
		formatQuickAction.addActionItem(wbmp);
		formatQuickAction.addActionItem(webp);

		// ************** first spiner
		quickAction.addActionItem(Custom);
		quickAction.addActionItem(one);
		quickAction.addActionItem(two);
		quickAction.addActionItem(three);
		quickAction.addActionItem(four);
		quickAction.addActionItem(five);
		quickAction.addActionItem(six);
		quickAction.addActionItem(seven);
		quickAction.addActionItem(eight);
		quickAction.addActionItem(nine);
		quickAction.addActionItem(ten);

		// *********************** first spiner click ****************

		quickAction
				.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Custom only unlocks the text box and shows the keyboard; the actual
						// scaling happens in edte's key listener when Enter is pressed.
						if (actionId == 0) {
							edte.setClickable(true);
							edte.setFocusable(true);
							edte.setCursorVisible(true);
							edte.setEnabled(true);
							edte.setBackgroundResource(R.drawable.custome_enablel_box);
							if (edte.requestFocus()) {
								getWindow().setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							}
							firstspineritem.setText("Custom");
						} else {
							if (bitmap == null) {
								Toast.makeText(getApplicationContext(),
										"There Is No Image", 2000).show();
							}

							else {
								getWindow()
										.setSoftInputMode(
												WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								// Picking "30", for example, sets scalration to 30, shows "30" on
								// the label, and rescales at once through scalimage().
								scalration = actionId;
								firstspineritem.setText("" + (scalration));

								scalimage();
							}
						}
					}
				});

		quickAction.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// **********************second spiner click ****************
		formatQuickAction
				.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Ids 1 to 11 match the items added to formatQuickAction. conformat holds
						// the full "convert-to-..." string used by both converters, while the
						// label shows only the extension.
						if (actionId == 1) {
							conformat = "convert-to-bmp";
							secondspinertxt.setText("bmp");
						} else if (actionId == 2) {
							conformat = "convert-to-eps";
							secondspinertxt.setText("eps");
						}

						else if (actionId == 3) {
							conformat = "convert-to-gif";
							secondspinertxt.setText("gif");

						} else if (actionId == 4) {
							conformat = "convert-to-ico";
							secondspinertxt.setText("ico");

						} else if (actionId == 5) {
							conformat = "convert-to-jpg";
							secondspinertxt.setText("jpg");

						} else if (actionId == 6) {
							conformat = "convert-to-png";
							secondspinertxt.setText("png");

						} else if (actionId == 7) {
							conformat = "convert-to-svg";
							secondspinertxt.setText("svg");

						} else if (actionId == 8) {
							conformat = "convert-to-tga";
							secondspinertxt.setText("tga");

						} else if (actionId == 9) {
							conformat = "convert-to-tiff";
							secondspinertxt.setText("tiff");

						} else if (actionId == 10) {
							conformat = "convert-to-wbmp";
							secondspinertxt.setText("wbmp");

						} else if (actionId == 11) {
							conformat = "convert-to-webp";
							secondspinertxt.setText("webp");

						}

					}
				});

		quickAction.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		spinerclick = false;
		// edte is assigned after the listeners that use it, which is fine because those listeners
		// only run on later user clicks. It starts disabled until Custom is chosen.
		edte = (EditText) findViewById(R.id.scalration12);
		edte.setTypeface(face);
		edte.setEnabled(false);

		con = (ImageView) findViewById(R.id.btndone);
		img = (ImageView) findViewById(R.id.myimg1);
		back = (ImageView) findViewById(R.id.back);

		firstspiner = (LinearLayout) findViewById(R.id.firstspin);

		/**************** path ************/
		Intent intent = getIntent();
		path = intent.getStringExtra("path");

		// The "path" extra must be present; extension is the text after the last dot, so "a.b.jpg"
		// gives "jpg", and a name with no dot is taken whole.
		String filename = path.substring(path.lastIndexOf("/") + 1);
		String[] filenameArray = filename.split("\\.");
		extension = filenameArray[filenameArray.length - 1];
		txt.setText(extension);
		// decodeFile returns null for a file it cannot read. If adjustImageOrientation throws,
		// only a toast appears and bitmap keeps the uncorrected decode.
		File f = new File(path);
		Options bmOptions = new Options();
		bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bmOptions);
		try {
			bitmap = BitmapCompression.adjustImageOrientation(f, bitmap);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable To Load Image",
					2000).show();
		}
		img.setImageBitmap(bitmap);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		/********************************** second spiner *******************/

		secondspiner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				formatQuickAction.show(arg0);

			}
		});

		firstspiner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

		// Returning false lets the EditText still process every key, so digits typed into the box
		// appear normally.
		edte.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				if (bitmap == null) {
					Toast.makeText(getApplicationContext(),
							"There Is No Image", 2000).show();
				}

				else {
					// Only Enter applies the typed percentage; accepted values are 1 to 100.
					if (keyCode == KeyEvent.KEYCODE_ENTER) {

						String sizee = edte.getText().toString().trim();
						if (sizee.equals("")) {
							Toast.makeText(getApplicationContext(),
									"Please Enter Some Value", 2000).show();

						} else {
							// For example, 0 and 150 are rejected with a toast, while 45 scales
							// both the bitmap and the view snapshot to 45 percent.
							int si = Integer.parseInt(sizee);
							if (si == 0) {
								Toast.makeText(getApplicationContext(),
										"Please Enter Value More Than 0", 2000)
										.show();
							} else if (si > 100) {
								Toast.makeText(getApplicationContext(),
										"Please Enter Value Less Than 100", 2000)
										.show();
							} else {
								// ************** get the screen width and
								// height******************//
								DisplayMetrics metrics = getApplicationContext()
										.getResources().getDisplayMetrics();
								int width = metrics.widthPixels;
								int height = metrics.heightPixels;

								// ******************** for getting new bitmap
								// according to screen's width and
								// height************************//
								old_h = bitmap.getHeight();
								old_w = bitmap.getWidth();
								// Same arithmetic and display choice as scalimage(), but with the
								// typed value. Unlike scalimage(), the box is left enabled and
								// filled, so another value can be tried.
								int new_hh = (imgh * si) / 100;
								int new_ww = (imgw * si) / 100;
								scaledSnapshot = Bitmap
										.createScaledBitmap(snapshot, new_ww,
												new_hh, false);
								new_h = Math.max(1, (old_h * si) / 100);
								new_w = Math.max(1, (old_w * si) / 100);
								scal = Bitmap.createScaledBitmap(bitmap, new_w,
										new_h, false);
								// The full bitmap is shown only when it is smaller than the screen
								// in both directions. Otherwise the view-sized snapshot is shown,
								// so a huge image isn't drawn at full size.
								if (width > old_w && height > old_h) {
									img.setImageBitmap(scal);
								} else {
									img.setImageBitmap(scaledSnapshot);
								}
								scaleed = true;
							}
						}
					}
				}
				return false;
			}
		});
		con.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Copied on every click so the tasks below read the most recently picked format.
				fileformateonline = conformat;

				// A label still reading "None" means no format was picked; a full-screen dialog
				// from alert_diloag says so, and its OK button only dismisses it.
				if (secondspinertxt.getText().toString().equals("None")) {
					final Dialog d = new Dialog(Scal_image.this,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					LayoutInflater factory = getLayoutInflater();
					final View view = factory.inflate(
							R.layout.alert_diloag, null);
					d.setContentView(view);
					Button ok = (Button) view.findViewById(R.id.btnOK);
					ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							d.dismiss();
						}
					});
					d.show();

				} else if (bitmap == null) {
					Toast.makeText(getApplicationContext(),
							"There Is No Image", 2000).show();

				} else {
					if (fileformateonline == null) {
						// For example, an input named photo.png becomes "convert-to-png".
						fileformateonline = "convert-to-" + extension;

					}

					// These five formats go to the online service and need a network connection;
					// every other format, such as jpg or png, is converted on the device.
					if (fileformateonline.equals("convert-to-ico")
							|| fileformateonline.equals("convert-to-svg")
							|| fileformateonline.equals("convert-to-webp")
							|| fileformateonline.equals("convert-to-eps")
							|| fileformateonline.equals("convert-to-wbmp")) {

						if (AppStatus.isOnline(getApplicationContext())) {
							// The argument passed to execute is not read; doInBackground
							// recomputes filepath from scaleed itself.
							new OnlineImageConvert().execute(filepath);

						} else {
							showAlertDialog(Scal_image.this,
									"No Internet Connection",
									"Please Connect To Internet.", false);

						}
					} else {

						new OfflineImageConvert().execute(filepath);

					}

				}

			}
		});
		// The Handler is created on the UI thread, so the delayed runnable also runs there and can
		// touch the views.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs a second after creation so the ImageView has been laid out and reports a
				// real size. Scaling reads imgh, imgw and snapshot from here; snapshot keeps this
				// unscaled view so each new percentage starts from it rather than from the
				// previous result.
				imgh = img.getHeight();
				imgw = img.getWidth();
				img.setDrawingCacheEnabled(true);
				img.buildDrawingCache();
				scaledSnapshot = img.getDrawingCache();
				snapshot = scaledSnapshot;
			}
		}, 1000);

	}

	/**
	 * status only selects the success or fail icon. The OK button has an empty handler, and
	 * pressing it simply closes the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Applies the preset percentage in scalration. The caller must have checked bitmap for null,
	 * and snapshot must already exist from the delayed runnable. It produces both scal, for
	 * saving, and scaledSnapshot, for display.
	 */
	public void scalimage() {
		// ************** get the screen width and height******************//
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// ******************** for getting new bitmap according to screen's width and
		// height************************//
		old_h = bitmap.getHeight();
		old_w = bitmap.getWidth();
		// Integer percentage, truncated toward zero but at least 1; a 4000 x 3000 bitmap at 30 gives
		// 1200 x 900, and 33 percent of 1001 gives 330.
		int new_hh = (imgh * scalration) / 100;
		int new_ww = (imgw * scalration) / 100;
		scaledSnapshot = Bitmap.createScaledBitmap(snapshot, new_ww, new_hh, false);
		new_h = Math.max(1, (old_h * scalration) / 100);
		new_w = Math.max(1, (old_w * scalration) / 100);
		scal = Bitmap.createScaledBitmap(bitmap, new_w, new_h, false);
		// For example, on a 1080 x 1920 screen an 800 x 600 bitmap is shown directly, while a 4000
		// x 3000 one is shown through the scaled snapshot.
		if (width > old_w && height > old_h) {

			img.setImageBitmap(scal);
		} else {
			img.setImageBitmap(scaledSnapshot);
		}

		// Choosing a preset locks and clears the custom box again, so it stays inactive until
		// Custom is picked once more.
		edte.setClickable(false);
		edte.getText().clear();
		edte.setEnabled(false);
		edte.setBackgroundResource(R.drawable.custome_disabel_box);
		scaleed = true;

	}

	// *****************To get The Properly Scaled Image From
	// Bitmap**********************//
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**************** render view onto a white bitmap ***********************/
	Bitmap renderOnWhite(View v) {

		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		v.draw(c);
		return b;
	}

	/******************** progress bar dilog ********************************/
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Converting file. Please wait...");
			pDialog.setProgress(2);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.getVolumeControlStream();
			pDialog.show();
			return pDialog;
		default:
			return null;
		}

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/********************** save scaled bitmap ********************/
	private void save() {

		String root = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName();
		File myDir = new File(root);
		myDir.mkdirs();
		File file = new File(myDir, "tmp_image.png");
		FileUtils.fullpat = root + "/" + "tmp_image.png";

		if (file.exists())
			file.delete();
		try {

			renderOnWhite(img);

			try (FileOutputStream out = new FileOutputStream(file)) {
				scal.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}

			lin.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens Get_img and finishes this screen. If the interstitial is already loaded, it is shown
	 * over the new screen.
	 */
	public void onBackPressed() {
		Intent in = new Intent(this, Get_img.class);
		startActivity(in);
		finish();
		if (iad.isLoaded()) {
			iad.show();
		}

		super.onBackPressed();
	}

	/********************* save bitmap, then start conversion **********************/

	private class savebitmap extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@SuppressLint("ShowToast")
		protected void onPreExecute() {
			super.onPreExecute();

			my_prog = new ProgressDialog(Scal_image.this);
			my_prog.setMessage("Processing Please Wait");
			my_prog.setCancelable(false);
			my_prog.setCanceledOnTouchOutside(false);
			my_prog.show();

		}

		/**
		 * Saving bitmap in background thread
		 * */
		@Override
		protected String doInBackground(String... params) {
			/*************************
			 * save bitmap to sd card
			 **************************************************/

			save();
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// fileformateonline must be non-null here, because equals is called on it directly.
			fileformateonline = conformat;
			if (scaleed) {
				filepath = FileUtils.fullpat;
			} else {
				filepath = path;
			}
			// ***************** conversion *************************/
			if (fileformateonline.equals("convert-to-ico")
					|| fileformateonline.equals("convert-to-svg")
					|| fileformateonline.equals("convert-to-webp")
					|| fileformateonline.equals("convert-to-eps")
					|| fileformateonline.equals("convert-to-wbmp")) {

				if (AppStatus.isOnline(getApplicationContext())) {
					new OnlineImageConvert().execute(filepath);
					pDialog.dismiss();
				} else {
					showAlertDialog(Scal_image.this,
							"No Internet Connection",
							"Please Connect To Internet.", false);

				}
			} else {
				new OfflineImageConvert().execute(filepath);

			}
			
			my_prog.dismiss();

		}
	}

	/********************** converting in background thread **********************************/

	private class OfflineImageConvert extends AsyncTask<String, String, String> {
		File Outfile;
		String outputformat;

		@SuppressLint("ShowToast")
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Scal_image.this);
			pDialog.setMessage("Processing Please Wait");
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();

		}

		/**
		 * Converting file in background thread
		 * */
		@Override
		protected String doInBackground(String... params) {

			try {

				/*************************
				 * save bitmap to sd card
				 **************************************************/

				save();
				// The saved PNG is used only after some scaling; otherwise the untouched original
				// file is converted.
				if (scaleed) {
					filepath = FileUtils.fullpat;
				} else {
					filepath = path;
				}
				Log.d("filepath", filepath + ".");
				String root = Environment.getExternalStorageDirectory()
						.toString();

				File myDir = new File(root + "/ConvertedFiles");
				myDir.mkdirs();
				// Splitting "convert-to-jpg" on "-" gives ["convert", "to", "jpg"], so ex[2] is
				// the extension. The name becomes "ConImage-jpg-<seconds>.jpg", so two conversions
				// to the same format in the same second share a name.
				String[] ex = fileformateonline.split("-", 0);
				Long tsLong = System.currentTimeMillis() / 1000;
				String outfname = "ConImage-" + ex[2] + "-" + tsLong.toString()
						+ "." + ex[2];
				outputformat = ex[2];
				Outfile = new File(myDir, outfname);

				// *********************** input and output file ***********************
				args = new String[] { "ffmpeg", "-y", "-i", filepath,

				Outfile.getPath() };

				// ******************** image conversion **********************
				ImageConverterCmd.ConImage(args);
				// "true" is returned only if ConImage returns without throwing.
				return "true";

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return null;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {

			pDialog.dismiss();
			// "true" only when the converter ran through; any exception in doInBackground gives null.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Please Try Again..",
						Toast.LENGTH_LONG).show();
				return;
			}

			Toast.makeText(getApplicationContext(),
					fileformateonline + "-Converted Successfully in Storage/ConvertedFiles",
					Toast.LENGTH_SHORT).show();
			// The file is announced both by broadcast and through MediaScannerConnection, so
			// galleries can list it.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(Outfile));
			sendBroadcast(intent);
			MediaScannerConnection.scanFile(Scal_image.this, new String[] {

			Outfile.getAbsolutePath() }, new String[] { outputformat },
					null);

			// If the ad is ready, it is shown and leaving is deferred to onAdClosed. Otherwise the
			// app finishes now, opens ShareImageActivity with the output path, and ends the
			// process.
			if (iad.isLoaded()) {
				iad.show();
			} else {
				finish();
				Intent i = new Intent(getApplicationContext(),
						ShareImageActivity.class);
				i.putExtra("ImagePath", "" + Outfile.getAbsolutePath());
				startActivity(i);
				System.exit(0);
			}
			iad.setAdListener(new AdListener() {

				@Override
				public void onAdOpened() {
				super.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					finish();
					Intent i = new Intent(getApplicationContext(),
							ShareImageActivity.class);
					i.putExtra("ImagePath", "" + Outfile.getAbsolutePath());
					startActivity(i);
					System.exit(0);
				}
			});

		}

	}

	/************************* Online Conversion *******************************/

	private class OnlineImageConvert extends AsyncTask<String, String, String> {
		File Outfile;
		String outputformat;

		@SuppressLint("ShowToast")
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Scal_image.this);
			pDialog.setMessage("Processing Please Wait");
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();

		}

		/**
		 * Receives the percentage strings built in the download loop, for example "25", and moves
		 * the bar to that value.
		 */
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * Converting online and downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... params) {
			String downloadurl = null;
			// Stays "false" unless the download loop finishes, so every early exit through the
			// catch blocks reports failure.
			String s = "false";
			try {

				/*************************
				 * save bitmap to sd card
				 **************************************************/

				save();
				if (scaleed) {
					filepath = FileUtils.fullpat;
				} else {
					filepath = path;
				}
				// *********************** input file ***********************
				File f = new File(filepath);
				String inputpath = f.getAbsolutePath();

				String filename = inputpath.substring(inputpath
						.lastIndexOf("/") + 1);

				// *********************** api keys ***********************
				String[] apis = {
						"YOUR_API_KEY_1",
						"YOUR_API_KEY_2",
						"YOUR_API_KEY_3",
						"YOUR_API_KEY_4",
						"YOUR_API_KEY_5",
						"YOUR_API_KEY_6",
						"YOUR_API_KEY_7" };

				Random rg = new Random();
				// One key is picked uniformly at random for each conversion.
				int random = rg.nextInt(apis.length);

				// Connect to the API
				OnlineConvert onlineConvert = OnlineConvert.create(
						apis[random], true);

				// *********************** conversion format ***********************
				onlineConvert.convert(fileformateonline, "FILE_PATH",
						inputpath, filename, null, "");

				// ***********************new url for downloading file
				// ***********************
				downloadurl = onlineConvert.getDownloadUrl();
				Log.d("converted URL :", downloadurl);
				// ***********************converted url with directory and
				// name ***********************
				downloadurl = onlineConvert.getProgress();
				Log.d("progress :", downloadurl);
				// Takes the text between the <directDownload> tags; 16 is the length of the
				// opening tag. A reply of "<directDownload>U</directDownload>" yields U. If either
				// tag is missing, substring throws and the method returns "false".
				downloadurl = downloadurl.substring(
						downloadurl.indexOf("<directDownload>") + 16,
						downloadurl.indexOf("</directDownload>"));
				Log.d("sorted URL :", downloadurl);
				String root = Environment.getExternalStorageDirectory()
						.toString()
						+ "/ConvertedFiles";
				// ***********************make dir and set name
				// ***********************
				File myDir = new File(root);
				myDir.mkdirs();
				String[] ex = fileformateonline.split("-", 0);
				Long tsLong = System.currentTimeMillis() / 1000;
				String fname = "ConImage-" + ex[2] + "-" + tsLong.toString()
						+ "." + ex[2];
				outputformat = ex[2];
				Outfile = new File(myDir, fname);

				// ***********************download converted file***********************
				if (Outfile.exists()) {
					Outfile.delete();
				}
				URL url = new URL(downloadurl);

				// This first connection only reads the content length for the percentage; the data
				// itself is read through a second stream from url.openStream().
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				// download the file
				try (InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(Outfile)) {
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;

						// publishing the progress....
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						output.write(data, 0, count);
					}
				}

				s = "true";
				return s;

			} catch (IOException e) {
				return s;

			} catch (Exception e) {
				return s;

			}

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {

			pDialog.dismiss();
			// result is never null here, since doInBackground returns s on every path.
			if (result.equals("true")) {

				Toast.makeText(getApplicationContext(),
						fileformateonline + "-Converted Successfully in Storage/ConvertedFiles",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(Outfile));
				sendBroadcast(intent);
				MediaScannerConnection.scanFile(Scal_image.this, new String[] {

				Outfile.getAbsolutePath() }, new String[] { outputformat },
						null);

				if (iad.isLoaded()) {
					iad.show();
				} else {
					finish();
					Intent i = new Intent(getApplicationContext(),
							ShareImageActivity.class);
					i.putExtra("ImagePath", "" + Outfile.getAbsolutePath());
					startActivity(i);
					System.exit(0);
				}

				iad.setAdListener(new AdListener() {

					@Override
					public void onAdOpened() {
					super.onAdOpened();
					}

					@Override
					public void onAdClosed() {
						finish();
						Intent i = new Intent(getApplicationContext(),
								ShareImageActivity.class);
						i.putExtra("ImagePath", "" + Outfile.getAbsolutePath());
						startActivity(i);
						System.exit(0);
					}
				});
			} else {

				Toast.makeText(getApplicationContext(), "Please Try Again..",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();

			}

		}

	}

}
