/*
 * Takes the result of a location request and starts a geofence fetch from it. The task's location
 * becomes a GeoLocation, or 0.0, 0.0 when the result is null. A job on the controller's task
 * handler then passes that location to GeofenceIntegrationHelper.fetchGeofencesFromServer. Any
 * throwable raised on the way is caught and logged, so none reaches the task callback.
 */
package com.tordanor.android.push

import android.content.Context
import android.location.Location

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.moengage.core.internal.executor.Job
import com.moengage.core.model.GeoLocation
import com.moengage.geofence.internal.GeofenceController

import kotlin.jvm.internal.Ref

class GeofenceLocationOnCompleteListener(
    private val controller: GeofenceController,
    private val context: Context
) : OnCompleteListener<Location> {

    override fun onComplete(task: Task<Location>) {
        try {
            controller.sdkInstance.logger.log {
                "${controller.tag} fetchGeofences() : fetching geofences."
            }
            // The job lambda reads the location through this wrapper, so it sees the final value
            // assigned below.
            val location = Ref.ObjectRef<GeoLocation>()
            location.element = GeoLocation(0.0, 0.0)
            // Reading the result of a failed task throws, and the catch below logs it, so no fetch
            // is queued.
            task.result?.let {
                location.element = GeoLocation(it.latitude, it.longitude)
            }
            controller.sdkInstance.logger.log {
                "${controller.tag} fetchGeofences() : Last known Location: ${location.element}"
            }
            controller.sdkInstance.taskHandler.execute(
                Job(
                    "GEOFENCE_FETCH",
                    true
                ) {
                    GeofenceIntegrationHelper.fetchGeofencesFromServer(
                        context,
                        controller,
                        location.element
                    )
                }
            )
        } catch (e: Throwable) {
            controller.sdkInstance.logger.log(1, e) {
                "${controller.tag} fetchGeofences() : Exception while fetching geofences."
            }
        }
    }
}
