/*
 * Parses purchase JSON into PurchaseInfo, returning null for null or empty input and ignoring
 * unknown keys; malformed JSON throws.
 */
@file:JvmName("PurchaseInfoKt")

package com.tordanor.android.base_core.domain.content_set

import kotlinx.serialization.json.Json

fun deserializePurchaseInfo(json: String?): PurchaseInfo? {
    return json?.let {
        if (it.isNotEmpty()) {
            val format = Json { ignoreUnknownKeys = true }
            format.decodeFromString<PurchaseInfo?>(it)
        } else null
    }
}
