/*
 * Plain string constants for the network layer: one status value, field keys, content tags, and
 * request parameter names and values, all compile-time constants with no logic.
 */
package com.tordanor.android.data_net

const val STATUS_OK = "OK"

const val BASE_RESPONSE_DATA_PAYLOAD = "payload"
const val BASE_RESPONSE_DATA_STATUS = "status"
const val BASE_RESPONSE_DATA_ERROR_CODE = "errorCode"
const val BASE_RESPONSE_DATA_MESSAGE = "message"

const val CATEGORY_VOD = "VOD_CATEGORY"
const val VOD = "VOD_PAGE"
const val VOD_ID = "VOD_ID"
const val VOD_URL = "VOD_URL"
const val EPG = "EPG"
const val EPG_PROGRAMMES = "EPG_PROGRAMMES"
const val TV = "TV"
const val TV_URL_REWIND_RESPONSE = "TV_URL_REWIND_RESPONSE"
const val TV_CATEGORY = "TV_CATEGORY"
const val TV_UPDATE_TIME = "TV_UPDATE_TIME"
const val ANNOUNCEMENTS = "ANNOUNCEMENTS"

const val DRM = "drm"

const val RESPONSE_BODY = "Response_Body"
const val RESPONSE_PAGE_CONTENT = "content"

const val LIVE_REWIND_OPTIONS = "liveRewindOptions"

const val URL_RESPONSE_PLAYBACK_URL = "playbackUrl"
const val URL_RESPONSE_PLATFORM = "urlPlatformType"

const val REQUEST_PARAM_TYPE = "type"
const val REQUEST_PARAM_CATEGORY_ID = "categoryId"

/**
 * This holds the same text as TV but is a separate constant, so changing one leaves the other as
 * it is.
 */
const val REQUEST_PARAM_VALUE_CHANNEL_TYPE_TV = "TV"
/**
 * The category ID value is the string "0", not a number.
 */
const val REQUEST_PARAM_VALUE_CATEGORY_ALL_ID = "0"
