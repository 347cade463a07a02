package com.tordanor.android.repository.vod.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

/**
 * Holds the ApiGet gateway for films and series. api must be set before any use.
 */
public final class VodNetDataSource {
    public ApiGet api;
}
