/*
 * Runs the whole flow under Robolectric in one test: picking a photo in MainActivity, erasing a
 * stroke in EraseActivity, undoing and redoing, moving on to EditActivity and pressing back.
 * Started intents are captured by the shadow activity instead of launching anything, and picked
 * content comes from streams registered on the shadow content resolver. Pixel checks go through
 * alpha.
 */
package oblevo.backgroundchanger.eraseview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import oblevo.backgroundchanger.R;
import oblevo.backgroundchanger.activity.EditActivity;
import oblevo.backgroundchanger.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Returns the alpha bytes of pixel (150,70), which lies on the erase line, and of (150,130),
	 * the finger row below it, so "0 255" means only the offset row went transparent.
	 */
	private static String alpha(Bitmap bitmap) {
		return (bitmap.getPixel(150, 70) >>> 24) + " " + (bitmap.getPixel(150, 130) >>> 24);
	}

	@Test
	public void choosePhotoEraseAndGoOn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		shadow.getContentView().performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 400x200 image compressed to PNG serves as the picked photo; the erase view shows it at
		// 320x160, as asserted below.
		Bitmap.createBitmap(400, 200, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 0, png);
		Uri photo = Uri.parse("content://p/1"), text = Uri.parse("content://p/2");
		shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		// Nine zero bytes that BitmapFactory cannot decode, so picking this must not open the
		// erase screen.
		shadowOf(main.getContentResolver()).registerInputStream(text, new ByteArrayInputStream(new byte[9]));
		// A cancel carries null data and must be ignored without a crash.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(text));
		assertNull(shadow.getNextStartedActivity());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent erase = shadow.getNextStartedActivity();
		assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());

		EraseActivity activity = Robolectric.buildActivity(EraseActivity.class, erase).setup().get();
		assertEquals("320x160", activity.eraseView.getWidth() + "x" + activity.eraseView.getHeight());
		activity.findViewById(R.id.toggle_on).performClick();
		activity.circleSeekBar.setProgress(10);
		activity.offsetSeekBar.setProgress(60);
		// The stroke goes down at x 50, moves to x 250 and lifts, all at y 130. With radius 10 and
		// offset 60 it clears rows 60 to 80 from x 50 to x 250, which covers (150,70) but not
		// (150,130).
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}}) {
			activity.imageLayout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 130, 0));
		}
		assertEquals("0 255", alpha(activity.eraseView.getFinalBitmap()));
		// The first undo restores the snapshot taken at touch-down. The second finds the undo
		// stack empty and does nothing, so the redo brings the erased bitmap back.
		activity.undoLayout.performClick();
		assertEquals("255 255", alpha(activity.eraseView.getFinalBitmap()));
		activity.undoLayout.performClick();
		activity.redoLayout.performClick();

		activity.findViewById(R.id.after_crop_done).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNull(next);
		// The next activity is not started at once, so the main looper is idled for up to about
		// three seconds until it appears.
		for (int i = 0; i < 300 && next == null; i++) {
			Thread.sleep(10);
			shadowOf(activity.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("0 255", alpha(EraseActivity.resultBitmap));
		assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, next).setup().get();
		// EditActivity must show the very same bitmap object, since it is shared through the
		// static field and not copied.
		assertSame(EraseActivity.resultBitmap, ((BitmapDrawable) ((ImageView) shadowOf(edit).getContentView()).getDrawable()).getBitmap());

		activity.findViewById(R.id.after_crop_back).performClick();
		assertTrue(activity.isFinishing());
		// Passing a result in directly must leave RESULT_OK as the activity's result code.
		activity.onActivityResult(123, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
