/*
 * Defines a "{{size}}" token and image size strings written as width x height.
 */
package com.tordanor.android.base_core

const val IMAGE_URL_SIZE_PART = "{{size}}"

const val CHANNEL_LOGO_IMAGE_SIZE = "53x31"
const val VIDEO_POSTER_IMAGE_SIZE = "137x193"
const val NORMAL_IMAGE_SIZE = "235x332"
/**
 * These two integers repeat the numbers in NORMAL_IMAGE_SIZE.
 */
const val NORMAL_IMAGE_SIZE_WIDTH = 235
const val NORMAL_IMAGE_SIZE_HEIGHT = 332
const val BIG_IMAGE_SIZE = "530x720"
const val SMALL_IMAGE_SIZE = "137x193"
const val HORIZONTAL_IMAGE_SIZE = "800x542"
const val VOD_BG_IMAGE_SIZE = "1280x720"
const val CHANNEL_LOGO_IMAGE_SIZE_BIG = "530x720"
