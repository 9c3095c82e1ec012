/*
 * Renders a row with a brand line and a postage line. The brand line starts with a small brand
 * logo drawn inline as an image span. setData needs both strings; it hides the whole view if
 * either is missing. buildBrandText builds the logo-plus-text string that setData places in the
 * brand field.
 */
package com.priletor.microshop.productdetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.customView.CenterImageSpan;
import com.priletor.microshop.utils.BrandLogoUtils;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.activity.ActivityUtils;

public class ProductOverseaInfoView extends FrameLayout {
    private CustomTextView postageView;
    private CustomTextView brandView;

    public ProductOverseaInfoView(Context context) {
        super(context);
        initView(context);
    }

    public ProductOverseaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductOverseaInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.biz_product_oversea_info, this);
        brandView = (CustomTextView) findViewById(R.id.biz_product_brand);
        postageView = (CustomTextView) findViewById(R.id.biz_product_postage);
    }

    /**
     * Both values must be non-empty; a single missing one hides the whole view, not just its line.
     */
    public void setData(String brand, String postage){
        if(TextUtils.isEmpty(brand) || TextUtils.isEmpty(postage)){
            ViewUtils.setVisibleOrGone(this,true);
            return;
        }

        ViewUtils.setVisibleOrGone(this,false);

        // The logo comes from BrandLogoUtils for this brand name; the price part is empty, so only
        // the image span is applied.
        SpannableString str = buildBrandText(getContext(), BrandLogoUtils.getBrandLogo(getContext(), brand), "", brand + "品牌" ,true);
        brandView.setText(str);
        postageView.setText(postage);
    }

    /**
     * Builds the text as a placeholder character, an optional space, then artPrice and symbol. The
     * image span replaces the first character, sized to 12dp square. When artPrice is not empty,
     * the style span runs from index 2, just past "w ", e.g. artPrice "12" styles indices 2 to 4.
     */
    public SpannableString buildBrandText(Context context, Drawable imgSrc, String artPrice, String symbol, boolean isSub) {
        CenterImageSpan imageSpan = new CenterImageSpan(context, imgSrc);
        imageSpan.setSize(
                ActivityUtils.dipToPx(getContext(), 12.0F),
                ActivityUtils.dipToPx(getContext(), 12.0F));

        // 首字符 w 作为图片占位
        String subSymbol = "w";
        if (isSub) {
            subSymbol = "w ";
        }

        SpannableString str = new SpannableString(subSymbol + artPrice + symbol);
        // The span covers only index 0 to 1, so the placeholder letter is drawn as the logo and
        // never shows as text.
        str.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!StringUtils.isEmpty(artPrice)) {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.biz_oversea_mark_style);
            str.setSpan(textAppearanceSpan,
                    2,
                    2 + artPrice.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }
}
