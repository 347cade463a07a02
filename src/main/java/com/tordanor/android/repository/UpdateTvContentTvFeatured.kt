/*
 * Fetches TV featured custom data from the carousels repository; a null result gives null.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.systemTypeTvFeatured

suspend fun TVRepositoryImpl.getFeaturedList(): Content<*>? = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)?.data as Content<*>?
