package com.priletor.basebusiness.domain.thirdparty;

import java.io.Serializable;
import java.util.List;

/**
 * A multi-image share asked for by a web page (parsed from its JSON): the images, the text that
 * goes with them, the loading text and the target (1 WeChat friends, 2 timeline, 3 QQ, 4 Qzone).
 */
public class MutiShareData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> shareImg;
    private String loadingStr;
    private boolean showTopHint;
    private String description;
    private int type;

    public List<String> getShareImg() {
        return shareImg;
    }

    public void setShareImg(List<String> shareImg) {
        this.shareImg = shareImg;
    }

    public String getLoadingStr() {
        return loadingStr;
    }

    public void setLoadingStr(String loadingStr) {
        this.loadingStr = loadingStr;
    }

    public boolean isShowTopHint() {
        return showTopHint;
    }

    public void setShowTopHint(boolean showTopHint) {
        this.showTopHint = showTopHint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
