/*
 * Renders the empty-state row of the material list: it supplies its layout id and writes the
 * item's empty text into tv_empty.
 */
package com.priletor.microshop.productdetail.fragment.adapter.item;

import android.view.View;

import com.priletor.core.widget.recyclerview.ItemViewDelegate;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;

public class MaterialEmptyItemDelegate extends ItemViewDelegate<MaterialItemBean,
        MaterialPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.biz_item_layout_material_empty;
    }

    @Override
    public void convert(ViewHolder viewHolder, MaterialItemBean item, int position) {
        // With a null item nothing is written, so tv_empty keeps whatever text it already held.
        if (item == null) return;

        viewHolder.setText(R.id.tv_empty, item.getEmptyText());
    }

    @Override
    public View getItemView() {
        return null;
    }
}
