/*
 * Has no fields or behaviour, only an empty no-argument constructor.
 */
package com.tordanor.android.repository.epg.data_source;

public final class EpgInternalDataSource {

    public EpgInternalDataSource() {
    }
}
