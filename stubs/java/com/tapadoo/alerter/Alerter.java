// Stand-in for the Alerter library (com.tapadoo.alerter), written for this project: an alert
// (icon, title, text on a background) laid over the top of the activity's content, removed after
// its duration or on a tap (which also calls the click listener), then OnHideAlertListener.onHide.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alerter {

    private final Activity activity;
    private String title;
    private String text;
    private long duration = 3000;
    private int backgroundResource;
    private int icon;
    private View.OnClickListener onClickListener;
    private OnHideAlertListener onHideListener;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Alerter setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        return this;
    }

    public Alerter setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener onHideListener) {
        this.onHideListener = onHideListener;
        return this;
    }

    public void show() {
        // The alert goes into the activity's content frame, below any action bar, whereas the
        // library adds it to the window's decor view, over the whole window.
        final ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        final LinearLayout alert = new LinearLayout(activity);
        alert.setOrientation(LinearLayout.VERTICAL);
        alert.setPadding(pad, pad, pad, pad);
        if (backgroundResource != 0) {
            alert.setBackgroundResource(backgroundResource);
        } else {
            alert.setBackgroundColor(Color.DKGRAY);
        }
        if (icon != 0) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            alert.addView(iconView, new LinearLayout.LayoutParams(2 * pad, 2 * pad));
        }
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        alert.addView(titleView);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        alert.addView(textView);
        alert.setElevation(pad);

        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                // Hides once: by the timer or by a tap, whichever comes first.
                handler.removeCallbacks(this);
                if (alert.getParent() != null) {
                    content.removeView(alert);
                    if (onHideListener != null) {
                        onHideListener.onHide();
                    }
                }
            }
        };
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                hide.run();
            }
        });
        // The alert appears at once and is removed at once, without the library's slide-in and
        // slide-out animations.
        content.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        handler.postDelayed(hide, duration);
    }
}
