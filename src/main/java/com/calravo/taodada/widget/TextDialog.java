package com.calravo.taodada.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.calravo.taodada.R;

/**
 * A short tip shown while a share is being handed to WeChat. It closes itself after the time
 * given to show(long); getDelayMillis() tells how much of that time is left (negative once over),
 * so a share can wait for it.
 */
public class TextDialog extends Dialog {

    private long dismissAt;

    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TextDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.text_dialog_tip);
        setContentView(text);
    }

    public void show(long millis) {
        dismissAt = SystemClock.uptimeMillis() + millis;
        show();
        getWindow().getDecorView().removeCallbacks(autoDismiss);
        getWindow().getDecorView().postDelayed(autoDismiss, millis);
    }

    public long getDelayMillis() {
        return dismissAt - SystemClock.uptimeMillis();
    }
}
