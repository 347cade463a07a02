package com.tordanor.android.base_ui.compose.common

import co.appmastery.karostream.R

private val lockedBigBgs = intArrayOf(R.drawable.locked_bg_big_1, R.drawable.locked_bg_big_2)
private val lockedSquareBgs = intArrayOf(R.drawable.locked_bg_square_1, R.drawable.locked_bg_square_2)
private val categoryBgs = intArrayOf(R.drawable.category_bg_1, R.drawable.category_bg_2, R.drawable.category_bg_3, R.drawable.category_bg_4)

/**
 * One of the wide backgrounds of locked content, picked at random on each call.
 */
fun getRandomLockedBigBg(): Int = lockedBigBgs.random()

/**
 * One of the square backgrounds of locked content, picked at random on each call.
 */
fun getRandomLockedSquareBg(): Int = lockedSquareBgs.random()

/**
 * The poster background of locked content.
 */
fun getLockedVodVerticalCard(): Int = R.drawable.locked_vod_vertical

/**
 * The background of a category tile; the tiles take the backgrounds in turn.
 */
fun getCategoryBgId(index: Int): Int = categoryBgs[Math.floorMod(index, categoryBgs.size)]
