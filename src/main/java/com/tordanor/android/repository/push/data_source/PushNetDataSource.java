/*
 * Wraps the ApiGet that PushRepositoryImpl.sendPushToken calls through this api field.
 */
package com.tordanor.android.repository.push.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class PushNetDataSource {
    public ApiGet api;
}
