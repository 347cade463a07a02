/*
 * Exposes a single mutable Boolean LiveData that holders of this object can set or observe.
 */
package com.tordanor.android.base_ui;

import androidx.lifecycle.MutableLiveData;

public final class AnnouncementsProcessing {

    public final MutableLiveData<Boolean> isAnnouncementsComesLiveData = new MutableLiveData<>();
}
