package com.tordanor.android.base_core.domain.localization

// Localized UI strings, plus the plural forms for day counts.
class Translations {
    /**
     * Backticks are required because `continue` is a Kotlin keyword. Reading this or any other
     * lateinit property before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var `continue`: String

    lateinit var device_assign_error: String
    lateinit var device_not_assigned_to_subscriber: String
    lateinit var device_assigned_to_another_subscriber: String
    lateinit var device_disabled_error: String
    lateinit var device_un_assign_error: String
    lateinit var device_type_not_allowed_error: String
    lateinit var device_redirect_error: String
    lateinit var device_id: String

    lateinit var create_profile_text: String

    lateinit var email: String
    lateinit var email_code_required_error: String
    lateinit var email_code_symbols_error: String
    lateinit var email_code_length_error: String
    lateinit var email_code_expiration_time: String
    lateinit var email_code_expiration_time_web: String
    lateinit var email_no_more_request_allowed_error: String
    lateinit var email_already_confirmed_error: String
    lateinit var email_code_verify_message: String
    lateinit var email_invalid_error: String
    lateinit var email_required_error: String
    lateinit var email_unique_error: String
    /**
     * Properties with an initializer keep this built-in value until it is reassigned, so they are
     * readable even when no translation has been loaded.
     */
    var confirmation_link_not_exist_error: String = "Confirmation link does not exists"

    lateinit var drm_error_title: String
    lateinit var drm_error_message: String

    lateinit var edit: String
    lateinit var delete: String
    lateinit var device_information: String
    lateinit var device_software_version: String
    lateinit var device_model: String
    lateinit var empty_category_placeholder: String
    lateinit var empty_state_placeholder: String

    /**
     * The single `%s` takes a caller-supplied value. Formatting with "Mon" gives "Mon, Today".
     */
    var date_today: String = "%s, Today"
    var date_tomorrow: String = "%s, Tomorrow"

    var content_watched_in_app: String = "All purchases and rentals still can be watched in this app."
    /**
     * The `%s` receives the unavailable item, so formatting with "Movie" gives "Sorry, Movie is
     * not available in your region".
     */
    var content_geoblock: String = "Sorry, %s is not available in your region"

    var day_other: String = "Days"
    var day_one: String = "Day"
    var day_count_one: String = "day_one %s day"
    /**
     * Formatting with "3" gives "3 days".
     */
    var day_count_other: String = "%s days"
    var continue_to_create_account: String = "Click continue to create an account"
    var create_account_qr_label: String = "Create your account in website. After that you can sign in with received credentials to all applications and enjoy various content."

    lateinit var email_code_message: String
    lateinit var enter_pid_placeholder: String
    lateinit var enter_pid_label: String
    var confirm_title: String = "Thank you for account creation!"
    var confirm_successful_message: String = "You have verified your account successfully."
    /**
     * The backslash keeps Kotlin from reading `$s` as a string template, so the positional
     * specifiers reach the formatter intact. For example, formatting with "10:00" and "11:00"
     * gives "10:00 - 11:00".
     */
    var date_duration: String = "%1\$s - %2\$s"

    lateinit var diagnostic_success_message: String
    lateinit var diagnostic_reasons_hint: String
    lateinit var diagnostic_error: String
    var connection_check_message: String = "Connection check..."
    var connected_successfully_message: String = "Connected successfully"
    lateinit var device_player_hint: String
    lateinit var drm_securitylevel_error: String
    lateinit var devices: String
    lateinit var domain_disabled: String
    lateinit var dont_allow: String
    lateinit var disabled: String
    lateinit var do_not_have_account: String
    lateinit var enter_phone_number: String
    lateinit var enter_old_password: String
    lateinit var enter_new_password: String
    lateinit var enter_password: String
    var confirm_password_required_error: String = "Please repeat the new password"
    var confirm_password_match_error: String = "The password and confirm password fields do not match"
    var confirm_password_placeholder: String = "Enter Confirm Password"
    var confirm_payment: String = "Confirm Payment"
    var credentials_error: String = "Bad credentials"
    var continue_watching: String = "Continue Watching"
    var continue_working: String = "Continue working"
    var confirmation_success: String = "Successful confirmation"
    lateinit var enter_email_code: String
    lateinit var email_to_reset: String
    lateinit var email_placeholder: String
    lateinit var drm_error: String
    lateinit var drm_error_text: String
    lateinit var directors: String
    lateinit var description: String
    lateinit var device: String
    lateinit var details: String

    lateinit var default: String
    /**
     * This is lateinit like the other non-defaulted entries, so it must be assigned before any
     * day-count lookup reads it.
     */
    lateinit var day: Plural
}
