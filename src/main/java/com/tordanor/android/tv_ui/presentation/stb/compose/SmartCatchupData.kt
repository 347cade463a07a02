/*
 * Pairs a nullable channel id with an immutable list of untyped items; generated equality compares
 * both.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import kotlinx.collections.immutable.PersistentList

data class SmartCatchupData(val channelId: Int?, val smartCatchupList: PersistentList<Any>)
