/*
 * Hosts a chat as the view of ChatPresenter: onCreate finds the views, builds the presenter and
 * attaches this activity as host and view, gives the adapter the presenter's messages, and only
 * then hands the start extras to the presenter. Lifecycle calls, new intents, activity results and
 * permission results are forwarded to the presenter, which answers through the ChatView methods
 * here that update the top bar, list, input and toasts. The title field is shared state: setTitle
 * stores it so the typing indicator can put it back.
 */
package com.calravo.imlib.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.activity.BaseCoreActivity;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.ui.adapter.ChatAdapter;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.calravo.imlib.ui.view.IMTopBarView;

/**
 * The chat screen with a shop's customer service (route /native_customer/): the messages, the
 * input and its send, photo and order buttons, driven by {@link ChatPresenter} from the
 * extras it is started with.
 */
@Route(path = "/native_customer/")
public class ChatActivity extends BaseCoreActivity implements ChatPresenter.ChatView, View.OnClickListener {

    private ChatPresenter presenter;
    private ChatAdapter adapter;
    private RecyclerView listView;
    private EditText inputView;
    private IMTopBarView topBar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        topBar = (IMTopBarView) findViewById(R.id.chat_topbar);
        topBar.setIMTopBarStyle(IMTopBarView.IMTopBarStyle.CHAT_STYLE);
        topBar.getLeftImageView().setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.chat_list);
        inputView = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        findViewById(R.id.chat_photo).setOnClickListener(this);
        findViewById(R.id.chat_order).setOnClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // The presenter is attached before the adapter asks it for messages, and
        // presenter.onCreate comes last so every view and the adapter exist before it acts on the
        // extras.
        presenter = new ChatPresenter(this);
        presenter.attachHost(this, null);
        presenter.attachView(this);
        adapter = new ChatAdapter(this);
        adapter.setMessages(presenter.getMessages());
        adapter.setRemoveListener(presenter);
        listView.setAdapter(adapter);
        presenter.onCreate(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one the
        // screen started with.
        setIntent(intent);
        presenter.reloadFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.registerListeners();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_send) {
            String text = getInputText();
            // Whitespace-only text is not sent and stays in the input; otherwise the untrimmed
            // text is sent, so "  hi " goes out with its spaces, and the input is cleared.
            if (!TextUtils.isEmpty(text.trim())) {
                presenter.send(TextMessage.obtain(text));
                clearInput();
            }
        } else if (id == R.id.chat_photo) {
            showPhotoPicker();
        } else if (id == R.id.chat_order) {
            presenter.showOrderDialog(v);
        } else {
            // Any other clicked view, which here can only be the top bar's left image, closes the
            // screen.
            finish();
        }
    }

    /**
     * ChatView's setTitle(String), not Activity's setTitle(CharSequence); the stored text is what
     * hideTypingIndicator restores.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
        topBar.getMiddleTextView().setText(title);
    }

    /** Shows the messages again; true also scrolls to the newest one. */
    @Override
    public void setLoading(boolean isLoading) {
        adapter.notifyDataSetChanged();
        // Scrolls only when asked and the list is not empty, so there is no scroll to -1; with 10
        // rows it goes to position 9.
        if (isLoading && adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void setInputText(String text) {
        inputView.setText(text);
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void showHistory(int loadedCount, boolean canRefresh) {
        adapter.notifyDataSetChanged();
        // Goes to the last loaded row: 20 loaded scrolls to 19, and 0 loaded to 0 rather than -1.
        listView.scrollToPosition(Math.max(loadedCount - 1, 0));
    }

    @Override
    public void setConnectionVisible(boolean visible) {
        topBar.getScoketStatus().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getNickName() {
        // getNickName and getPortraitUrl both read a preference whose key comes from the app's key
        // info; missing key info or an empty key gives "".
        return readPreference(ImChatManager.getInstance().getAppSpKeyInfo() == null ? null : ImChatManager.getInstance().getAppSpKeyInfo().getNickNameKey());
    }

    @Override
    public String getPortraitUrl() {
        AppSPKeyInfo keys = ImChatManager.getInstance().getAppSpKeyInfo();
        return readPreference(keys == null ? null : keys.getPortraitUrlKey());
    }

    private String readPreference(String key) {
        // A null or empty key returns "" without a lookup; otherwise "" is the default passed for
        // a key with nothing stored.
        return TextUtils.isEmpty(key) ? "" : PreferenceUtils.getString(this, key, "");
    }

    @Override
    public String getInputText() {
        return inputView.getText().toString();
    }

    @Override
    public void showRemoteTitle(String reason, boolean flag) {
        showToast(reason);
    }

    @Override
    public void showAutoSend(String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    @Override
    public void showPhotoPicker() {
        presenter.openPhotoPicker();
    }

    @Override
    public void clearInput() {
        inputView.setText("");
    }

    @Override
    public void onHistoryEnd() {
    }

    @Override
    public void onConnecting() {
        // Shows the socket status view in the top bar; it is hidden again only through
        // setConnectionVisible(false).
        setConnectionVisible(true);
    }

    @Override
    public void showTypingIndicator() {
        // Replaces the title text with a fixed typing text; hideTypingIndicator writes the stored
        // title back, which is null until setTitle has run.
        topBar.getMiddleTextView().setText("对方正在输入...");
    }

    @Override
    public void hideTypingIndicator() {
        topBar.getMiddleTextView().setText(title);
    }

    @Override
    public void showProductLink(String str, String jumpUrl) {
        // Opens jumpUrl through ARouter on the /web/ route under the extra url; a null or empty
        // jumpUrl does nothing.
        if (!TextUtils.isEmpty(jumpUrl)) {
            ARouter.getInstance().build("/web/").withString("url", jumpUrl).navigation(this);
        }
    }

    @Override
    public void showProductInfo(NativeInfo nativeInfo) {
        // nativeInfo must not be null, since its getters are called directly.
        showProductLink(nativeInfo.getProductName(), nativeInfo.getJumpUrl());
    }
}
