/*
 * Shows the login screen, reached by the "/user/login" route or the static start helpers, each of
 * which logs the session out first. Redirect settings from setArguments go to the presenter, and
 * tapping the login row records statistics and calls presenter.login(). Between onCreate and
 * onDestroy the activity listens on the default EventBus and hands LOGIN_SUCCESS back to the
 * presenter. Five quick taps on the image open the network diagnosis screen.
 */
package com.calravo.taodada.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.FeatureFlags;
import com.calravo.taodada.R;
import com.calravo.taodada.account.event.AccountEvent;
import com.calravo.taodada.account.login.LoginPresenter;
import com.calravo.taodada.account.login.LoginView;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/user/login",
       name = "登录页")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.login)
    LinearLayout loginBt;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.tv_part_des)
    CustomTextView tvPartDes;
    /**
     * Times of the last five image taps, oldest at index 0; checkSecretClick shifts them left and
     * writes the newest at the end.
     */
    private long[] clickTimes = new long[5];

    @Override
    public void setArguments(Bundle bundle, boolean shouldMergeIntent) {
        super.setArguments(bundle, shouldMergeIntent);
        // Redirect settings are passed on only when both a bundle and a presenter exist; otherwise
        // they are dropped, and a missing DEST_PAGE_FINISH counts as true.
        if (bundle != null && presenter != null) {
            presenter.setRedirectPath(bundle.getString("DEST_PAGE_PATH"));
            presenter.setExtras(bundle.getBundle("DEST_PAGE_BUNDLE"));
            presenter.setSkipRedirect(bundle.getBoolean("DEST_PAGE_FINISH", true));
        }
    }

    private String TAG = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        StatisticManager.getInstance().onEvent("login","show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // With the flag on, the text and image are removed from layout; otherwise the text shows
        // and the image gets a drawable and stays tappable.
        if (FeatureFlags.isEnabled()) {
            ViewUtils.setVisibleOrGone(tvPartDes, false);
            ViewUtils.setVisibleOrGone(mImageView, false);
        } else {
            ViewUtils.setVisibleOrInvisible(tvPartDes, true);
            mImageView.setImageResource(R.drawable.bg_btn_trans);
        }
    }

    @Override
    public void initListener() {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSecretClick();
            }
        });

    }

    private void checkSecretClick() {
        // 点击5此进入debug界面
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Opens diagnosis when the oldest of the last five taps is at most 800 ms old: taps at
        // 1000, 1150, 1300, 1450 and 1600 ms leave clickTimes[0]=1000, and 1000 ≥ 800, so it
        // opens; with a fifth tap at 1900 instead, 1000 < 1100 and nothing opens.
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
          NetworkDiagnoseActivity.start(this);
        }
    }

    @OnClick(R.id.login)
    void loginClick() {
        StatisticManager.getInstance().onEvent("login","click");
        StatisticAgent.onEvent(getApplicationContext(), "login_login");
        presenter.login();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG,"requestCode:"+requestCode+"||resultCode:"+resultCode);
    }

    /**
     * Runs on the main thread; only LOGIN_SUCCESS is handled, and other events do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent eventcode) {
        switch (eventcode) {
            case LOGIN_SUCCESS:
                presenter.onLoginSuccess();
                break;
        }
    }

    /**
     * Unlike the other helpers, there is no null check on context here.
     */
    public static void startByRouter(Context context){
        UserSession.logout();
        ARouter.getInstance()
                .build("/user/login")
                .navigation(context);
    }

    /**
     * 强制跳到登录页,并清空整个任务栈
     */
    public static void startClearTask(Context context) {
        // Logout runs before the null check, so the session is cleared even when no screen can
        // start.
        UserSession.logout();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity already in the task, leaving login as
        // the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        UserSession.logout();
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
