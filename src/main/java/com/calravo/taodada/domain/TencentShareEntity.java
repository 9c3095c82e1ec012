package com.calravo.taodada.domain;

import android.content.Context;

import com.calravo.taodada.R;

/**
 * What is shared to QQ or Qzone: type 0 image and text (a link), type 1 image only; the title
 * defaults to the app's name.
 */
public class TencentShareEntity {

    private int type;
    private String imgUrl;
    private String title;
    private String summary;
    private String targetUrl;

    public TencentShareEntity(Context context) {
        title = context.getString(R.string.app_name);
    }

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
