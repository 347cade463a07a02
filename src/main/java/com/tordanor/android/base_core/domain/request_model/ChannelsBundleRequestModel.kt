package com.tordanor.android.base_core.domain.request_model

/**
 * A page of channel bundles, optionally of one bundle category.
 */
class ChannelsBundleRequestModel(
    override val page: Int,
    override val count: Int,
    override val sortBy: String = "",
    override val sortOrder: String = "",
    val bundleCategoryId: Int? = null,
) : BaseRequestModel(page, count, sortBy, sortOrder)
