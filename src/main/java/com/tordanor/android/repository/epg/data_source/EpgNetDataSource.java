/*
 * Holds an ApiGet in a public field that the empty constructor leaves null.
 */
package com.tordanor.android.repository.epg.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class EpgNetDataSource {

    public ApiGet api;

    public EpgNetDataSource() {
    }
}
