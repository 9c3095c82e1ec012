/*
 * Shows a product's sale-timing strip: a start-of-sale date for pre-sale items, a live countdown
 * to the end time for a running limited sale, and nothing otherwise. updateStatus picks the case
 * from the status data and the presenter's pre-sale flag. Times arrive in seconds and are
 * multiplied by 1000 before use as milliseconds. The view registers itself as the countdown's tick
 * listener, and onFinish hides it again when the countdown runs out.
 */
package com.priletor.microshop.productdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.widget.CountDownTextView;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter;

import java.text.SimpleDateFormat;

public class ProductLimitShopView extends FrameLayout implements CountDownTextView.TickListener {
    private CountDownTextView countDownTextView;
    private TextView timeDescView;

    public ProductLimitShopView(Context context) {
        super(context);
        initView(context);
    }

    public ProductLimitShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductLimitShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.biz_view_product_limit_shop, this);
        countDownTextView = (CountDownTextView) findViewById(R.id.limit_time_tv);
        timeDescView = (TextView) findViewById(R.id.time_desc);
    }

    /**
     * Every case with nothing to show (missing data, active type 0, a pre-sale start already
     * passed, no time left) makes the same true-flag visibility call that onFinish uses when the
     * countdown ends.
     */
    public void updateStatus(ProductStatusResponse.ProductStatusData productStatusData, ProductDetailPresenter presenter){
        if(productStatusData == null || presenter == null){
            ViewUtils.setVisibleOrGone(this,true);
            return;
        }

        long status = productStatusData.getStatus();
        long endTime = productStatusData.getEnd_time();
        long curTime = productStatusData.getSys_time();
        boolean isPreSale = presenter.isPreSale();

        if(productStatusData.getActive_type() == 0){
            ViewUtils.setVisibleOrGone(this,true);
            return;
        }

        // In the pre-sale branch, status is compared with the server time and formatted as the
        // sale-start time, so it holds a timestamp in seconds here.
        if(isPreSale){
            //预售
            if(status < curTime){
                ViewUtils.setVisibleOrGone(this,true);
            }else{
                //显示开卖时间
                ViewUtils.setVisibleOrGone(this,false);
                // INVISIBLE rather than GONE keeps the countdown's space in the layout while only
                // the start text shows.
                countDownTextView.setVisibility(View.INVISIBLE);
                timeDescView.setText(formatTime(productStatusData.getStatus() * 1000L)+ " 开卖");
            }
        }else if(status == 0 && endTime - curTime > 0){
            //倒计时到 endTime，结束时隐藏
            countDownTextView.setVisibility(View.VISIBLE);
            timeDescView.setText("距离结束  ");
            // The listener is set before start() so onFinish can reach this view when the
            // countdown ends.
            ViewUtils.setVisibleOrGone(this, false);
            countDownTextView.setEndTime(endTime * 1000);
            countDownTextView.setCountDownTickListener(this);
            countDownTextView.start();
        }else{
            ViewUtils.setVisibleOrGone(this,true);
        }

    }

    /**
     * Formats epoch milliseconds with the default time zone and locale; format accepts the boxed
     * long as a date value. If the result begins with '0', only that first character is removed.
     */
    String formatTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy年MM月dd日 HH:mm");
        String timeText = sdf.format(time);
        if(timeText != null && timeText.startsWith("0")){
            return timeText.replaceFirst("0", "");
        }

        return timeText;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTick(CountDownTextView view, long millisUntilFinished, long tickDelay) {

    }

    /**
     * Only the finish callback acts: it hides the strip once the countdown reaches the end time;
     * start and tick need no handling.
     */
    @Override
    public void onFinish() {
        ViewUtils.setVisibleOrGone(this,true);
    }
}
