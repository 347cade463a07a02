package com.tordanor.android.login_core;

import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO;

/**
 * The device facts the login flow sends with its requests; the app's system provider answers them.
 */
public interface LoginSystemProvider {
    boolean isNoraGo();

    String getDeviceModel();

    LoginGetFromSystemDTO getLoginSystemData();
}
