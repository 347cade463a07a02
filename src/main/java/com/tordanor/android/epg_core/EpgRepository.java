/*
 * Declares an empty interface that requires implementers to supply no methods.
 */
package com.tordanor.android.epg_core;

public interface EpgRepository {
}
