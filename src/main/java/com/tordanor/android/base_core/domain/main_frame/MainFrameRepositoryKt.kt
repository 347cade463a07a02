/*
 * Declares a top-level constant of 0L, exposed to Java under class MainFrameRepositoryKt.
 */
@file:JvmName("MainFrameRepositoryKt")

package com.tordanor.android.base_core.domain.main_frame

const val START_DEFAULT_LAST_UPDATE_DB_TIME_VALUE = 0L
