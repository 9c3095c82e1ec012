/*
 * Dialog that lists questions as tappable rows in a scroll view and reports a tap through
 * QuestionSelectListener with the question text and id. Closing with the close button or back
 * reports null for both, so the listener can tell a dismissal from a choice. After each fill, once
 * the rows are laid out, the scroll view is capped at half the screen height.
 */
package com.calravo.imlib.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.priletor.core.util.ScreenUtil;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.bean.QuestionListBean;

import java.util.List;

public class QuestionListDialog extends Dialog {

    private ScrollView scrollView;
    private CustomTextView closeButton;
    private LinearLayout container;
    private CustomTextView topBar;
    private QuestionSelectListener listener;
    /**
     * Height of the filled rows, taken on the first layout after the last fill.
     */
    private int containerHeight;

    public void setListener(QuestionSelectListener listener) {
        this.listener = listener;
    }

    public QuestionListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        // The no-title feature has to be requested before setContentView below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getContext(), R.layout.im_question_list_container, null);
        scrollView = (ScrollView) contentView.findViewById(R.id.question_scroll_view);
        topBar= (CustomTextView) contentView.findViewById(R.id.question_list_topBar);
        closeButton = (CustomTextView) contentView.findViewById(R.id.close_question_list_btn);
        container= (LinearLayout) contentView.findViewById(R.id.question_container);

        // Touches outside do not close it, leaving the close button and back as the ways to
        // cancel.
        setCanceledOnTouchOutside(false);
        setContentView(contentView);


        bindClose();
    }

    private void bindClose() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Goes through onBackPressed, so closing and back send the same cancel report.
             onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Dismisses first, then reports a null question and id.
        super.onBackPressed();
        if(listener != null) listener.onQuestionSelected(null,null);
    }

    public void showQuestions(List<QuestionListBean.DataBean.QuestionList> lists) {
        // Rows from an earlier call are removed, so repeated calls do not stack lists.
        if(container.getChildCount()!=0){
            container.removeAllViews();
        }
        for (final QuestionListBean.DataBean.QuestionList list : lists) {
            View question_item = View.inflate(getContext(), R.layout.im_question_list_item, null);
            CustomTextView questionTextView= (CustomTextView) question_item.findViewById(R.id
                    .question_type_tv);
            questionTextView.setText(list.getQuestion());
            question_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onQuestionSelected(list.getQuestion(),list.getId
                            ());
                }
            });
            container.addView(question_item);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the cap runs only on the first layout after this fill.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                containerHeight=container.getHeight();
                int screenHeight= ScreenUtil.getScreenHeight();
                int contentMax=screenHeight/2;
                // Example: a 1920 px screen gives a 960 px cap; 1200 px of rows shrinks the scroll
                // view to 960, while 800 px leaves it as it is.
                if(containerHeight>contentMax){
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT,contentMax));
                    scrollView.requestLayout();
                }
            }
        });
    }

    /**
     * 问题选中监听器
     */
    public interface QuestionSelectListener{
        /**
         * 问题被选中
         */
        void onQuestionSelected(String question, String questionId);
    }

}
