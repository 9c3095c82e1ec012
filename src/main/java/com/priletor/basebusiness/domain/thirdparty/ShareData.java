/*
 * Holds one share request as a serializable bean: a kind code, a scene code, texts, a link, image
 * sources and a few extra fields, each read through plain accessors. localDrawableId and
 * showTextDialoag have getters only, so a bean built through setters leaves them at 0 and false.
 */
package com.priletor.basebusiness.domain.thirdparty;

import java.io.Serializable;

/**
 * What to share and where: the kind (type), the WeChat scene, texts, links and images.
 */
public class ShareData implements Serializable {

    /**
     * Fixed, so a stream written before a compatible change to the class still reads back.
     */
    private static final long serialVersionUID = 1L;

    /** 0 web page, 1 image, 2 mini program, 3 text */
    private int type;
    private int shareSceneType;
    private String title;
    private String desc;
    private String url;
    private String imgUrl;
    private String localImgUrl;
    /**
     * An Android drawable resource id; the default 0 names no resource.
     */
    private int localDrawableId;
    private String jump_hash;
    private String minpId;
    private String minpPath;
    private boolean showTextDialoag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareSceneType() {
        return shareSceneType;
    }

    public void setShareSceneType(int shareSceneType) {
        this.shareSceneType = shareSceneType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public int getLocalDrawableId() {
        return localDrawableId;
    }

    public String getJump_hash() {
        return jump_hash;
    }

    public void setJump_hash(String jump_hash) {
        this.jump_hash = jump_hash;
    }

    public String getMinpId() {
        return minpId;
    }

    public void setMinpId(String minpId) {
        this.minpId = minpId;
    }

    public String getMinpPath() {
        return minpPath;
    }

    public void setMinpPath(String minpPath) {
        this.minpPath = minpPath;
    }

    public boolean isShowTextDialoag() {
        return showTextDialoag;
    }
}
