/*
 * Scales MainActivity.sourceBitmap to fit the screen and shows it in an EraseView. A toggle swaps
 * that view for a new one built with a different third argument. On done, the final bitmap is read
 * on a worker thread into the static resultBitmap, and then EditActivity starts. An interstitial
 * ad is created and loaded in onCreate, shown after that navigation, and reloaded each time it
 * closes. The EraseView only exists once the posted layout task has run, and both done and the
 * toggle use that view or the scaledBitmap it was built from.
 */
package oblevo.backgroundchanger.eraseview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import oblevo.backgroundchanger.R;
import oblevo.backgroundchanger.activity.EditActivity;
import oblevo.backgroundchanger.activity.MainActivity;

public class EraseActivity extends Activity implements View.OnClickListener{
	ImageView backButton, doneButton;
	ImageView imageView;
	ImageView helpButton;
	RelativeLayout imageLayout;
	/**
	 * Set when done is pressed, before EditActivity is started.
	 */
	public static Bitmap resultBitmap;

	int viewHeight;

	int viewWidth;

	SeekBar circleSeekBar,offsetSeekBar;
	LinearLayout undoLayout,redoLayout;

	private ToggleButton toggleButton;

	/**
	 * Written by the posted layout task and reused by every toggle rebuild, so each new EraseView
	 * starts from the same scaled image.
	 */
	static Bitmap scaledBitmap;
	private InterstitialAd interstitialAd;
	EraseView eraseView;

	String mode = "1";
	/**
	 * Fits the bitmap into viewWidth by viewHeight while keeping its aspect ratio, and may enlarge
	 * it. For example, 2000x1000 into 1080x1600 is wider than the view, and 0.5*1080=540 fits, so
	 * the result is 1080x540. A 400x400 bitmap that already fits has widthPerHeight 1 > 0.75, so
	 * it fills the width and becomes 1080x1080. Returns null for a null input.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int viewWidth, int viewHeight) {
		if (bitmap == null) {
			return null;
		}
		float newWidth = viewWidth;
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		float newHeight = viewHeight;
		float heightPerWidth = bitmapHeight / bitmapWidth;
		float widthPerHeight = bitmapWidth / bitmapHeight;

		if (bitmapWidth > newWidth) {
			if (heightPerWidth * newWidth > newHeight) {
				newWidth = newHeight * widthPerHeight;
			} else {
				newHeight = newWidth * heightPerWidth;
			}
		} else if (bitmapHeight > newHeight) {
			if (widthPerHeight * newHeight > newWidth) {
				newHeight = newWidth *heightPerWidth;
			} else {
				newWidth = newHeight * widthPerHeight;
			}
		} else if (widthPerHeight > 0.75f) {
			newHeight = newWidth * heightPerWidth;
		} else if (heightPerWidth * newWidth > newHeight) {
			newWidth = newHeight * widthPerHeight;
		} else {
			newHeight = newWidth * heightPerWidth;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth,(int) newHeight, false);
		return bitmap;
	}
	private InterstitialAd createInterstitial() {
		InterstitialAd ad = new InterstitialAd(this);
		ad.setAdUnitId(getString(R.string.interstitial_full_screen));
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdClosed() {
				// Requests a fresh ad after each close, so a later done can show another one.
				loadAd();
			}
		});
		return ad;
	}
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	private void showInterstitial() {
		// The ad is shown only when isLoaded() returns true. Otherwise the click does nothing more.
		if (interstitialAd!= null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A result under request code 123 marks this activity as succeeded and closes it.
			case 123:
				setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.after_crop);
		interstitialAd = createInterstitial();
		loadAd();
		toggleButton = findViewById(R.id.toggle_on);
		backButton = findViewById(R.id.after_crop_back);
		doneButton = findViewById(R.id.after_crop_done);
		imageView = findViewById(R.id.after_crop_image);
		helpButton = findViewById(R.id.after_crop_help);
		imageLayout = findViewById(R.id.after_crop_image_layout);
		circleSeekBar = findViewById(R.id.after_crop_seek_circle);
		offsetSeekBar = findViewById(R.id.after_crop_seek_offset);
		undoLayout = findViewById(R.id.after_crop_undo);
		redoLayout = findViewById(R.id.after_crop_redo);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog cannot be cancelled, so it stays up until the worker thread dismisses
				// it.
				final ProgressDialog progressDialog = ProgressDialog
						.show(EraseActivity.this, "",
								getResources().getString(R.string.plzwait),
								true);
				progressDialog.setCancelable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs off the UI thread, and any exception is only printed, so
							// resultBitmap keeps its previous value.
							resultBitmap = eraseView.getFinalBitmap();
							// Keeps the dialog visible for at least a further 500 ms after the
							// bitmap is read.
							Thread.sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
						progressDialog.dismiss();
						// Starting the activity and showing the ad both happen on the UI thread,
						// with the ad shown after EditActivity has been launched.
						runOnUiThread(new Runnable() {
							public void run() {
								startActivity(new Intent(EraseActivity.this,EditActivity.class));  
								showInterstitial();
							}
						});
					}
				}).start();
			}
		});
		// Deferred until the layout has been posted, so eraseView and scaledBitmap stay null until
		// this runs.
		imageLayout.post(new Runnable() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @SuppressWarnings("deprecation")
			public void run() {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				viewWidth = metrics.widthPixels;
				// The image area is the full screen width by the screen height less 140 dp.
				viewHeight = metrics.heightPixels - DisplayUtil.dpToPx(getApplicationContext(), 140);
				scaledBitmap = scaleBitmap(MainActivity.sourceBitmap, viewWidth, viewHeight);
				// The container is sized exactly to the scaled bitmap, so the erase view covers
				// only the image.
				imageLayout.getLayoutParams().width = scaledBitmap.getWidth();
				imageLayout.getLayoutParams().height = scaledBitmap.getHeight();
				eraseView = new EraseView(getApplicationContext(),scaledBitmap,20,circleSeekBar,offsetSeekBar,undoLayout,redoLayout);
				imageLayout.addView(eraseView);
			}
		});
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{ 
				// Each change builds a new EraseView from scaledBitmap, with 1 when checked and 20
				// when unchecked. The old view and whatever state it holds are then removed from
				// the layout.
				if(toggleButton.isChecked()) 
				{ 
					// Calling setChecked with the state the button already has changes nothing, so
					// the listener does not fire again.
					toggleButton.setChecked(true);
					eraseView = new EraseView(getApplicationContext(),scaledBitmap,1,circleSeekBar,offsetSeekBar,undoLayout,redoLayout);
					imageLayout.removeAllViews();
					imageLayout.addView(eraseView);
				}
				else
				{
					toggleButton.setChecked(false);
					eraseView = new EraseView(getApplicationContext(),scaledBitmap,20,circleSeekBar,offsetSeekBar,undoLayout,redoLayout);
					imageLayout.removeAllViews();
					imageLayout.addView(eraseView);
				}
			}
		});
	}
}
