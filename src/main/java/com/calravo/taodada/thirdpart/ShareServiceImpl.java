/*
 * Serves sharing as a router-registered provider. Multi-file sends go through a fresh
 * MultiShareHelper with filtering off. Plain text goes to a fixed messaging launcher activity and
 * is also copied to the clipboard. Single-file and ShareData sharing are handed to a new
 * WeChatShareHelper on each call, and init does nothing.
 */
package com.calravo.taodada.thirdpart;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.share.ShareProvider;

import java.io.File;
import java.util.List;

@Route(path = "/service/share", name = "share")
public class ShareServiceImpl implements ShareProvider {

    /**
     * Every file in files is attached in list order because useFilter is false, so the imagePaths
     * set here do not narrow the selection.
     */
    @Override
    public void shareWithFiles(Activity context, int shareType, String description, List<File> files, List<String> imagePaths){
        MultiShareHelper shareHelper=new MultiShareHelper(context,true);
        shareHelper.setDescription(description);
        shareHelper.setShareType(shareType);
        shareHelper.setImagePaths(imagePaths);
        File[] fileArray=new File[files.size()];
        files.toArray(fileArray);
        shareHelper.shareFiles(context,shareType,description,fileArray,false);
    }

    @Override
    public void shareFromActivity(Activity context, ShareData data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, data.getDesc());

        // The new-task flag is set even though the context is an Activity; the clipboard copy
        // happens after the launch call returns.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI"));
        context.startActivity(intent);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("cccommand", data.getDesc());
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void shareFile(Context context, File file) {
        WeChatShareHelper shareHelper=new WeChatShareHelper(context);
        shareHelper.shareFileToWeChat(context,file);
    }

    @Override
    public void shareFromContext(Context context,ShareData shareData) {
        WeChatShareHelper shareHelper=new WeChatShareHelper(context);
        shareHelper.share(shareData);
    }

    @Override
    public void init(Context context) {

    }
}
