/*
 * Holds a CatchupDbSource in a public, non-final field for local catch-up data.
 */
package com.tordanor.android.repository.catchup.data_source;

public final class CatchupInternalDataSource {
    public CatchupDbSource dbSource;
}
