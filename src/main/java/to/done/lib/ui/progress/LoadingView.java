/*
 * Animated loading badge. A background thread running run() ticks about every 12 ms and posts a
 * message to handler, while onDraw paints concentric circles from a three-colour palette with a
 * centred logo bitmap. The frame index picks the current colour and the one before it, and
 * circleRadius sizes the disc in the current colour drawn over a full disc in the previous colour.
 * setLogo must be called before the first draw, and handler and startTime must be set before the
 * thread starts.
 */
package to.done.lib.ui.progress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class LoadingView extends View implements Runnable {

	public final int maxFrames = 10;

	/**
	 * Palette indexed by frame; its length sizes logos, so it must match the three slots setLogo
	 * fills.
	 */
	public String[] colors = { "#FFFFFF", "#20233D", "#007247" };
	int currentFrame = 0;

	public LoadingView(Context context) {
		super(context);
		circleRadius = 0;
		logos = new Bitmap[colors.length];

		// 150dp square view
		Resources r = getResources();
		// Converts 150 dp to pixels for the screen density, e.g. 300 px at density 2.0.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
				r.getDisplayMetrics());
		setLayoutParams(new ViewGroup.LayoutParams((int) px, (int) px));
		initPaints();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circleRadius = 0;
		logos = new Bitmap[colors.length];
		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStrokeWidth(4);
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setColor(Color.WHITE);
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Inner ring radius is a quarter of the width minus 2, e.g. 73 px in a 300 px view.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4 - 2,
				fillPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4 - 2,
				outlinePaint);

		// Previous frame colour, wrapping frame 0 back to the last palette entry (index 2).
		int modCurrentFrame = currentFrame - 1;

		if (modCurrentFrame < 0) {
			modCurrentFrame = colors.length - 1;
		}
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.parseColor(colors[modCurrentFrame]));
		// Full-size disc in the previous colour, 5 px inside the edge (145 px in a 300 px view).
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
				- 5, fillPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
				- 5, outlinePaint);

		fillPaint.setColor(Color.parseColor(colors[currentFrame]));
		// Disc in the current colour, radius circleRadius minus 5, covering the previous colour as
		// it grows.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - 5,
				fillPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - 5,
				outlinePaint);

		// Once stopped, logoVisible is cleared; both branches then draw the same centred logo.
		if (logoVisible || !isRunning()) {
			if (!isRunning()) {
				logoVisible = false;
			}
			canvas.drawBitmap(logos[currentFrame], getWidth() / 2
					- logos[currentFrame].getWidth() / 2, getHeight() / 2
					- logos[currentFrame].getHeight() / 2, fillPaint);
		} else {
			canvas.drawBitmap(logos[currentFrame], getWidth() / 2
					- logos[currentFrame].getWidth() / 2, getHeight() / 2
					- logos[currentFrame].getHeight() / 2, fillPaint);
		}

	}

	public void run() {

		while (running) {
			try {
				// Stops the loop once at least 2 s have passed since startTime, the disc has
				// reached about the view's edge and the logo is showing; one more tick is posted
				// before the loop exits.
				if (System.currentTimeMillis() - startTime >= 2000
						&& circleRadius >= getWidth() / 2 - 2 && logoVisible) {
					setDrawingFlag(false);
				}
				Thread.sleep(12); // roughly 80 frames a second
				handler.sendMessage(handler.obtainMessage());
			} catch (final Exception e) {
				Log.d(this.getClass().getSimpleName(), "Exception e=" + e);
			}

		}

	}

	/**
	 * Clearing the flag ends the run loop at its next check; setting it alone starts no thread.
	 */
	public void setDrawingFlag(boolean flag) {
		running = flag;
	}

	boolean running;

	Handler handler;

	private Paint fillPaint;
	private Paint outlinePaint;
	Bitmap[] logos;

	public void setLogo(int resourceId) {
		// The same resource fills every palette slot, decoded once per slot.
		logos[0] = BitmapFactory.decodeResource(getResources(), resourceId);
		logos[1] = BitmapFactory.decodeResource(getResources(), resourceId);
		logos[2] = BitmapFactory.decodeResource(getResources(), resourceId);
	}

	long startTime;
	int circleRadius;

	boolean logoVisible;

}
