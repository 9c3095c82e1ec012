/*
 * Top bar for the chat screens. Every constructor inflates the bar's layout into this view and
 * exposes the left and right icons, the middle title, the right text and a progress bar for
 * callers to set up. setIMTopBarStyle switches between the chat and conversation arrangements by
 * changing only the background and visibility.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calravo.core.fonts.CustomTextView;
import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.imlib.R;

public class IMTopBarView extends FrameLayout {

    /**
     * Chooses the arrangement that setIMTopBarStyle applies.
     */
    public enum IMTopBarStyle {
        CHAT_STYLE,
        CONVERSATION_STYLE
    }

    private ImageView leftImageView;
    private ImageView rightImageView;
    private CustomTextView middleTextView;
    private ProgressBar socketStatus;
    private Context context;
    private CustomTextView rightTextView;

    public IMTopBarView(Context context) {
        super(context);
        initView(context);
    }

    public IMTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The three constructors differ only in what they pass to FrameLayout; each ends here, so the
     * child views exist once construction returns.
     */
    private void initView(Context context) {
        this.context = context;
        // The layout is attached to this FrameLayout, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.im_topbar_view, this);
        leftImageView = (ImageView) findViewById(R.id.im_topbar_left);
        rightImageView = (ImageView) findViewById(R.id.im_topbar_right);
        middleTextView = (CustomTextView) findViewById(R.id.im_topbar_middle);
        socketStatus = (ProgressBar) findViewById(R.id.socket_status);
        rightTextView = (CustomTextView) findViewById(R.id.tv_topbar_right);
    }

    /**
     * Both styles use the same background. CHAT_STYLE calls setVisibleOrGone with false only for the right
     * text and leaves the icons as they are. CONVERSATION_STYLE passes true for both icons and the
     * right text.
     */
    public void setIMTopBarStyle(IMTopBarStyle style) {
        // A null style throws NullPointerException at this switch.
        switch (style) {
            case CHAT_STYLE:
                setBackgroundResource(R.drawable.im_detail_topbar_bg);
                ViewUtils.setVisibleOrGone(rightTextView, false);
                break;
            case CONVERSATION_STYLE:
                setBackgroundResource(R.drawable.im_detail_topbar_bg);
                ViewUtils.setVisibleOrGone(rightImageView, true);
                ViewUtils.setVisibleOrGone(leftImageView, true);
                ViewUtils.setVisibleOrGone(rightTextView, true);
                break;
        }
    }


    public ImageView getLeftImageView() {
        return leftImageView;
    }

    /**
     * The setters only swap the stored reference; the view in the layout is not changed, and later
     * getters return the new object.
     */
    public void setLeftImageView(ImageView leftImageView) {
        this.leftImageView = leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setRightImageView(ImageView rightImageView) {
        this.rightImageView = rightImageView;
    }

    public CustomTextView getMiddleTextView() {
        return middleTextView;
    }

    public void setMiddleTextView(CustomTextView middleTextView) {
        this.middleTextView = middleTextView;
    }

    public ProgressBar getScoketStatus() {
        return socketStatus;
    }

    public void setScoketStatus(ProgressBar socketStatus) {
        this.socketStatus = socketStatus;
    }

    public CustomTextView getRightTextView() {
        return rightTextView;
    }
}
