/*
 * Binds a list of orders into RecyclerView rows, one row per order with a nested view inflated for
 * each of its products, plus a checkbox per order. The order list starts null and is supplied by
 * setOrders; addOrders appends to it and reports only the inserted range. Ticking a checkbox flips
 * the order bean's checked flag and hands the order to the listener.
 */
package com.calravo.imlib.ui.business.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.ui.bean.OrderListBean;
import com.calravo.imlib.ui.bean.ProductListBean;

import java.util.List;

public class OrderListRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Null until setOrders; getItemCount and bindItem treat null or empty as zero rows.
     */
    List<OrderListBean> orders;

    OnOrderClickListener listener;

    private Context context;

    public OrderListRecyclerViewAdapter(Context context, OnOrderClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_order_list, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(orders)) {
            return;
        }
        final OrderListBean order = orders.get(position);
        holder.orderNum.setText("订单号：" + order.getOrder_sn());
        holder.orderTime.setText("下单时间：" + order.getAdd_time());
        // Checked state comes from the bean, so a recycled row never keeps the box state of the
        // order it showed before.
        holder.checkBox.setChecked(order.isChecked());

        if (!TextUtils.isEmpty(order.getTotal_fee())) {
            String textContent = "实付: ¥" + order.getTotal_fee();
            // Finds the ASCII colon so the price color starts just after it. Example: for fee
            // 12.50 the text is "实付: ¥12.50", the colon is at index 2, and the span runs from
            // index 3 to the end, covering the space, the yen sign and the amount.
            int colonIndex = textContent.indexOf(":");
            SpannableStringBuilder moneyContent = new SpannableStringBuilder();
            ForegroundColorSpan moneySpan = new ForegroundColorSpan(Color.parseColor("#fa2b5c"));
            moneyContent.append(textContent);
            moneyContent.setSpan(moneySpan, colonIndex + 1, textContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.totalMoney.setText(moneyContent);
        } else {
            // Concatenation turns a null fee into the text null; an empty fee stays empty.
            holder.totalMoney.setText(order.getTotal_fee() + "");
        }

        // Rows are recycled, so earlier product views are cleared first; otherwise products of
        // previous orders would pile up. A null product list would throw in the loop below.
        holder.productContainer.removeAllViews();
        for (ProductListBean productListBean : order.getProduct_list()) {
            View productItemView = LayoutInflater.from(context)
                    .inflate(R.layout.im_item_order_list_product, null);
            CustomImageView prodImageView = productItemView.findViewById(R.id.iv_good_img);
            ImageLoader.getInstance().displayImage(prodImageView, productListBean.getProduct_img_url());
            CustomTextView prodTitile = productItemView.findViewById(R.id.tv_good_title);
            prodTitile.setText(productListBean.getProduct_title());
            CustomTextView prodPrice = productItemView.findViewById(R.id.productPrice);
            prodPrice.setText(productListBean.getProduct_price());
            CustomTextView buyNum = productItemView.findViewById(R.id.product_buy_num_tv);
            buyNum.setText("×" + productListBean.getProduct_count() + "件");
            CustomTextView productSKUValue = productItemView.findViewById(R.id.tv_good_SKUValue);
            productSKUValue.setText(productListBean.getSku_values());
            holder.productContainer.addView(productItemView);
        }

        // The click toggles the bean only when a listener is set, then passes the bean and the
        // clicked view on.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    order.setChecked(!order.isChecked());
                    listener.onOrderClick(order, v);
                }
            }
        });
    }

    public List<OrderListBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderListBean> orders) {
        // Keeps the caller's list itself and redraws every row.
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Needs setOrders with a list that accepts addAll first. The insert start is the new size
     * minus the added count: 5 old plus 5 new gives start 5, count 5.
     */
    public void addOrders(List<OrderListBean> orders) {
        this.orders.addAll(orders);
        notifyItemRangeInserted(this.orders.size() - orders.size(), orders.size());
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(orders)) {
            return 0;
        }
        return orders.size();
    }

    /**
     * Holds the five views each order row updates, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView orderNum;

        private CheckBox checkBox;

        private LinearLayout productContainer;

        private CustomTextView orderTime;

        private CustomTextView totalMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            orderNum = (CustomTextView) itemView.findViewById(R.id.order_num);
            checkBox = (CheckBox) itemView.findViewById(R.id.order_checkbox);
            productContainer = (LinearLayout) itemView.findViewById(R.id.product_container);
            orderTime = (CustomTextView) itemView.findViewById(R.id.order_time);
            totalMoney = (CustomTextView) itemView.findViewById(R.id.order_total_money);
        }
    }

    public interface OnOrderClickListener {
        void onOrderClick(OrderListBean item, View view);
    }

}
