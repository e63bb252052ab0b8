// Stand-in for the theme engine's view: a plain clock on a solid background, no real engine.
package com.locktheworld.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class JoyEngineView extends View {

	private static final int BACKGROUND = 0xFF1E2A44;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private JoySysCallObserver observer;
	private boolean running;
	private boolean started;
	private boolean drawn;
	private String timeText;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (running) {
				timeChanged();
				postDelayed(this, 1000);
			}
		}
	};

	private final ViewTreeObserver.OnPreDrawListener preDraw = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			firstDraw();
			return true;
		}
	};

	public JoyEngineView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		setClickable(true);
		updateTime();
	}

	public void setObserver(JoySysCallObserver observer) {
		this.observer = observer;
	}

	public String getTimeText() {
		return timeText;
	}

	public void start() {
		if (!started) {
			started = true;
			if (observer != null) {
				observer.onLoadStart();
			}
			getViewTreeObserver().addOnPreDrawListener(preDraw);
		}
		setRunning(true);
	}

	public void setRunning(boolean running) {
		this.running = running;
		removeCallbacks(tick);
		if (running) {
			tick.run();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void timeChanged() {
		updateTime();
		invalidate();
	}

	public void destroy() {
		setRunning(false);
		ViewTreeObserver vto = getViewTreeObserver();
		if (vto.isAlive()) {
			vto.removeOnPreDrawListener(preDraw);
		}
		observer = null;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (observer != null) {
			observer.Unlock(null);
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		firstDraw();
		canvas.drawColor(BACKGROUND);
		paint.setTextSize(Math.max(12f, Math.min(getWidth(), getHeight()) / 5f));
		float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
		canvas.drawText(timeText, getWidth() / 2f, y, paint);
	}

	private void firstDraw() {
		if (drawn || !started) {
			return;
		}
		drawn = true;
		ViewTreeObserver vto = getViewTreeObserver();
		if (vto.isAlive()) {
			vto.removeOnPreDrawListener(preDraw);
		}
		if (observer != null) {
			observer.onLoadFinish();
		}
	}

	private void updateTime() {
		boolean twelve = observer != null ? observer.isTimeFormat12()
				: !DateFormat.is24HourFormat(getContext());
		SimpleDateFormat format = new SimpleDateFormat(twelve ? "h:mm a" : "HH:mm", Locale.getDefault());
		format.setTimeZone(TimeZone.getDefault());
		timeText = format.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
	}
}
