/*
 * Holds one public ApiGet field, left null until a caller assigns it.
 */
package com.tordanor.android.repository.main_frame.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class MainFrameNetSource {
    public ApiGet api;
}
