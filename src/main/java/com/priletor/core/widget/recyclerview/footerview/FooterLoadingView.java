package com.priletor.core.widget.recyclerview.footerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priletor.core.R;

/**
 * Footer with a spinner and "loading" while a page loads, "no more" after the last page, and
 * nothing otherwise.
 */
public class FooterLoadingView extends FooterView {

    private final View progress;
    private final TextView text;

    public FooterLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.core_footer_loading, this);
        progress = findViewById(R.id.footer_progress);
        text = (TextView) findViewById(R.id.footer_text);
        setState(false, false);
    }

    @Override
    public void setState(boolean loading, boolean noMore) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        text.setText(loading ? R.string.footer_loading : R.string.footer_no_more);
        text.setVisibility(loading || noMore ? VISIBLE : GONE);
    }
}
