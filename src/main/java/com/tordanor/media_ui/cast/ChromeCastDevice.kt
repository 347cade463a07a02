/*
 * Wraps a MediaRouter route as a Device, handing Device the route's id and name; hashing and the
 * final equality branch both defer to the wrapped route.
 */
package com.tordanor.media_ui.cast

import androidx.mediarouter.media.MediaRouter

class ChromeCastDevice(val route: MediaRouter.RouteInfo) : Device(route.id, route.name) {

    override fun equals(other: Any?): Boolean = when (other) {
        !is ChromeCastDevice -> {
            false
        }
        this -> {
            true
        }
        else -> {
            route == other.route
        }
    }

    override fun hashCode(): Int = route.hashCode()

    override fun toString(): String = "ChromeCastDevice(route=$route)"
}
