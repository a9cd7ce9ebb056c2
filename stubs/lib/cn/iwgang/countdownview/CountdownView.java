// Stand-in for CountdownView 2.x (not served): counts down from start(ms) once a second and shows the
// remaining time as day / hour / minute / second numbers with suffix texts (built from TextViews); a field
// that is not shown is folded into the next smaller one. At zero it shows all zeros and calls the end
// listener; the interval listener is called every given number of milliseconds with the remaining time.
package cn.iwgang.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down on the main thread by posting a tick at most once a second against an end time on
 * the elapsed-realtime clock, and shows days, hours, minutes and seconds in eight TextViews of a
 * LinearLayout. The library's view instead draws its text on a canvas and can also show
 * milliseconds, which this stub never does.
 */
public class CountdownView extends LinearLayout {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private boolean isShowDay = false;
    private boolean isShowHour = true;
    private boolean isShowMinute = true;
    private boolean isShowSecond = true;

    private final TextView tvDay;
    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private final TextView tvSuffixDay;
    private final TextView tvSuffixHour;
    private final TextView tvSuffixMinute;
    private final TextView tvSuffixSecond;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long endAt;
    private long mRemainTime;

    private OnCountdownEndListener mOnCountdownEndListener;
    private OnCountdownIntervalListener mOnCountdownIntervalListener;
    private long mInterval;
    private long mPreviousIntervalCallbackTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endAt - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                mRemainTime = 0;
                running = false;
                allShowZero();
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(remain);
            if (mOnCountdownIntervalListener != null && mInterval > 0
                    && mPreviousIntervalCallbackTime - remain >= mInterval) {
                mPreviousIntervalCallbackTime = remain;
                mOnCountdownIntervalListener.onInterval(CountdownView.this, remain);
            }
            handler.postDelayed(this, Math.min(SECOND, remain));
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvDay = addText();
        tvSuffixDay = addText();
        tvHour = addText();
        tvSuffixHour = addText();
        tvMinute = addText();
        tvSuffixMinute = addText();
        tvSecond = addText();
        tvSuffixSecond = addText();
        tvSuffixDay.setText(":");
        tvSuffixHour.setText(":");
        tvSuffixMinute.setText(":");
        tvSuffixSecond.setText("");
        readAttributes(context, attrs);
        applyVisibility();
        updateShow(0);
    }

    private TextView addText() {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Reads the library's layout attributes (isShowDay, timeTextColor, suffix, ...) when present. */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int resId = attrs.getAttributeNameResource(i);
            if (name == null || resId == 0) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{resId});
            try {
                // Only the attributes named in this switch take effect. Others that the library
                // reads, such as isShowMillisecond, fall to the default case and are ignored here.
                switch (name) {
                    case "isShowDay":
                        isShowDay = a.getBoolean(0, isShowDay);
                        break;
                    case "isShowHour":
                        isShowHour = a.getBoolean(0, isShowHour);
                        break;
                    case "isShowMinute":
                        isShowMinute = a.getBoolean(0, isShowMinute);
                        break;
                    case "isShowSecond":
                        isShowSecond = a.getBoolean(0, isShowSecond);
                        break;
                    case "timeTextColor":
                        setTimeColor(a.getColor(0, Color.BLACK));
                        break;
                    case "timeTextSize":
                        setTimeSize(a.getDimension(0, 0));
                        break;
                    case "isTimeTextBold":
                        boolean bold = a.getBoolean(0, false);
                        tvDay.getPaint().setFakeBoldText(bold);
                        tvHour.getPaint().setFakeBoldText(bold);
                        tvMinute.getPaint().setFakeBoldText(bold);
                        tvSecond.getPaint().setFakeBoldText(bold);
                        break;
                    case "suffixTextColor":
                        setSuffixColor(a.getColor(0, Color.BLACK));
                        break;
                    case "suffixTextSize":
                        setSuffixSize(a.getDimension(0, 0));
                        break;
                    case "suffix":
                        String suffix = a.getString(0);
                        tvSuffixDay.setText(suffix);
                        tvSuffixHour.setText(suffix);
                        tvSuffixMinute.setText(suffix);
                        break;
                    case "suffixDay":
                        tvSuffixDay.setText(a.getString(0));
                        break;
                    case "suffixHour":
                        tvSuffixHour.setText(a.getString(0));
                        break;
                    case "suffixMinute":
                        tvSuffixMinute.setText(a.getString(0));
                        break;
                    case "suffixSecond":
                        tvSuffixSecond.setText(a.getString(0));
                        break;
                    default:
                        break;
                }
            } finally {
                a.recycle();
            }
        }
    }

    private void setTimeColor(int color) {
        tvDay.setTextColor(color);
        tvHour.setTextColor(color);
        tvMinute.setTextColor(color);
        tvSecond.setTextColor(color);
    }

    private void setTimeSize(float px) {
        if (px <= 0) {
            return;
        }
        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    private void setSuffixColor(int color) {
        tvSuffixDay.setTextColor(color);
        tvSuffixHour.setTextColor(color);
        tvSuffixMinute.setTextColor(color);
        tvSuffixSecond.setTextColor(color);
    }

    private void setSuffixSize(float px) {
        if (px <= 0) {
            return;
        }
        tvSuffixDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tvSuffixHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tvSuffixMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tvSuffixSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    private void applyVisibility() {
        tvDay.setVisibility(isShowDay ? VISIBLE : GONE);
        tvSuffixDay.setVisibility(isShowDay ? VISIBLE : GONE);
        tvHour.setVisibility(isShowHour ? VISIBLE : GONE);
        tvSuffixHour.setVisibility(isShowHour ? VISIBLE : GONE);
        tvMinute.setVisibility(isShowMinute ? VISIBLE : GONE);
        tvSuffixMinute.setVisibility(isShowMinute ? VISIBLE : GONE);
        tvSecond.setVisibility(isShowSecond ? VISIBLE : GONE);
        tvSuffixSecond.setVisibility(isShowSecond ? VISIBLE : GONE);
    }

    /** Starts counting down from this many milliseconds (restarting a running countdown). */
    public void start(long millisecond) {
        stop();
        mRemainTime = Math.max(0, millisecond);
        mPreviousIntervalCallbackTime = mRemainTime;
        if (millisecond <= 0) {
            allShowZero();
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        updateShow(millisecond);
        handler.postDelayed(tick, Math.min(SECOND, millisecond));
    }

    /** Stops counting; the display keeps the last value. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
        if (endAt > 0) {
            mRemainTime = Math.max(0, endAt - SystemClock.elapsedRealtime());
        }
        endAt = 0;
    }

    /** Shows zero in every field. */
    public void allShowZero() {
        updateShow(0);
    }

    public long getRemainTime() {
        if (running) {
            return Math.max(0, endAt - SystemClock.elapsedRealtime());
        }
        return mRemainTime;
    }

    /** Shows this remaining time (without changing the countdown). */
    private void updateShow(long ms) {
        mRemainTime = ms;
        long rest = Math.max(0, ms);
        long days = rest / DAY;
        rest -= days * DAY;
        long hours = rest / HOUR;
        rest -= hours * HOUR;
        long minutes = rest / MINUTE;
        rest -= minutes * MINUTE;
        long seconds = rest / SECOND;
        if (!isShowDay) {
            hours += days * 24;
        }
        if (!isShowHour) {
            minutes += hours * 60;
        }
        if (!isShowMinute) {
            seconds += minutes * 60;
        }
        tvDay.setText(String.valueOf(days));
        tvHour.setText(twoDigits(hours));
        tvMinute.setText(twoDigits(minutes));
        tvSecond.setText(twoDigits(seconds));
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Changes the given display settings. */
    public void dynamicShow(DynamicConfig config) {
        if (config == null) {
            return;
        }
        if (config.isShowDay != null) {
            isShowDay = config.isShowDay;
        }
        if (config.isShowHour != null) {
            isShowHour = config.isShowHour;
        }
        if (config.isShowMinute != null) {
            isShowMinute = config.isShowMinute;
        }
        if (config.isShowSecond != null) {
            isShowSecond = config.isShowSecond;
        }
        if (config.timeTextColor != null) {
            setTimeColor(config.timeTextColor);
        }
        if (config.suffixTextColor != null) {
            setSuffixColor(config.suffixTextColor);
        }
        if (config.suffixGravity != null) {
            int gravity = config.suffixGravity == DynamicConfig.SUFFIX_GRAVITY_TOP ? Gravity.TOP
                    : config.suffixGravity == DynamicConfig.SUFFIX_GRAVITY_BOTTOM ? Gravity.BOTTOM
                    : Gravity.CENTER_VERTICAL;
            for (TextView suffix : new TextView[]{tvSuffixDay, tvSuffixHour, tvSuffixMinute, tvSuffixSecond}) {
                ((LayoutParams) suffix.getLayoutParams()).gravity = gravity;
                suffix.requestLayout();
            }
        }
        if (config.suffixDay != null) {
            tvSuffixDay.setText(config.suffixDay);
        }
        if (config.suffixHour != null) {
            tvSuffixHour.setText(config.suffixHour);
        }
        if (config.suffixMinute != null) {
            tvSuffixMinute.setText(config.suffixMinute);
        }
        if (config.suffixSecond != null) {
            tvSuffixSecond.setText(config.suffixSecond);
        }
        if (config.backgroundInfo != null && config.backgroundInfo.color != null) {
            int padding = (int) (2 * getResources().getDisplayMetrics().density);
            for (TextView time : new TextView[]{tvDay, tvHour, tvMinute, tvSecond}) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(config.backgroundInfo.color);
                background.setCornerRadius(padding);
                time.setBackground(background);
                time.setPadding(padding * 2, padding, padding * 2, padding);
            }
        }
        applyVisibility();
        updateShow(getRemainTime());
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    /** Calls the listener every `interval` milliseconds of counting with the remaining time. */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener onCountdownIntervalListener) {
        mInterval = interval;
        mOnCountdownIntervalListener = onCountdownIntervalListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // keeps counting by the clock; the display catches up when shown again
        handler.removeCallbacks(tick);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
