package com.priletor.basebusiness.share;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.priletor.basebusiness.domain.thirdparty.ShareData;

import java.io.File;
import java.util.List;

/**
 * Share entry points exposed as an ARouter provider. Callers holding an Activity use the Activity
 * variants, and callers holding only a Context use the Context variants.
 */
public interface ShareProvider extends IProvider {
    /**
     * 分享文件
     *
     * @param file      要分享的文件
     */
    void shareFile(Context context, File file);

    /**
     * 外部传入文件的分享
     * @param shareType 分享类型
     * @param suffix 分享内容的后缀
     * @param files  要分享的文件
     * @param shareBttons 要分享的渠道
     */
    void shareWithFiles(android.app.Activity activity, int shareType, String suffix, List<File> files, List<String> shareBttons);

    /**
     * 从Activity发起分享
     */
    void shareFromActivity(android.app.Activity activity, ShareData data);

    /**
     * 从Context发起分享
     */
    void shareFromContext(Context context, ShareData data);
}
