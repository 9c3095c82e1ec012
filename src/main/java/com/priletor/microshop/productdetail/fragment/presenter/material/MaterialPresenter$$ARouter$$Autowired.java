/*
 * Fills MaterialPresenter's shareService by resolving the route /service/share through ARouter;
 * the MaterialPresenter constructor runs it through ARouter.inject.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.share.ShareProvider;

public class MaterialPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MaterialPresenter substitute = (MaterialPresenter)target;
    // The navigation result is cast to ShareProvider, so this route must lead to an implementation
    // of that interface.
    substitute.shareService = (ShareProvider)ARouter.getInstance().build("/service/share").navigation();
  }
}
