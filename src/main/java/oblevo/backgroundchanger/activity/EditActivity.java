/*
 * Displays the bitmap that EraseActivity left in its static resultBitmap field as the whole
 * content of a plain ImageView; the intent carries no data.
 */
package oblevo.backgroundchanger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import oblevo.backgroundchanger.eraseview.EraseActivity;

public class EditActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(EraseActivity.resultBitmap);
		setContentView(imageView);
	}
}
