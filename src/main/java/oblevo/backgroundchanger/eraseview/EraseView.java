/*
 * Erases a private mutable copy of a bitmap by clearing its pixels to transparent along finger
 * strokes, and draws an outline circle of the brush while touching. Brush radius and vertical
 * offset are read live from two SeekBars given by the caller, and the undo and redo views get
 * click listeners that exchange the current bitmap with a stack top. Each touch-down pushes a full
 * copy onto the undo stack and clears the redo stack.
 */
package oblevo.backgroundchanger.eraseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;

public class EraseView extends View {
	private Bitmap bitmap;
	private final Paint erasePaint = new Paint(), circlePaint = new Paint();
	private final SeekBar circleSeekBar, offsetSeekBar;
	private final ArrayList<Bitmap> undoList = new ArrayList<>(), redoList = new ArrayList<>();
	private float lastX, lastY;
	private boolean touching;

	public EraseView(Context context, Bitmap source, int blurRadius, SeekBar circleSeekBar, SeekBar offsetSeekBar, View undoLayout, View redoLayout) {
		super(context);
		// A mutable ARGB_8888 copy lets the Canvas in onTouchEvent draw into it and lets CLEAR
		// produce transparency, while the caller's bitmap stays as it was.
		bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		this.circleSeekBar = circleSeekBar;
		this.offsetSeekBar = offsetSeekBar;
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
		circlePaint.setStyle(Paint.Style.STROKE);
		undoLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				swap(undoList, redoList);
			}
		});
		redoLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				swap(redoList, undoList);
			}
		});
	}

	/**
	 * Puts the current bitmap on 'to' and makes the top of 'from' current, so an undo followed by
	 * a redo returns to the same state; an empty 'from' does nothing.
	 */
	private void swap(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
		if (!from.isEmpty()) {
			to.add(bitmap);
			bitmap = from.remove(from.size() - 1);
			invalidate();
		}
	}

	public Bitmap getFinalBitmap() {
		return bitmap;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The view takes exactly the bitmap's pixel size and ignores the parent's specs, so touch
		// coordinates map one to one onto bitmap pixels.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (touching) {
			canvas.drawCircle(lastX, lastY, circleSeekBar.getProgress(), circlePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The offset moves the erase point above the finger: with offset 60, a touch at y 130
		// erases row 70.
		float x = event.getX(), y = event.getY() - offsetSeekBar.getProgress();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
			redoList.clear();
			// Twice the SeekBar value, so that value is the radius, the same one the outline
			// circle uses.
			erasePaint.setStrokeWidth(2 * circleSeekBar.getProgress());
			lastX = x;
			lastY = y;
		// ACTION_DOWN falls through here on purpose: it draws a zero-length line, which with a
		// round cap erases a dot at the touch point.
		case MotionEvent.ACTION_MOVE:
			new Canvas(bitmap).drawLine(lastX, lastY, x, y, erasePaint);
			lastX = x;
			lastY = y;
			touching = true;
			break;
		default:
			// Up, cancel and any other action hide the circle, and they take no snapshot.
			touching = false;
		}
		invalidate();
		return true;
	}
}
