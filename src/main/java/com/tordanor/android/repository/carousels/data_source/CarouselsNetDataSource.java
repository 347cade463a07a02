/*
 * Holds an ApiGet network gateway in a public, non-final field.
 */
package com.tordanor.android.repository.carousels.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class CarouselsNetDataSource {
    public ApiGet api;
}
