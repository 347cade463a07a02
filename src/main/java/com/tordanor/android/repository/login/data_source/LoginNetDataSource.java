/*
 * Wraps the ApiGet that LoginRepositoryImpl.resetRedirect reaches through this api field.
 */
package com.tordanor.android.repository.login.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class LoginNetDataSource {
    public ApiGet api;
}
