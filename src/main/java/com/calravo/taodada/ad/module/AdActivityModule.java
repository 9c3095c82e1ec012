/*
 * Supplies the AdActivity itself as the AdContract.AdView, binding the view contract to the
 * activity instance.
 */
package com.calravo.taodada.ad.module;

import com.calravo.taodada.ad.AdActivity;
import com.calravo.taodada.ad.AdContract;

public class AdActivityModule {

    AdContract.AdView provideAdView(AdActivity adActivity) {
        return adActivity;
    }
}
