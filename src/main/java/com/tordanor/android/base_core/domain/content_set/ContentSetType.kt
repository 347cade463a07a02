/*
 * Kinds of content set, each paired with a fixed text value, spelled exactly as written.
 */
package com.tordanor.android.base_core.domain.content_set

enum class ContentSetType(val value: String) {
    BUNDLE("Bundle"),
    MOVIE("Movie"),
    TV_SHOW("TV SHOW"),
    TV_CHANNEL("TV CHANNEL"),
    CATCHUP("CATCHUP"),
    COMMON("COMMON"),
    LIVE_EVENTS("LIVE_EVENTS")
}
