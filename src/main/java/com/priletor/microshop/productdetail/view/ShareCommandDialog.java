/*
 * Wraps a plain Dialog that shows a share command string and offers two buttons. The dialog and
 * its views are built in the constructor, and the jump hash from the given data goes into the
 * text. show records the command text that later goes back to the listener. Button taps call the
 * listener's matching method, and only the go-share path closes the dialog.
 */
package com.priletor.microshop.productdetail.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.fragment.domain.ShareCommandData;

public class ShareCommandDialog implements View.OnClickListener {

    private Context context;

    private Dialog dialog;

    private ShareCommandDialog.ShareCommandListener listener;
    private Button shareFailButton;
    private Button goShareButton;
    private TextView commandTextView;
    private ShareCommandData shareCommandData;
    private String shareCommand;

    /**
     * The data must not be null, because initView reads its jump hash straight away.
     */
    public ShareCommandDialog(Context context, ShareCommandData shareCommandData) {
        this.context = context;
        this.shareCommandData = shareCommandData;
        initView(this.context);
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setListener(ShareCommandDialog.ShareCommandListener listener) {
        if (listener == null) {
            return;
        }

        this.listener = listener;
    }

    private void initView(Context context) {
        dialog = new Dialog(context, R.style.biz_share_style);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.share_command_dialog_layout, null);
        dialog.setContentView(view);

        shareFailButton = (Button) view.findViewById(R.id.share_fail);
        shareFailButton.setOnClickListener(this);

        goShareButton = (Button) view.findViewById(R.id.go_share);
        goShareButton.setOnClickListener(this);

        commandTextView = (TextView) view.findViewById(R.id.text_show_command);
        commandTextView.setText(shareCommandData.getJump_hash());

        // Window attributes are set after the content view, making the dialog full width and as
        // tall as its content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

    }

    /**
     * 显示dialog
     */
    public void show(String shareCommand) {
        // The command is stored only when the dialog exists, so onClick reports the value from the
        // latest show call.
        if (dialog != null) {
            this.shareCommand = shareCommand;
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A share-fail tap reports the command but leaves the dialog open.
        if (id == R.id.share_fail) {
            if (this.listener != null) {
                this.listener.onShareFail(shareCommand);
            }

        } else if (id == R.id.go_share) {
            // Dismissal happens only inside the listener check, so with no listener a go-share tap
            // leaves the dialog open.
            if (this.listener != null) {
                this.listener.onGoShare(shareCommandData,shareCommand);
                dismiss();
            }
        }
    }


    public interface ShareCommandListener {
        void onGoShare(ShareCommandData shareCommandData,String command);

        void onShareFail(String command);

    }

}
