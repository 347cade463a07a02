package com.tordanor.android.base_core.domain.content_set

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * externalId defaults to null, so it may be left out when constructing or deserializing.
 */
@Parcelize
@Serializable
data class ContentSet(
        val id: Int,
        val name: String?,
        val externalId: String? = null
) : Parcelable
