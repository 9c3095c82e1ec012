package com.calravo.taodada.ad;

import com.priletor.basebusiness.mvp.BaseContract;

public interface AdContract {

    interface AdView extends BaseContract.BaseView {

        /**
         * AdActivity implements this by finishing with no exit animation.
         */
        void closeAd();

        /**
         * Shows the cached ad and arms its close timer.
         */
        void showAdImage();

    }

}
