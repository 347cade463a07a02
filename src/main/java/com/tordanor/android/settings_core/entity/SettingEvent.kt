/*
 * Defines settings-related events as nested subclasses of EpgEvent, so they can travel wherever
 * EpgEvent is accepted. The events without payload are singleton objects. Each payload-carrying
 * class writes its own equals and hashCode, so two separately built events holding equal payloads
 * compare equal. The one exception is LoginByQRCodeFailed, which matches only on the same error
 * instance.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.settings_core.SettingsDomainState

class SettingEvent {

    /**
     * Equal to another UsernameChangedEvent only when both the pair and the settings DTO are
     * equal; the pair's element types are unchecked.
     */
    class UsernameChangedEvent(val data: Pair<*, *>, val settingsDataDTO: SettingsDataDTO?) : EpgEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UsernameChangedEvent) return false

            if (data != other.data) return false
            if (settingsDataDTO != other.settingsDataDTO) return false

            return true
        }

        override fun hashCode(): Int {
            var result = data.hashCode()
            // A null DTO contributes 0, so with a data hash of 5 and no DTO the result is 31 * 5 +
            // 0 = 155.
            result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Same equality and hashing rules as UsernameChangedEvent, but the two event types never equal
     * each other because of the type check.
     */
    class PasswordChangedEvent(val data: Pair<*, *>, val settingsDataDTO: SettingsDataDTO?) : EpgEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PasswordChangedEvent) return false

            if (data != other.data) return false
            if (settingsDataDTO != other.settingsDataDTO) return false

            return true
        }

        override fun hashCode(): Int {
            var result = data.hashCode()
            result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * A single instance, so default identity equality already matches every occurrence.
     */
    object PlayerTypeChangedEvent : EpgEvent()

    class StartEvent(
        val settingsDataDTO: SettingsDataDTO?,
        val profilesDataDTO: ProfilesDataDTO?
    ) : EpgEvent() {
        /**
         * Declared in the body rather than the constructor and fixed at null, so only the two
         * constructor values can make two StartEvents differ.
         */
        val toa: LoginAnnouncement? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SettingEvent.StartEvent) return false

            if (settingsDataDTO != other.settingsDataDTO) return false
            if (profilesDataDTO != other.profilesDataDTO) return false
            if (null != null) return false
            if (toa != other.toa) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashing starts from 0 when the settings DTO is null.
            var result = settingsDataDTO?.hashCode() ?: 0
            result = 31 * result + (profilesDataDTO?.hashCode() ?: 0)
            result = 31 * result + (null?.hashCode() ?: 0)
            result = 31 * result + (toa?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Unlike StartEvent, this event takes its login announcement from the constructor, and its
     * state is non-null.
     */
    class StateChangeEvent(
        val state: SettingsDomainState,
        val settingsDataDTO: SettingsDataDTO?,
        val profilesDataDTO: ProfilesDataDTO?,
        val toa: LoginAnnouncement?
    ) : EpgEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateChangeEvent) return false

            if (state != other.state) return false
            if (settingsDataDTO != other.settingsDataDTO) return false
            if (profilesDataDTO != other.profilesDataDTO) return false
            if (null != null) return false
            if (toa != other.toa) return false

            return true
        }

        override fun hashCode(): Int {
            // With state hash 2 and all other fields null, the result is 2 * 31^4 = 1847042.
            var result = state.hashCode()
            result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
            result = 31 * result + (profilesDataDTO?.hashCode() ?: 0)
            result = 31 * result + (null?.hashCode() ?: 0)
            result = 31 * result + (toa?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * The payload is non-null and ProfilesDataDTO is a data class, so equality compares all four
     * of its fields.
     */
    class ProfileChangesEvent(val profilesDataDTO: ProfilesDataDTO) : EpgEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfileChangesEvent) return false

            if (profilesDataDTO != other.profilesDataDTO) return false

            return true
        }

        override fun hashCode(): Int {
            return profilesDataDTO.hashCode()
        }
    }

    object LoginByQRCodeSucceed : EpgEvent()

    class LoginByQRCodeFailed(val error: InternalErrorResult) : EpgEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginByQRCodeFailed) return false

            // Compares references, so two failures with equal but distinct error objects are not
            // equal.
            if (error !== other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }
    }
}
