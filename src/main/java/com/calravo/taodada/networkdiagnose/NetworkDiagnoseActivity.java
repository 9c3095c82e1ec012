/*
 * Screen of the network diagnosis flow and the presenter's view. It binds a domain input and a log
 * view, and hands its two button taps to the injected presenter. The presenter pulls the typed
 * domain through getDomain and pushes report text back through showLog. Both of those read views
 * found in initViews, so initViews must have run before the presenter calls them.
 */
package com.calravo.taodada.networkdiagnose;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.calravo.taodada.R;

/**
 * Network diagnose page: the domains to look up, the running report, and buttons to start and to
 * share it.
 */
@Route(path = "/network/diagnose")
public class NetworkDiagnoseActivity extends BaseActivity<NetworkDiagnosePresenter> implements NetworkDiagnoseView {

    private EditText domainInput;
    private TextView logView;

    /**
     * Opens the page with a plain intent and no extras, so the page takes no input from its
     * caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NetworkDiagnoseActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_diagnose;
    }

    @Override
    public void initViews() {
        domainInput = findViewById(R.id.diagnose_domain);
        logView = findViewById(R.id.diagnose_log);
    }

    @Override
    public void initListener() {
        findViewById(R.id.diagnose_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startDiagnose();
            }
        });
        findViewById(R.id.diagnose_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareLog();
            }
        });
    }

    /** The presenter reports from its worker thread; the text is set on the UI thread. */
    @Override
    public void showLog(final String log) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logView.setText(log);
            }
        });
    }

    @Override
    public String getDomain() {
        // Leading and trailing spaces are dropped, so an input of only spaces gives an empty
        // string, not null.
        return domainInput.getText().toString().trim();
    }
}
