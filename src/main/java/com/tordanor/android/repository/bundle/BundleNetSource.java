/*
 * Holds an ApiGet network gateway in a public, non-final field.
 */
package com.tordanor.android.repository.bundle;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class BundleNetSource {
    public ApiGet api;
}
