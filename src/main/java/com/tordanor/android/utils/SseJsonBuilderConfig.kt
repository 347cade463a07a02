/*
 * Three kotlinx.serialization Json builder blocks that each accept lenient input and ignore
 * unknown keys. Only sseJsonBuilderEncodeDefaultConfig also writes default property values.
 */
package com.tordanor.android.utils

import kotlinx.serialization.json.JsonBuilder

val sseJsonBuilderConfig: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

val sseJsonBuilderEncodeDefaultConfig: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
    encodeDefaults = true
}

val sseJsonBuilderCancelConfig: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}
