/*
 * Repository type for live events that declares no methods of its own.
 */
package com.tordanor.android.live_events_core;

public interface LiveEventsRepository {
}
