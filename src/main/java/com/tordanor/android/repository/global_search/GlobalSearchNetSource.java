/*
 * Holds one public ApiGet field, which stays null until a caller assigns it.
 */
package com.tordanor.android.repository.global_search;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class GlobalSearchNetSource {
    public ApiGet api;
}
