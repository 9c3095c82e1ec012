/*
 * A scrolling view that renders a MaterialFaq as question rows, then images, then a bottom spacer.
 * Every constructor runs initView, which inflates the layout into the view itself and keeps its
 * content container. setData parses the words string into title and content rows, appends an image
 * view for each non-empty image URL, and ends with a 19dp blank view. getScrollableView hands this
 * same view to ScrollHelper.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.priletor.basebusiness.view.ScrollHelper;
import com.priletor.microshop.R;
import com.priletor.microshop.model.MaterialFaq;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.Collection;

/**
 * 商品的常见问题
 */
public class ProductDetailCommonView extends ScrollView implements ScrollHelper.ScrollableViewProvider {


    /**
     * titleText and contentText point only at the row most recently built in setData; each loop
     * pass overwrites them.
     */
    CustomTextView titleText;
    CustomTextView contentText;
    LinearLayout commonContentContainer;


    public ProductDetailCommonView(Context context) {
        super(context);
        initView();
    }


    public ProductDetailCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductDetailCommonView(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProductDetailCommonView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, inflate returns the root passed in, so layout is this
        // view itself and findViewById searches its new children.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.product_detail_common_view, this, true);
        commonContentContainer = (LinearLayout) layout.findViewById(R.id.common_content_container);
    }

    /**
     * Views are only ever added here, never removed, so each call appends after whatever earlier
     * calls built. A null faqs adds nothing, not even the spacer.
     */
    public void setData(MaterialFaq faqs) {
        if (faqs == null) {
            return;
        }
        String words = faqs.getWords();
        if (!TextUtils.isEmpty(words)) {
            // Entries are split on '#', for example "Size$Fits M#Care$Hand wash" gives two rows.
            String[] strings=words.split("#");
            for (String item : strings) {
                // The row view is built for every entry, but it is added to the container only
                // when the entry has both a title and a content part.
                CommonViewTextItem commonViewTextItem = new CommonViewTextItem(getContext());
                contentText = (CustomTextView) commonViewTextItem.findViewById(R.id.description_product_text);
                titleText = (CustomTextView) commonViewTextItem.findViewById(R.id.description_product_title);
                // "[$]" is a character class because a bare "$" is the regex end anchor. "A$B$C"
                // gives title A and content B, with C dropped. "A$" or "A" split to a single
                // element and are skipped, since split drops trailing empty strings.
                String[] temp = item.split("[$]");
                if (temp != null && temp.length > 1) {
                    String title = temp[0];
                    String content = temp[1];
                    titleText.setText(title);
                    contentText.setText(content);
                    commonContentContainer.addView(commonViewTextItem);
                }
            }
        }
        // The cast lets the image list go through CollectionUtils.isEmpty. Blank URLs inside the
        // list are skipped one by one.
        if (!CollectionUtils.isEmpty((Collection) faqs.getImgArr())) {//处理图片
            for (String item : faqs.getImgArr()) {
                if (StringUtils.isEmpty(item)) continue;
                final CustomImageView productIconView = createImageView();
                // Each image takes the full width with wrapped height, 10dp side margins and a 5dp
                // bottom margin, and is placed after the text rows.
                FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(ActivityUtils.dipToPx(getContext(), 10), 0, ActivityUtils.dipToPx(getContext(), 10), ActivityUtils.dipToPx(getContext(), 5));
                commonContentContainer.addView(productIconView, params);
                ImageLoader.getInstance().loadImage(productIconView, item);
            }
        }
        // The 19dp spacer is appended on every call with a non-null faqs, even when no rows or
        // images were added.
        View view = new View(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ActivityUtils.dipToPx(getContext(), 19));
        commonContentContainer.addView(view, params);
    }

    /**
     * Images fade in over 300 ms and are stretched to the view's bounds with FIT_XY, over a
     * #f5f5f5 background.
     */
    private CustomImageView createImageView() {
        CustomImageView productIconView = new CustomImageView(getContext());
        productIconView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
        productIconView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return productIconView;
    }


    /**
     * Inner row view that inflates product_detail_common_item into itself. setData looks up its
     * description_product_title and description_product_text views.
     */
    public class CommonViewTextItem extends RelativeLayout {
        public CommonViewTextItem(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.product_detail_common_item, this, true);
        }
    }

    @Override
    public View getScrollableView() {
        // The view is itself the ScrollView, so it returns itself as the scrollable target.
        return this;
    }
}
