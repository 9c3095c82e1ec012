/*
 * Base class for translucent dialogs that can close themselves after a delay or on a touch. show
 * records the Activity behind the dialog and, when getDelayMillis is non-zero, posts
 * dismissRunnable. dismiss cancels that pending post and closes the dialog only while it is
 * showing and its Activity is not finishing.
 */
package com.priletor.basebusiness.mask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.priletor.basebusiness.R;
import com.calravo.core.utils.log.Logger;

public abstract class MaskDialog extends Dialog {

	private static int themeResId = R.style.Theme_Translucent;

	protected Handler handler;
    private Context context;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the ACTION_DOWN of a touch dismisses, so one gesture closes the dialog once; the
		// event is still passed on to the base class.
		if (cancelOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN) { // 点击外部隐藏
			dismiss();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void show() {
		context = findActivityContext(getContext());
		super.show();
		if(getDelayMillis() == 0) { // 不延时，直接返回
			return;
		}

		handler = new Handler(Looper.myLooper());
		handler.postDelayed(dismissRunnable, getDelayMillis());
	}

	/*
	  判断dialog是否正在显示且所属Activity未结束
	 */
	protected boolean isDialogActive() {
        return context != null && context instanceof Activity && !((Activity) context).isFinishing() && isShowing();
    }

	private static Context findActivityContext(Context c) {
		// Unwraps nested ContextWrappers until it reaches an Activity or a non-wrapper. A
		// non-Activity result makes isDialogActive false, so dismiss then does nothing.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c;
	}

	@Override
	public void dismiss() {
		// Exceptions from the base dismiss are logged rather than thrown.
		try {
            if (!isDialogActive()) {
                return;
            }
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return;
            }
            if (handler != null) {
                handler.removeCallbacks(dismissRunnable);
            }
            super.dismiss();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
	}

	protected MaskDialog(Context context) {
		super(context, themeResId);
	}

    private boolean cancelOnTouchOutside;
	public int getDelayMillis() {
		return delayMillis;
	}

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private int delayMillis;
}
