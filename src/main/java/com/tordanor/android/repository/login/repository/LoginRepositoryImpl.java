/*
 * Serves stored login values and one network action by delegating every call to a data source. Six
 * methods read or clear values through the sharedPreferencesGet of loginSharedPrefDataSource.
 * resetRedirect instead goes through the api of netDataSource. Neither field is set in this class,
 * so each must be assigned before its methods run, or the call throws a NullPointerException.
 */
package com.tordanor.android.repository.login.repository;

import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO;
import com.tordanor.android.repository.login.data_source.LoginNetDataSource;
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource;

public final class LoginRepositoryImpl {
    public LoginSharedPrefDataSource loginSharedPrefDataSource;
    public LoginNetDataSource netDataSource;

    public final void clearLoginStoredData() {
        this.loginSharedPrefDataSource.sharedPreferencesGet.clearLoginData();
    }

    public final void clearStoredPid() {
        this.loginSharedPrefDataSource.sharedPreferencesGet.clearPid();
    }

    public final String getCountryIso() {
        return this.loginSharedPrefDataSource.sharedPreferencesGet.getCountryIso();
    }

    public final boolean getIsResetPasswordAllowed() {
        return this.loginSharedPrefDataSource.sharedPreferencesGet.getIsResetPasswordAllowed();
    }

    public final LoginSendToRepositoryDTO getLoginStoredData() {
        return this.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginData();
    }

    public final String getPid() {
        return this.loginSharedPrefDataSource.sharedPreferencesGet.getPid();
    }

    /**
     * This is the one method that needs netDataSource rather than the shared-preference source, so
     * it can run when only netDataSource has been assigned.
     */
    public final void resetRedirect() {
        this.netDataSource.api.resetRedirect();
    }
}
