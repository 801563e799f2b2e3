/*
 * Shows one image file, whose path comes in the "ImagePath" intent extra, with its file name,
 * pixel height and width and size in KB, and offers share, delete and back actions. onCreate sets
 * up the window and layout, then findById binds the views, sets fonts and attaches the share and
 * delete listeners before the path is read. Those listeners read the ImagePath field only when
 * clicked, so they see the value set later in onCreate. Going back or a successful delete closes
 * this screen and opens Get_img.
 */
package man.image.converter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShareImageActivity extends Activity {
	ImageView iv_image,btnShare,delete,backk;
	TextView txt_filepath,size,name,heigt,width,height1,width1;
	Bitmap bs;
	String ImagePath;
	Uri selectedImageUri;
	int i, position;
	Bitmap bmp;
	BitmapCompression bitmapCompression;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.share_image);	
		AdView adView=(AdView) findViewById(R.id.adView);
		AdRequest adRequest1=new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		// Must follow setContentView, since findById looks up views in the inflated layout.
		findById();
		ImagePath = getIntent().getStringExtra("ImagePath");
		// Takes the text after the last slash, so "/sdcard/Pics/a.jpg" gives "a.jpg"; with no
		// slash, lastIndexOf returns -1 and the whole path is kept.
		String filename = ImagePath.substring(ImagePath.lastIndexOf("/") + 1);
		name.setText(filename);
		try {
			File f= new File(ImagePath);
			 bmp = BitmapFactory.decodeFile(ImagePath);
				try {
					 // Has its own catch, so a failed orientation fix keeps the unrotated bitmap
					 // instead of reaching the outer error path.
					 bmp = BitmapCompression.adjustImageOrientation(f, bmp);
					 } catch (Exception e) {
					 e.printStackTrace();
					 }
				
			// If bmp is null here, this throws and control moves to the outer catch, which shows
			// the placeholder image.
			int i=bmp.getHeight();
		
			int j=bmp.getWidth();
			
			iv_image.setImageBitmap(bmp);
			heigt.setText(String.valueOf(i));
			width.setText(String.valueOf(j));
			// Integer division rounds down: 1535 bytes shows 1KB, and files under 1024 bytes show
			// 0KB.
			long sizee = f.length() / 1024;
			size.setText(String.valueOf(sizee) + "KB");
		}catch (Exception e) {
				iv_image.setBackgroundResource(R.drawable.not_view);
				
				Toast.makeText(getApplicationContext(), "Unable to view Image..", Toast.LENGTH_LONG)
						.show();
			// The dimension texts are still empty only if the failure came before they were set;
			// then both the value and its label are hidden.
			if(heigt.getText().toString().equals("") ){
				heigt.setVisibility(View.GONE);
				height1.setVisibility(View.GONE);
				
			}
			if(width.getText().toString().equals("")){
				width.setVisibility(View.GONE);
				width1.setVisibility(View.GONE);
			}
			
		}

		backk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	public void onBackPressed() {
		// Closes this screen and then opens Get_img with a "Token" extra of "Image".
		finish();
		Intent i = new  Intent(this, Get_img.class);
		i.putExtra("Token", "Image");
		startActivity(i);
	}

	void findById() {
		iv_image = (ImageView) findViewById(R.id.iv_con);
		btnShare = (ImageView) findViewById(R.id.btnShare);
		delete = (ImageView) findViewById(R.id.delte);
		heigt = (TextView) findViewById(R.id.height);
		width = (TextView) findViewById(R.id.width);			
		size = (TextView) findViewById(R.id.size);	
		name = (TextView) findViewById(R.id.name);
		height1= (TextView) findViewById(R.id.height1);
		width1 = (TextView) findViewById(R.id.width1);			
		TextView size1 = (TextView) findViewById(R.id.dsize);	
		TextView name1 = (TextView) findViewById(R.id.dname);
		backk = (ImageView) findViewById(R.id.back);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		heigt.setTypeface(typeface1);
		width.setTypeface(typeface1);			
		size.setTypeface(typeface1);		
		name.setTypeface(typeface1);
		height1.setTypeface(typeface);
		width1.setTypeface(typeface);			
		name1.setTypeface(typeface);		
		size1.setTypeface(typeface);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String appnameString = getResources().getString(
						R.string.app_name);
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						appnameString);
				// The file URI is built at click time from the current ImagePath.
				Uri
						screenshotUri = Uri.fromFile(new File(ImagePath));
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						screenshotUri);
				startActivity(Intent.createChooser(sharingIntent,
						"Share Image"));
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				File file = new File(ImagePath);
				// File.delete returns false rather than throwing when the file cannot be removed,
				// so that case stays on this screen with an error toast.
				boolean deleted = file.delete();
				if (deleted == true) {
					Toast.makeText(getApplicationContext(),
							"Image Deleted Successfully", Toast.LENGTH_SHORT)
							.show();
					Intent in = new Intent(ShareImageActivity.this, Get_img.class);
					startActivity(in);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Can't Delete this File!", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag that onCreate set.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
