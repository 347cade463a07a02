/*
 * Carries a single public ApiGet reference that a caller must assign before use.
 */
package com.tordanor.android.repository.main_screen;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class MainScreenNetSource {
    public ApiGet api;
}
