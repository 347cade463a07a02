/*
 * Holds the channels table name as a compile-time constant, so Room annotation arguments can use
 * it.
 */
@file:JvmName("BaseChannelDbKt")

package com.tordanor.android.data_db.db.tv.entity

const val CHANNELS_DB_NAME = "channels"
