/*
 * Holds an ApiGet network gateway in a public, non-final field.
 */
package com.tordanor.android.repository.catchup.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class CatchupNetDataSource {
    public ApiGet api;
}
