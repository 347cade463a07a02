/*
 * Holds the default prefetch distances, which Java callers see as members of PagingEngineKt.
 */
@file:JvmName("PagingEngineKt")

package com.tordanor.android.base_core.paging

const val DEFAULT_PREFETCH_DISTANCE = 8

const val DEFAULT_PREFETCH_DISTANCE_VERTICAL = 1
