/*
 * Lets the user pick an image through the system content picker, decodes it into the static
 * sourceBitmap and then opens EraseActivity, which reads that field. The whole screen is one
 * button whose click starts the picker, and onActivityResult handles the answer.
 */
package oblevo.backgroundchanger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

import oblevo.backgroundchanger.R;
import oblevo.backgroundchanger.eraseview.EraseActivity;

public class MainActivity extends Activity implements View.OnClickListener {
	public static Bitmap sourceBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button button = new Button(this);
		button.setText(R.string.choose_photo);
		button.setOnClickListener(this);
		setContentView(button);
	}

	@Override
	public void onClick(View v) {
		// Request code 1 is not checked on return, so any OK result is handled as a picked image.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick arrives with null data, so returning here also keeps intent.getData()
		// from being read on null.
		if (resultCode != RESULT_OK) {
			return;
		}
		try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
			sourceBitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for bytes that are not an image, so the erase screen opens
			// only for a decodable picture; sourceBitmap is still overwritten with null in that
			// case.
			if (sourceBitmap != null) {
				startActivity(new Intent(this, EraseActivity.class));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
