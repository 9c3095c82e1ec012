/*
 * Holds one product review as the server returns it, with reviewer, content, image, shop reply and
 * deletion fields, and plugs into a recycler view through ViewTypeItem. getViewType maps the
 * integer viewType to the class name of the item delegate that draws it. setRate_imgs derives the
 * gridImgs list of NineGridImageBean from the original-size image URLs, so the image grid follows
 * the same data. Being Serializable, a whole bean can be placed in a Bundle or Intent.
 */
package com.priletor.microshop.productdetail.fragment.model.comment;

import com.priletor.core.widget.recyclerview.ViewTypeItem;
import com.priletor.microshop.model.NineGridImageBean;
import com.priletor.microshop.productdetail.fragment.adapter.item.ProductCommentItemDelegate;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCommentBean implements ViewTypeItem, Serializable{

    /**
     * The only view type getViewType recognises; it is also the starting value of viewType.
     */
    public static final int VIEWTYPE_PRODDUCTCOMMENT = 1;

    /**
     * 商品id
     */
    long product_id;
    /**
     * 平台id
     */
    int platform;
    /**
     * 评价id
     */
    long rate_id;
    /**
     * 	级别
     */
    int star;
    /**
     * 星级
     */
    int star_num;
    /**
     * 小尺寸图片
     */
    ArrayList<String> rate_imgs_tinysize;
    /**
     * 原尺寸图片
     */
    ArrayList<String> rate_imgs;
    /**
     * 图片摘要
     */
    String rate_imgs_bigsize;

    /**
     * Written only by setRate_imgs and setGridImgs, so filling rate_imgs any other way leaves this
     * list unset.
     */
    ArrayList<NineGridImageBean> gridImgs;

    /**
     * 用户id
     */
    long user_id;
    /**
     *用户昵称
     */
    String nick;
    /**
     * 头像
     */
    String head_image_url;
    /**
     * 评价内容
     */
    String rate_content;
    /**
     * 评价时间
     */
    String rate_date;
    /**
     * sku特征值
     */
    String sku_values;
    /**
     * 店铺评论内容
     */
    String shop_content;
    /**
     * 评论id
     */
    int parent_id;
    /**
     * 店铺id
     */
    long shop_id;
    /**
     * 删除操作者
     */
    String del_operator;
    /**
     * 店铺评论时间
     */
    String shop_rate_date;
    int status;
    int rate;
    /**
     * 订单号
     */
    String order_sn;
    /**
     * 是否有图片
     */
    int has_img;
    /**
     * 评论时间
     */
    long addtime;
    /**
     * 是否有视频
     */
    boolean has_video;
    /**
     * 删除时间
     */
    long del_time;
    /**
     * 评论视频
     */
    Object rate_videos;
    /**
     * 评分
     */
    int score;

    /**
     * Returns the delegate class name for viewType 1 (VIEWTYPE_PRODDUCTCOMMENT) and null for any
     * other value, for example after setViewType(2).
     */
    @Override
    public String getViewType() {
        switch (viewType) {
            case VIEWTYPE_PRODDUCTCOMMENT:
                return ProductCommentItemDelegate.class.getName();
            default:
                return null;
        }
    }

    public void setViewType(String viewType){

    }

    /**
     * Starts as VIEWTYPE_PRODDUCTCOMMENT, so a new bean maps to the comment delegate unless
     * setViewType(int) changes it; being non-transient, it is written out when the bean is
     * serialized.
     */
    int viewType = VIEWTYPE_PRODDUCTCOMMENT;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Fixed serial version, so serialized beans stay readable after compatible field changes;
     * changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 4449890872092239008L;




    public long getRate_id() {
        return rate_id;
    }

    public void setRate_id(long rate_id) {
        this.rate_id = rate_id;
    }

    public long getDel_time() {
        return del_time;
    }

    public void setDel_time(long del_time) {
        this.del_time = del_time;
    }

    public String getRate_content() {
        return rate_content;
    }

    public void setRate_content(String rate_content) {
        this.rate_content = rate_content;
    }

    public String getRate_date() {
        return rate_date;
    }

    public void setRate_date(String rate_date) {
        this.rate_date = rate_date;
    }

    public boolean isHas_video() {
        return has_video;
    }

    public void setHas_video(boolean has_video) {
        this.has_video = has_video;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getHas_img() {
        return has_img;
    }

    public void setHas_img(int has_img) {
        this.has_img = has_img;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Object getRate_videos() {
        return rate_videos;
    }

    public void setRate_videos(Object rate_videos) {
        this.rate_videos = rate_videos;
    }

    public String getSku_values() {
        return sku_values;
    }

    public void setSku_values(String sku_values) {
        this.sku_values = sku_values;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStar_num() {
        return star_num;
    }

    public void setStar_num(int star_num) {
        this.star_num = star_num;
    }

    public ArrayList<String> getRate_imgs() {
        return rate_imgs;
    }

    /**
     * Stores the original-size URLs and rebuilds gridImgs from them: ["a.jpg", "b.jpg"] yields two
     * NineGridImageBean entries with those URLs in that order, and an empty list yields an empty
     * gridImgs.
     */
    public void setRate_imgs(ArrayList<String> rate_imgs) {
        this.rate_imgs = rate_imgs;
        // 赋值
        if (rate_imgs == null) return;
        // Reached only for a non-null list; a null argument stores null in rate_imgs but leaves
        // gridImgs as it was, which may still hold images from an earlier value.
        ArrayList<NineGridImageBean> nineGridImageList = new ArrayList<>();
        for(String imgUrl : rate_imgs){
            NineGridImageBean bean = new NineGridImageBean();
            bean.setImgUrl(imgUrl);
            nineGridImageList.add(bean);
        }
        // Replaces the whole grid list rather than appending to it, so a second call to
        // setRate_imgs drops the earlier entries.
        setGridImgs(nineGridImageList);
    }



    public ArrayList<String> getRate_imgs_tinysize() {
        return rate_imgs_tinysize;
    }

    public void setRate_imgs_tinysize(ArrayList<String> rate_imgs_tinysize) {
        this.rate_imgs_tinysize = rate_imgs_tinysize;
    }

    public long getShop_id() {
        return shop_id;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public String getDel_operator() {
        return del_operator;
    }

    public void setDel_operator(String del_operator) {
        this.del_operator = del_operator;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getShop_content() {
        return shop_content;
    }

    public void setShop_content(String shop_content) {
        this.shop_content = shop_content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getShop_rate_date() {
        return shop_rate_date;
    }

    public void setShop_rate_date(String shop_rate_date) {
        this.shop_rate_date = shop_rate_date;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRate_imgs_bigsize() {
        return rate_imgs_bigsize;
    }

    public void setRate_imgs_bigsize(String rate_imgs_bigsize) {
        this.rate_imgs_bigsize = rate_imgs_bigsize;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public ArrayList<NineGridImageBean> getGridImgs() {
        return gridImgs;
    }

    /**
     * Writing gridImgs directly does not touch rate_imgs, so the two lists can disagree after this
     * call.
     */
    public void setGridImgs(ArrayList<NineGridImageBean> gridImgs) {
        this.gridImgs = gridImgs;
    }

}
