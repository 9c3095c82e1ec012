package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.SysCommandMessage;

/**
 * Each system command the IM server sends.
 */
public interface SysCommandListener {

    void onSysCommand(SysCommandMessage message);
}
