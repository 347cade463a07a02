/*
 * Holds a login announcement's message, subject, button type and string token map; every property
 * is nullable.
 */
package com.tordanor.android.base_core.domain.login.entity

import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType

class LoginAnnouncement(
    val message: String?,
    val subject: String?,
    val buttonType: AnnouncementButtonType?,
    val tokens: Map<String, String>?
)
