/*
 * Gathers the data one settings screen renders: domain state, optional settings, profiles,
 * announcement, password and username change results, QR login state and error. Hand-written
 * equals, hashCode and toString cover all eight properties, giving value semantics like a data
 * class but with no copy or componentN.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.ProfilesDataDTO

/**
 * Only domainState is required; the others default to null and qrLoginState to UNKNOWN. The two
 * Pair properties are star-projected, so any pair fits and its parts read as Any?.
 */
class SettingsUiModel(
    val domainState: SettingsDomainState,
    val settingsDataDTO: SettingsDataDTO? = null,
    val profilesDataDTO: ProfilesDataDTO? = null,
    val toa: LoginAnnouncement? = null,
    val changePassword: Pair<*, *>? = null,
    val changeUsername: Pair<*, *>? = null,
    val qrLoginState : QrLoginState = QrLoginState.UNKNOWN,
    val error: InternalErrorResult? = null
) {
	/**
	 * Equal only when every property is equal by its own equals; a null property matches only
	 * null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SettingsUiModel) return false

		if (domainState != other.domainState) return false
		if (settingsDataDTO != other.settingsDataDTO) return false
		if (profilesDataDTO != other.profilesDataDTO) return false
		if (toa != other.toa) return false
		if (changePassword != other.changePassword) return false
		if (changeUsername != other.changeUsername) return false
		if (qrLoginState != other.qrLoginState) return false
		if (error != other.error) return false

		return true
	}

	/**
	 * Starts from domainState's hash and folds each later property as 31 * result + hash, null
	 * counting as 0, in the same order equals checks them. Equal models therefore always give
	 * equal hashes.
	 */
	override fun hashCode(): Int {
		var result = domainState.hashCode()
		result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
		result = 31 * result + (profilesDataDTO?.hashCode() ?: 0)
		result = 31 * result + (toa?.hashCode() ?: 0)
		result = 31 * result + (changePassword?.hashCode() ?: 0)
		result = 31 * result + (changeUsername?.hashCode() ?: 0)
		result = 31 * result + qrLoginState.hashCode()
		result = 31 * result + (error?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "SettingsUiModel(domainState=" + domainState + ", settingsDataDTO=" + settingsDataDTO +
			", profilesDataDTO=" + profilesDataDTO + ", toa=" + toa + ", changePassword=" + changePassword +
			", changeUsername=" + changeUsername + ", qrLoginState=" + qrLoginState + ", error=" + error + ")"
	}
}
