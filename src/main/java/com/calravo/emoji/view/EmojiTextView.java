/*
 * Every non-empty text set on the view is scanned with Android's web-address pattern, and each
 * match gets a clickable span. A tap on the span passes the matched text and this view to the
 * callback registered at tap time, if there is one. Null or empty text reaches TextView unchanged.
 */
package com.calravo.emoji.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Chat text whose web addresses are links: a tap on one hands the address to the callback.
 */
public class EmojiTextView extends TextView {

    public interface OnClickUrlCallBack {
        void onUrlClick(TextView view, String url);
    }

    private OnClickUrlCallBack onClickUrlCallBack;

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickUrlCallBack(OnClickUrlCallBack callBack) {
        this.onClickUrlCallBack = callBack;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            SpannableString spannable = new SpannableString(text);
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                final String url = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The field is read when the tap happens, so a callback set after setText
                        // still receives the clicks. With no callback set, a tap does nothing.
                        if (onClickUrlCallBack != null) {
                            onClickUrlCallBack.onUrlClick(EmojiTextView.this, url);
                        }
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = spannable;
            // Forcing SPANNABLE keeps the spans in the shown text. The spans answer taps only when
            // a movement method such as LinkMovementMethod is set on the view.
            type = BufferType.SPANNABLE;
        }
        super.setText(text, type);
    }
}
