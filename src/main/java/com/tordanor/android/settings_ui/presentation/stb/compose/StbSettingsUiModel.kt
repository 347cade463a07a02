/*
 * Holds the settings screen data for the UI layer with value-style equality, plus a factory for
 * models without pending changes or errors.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.ProfilesDataDTO

class StbSettingsUiModel(
    val domainState: SettingsDomainState?,
    val settingsDataDTO: SettingsDataDTO?,
    val profilesDataDTO: ProfilesDataDTO?,
    val toa: LoginAnnouncement?,
    val changePassword: Pair<String?, String?>?,
    val changeUsername: Pair<String?, String?>?,
    val error: InternalErrorResult?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StbSettingsUiModel) return false

        if (domainState != other.domainState) return false
        if (settingsDataDTO != other.settingsDataDTO) return false
        if (profilesDataDTO != other.profilesDataDTO) return false
        if (toa != other.toa) return false
        if (changePassword != other.changePassword) return false
        if (changeUsername != other.changeUsername) return false
        // The error is compared by reference, so two models whose errors are equal but separate
        // instances are unequal.
        return error === other.error
    }

    /**
     * Folds the seven fields with multiplier 31, with a null field adding 0, so all fields null
     * give 0. Objects that are equal under equals also hash equally, since identical errors share
     * a hash.
     */
    override fun hashCode(): Int {
        var result = domainState?.hashCode() ?: 0
        result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
        result = 31 * result + (profilesDataDTO?.hashCode() ?: 0)
        result = 31 * result + (toa?.hashCode() ?: 0)
        result = 31 * result + (changePassword?.hashCode() ?: 0)
        result = 31 * result + (changeUsername?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name, in the same format a data class would print.
     */
    override fun toString(): String {
        return "StbSettingsUiModel(domainState=$domainState, settingsDataDTO=$settingsDataDTO, profilesDataDTO=$profilesDataDTO, toa=$toa, changePassword=$changePassword, changeUsername=$changeUsername, error=$error)"
    }
}

/**
 * Always leaves changePassword, changeUsername and error null. domainState is required here,
 * though the class allows null.
 */
fun generateSettingsUiModel(
    domainState: SettingsDomainState,
    settingsDataDTO: SettingsDataDTO? = null,
    profilesDataDTO: ProfilesDataDTO? = null,
    toa: LoginAnnouncement? = null,
): StbSettingsUiModel = StbSettingsUiModel(domainState, settingsDataDTO, profilesDataDTO, toa, null, null, null)
