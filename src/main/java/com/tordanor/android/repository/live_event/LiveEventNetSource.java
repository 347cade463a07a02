/*
 * Holds one public ApiGet field, which is null until some caller assigns it.
 */
package com.tordanor.android.repository.live_event;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class LiveEventNetSource {
    public ApiGet api;
}
