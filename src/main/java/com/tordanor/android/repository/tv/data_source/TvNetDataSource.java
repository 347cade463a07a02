/*
 * Holds one public ApiGet field, null until some caller assigns it.
 */
package com.tordanor.android.repository.tv.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class TvNetDataSource {
    public ApiGet api;
}
