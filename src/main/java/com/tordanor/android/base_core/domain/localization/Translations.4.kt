package com.tordanor.android.base_core.domain.localization

/**
 * Holds the English interface text as read-only String properties, one per message.
 */
class Translations {
    val account: String = "Account"
    val accpont_details: String = "Account details"
    val account_settings: String = "Account Settings"
    val available_languages: String = "Available Languages"
    val app_language: String = "Application Language"
    val audio_language: String = "Audio Language"
    val app_language_hint: String = "You can select the language to be used for the application interface."
    val change_password: String = "Change Password"
    val change_password_old_invalid_error: String = "Current password is incorrect"
    val change_password_old_required_error: String = "Please enter your current password"
    val change_password_new_old_equal_error: String = "The new password needs to differ from the old one"
    val change_password_logout_request: String = "Do you want to log out on all other devices after changing your password?"
    val change_password_logout_request_mobile: String = "Log out on all other devices"
    val add_card: String = "Add new card"
    val card_number: String = "Card number"
    val card_number_error: String = "Please provide valid credit card number"
    val account_id: String = "Account ID"
    val buy: String = "Buy"
    val button_go_to_epg: String = "Go to EPG"
    val button_watch: String = "Watch"
    val account_exist_error: String = "You can not log in. The same account has already existed."
    val age_rating: String = "Age Rating"
    val agreements: String = "Agreements"
    val all: String = "All"
    val api_blocked: String = "API is blocked"
    val access_content_by_qr: String = "You can access the content by scanning the QR code"
    val access_content_by_qr_message: String = "Unable to scan? Go to:"
    val account_details: String = "Account Details"
    val account_verify: String = "Verify Account"
    val app_version: String = "App version"
    val account_delete: String = "Delete account"
    val account_delete_confirmation: String = "Are you sure you want to delete your account?"
    val change_pid: String = "Change PID"
    val change_credentials_button: String = "Change Credentials"
    val accept: String = "Accept"
    val back_to_home: String = "Back to Home"
    val browser_recognize_error_message: String = "Your browser does not currently recognize any of the video formats available. Try again later, or select a different item."
    val background_play: String = "Play in background"
    val bad_credentials_error: String = "Bad credentials for awaiting or scanning device (invalid serial number or mac address)"
    val button_audio: String = "Audio"
    val button_clear: String = "Clear"
    val button_info: String = "Info"
    val button_close: String = "Close"
    val button_select_episode: String = "Select Episode"
    val button_select_season: String = "Select Season"
    /**
     * The %s slot needs exactly one argument at format time. For example, passing "30s" gives "Try
     * again in 30s".
     */
    val button_try_again_in: String = "Try again in %s"
    val button_unlock: String = "Unlock"
    val button_decline: String = "Decline"
    val button_save_profile: String = "Save Profile"
    val button_on: String = "ON"
    val add_to_favorite: String = "Add to Favorite"
    val added_to_favorite: String = "Added to Favorite"
    val back: String = "Back"
    val cancel: String = "Cancel"
    /**
     * For example, formatting with "Movies" gives "Movies Genres".
     */
    val category_with_subcategories: String = "%s Genres"
    val caught: String = "Caught on render phase:"
    val change_language: String = "Change Language"
    /**
     * Strings ending in _one and _other are singular and plural forms of the same text. The caller
     * chooses one by count, since neither string adapts to a number on its own.
     */
    val catchup_one: String = "Catchup"
    val catchup_other: String = "Catchups"
    /**
     * For example, String.format(catchups_count_one, 1) gives "1 catchup", and
     * String.format(catchups_count_other, 3) gives "3 catchups".
     */
    val catchups_count_one: String = "%s catchup"
    val catchups_count_other: String = "%s catchups"
    val about: String = "About"
    val actions: String = "Actions"
    val account_do_you_have: String = "Do you have an account?"
    val casting: String
    val cast_to: String
    val cannot_play_video_error: String
    val browser_recognize_error_message_tv: String
    val added_reminder: String
    val account_or_device_suspended_error: String
    val catchups_recently_watched: String
    val bad_credentials_error_text: String
    val catchups_catchup_column_header: String
    val casting_status: String
    val casting_waiting: String
    val casting_activated: String
    val casting_paused: String
    val casting_buffering: String
    val cellular_internet_only: String
    val casting_not_allowed: String
    val cellular_internet_only_title: String
    val cellular_internet_only_text: String
    /**
     * The \$ escapes Kotlin's string template, so the stored text is the literal "%1$s", a
     * positional format slot for the first argument. For example, String.format(catchups_count, 1)
     * gives "1 catchup".
     */
    val catchups_count: String = "%1\$s catchup"
}
