package com.priletor.core.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The holder of one BaseRVAdapter item view. */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
