/*
 * Hands out the LoginActivity instance itself wherever a LoginView is requested.
 */
package com.calravo.taodada.account.di.module;

import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.login.LoginView;

public class LoginModule {
    LoginView provideView(LoginActivity myActivity) {
        return myActivity;
    }

}
