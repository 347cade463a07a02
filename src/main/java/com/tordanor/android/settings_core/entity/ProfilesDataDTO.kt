/*
 * Bundles the profile list, default profile and its id, and edited profile; every field is
 * nullable.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.Profile

data class ProfilesDataDTO(
    val profiles: List<Profile>?,
    val defaultProfile: Profile?,
    val defaultProfileId: String?,
    val editProfile: Profile?,
)
