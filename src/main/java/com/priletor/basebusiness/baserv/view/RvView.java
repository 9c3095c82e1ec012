package com.priletor.basebusiness.baserv.view;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.core.widget.recyclerview.RvItem;
import com.priletor.core.widget.recyclerview.footerview.FooterView;

import java.util.List;

/**
 * A paged list page as BaseRvPresenter drives it.
 */
public interface RvView extends BaseContract.BaseView {

    /**
     * Null lets the presenter use a logging default.
     */
    EmptyViewCallback getEmptyViewCallback();

    /**
     * Null lets the presenter use a logging default.
     */
    PullRefreshCallback createPullRefreshCallback();

    FooterView createFooterLoadingView();

    /**
     * The list shows the model's item list itself; later pages fill the same list.
     */
    void showData(List<RvItem> list);

    void notifyDataChanged();

    void onPageStatus(int status, int retry);

    void onPageStatusWithFlag(int pageStatus, int showStatus, boolean haveHeader);
}
