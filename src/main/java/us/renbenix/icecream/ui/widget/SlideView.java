/*
 * A view that draws one line of text with a bright band of gradient sweeping across it. A Handler
 * message repeats every 50 ms: it moves the gradient's matrix by offset, invalidates, and posts
 * itself again. onDraw paints the text with that gradient. Attaching to a window restarts the
 * loop, and detaching sets stopped and removes pending messages so the loop ends.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.renbenix.camera360lite.R;

public class SlideView extends View {

	private Paint paint;
	private String text;
	private Matrix matrix;
	private int offset;
	private float speed;
	private LinearGradient gradient;
	private int[] gradientColors;
	private int textSize;
	private int slideWidth;
	private int textX;
	private int textY;
	private boolean stopped ;

	/**
	 * Message 1 is the only one handled, and each time it is handled it posts the next tick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (stopped) return;
				matrix.setTranslate(offset, 0);
				gradient.setLocalMatrix(matrix);
				invalidate();
				// The band moves 5 px times the density each tick, for example 10 px every 50 ms
				// at density 2, and wraps to 0 after slideWidth.
				offset += 5 * speed;
				if (offset > slideWidth) {
					offset = 0;
				}
				handler.sendEmptyMessageDelayed(1, 50);
			}
		}
	};

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SlideView(Context context) {
		super(context);
		initialize();
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * initialize
	 */
	private void initialize() {
		text = getResources().getString(R.string.lockscreen_slide_unlock);
		stopped = false;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		speed = metrics.density;

		gradientColors = new int[] { Color.argb(150, 255, 255, 255), Color.argb(150, 255, 255, 255),
				Color.argb(255, 255, 255, 255) };
		// The gradient is 90 px times the density wide. It is half-transparent white for the first
		// 70% and fades to opaque white, and MIRROR tiling repeats it across the text.
		gradient = new LinearGradient(0, 0, 30 * 3 * speed, 0, gradientColors, new float[] { 0f, 0.7f, 1.0f },
				Shader.TileMode.MIRROR);

		offset = 0;
		paint = new Paint();
		matrix = new Matrix();
		textSize = (int) getResources().getDimension(R.dimen.lock_screen_text_size);
		paint.setTextSize(textSize);
		paint.setAlpha(255);
		slideWidth = (int) getResources().getDimension(R.dimen.lock_screen_slide_width);
		// The text is centered within slideWidth, not within the view's measured width.
		textX = (int) (slideWidth - paint.measureText(text)) / 2;
		// The baseline sits 20 px times the density from the top.
		textY = (int) (speed * 20);
		handler.sendEmptyMessageDelayed(1, 50);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setShader(gradient);
		canvas.drawText(text, textX, textY, paint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		stopped = false;
		// Removing pending messages before posting keeps two loops from running at once.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 50);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopped = true;
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

}
