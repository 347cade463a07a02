package com.tordanor.android.base_core.domain.localization

// The backing properties for the Translations string and plural entries,
// together with a private helper for rethrowing exceptions.
class Translations {

    /**
     * Every property here is lateinit, so reading one before it has been assigned throws
     * UninitializedPropertyAccessException. The whole set has to be filled before any text is
     * read.
     */
    lateinit var time_format_24h: String
    lateinit var trailer: String
    lateinit var username: String
    lateinit var watch_all_for: String
    lateinit var watch_for: String
    lateinit var username_required_error: String
    lateinit var username_invalid_error: String
    lateinit var username_unique_error: String
    lateinit var username_max_length_error: String
    lateinit var username_placeholder: String
    lateinit var username_email_placeholder: String

    lateinit var welcome_to_app_title: String
    lateinit var welcome_to_app_message: String
    lateinit var watched: String
    lateinit var year_other: String
    lateinit var yes: String
    lateinit var yesterday: String
    lateinit var your_account_number: String
    lateinit var your_mac: String
    lateinit var your_serial: String
    lateinit var your_serial_with_variable: String
    lateinit var try_again_manually_message: String
    lateinit var upcoming: String
    lateinit var use_latest_sms_code_message: String
    lateinit var you_may_also_like: String
    lateinit var username_changed_failed: String
    lateinit var username_changed_success: String
    lateinit var terms_of_agreements: String
    /**
     * The Plural and its _one and _other strings are separate properties. Each of them has to be
     * assigned on its own.
     */
    lateinit var timer_minute: Plural
    lateinit var timer_minute_one: String
    lateinit var timer_minute_other: String
    lateinit var timer_second_one: String
    lateinit var timer_second_other: String
    lateinit var timezone: String
    /**
     * Like timer_minute, this Plural does not fill timer_hour_one or timer_hour_other.
     */
    lateinit var timer_hour: Plural
    lateinit var timer_hour_one: String
    lateinit var timer_hour_other: String
    lateinit var time_left: String
    lateinit var today: String
    lateinit var today_date: String
    lateinit var tomorrow: String
    lateinit var tomorrow_date: String
    lateinit var total_amount_text: String
    lateinit var toa_loading_error: String
    lateinit var toa_error: String
    lateinit var to_login_on_other_device: String
    lateinit var try_again: String
    lateinit var try_again_auto_message: String
    lateinit var tv_shows: String
    lateinit var username_email_required_error: String
    lateinit var username_email: String
    lateinit var verification_code: String
    lateinit var verify_continue: String
    lateinit var waiting_email_confirmation_message: String
    lateinit var tv_no_channels: String
    lateinit var tv_recently_watched: String
    lateinit var tv_recommended: String
    /**
     * year_other is declared further up, apart from year and year_one.
     */
    lateinit var year: Plural
    lateinit var year_one: String
    lateinit var verification_code_not_valid: String
    lateinit var waiting_email_confirmation_reason_message: String
    lateinit var waiting_email_confirmation_default_message: String
    lateinit var warning: String
    lateinit var waiting_to_connect: String
    lateinit var webapp_version: String
    lateinit var web_app_disabled_error: String
    lateinit var try_browser_or_update_error: String
    lateinit var try_again_or_contact_manager: String
    lateinit var trailer_has_ended: String
    lateinit var submit: String
    lateinit var success: String
    lateinit var success_purchase: String
    lateinit var symbols_error: String
    lateinit var subtitles: String
    lateinit var subtitles_enabled: String
    lateinit var subtitles_hint: String
    lateinit var subtitles_language: String
    lateinit var subscription_upgrade_required: String
    lateinit var upgrade_button: String
    lateinit var subscription_upgrade_required_title: String
    lateinit var subscription_upgrade_required_text: String
    lateinit var subscription_not_alailable_error: String
    lateinit var subscription_expired_error: String
    lateinit var subscription_not_expired: String

    lateinit var unknown_error: String

    private companion object {
        /**
         * T is erased at runtime, so this cast is never checked and the exception is thrown
         * unchanged whatever T the caller names. The Nothing return type lets a call stand where
         * any value is expected.
         */
        fun <T : Throwable> rethrow(exception: Throwable): Nothing = throw exception as T
    }
}
