/*
 * A centered confirmation dialog with an optional title, message, cancel button and short text
 * field, all configured from the fragment arguments. onCreateView inflates the layout, binds the
 * views, applies the arguments and only then attaches the length limit, so the views exist before
 * they are configured. Button presses are forwarded to an OnButtonClickListener. onStart sizes and
 * dims the window, and show removes an already-added instance before adding it again.
 */
package com.priletor.basebusiness.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.priletor.basebusiness.R;
import com.priletor.core.util.CrashReporter;
import com.calravo.core.fonts.CustomEditText;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.toast.ToastUtils;

/**
 * 提示对话框
 */

public class TipsDialogFragment extends DialogFragment implements View.OnClickListener {

    CustomTextView titleView;
    CustomTextView msgView;
    CustomTextView cancelView;
    CustomTextView commitView;
    CustomEditText editText;
    /**
     * Optional; taps on either button do nothing while it is null.
     */
    OnButtonClickListener listener;

    private final String TAG = TipsDialogFragment.class.getSimpleName();

    public void setOnButtonClickedListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, so the style applies when the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_tips_Dialog_Fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, which is why it happens
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's own layout parameters are not applied from a
        // container; the window size set in onStart decides the width and height.
        View rootView = inflater.inflate(R.layout.dialogfragment_tips, null);
        bindViews(rootView);
        // Runs after bindViews because it writes to the bound views.
        applyArguments();
        // Attached after the arguments are applied, so a prefilled editTextMessage longer than 10
        // characters is not truncated; the limit applies from the first change made after this
        // point.
        addTextWatcher();
        return rootView;
    }

    private void bindViews(View rootView) {
        titleView = (CustomTextView) rootView.findViewById(R.id.tv_dialog_title);
        msgView = (CustomTextView) rootView.findViewById(R.id.tv_dialog_msg);
        cancelView = (CustomTextView) rootView.findViewById(R.id.tv_dialog_cancel);
        commitView = (CustomTextView) rootView.findViewById(R.id.tv_dialog_commit);
        editText = (CustomEditText) rootView.findViewById(R.id.edit_text);
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    private void applyArguments() {
        // With no arguments, every view keeps its layout defaults.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String title = args.getString("title");
        String msg = args.getString("message");
        String editTextMsg = args.getString("editTextMessage");
        // Missing boolean keys read as false, so by default the cancel button shows and the text
        // field is hidden.
        boolean hideCancel = args.getBoolean("hideCancelBtn");
        boolean showEditText = args.getBoolean("showEditText");
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(msg)) {
            msgView.setText(msg);
        } else {
            // A non-empty message leaves the view's visibility as the layout set it; only an empty
            // one changes it.
            msgView.setVisibility(View.GONE);
        }

        if (hideCancel) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }

        if (showEditText) {
            editText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(editTextMsg)) {
                editText.setText(editTextMsg);
                // Selects the whole prefilled text so that typing replaces it.
                editText.setSelection(0, editText.getText().length());
                // The keyboard is requested 200 ms later through the view's message queue, and
                // only when prefilled text exists; an empty field opens no keyboard.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) editText.getContext()
                                                                              .getSystemService(
                                                                                      Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                }, 200);
            }
        } else {
            editText.setVisibility(View.GONE);
        }
    }

    private void addTextWatcher() {
        // 输入内容的字数限制
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, pasting 13 characters keeps the first 10, moves the cursor to the
                // end and shows a toast. The setText call re-enters this method with a length of
                // 10, which passes the check, so it does not loop.
                int maxTextLength = 10;
                if (s.length() > maxTextLength) {
                    editText.setText(s.toString().substring(0, maxTextLength));
                    editText.setSelection(maxTextLength);
                    ToastUtils.show(getActivity(), "输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Clicks only reach the listener; neither button dismisses the dialog here.
        int id = view.getId();
        if (id == R.id.tv_dialog_commit) {
            if (listener != null) {
                listener.onCommit(view);
            }
        } else if (id == R.id.tv_dialog_cancel) {
            if (listener != null) {
                listener.onCancel(view);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then. The attributes make it full
        // width and content height, centered, with a 0.4 dim behind it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.dimAmount = 0.4f;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
    }

    public interface OnButtonClickListener {
        void onCommit(View view);

        void onCancel(View view);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            /**
             * 在每个add事务前增加一个remove事务，防止连续的add
             **/
            if (this.isAdded()) {
                // commit is asynchronous, so the remove is queued ahead of the add made by
                // super.show.
                manager.beginTransaction().remove(this).commit();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            // Any exception from the transactions is logged and reported instead of thrown, so the
            // dialog may fail to appear without an error reaching the caller.
            Logger.debug(TAG, "BaseBottomDialog is crashed "+e.getMessage());
            CrashReporter.log(e.getMessage());
        }
    }
}
