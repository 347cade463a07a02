package com.tordanor.android.base_core.domain.announcement

import com.google.gson.annotations.SerializedName

/**
 * Messages the operator shows to the user; tokens are the values put into their texts.
 */
data class AnnouncementList(
    @SerializedName("announcements") val announcements: List<Announcement>? = null,
    @SerializedName("tokens") val tokens: Map<String, String>? = null,
)

data class Announcement(
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("buttonType") val buttonType: String? = null,
)

enum class AnnouncementButtonType {
    OK, OK_CANCEL
}
