/*
 * Holds one entry of the product material list, filled from server fields and also built locally
 * by MaterialModel as a banner head or as a generated share-image item. Its view type string,
 * which defaults to MaterialItemDelegate's class name, tells the list which delegate draws it.
 * Besides the server fields it carries local flags for official items, and two helpers work out
 * whether the item has video and what text to share.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.core.widget.recyclerview.ViewTypeItem;
import com.priletor.microshop.productdetail.fragment.adapter.item.MaterialItemDelegate;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MaterialItemBean implements ViewTypeItem, Serializable {
    private static final long serialVersionUID = 7175797282003843104L;
    /**
     * Returned by getViewType for the list adapter. MaterialModel switches it to
     * MaterialHeadItemDelegate's name for the banner head item, so changing this default changes
     * how every ordinary item is drawn.
     */
    private String mViewType = MaterialItemDelegate.class.getName();
    private int promotion_type;

    private String nick_name;     //提交用户昵称
    private int user_id;           //提交用户uid
    private String user_avatar;    //提交用户头像
    private String phone;          //提交用户手机
    private long created_at;       //提交时间
    private String product_title;
    private int app_id;


    private String feedback;
    private List<String> images;
    private String emptyText;
    private String image_head;
    private int id;
    private int best = 0;
    private String ad_id;
    private long product_id;
    private String product_detail;
    private int status;
    /**
     * Nested entries of the same type, so one bean can hold a tree of items. It stays null until
     * setPromotion_list is called.
     */
    private List<MaterialItemBean> promotion_list;
    // 前端业务字段
    private boolean isOfficial = true;//本地标识是否为官方推荐信息
    private boolean isOnlyOfficialMaterial = false;//本地标识是否为只有官方推荐库
    /**
     * Package-private and set only through setBanner. In MaterialModel.handleData only the head
     * item built for page one gets a banner, so ordinary items leave it null.
     */
    MaterialData.MaterialBanner mMaterialBanner;
    // 前端业务字段，官方推荐头部
    private boolean isOfficialInfoHead = false;//是否为官方推荐信息头部

    private int channel;
    private int type;

    /**
     * Declared as Object, so callers must check its runtime type before using it as a number or as
     * text.
     */
    private Object material_id;

    /**
     * isVideo reads this list, so a null or empty list makes the item count as a plain image item.
     */
    private List<VideoBean> video;//视频

    private int service_score;//服务
    private int quality_score;//质量
    private int desc_score;//描述
    private int express_score; //物流

    public MaterialData.MaterialBanner getMaterialBanner() {
        return mMaterialBanner;
    }

    /**
     * Named differently from its getter. MaterialModel calls it together with
     * setOfficialInfoHead(true) when it builds the head item.
     */
    public void setBanner(MaterialData.MaterialBanner banner) {
        this.mMaterialBanner = banner;
    }

    @Override
    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String viewType) {
        this.mViewType = viewType;
    }

    public List<MaterialItemBean> getPromotion_list() {
        return promotion_list;
    }

    public void setPromotion_list(List<MaterialItemBean> promotion_list) {
        this.promotion_list = promotion_list;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    /**
     * True only for the banner head item made in MaterialModel.handleData. Items from the server
     * keep the false default.
     */
    public boolean isOfficialInfoHead() {
        return isOfficialInfoHead;
    }

    public void setOfficialInfoHead(boolean officialInfoHead) {
        isOfficialInfoHead = officialInfoHead;
    }

    /**
     * Set to true on the item MaterialModel builds from the share image when the first page has no
     * materials.
     */
    public boolean isOnlyOfficialMaterial() {
        return isOnlyOfficialMaterial;
    }

    public void setOnlyOfficialMaterial(boolean onlyOfficialMaterial) {
        isOnlyOfficialMaterial = onlyOfficialMaterial;
    }

    /**
     * Defaults to true, so an item counts as official unless a caller clears the flag.
     */
    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }


    public int getDesc_score() {
        return desc_score;
    }

    public void setDesc_score(int desc_score) {
        this.desc_score = desc_score;
    }

    public int getQuality_score() {
        return quality_score;
    }

    public void setQuality_score(int quality_score) {
        this.quality_score = quality_score;
    }

    public int getService_score() {
        return service_score;
    }

    public void setService_score(int service_score) {
        this.service_score = service_score;
    }

    public int getExpress_score() {
        return express_score;
    }

    public void setExpress_score(int express_score) {
        this.express_score = express_score;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public String getImage_head() {
        return image_head;
    }

    public void setImage_head(String image_head) {
        this.image_head = image_head;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public Object getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(Object material_id) {
        this.material_id = material_id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * Uses the shared collection helper, so a null list and an empty list both give false. One
     * entry or more gives true.
     */
    public boolean isVideo() {
        return !CollectionUtils.isEmpty(getVideo());
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    /**
     * Joins feedback and then product_detail with no separator, and skips either one when it is
     * blank. For example, feedback "Nice" and detail "Soft cotton" give "NiceSoft cotton", and two
     * blank fields give an empty string.
     */
    public String getShareDesc() {
        String desc = "";
        if (!StringUtils.isBlank(feedback)) {
            desc += feedback;
        }
        if (!StringUtils.isBlank(product_detail)) {
            desc += product_detail;
        }
        return desc;
    }

    /**
     * Holds one video's cover image and playable address. It is Serializable so that the enclosing
     * bean's video list can be serialized with it.
     */
    public static class VideoBean implements Serializable {
        private static final long serialVersionUID = -6621590405980654276L;
        String cover_img;//视频封面
        String video_url;//视频可以播放的地址

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

    }

}
