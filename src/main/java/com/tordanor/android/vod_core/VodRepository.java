/*
 * Empty interface with no methods, so implementers take on nothing.
 */
package com.tordanor.android.vod_core;

public interface VodRepository {

}
