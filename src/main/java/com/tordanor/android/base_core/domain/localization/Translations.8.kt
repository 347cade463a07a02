package com.tordanor.android.base_core.domain.localization

/**
 * Every entry is a mutable var that holds a default and can be reassigned after construction. An
 * entry that is never reassigned keeps the value written here.
 */
class Translations {
    /****************************  Global ----->  *****************************/
    //App Common
    var app_version = "App version"
    var button_info = "Info"
    var close_all_button = "Close All"
    var button_watch = "Watch"
    var button_clear = "Clear"
    var button_save_profile = "Save Profile"
    var button_unlock = "Unlock"
    var button_decline = "Decline"
    var back_to_home = "Back to Home"
    var button_go_to_epg = "Go to EPG"
    var button_on = "ON"
    /**
     * Each %s must match an argument passed when the text is formatted. With String.format, a text
     * that gains an extra placeholder throws MissingFormatArgumentException, and one that loses
     * its placeholder drops the value without error.
     */
    var button_try_again_in = "Try again in %s"
    var back = "Back"
    var click_here = "Click here"

    //Plays
    var browser_recognize_error_message = "Your browser does not currently recognize any of the video formats available. " +
            "Try again later, or select a different item."
    var button_audio = "Audio"
    var audio_language = "Audio Language"
    var button_close = "Close"

    var code = "Code"

    //Detail fragment
    var button_select_season = "Select Season"
    var button_select_episode = "Select Episode"
    var caught = "Caught on render phase:"
    var catchup_one = "Catchup"
    var catchup_other = "Catchups"
    /**
     * The backslash stops Kotlin from reading $s as a string template, so the stored text is the
     * positional specifier %1$s for the first argument.
     */
    var catchups_count = "%1\$s catchup"
    /**
     * The singular and plural forms keep the same single %s, so either can be formatted with the
     * same count argument.
     */
    var catchups_count_one = "%s catchup"
    var catchups_count_other = "%s catchups"

    //Login
    var available_languages = "Available Languages"
    var change_language = "Change Language"
    var cellular_internet_only = getTranslationStub()
    var code_max_quantity_input = getTranslationStub()
    var bad_credentials_error = "Bad credentials for awaiting or scanning device (invalid serial number or mac address)"
    var code_expired_error = "The code has been expired."
    var code_request_attempt_error = "The limit of new code requests has been exceeded"
    var code_request_new = "Request new code"
    /**
     * This text supplies the unit itself: formatting with "30" gives "Request new code in 30 sec".
     */
    var code_request_new_timer = "Request new code in %s sec"
    /**
     * This text has no unit, so the argument must carry it: "1:30" gives "Request new code in
     * 1:30".
     */
    var code_request_new_timer_web = "Request new code in %s"
    var code_verify_footer = "Note! Receiving verification code may take up to 5 minutes."
    var compromised_account_error = "Your account may be compromised. Security code is required."
    var confirm_fail_attempt_error = "No more attempts are allowed"
    var confirm_fail_message = "%s Please try later."
    var card_number = "Card number"
    var card_number_error = "Please provide valid credit card number"

    //Main menu
    var change_provider = "Change Provider"
    var buy = "Buy"
    var channel_number = "Channel: %s"
    var code_sent_requested_email_web = "requested email"

    //Account
    var change_username = "Change Username"
    var change_password = "Change Password"
    var change_pid = "Change PID"
    var change_password_logout_request = "Do you want to log out on all other devices after changing your password?"
    var change_password_logout_request_mobile = "Log out on all other devices"
    var change_password_old_required_error = "Please enter your current password"
    var change_password_old_invalid_error = "Current password is incorrect"
    var change_password_new_old_equal_error = "The new password needs to differ from the old one"
    var client_key_required = "Client Key is required"

    /**************************  Recycler ----->  ****************************/
    var category_with_subcategories = "%s Genres"
    var channel_bundle = "Live Channels Extras"
    var channel_favorites = "Favorite Live Channels"
    var channel_featured = "Featured Live Channels"

    /**************************  Alert ----->  ****************************/
    var cancel = "Cancel"

    /**************************  Others ----->  ****************************/
    var background_play = "Play in background"

    /**************************  Localization  ----->  ****************************/
    var cannot_play_video_error = getTranslationStub()
    /**
     * These entries have no literal here, so their starting value is whatever getTranslationStub()
     * returns.
     */
    var collections = getTranslationStub()
    var check_status = getTranslationStub()
    var cast_to = getTranslationStub()
    var casting = getTranslationStub()
    var catchups_recently_watched = getTranslationStub()
    var bad_credentials_error_text = getTranslationStub()
    var browser_recognize_error_message_tv = getTranslationStub()
    var casting_status = getTranslationStub()
    var casting_not_allowed = getTranslationStub()
    var catchups_catchup_column_header = getTranslationStub()
    var casting_waiting = getTranslationStub()
    var casting_activated = getTranslationStub()
    var casting_paused = getTranslationStub()
    var casting_buffering = getTranslationStub()
    var cellular_internet_only_title = getTranslationStub()
    var cellular_internet_only_text = getTranslationStub()

    /**************************  New Login Design  ----->  ****************************/
    var change_credentials_button = "Change Credentials"


    /**************************  OLD Localization   ----->  ****************************/
    var confirm_password = getTranslationStub()

    var confirm_new_password = getTranslationStub()

}
