package com.priletor.microshop.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.priletor.microshop.R;

/**
 * Dialog that rises from the bottom: full width, getHeightRatio() of the screen's height, an
 * optional header above the content inflated from getLayoutId(). Subclasses find their views in
 * initView and fill them in loadData, both run once the content is inflated.
 */
public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.biz_share_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View header = getHeaderView();
        if (header != null) {
            root.addView(header);
        }
        View content = inflater.inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        initView(content);
        loadData();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * getHeightRatio());
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public abstract void initView(View view);

    public abstract void loadData();

    public abstract int getLayoutId();

    /**
     * Shown above the content; null for none.
     */
    public abstract View getHeaderView();

    /**
     * The dialog's height as a share of the screen's, e.g. 0.6f.
     */
    public abstract float getHeightRatio();
}
