/*
 * Keeps a single public ApiGet reference; nothing here sets it, so a caller must.
 */
package com.tordanor.android.repository.localization.datasource;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class I18nNetDataSource {
    public ApiGet api;
}
