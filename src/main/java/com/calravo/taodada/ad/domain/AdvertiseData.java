/*
 * Serializable holder for the advert payload inside AdvertiseResponse: three lists of
 * AdvertiseInfo entries and one single AdvertiseInfo, each exposed through a plain getter and
 * setter that stores or returns the reference with no copying or null handling.
 */
package com.calravo.taodada.ad.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvertiseData implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -5312665126256138691L;

    /**
     * Declared as ArrayList, so a setter caller must pass an ArrayList; the other two lists accept
     * any List implementation.
     */
    private ArrayList<AdvertiseInfo> animation_list;

    private List<AdvertiseInfo> animationTitleList;

    private List<AdvertiseInfo> hotAnimationList;

    //百度广告
    private AdvertiseInfo baiduAnimation;

    public ArrayList<AdvertiseInfo> getAnimation_list() {
        return animation_list;
    }

    public void setAnimation_list(ArrayList<AdvertiseInfo> animation_list) {
        this.animation_list = animation_list;
    }

    public List<AdvertiseInfo> getAnimationTitleList() {
        return animationTitleList;
    }

    public void setAnimationTitleList(List<AdvertiseInfo> animationTitleList) {
        this.animationTitleList = animationTitleList;
    }

    public List<AdvertiseInfo> getHotAnimationList() {
        return hotAnimationList;
    }

    public void setHotAnimationList(List<AdvertiseInfo> hotAnimationList) {
        this.hotAnimationList = hotAnimationList;
    }

    public AdvertiseInfo getBaiduAnimation() {
        return baiduAnimation;
    }

    public void setBaiduAnimation(AdvertiseInfo baiduAnimation) {
        this.baiduAnimation = baiduAnimation;
    }
}
