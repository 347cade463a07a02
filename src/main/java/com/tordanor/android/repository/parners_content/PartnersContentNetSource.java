/*
 * Holds one public ApiGet field, which stays null until a caller sets it.
 */
package com.tordanor.android.repository.parners_content;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class PartnersContentNetSource {
    public ApiGet api;
}
