/*
 * Fills DialogActivity's routed fields from its launch intent whenever
 * ARouter.getInstance().inject is called on that activity.
 */
package com.calravo.taodada.im.widget.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DialogActivity substitute = (DialogActivity)target;
    // Copies the im_dialog_tips extra, which is null when the launcher did not set it; the key has
    // to match the one the sender uses.
    substitute.dialogTips = substitute.getIntent().getStringExtra("im_dialog_tips");
  }
}
