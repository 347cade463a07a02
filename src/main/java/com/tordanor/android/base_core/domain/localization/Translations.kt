package com.tordanor.android.base_core.domain.localization

/**
 * Each field holds one user-facing string under a snake_case key. Fields initialised with an
 * English literal can be read straight away. Lateinit fields have no text until something assigns
 * them, and reading one before that throws UninitializedPropertyAccessException. No initializer
 * reads another field, so declarations can be reordered without changing any value.
 */
class Translations {

    /**
     * The fields from here down to network_details are lateinit. Each must be assigned before
     * first use, because there is no literal to fall back on.
     */
    private lateinit var movie_count_other: String
    private lateinit var movie_count_one: String
    private lateinit var movies: String
    private lateinit var movie_next: String
    private lateinit var movie_has_ended: String
    private lateinit var geoblock_title: String
    private lateinit var movie: String
    private lateinit var max_devices_assigned_error: String
    private lateinit var payment_message_content: String
    private lateinit var payment_message_header: String
    private lateinit var payment_message_header_catchup: String
    private lateinit var network_details: String
    /**
     * The initialised fields that start here are usable before any other assignment happens.
     * Reassigning one replaces its English literal.
     */
    private var about = "About"
    private var accept = "Accept"
    private var access_content_by_qr = "You can access the content by scanning the QR code"
    private var access_content_by_qr_message = "Unable to scan? Go to:"
    private var account = "Account"
    private var account_delete = "Delete account"
    private var account_delete_confirmation = "Are you sure you want to delete your account?"
    private var account_details = "Account Details"
    private var account_do_you_have = "Do you have an account?"
    private var account_exist_error = "You can not log in. The same account has already existed."
    private var account_id = "Account ID"
    private var account_settings = "Account Settings"
    private var account_verify = "Verify Account"
    private var accpont_details = "Account details"
    private var actions = "Actions"
    private var add_card = "Add new card"
    private var add_to_favorite = "Add to Favorite"
    private var added_to_favorite = "Added to Favorite"
    private var age_rating = "Age Rating"
    private var agreements = "Agreements"
    private var all = "All"
    private var api_blocked = "API is blocked"
    private var app_language = "Application Language"
    private var app_language_hint = "You can select the language to be used for the application interface."
    private var app_version = "App version"
    private var audio_language = "Audio Language"
    private var available_languages = "Available Languages"
    private var back = "Back"
    private var back_to_home = "Back to Home"
    private var background_play = "Play in background"
    /**
     * The literal is split across lines only so the source stays readable. The stored value is one
     * string with no line break.
     */
    private var bad_credentials_error =
        "Bad credentials for awaiting or scanning device (invalid serial number or mac address)"
    private var browser_recognize_error_message =
        "Your browser does not currently recognize any of the video formats available. Try again later, or select a different item."
    private var button_audio = "Audio"
    private var button_clear = "Clear"
    private var button_close = "Close"
    private var button_decline = "Decline"
    private var button_go_to_epg = "Go to EPG"
    private var button_info = "Info"
    private var button_on = "ON"
    private var button_save_profile = "Save Profile"
    private var button_select_episode = "Select Episode"
    private var button_select_season = "Select Season"
    /**
     * This takes exactly one %s argument. With "30s" it reads "Try again in 30s". The argument has
     * to carry its own unit, because none follows the placeholder.
     */
    private var button_try_again_in = "Try again in %s"
    private var button_unlock = "Unlock"
    private var button_watch = "Watch"

    /**
     * The single %s sits mid-sentence. With "Movie X" it reads "Sorry, Movie X is not available in
     * your region".
     */
    private var content_geoblock = "Sorry, %s is not available in your region"
    private var continue_working = "Continue working"
    /**
     * This starts another run of lateinit fields mixed in with initialised ones. Being lateinit
     * depends on the declaration, not on where the field sits in the file.
     */
    private lateinit var error: String
    private lateinit var geoblock_error_title: String
    private lateinit var ip_blocked_error: String
    private lateinit var live_channels: String
    private lateinit var live_now: String
    private lateinit var livetv_mode_on_message: String
    private lateinit var malformed_body_error: String
    private lateinit var more_like_this: String
    private lateinit var movies_last_added: String
    private lateinit var organization_not_allowed: String
    private lateinit var partner_products: String
    private var change_password_old_invalid_error = "Current password is incorrect"

    private var connected_successfully_message = "Connected successfully"
    private var connection_check_message = "Connection check..."
    private lateinit var device_not_assigned_to_subscriber: String
    private lateinit var devices: String
    private lateinit var live_channel: String
    private lateinit var network: String
    private lateinit var network_error_title: String
    private lateinit var player_settings: String
    private lateinit var profile_name_enter: String
    private lateinit var profile_name_error: String
    private lateinit var profile_select: String
    private var change_credentials_button = "Change Credentials"
    private var change_password = "Change Password"
    private var confirm_new_password = "Confirm New Password"
    private lateinit var disabled: String
    private lateinit var domain_disabled: String
    private lateinit var error_code: String
    private lateinit var error_occured_during_processing: String
    private lateinit var expiration_time: String
    private lateinit var expired_subscription: String
    private lateinit var failed_open_app_error: String
    private lateinit var footer_copyright_text: String
    private lateinit var footer_promo_text: String
    private lateinit var inactive_subscription_label: String
    private var cancel = "Cancel"
    private lateinit var details: String
    private lateinit var device: String
    private var buy = "Buy"
    private var card_number = "Card number"
    private var card_number_error = "Please provide valid credit card number"
    /**
     * The _one and _other suffixes pair a singular form with a plural form of the same word. A
     * caller has to choose between them by count, since neither string contains a number.
     */
    private var catchup_one = "Catchup"
    private var catchup_other = "Catchups"
    /**
     * In Kotlin source, \$ is written so the $ isn't read as a string template. The stored text is
     * "%1$s catchup", which is an explicit positional argument index. With "3" it reads "3
     * catchup", and no plural form is applied here.
     */
    private var catchups_count = "%1\$s catchup"
    /**
     * Unlike catchups_count, this pair carries the count itself. For example, "1 catchup" comes
     * from _one and "5 catchups" comes from _other.
     */
    private var catchups_count_one = "%s catchup"
    private var catchups_count_other = "%s catchups"
    /**
     * The argument comes before the word. With "Drama" it reads "Drama Genres".
     */
    private var category_with_subcategories = "%s Genres"
    private var caught = "Caught on render phase:"
    private var change_language = "Change Language"
    /**
     * The string is wrapped onto the next line only for length. The value contains no newline.
     */
    private var change_password_logout_request =
        "Do you want to log out on all other devices after changing your password?"
    private var change_password_logout_request_mobile = "Log out on all other devices"
    private var change_password_new_old_equal_error = "The new password needs to differ from the old one"
    private var change_password_old_required_error = "Please enter your current password"
    private var change_pid = "Change PID"
    private var change_provider = "Change Provider"
    private var change_username = "Change Username"
    private var channel_bundle = "Live Channels Extras"
    private var channel_favorites = "Favorite Live Channels"
    private var channel_featured = "Featured Live Channels"
    /**
     * With "101" it reads "Channel: 101".
     */
    private var channel_number = "Channel: %s"
    private var click_here = "Click here"
    private var client_key_required = "Client Key is required"
    private var close_all_button = "Close All"
    private var code = "Code"
    private var code_expired_error = "The code has been expired."
    private var code_request_attempt_error = "The limit of new code requests has been exceeded"
    private var code_request_new = "Request new code"
    /**
     * "sec" is fixed after the placeholder, so the argument must be a bare number. With "45" it
     * reads "Request new code in 45 sec".
     */
    private var code_request_new_timer = "Request new code in %s sec"
    /**
     * This variant has no unit after %s, so the argument has to include its own. With "00:45" it
     * reads "Request new code in 00:45".
     */
    private var code_request_new_timer_web = "Request new code in %s"
    private var code_sent_requested_email_web = "requested email"
    /**
     * The number 5 is literal text in the message. It is not a placeholder and takes no argument.
     */
    private var code_verify_footer = "Note! Receiving verification code may take up to 5 minutes."

    private var compromised_account_error = "Your account may be compromised. Security code is required."
    private var confirm_fail_attempt_error = "No more attempts are allowed"
    /**
     * The argument is placed before "Please try later." with a single space between them. Any
     * punctuation that should end the inserted text has to come from the argument itself.
     */
    private var confirm_fail_message = "%s Please try later."

    private var confirm_password = "Confirm Password"
    private var confirm_password_match_error =
        "The password and confirm password fields do not match"
    private var confirm_password_placeholder = "Enter Confirm Password"
    private var confirm_password_required_error = "Please repeat the new password"
    private var confirm_payment = "Confirm Payment"

    private var confirm_successful_message = "You have verified your account successfully."
    private var confirm_title = "Thank you for account creation!"
    private var confirmation_link_not_exist_error = "Confirmation link does not exists"
    private var confirmation_success = "Successful confirmation"

    private var content_watched_in_app = "All purchases and rentals still can be watched in this app."
    private var continue_to_create_account = "Click continue to create an account"
    private var continue_watching = "Continue Watching"

    private var create_account_qr_label =
        "Create your account in website. After that you can sign in with received credentials to all applications and enjoy various content."
    private var credentials_error = "Bad credentials"

    /**
     * This uses two positional arguments, with $ escaped as in catchups_count. With "10:00" and
     * "11:30" it reads "10:00 - 11:30". The indices pin the order, so a translation can swap the
     * two placeholders and still show the right values.
     */
    private var date_duration = "%1\$s - %2\$s"
    /**
     * The argument comes first, then ", Today". With "Mon 12" it reads "Mon 12, Today".
     * date_tomorrow follows the same pattern.
     */
    private var date_today = "%s, Today"
    private var date_tomorrow = "%s, Tomorrow"
    private var day_count_one = "day_one %s day"
    private var day_count_other = "%s days"
    private var day_one = "Day"
    private var day_other = "Days"
    /**
     * The Plural-typed fields (day, hour, minute, episode_count) are lateinit like the lateinit
     * strings. They have no default, and reading one before assignment throws.
     */
    private lateinit var day: Plural
    private lateinit var default__2: String
    private lateinit var delete: String
    private lateinit var description: String
    private lateinit var device_assign_error: String
    private lateinit var device_disabled_error: String
    private lateinit var device_id: String
    private lateinit var device_information: String
    private lateinit var device_model: String
    private lateinit var device_player_hint: String
    private lateinit var device_redirect_error: String
    private lateinit var device_software_version: String
    private lateinit var device_type_not_allowed_error: String
    private lateinit var device_un_assign_error: String
    private lateinit var diagnostic_error: String
    private lateinit var diagnostic_reasons_hint: String
    private lateinit var diagnostic_success_message: String
    private lateinit var directors: String
    private lateinit var do_not_have_account: String
    private lateinit var dont_allow: String
    private lateinit var drm_error_message: String
    private lateinit var drm_error_title: String
    private lateinit var edit: String
    private lateinit var email: String
    private lateinit var email_already_confirmed_error: String
    private lateinit var email_code_expiration_time: String
    private lateinit var email_code_expiration_time_web: String
    private lateinit var email_code_length_error: String
    private lateinit var email_code_required_error: String
    private lateinit var email_code_symbols_error: String
    private lateinit var email_code_verify_message: String
    private lateinit var email_invalid_error: String
    private lateinit var email_no_more_request_allowed_error: String
    private lateinit var email_placeholder: String
    private lateinit var email_required_error: String
    private lateinit var email_to_reset: String
    private lateinit var email_unique_error: String
    private lateinit var empty_category_placeholder: String
    private lateinit var empty_state_placeholder: String
    private lateinit var enter_email_code: String
    private lateinit var enter_new_password: String
    private lateinit var enter_old_password: String
    private lateinit var enter_password: String
    private lateinit var enter_phone_number: String
    private lateinit var enter_pid_label: String
    private lateinit var enter_pid_placeholder: String
    private lateinit var enter_pin: String
    private lateinit var enter_pin_wait_message: String
    private lateinit var enter_security_code: String
    private lateinit var epg: String
    /**
     * episode_count_one and episode_count_other are separate lateinit strings that sit next to the
     * episode_count Plural field. Each of the three has to be assigned on its own, because
     * assigning one doesn't fill the others.
     */
    private lateinit var episode_count_one: String
    private lateinit var episode_count_other: String
    private lateinit var episode_count: Plural
    private lateinit var episode_has_ended: String
    private lateinit var episode_number: String
    private lateinit var episode_shortened: String
    private lateinit var episodes: String
    private lateinit var episodes_amount: String
    private lateinit var event_available_until: String
    private lateinit var event_available_until_with_variable: String
    private lateinit var event_date: String
    private lateinit var event_has_ended: String
    private lateinit var event_not_started: String
    private lateinit var event_one: String
    private lateinit var event_other: String
    private lateinit var event_starts_in: String
    private lateinit var events: String
    private lateinit var events_live: String
    private lateinit var events_more: String
    private lateinit var events_past: String
    private lateinit var events_purchased: String
    private lateinit var events_upcoming: String
    private lateinit var exit_popup_title: String
    private lateinit var expiry_date: String
    private lateinit var expiry_date_error: String
    private lateinit var external_ip: String
    private lateinit var extras: String
    private lateinit var fail: String
    private lateinit var failed_init_app_error: String
    private lateinit var favorites: String
    private lateinit var featured: String
    private lateinit var follow_the_link_message: String
    private lateinit var forgot_password: String
    private lateinit var genre_one: String
    private lateinit var genre_other: String
    private lateinit var geo_block_log_in_error: String
    private lateinit var geoblock: String
    private lateinit var go_live: String
    private lateinit var go_to_app: String
    private lateinit var go_to_app_description: String
    private lateinit var go_to_app_description_stb: String
    private lateinit var go_to_app_header: String
    private lateinit var go_to_channel: String
    private lateinit var go_to_link: String
    private lateinit var home: String
    /**
     * The hour and minute fields follow the same layout as episode_count. The _one and _other
     * strings and the Plural field are independent lateinit members, and each needs its own
     * assignment.
     */
    private lateinit var hour_one: String
    private lateinit var hour_other: String
    private lateinit var hour: Plural
    private lateinit var how_to_watch: String
    private lateinit var https_connection_required: String
    private lateinit var i_remember_button: String
    private lateinit var in_app_registration_disabled: String
    private lateinit var in_time: String
    private lateinit var inactive_subscription_redirect_link: String
    private lateinit var inactive_subscription_redirect_qr: String
    private lateinit var include_library_from_cdn: String
    private lateinit var input_restriction_text: String
    private lateinit var internet_connection: String
    private lateinit var internet_connection_problem_and_reboot_message: String
    private lateinit var internet_connection_problem_message: String
    private lateinit var invalid_autentication_values: String
    private lateinit var invalid_country_error: String
    private lateinit var invalid_fingerprint: String
    private lateinit var invalid_phone_number_error: String
    private lateinit var invalid_pid_entered: String
    private lateinit var invalid_sms_code_attempt_with_time_error: String
    private lateinit var invalid_sms_code_error: String
    private lateinit var invoice_to_email: String
    private lateinit var isp: String
    private lateinit var item_one: String
    private lateinit var item_other: String
    private lateinit var live: String
    private lateinit var live_navbar: String
    private lateinit var live_channel_category: String
    private lateinit var live_channel_number_one: String
    private lateinit var live_channel_number_other: String
    private lateinit var live_channels_may_like: String
    private lateinit var live_channels_recently_watched: String
    private lateinit var liverewind_error: String
    private lateinit var livetv: String
    private lateinit var loading: String
    private lateinit var loading_content_error: String
    private lateinit var locked_channel_title: String
    private lateinit var locked_content_pin: String
    private lateinit var locked_content_with_name: String
    private lateinit var locked_placeholder: String
    private lateinit var locked_popup_hint: String
    private lateinit var log_out: String
    private lateinit var login: String
    private lateinit var logout_confirmation: String
    /**
     * These four messages are numbered parts of one key family. Each is a separate lateinit field,
     * and any of them left unassigned throws when read.
     */
    private lateinit var long_waiting_email_confirmation_message_1: String
    private lateinit var long_waiting_email_confirmation_message_2: String
    private lateinit var long_waiting_email_confirmation_message_3: String
    private lateinit var long_waiting_email_confirmation_message_4: String
    private lateinit var may_like: String
    private lateinit var minute_one: String
    private lateinit var minute_other: String
    private lateinit var minute: Plural
    private lateinit var month_day_date: String
    private lateinit var month_one: String
    private lateinit var month_other: String
    private lateinit var more: String
    private lateinit var movies_bundle: String
    private lateinit var movies_category: String
    private lateinit var movies_favorite: String
    private lateinit var movies_featured: String
    private lateinit var movies_may_like: String
    private lateinit var movies_purchased: String
    private lateinit var movies_subcategories: String
    private lateinit var mw_version: String
    private lateinit var my_list: String
    private lateinit var n_a: String
    private lateinit var network_error_message: String
    private lateinit var new_password: String
    private lateinit var next: String
    private lateinit var next_episode: String
    private lateinit var no: String
    private lateinit var no_audio: String
    private lateinit var no_channel_message: String
    private lateinit var no_channels_in_category: String
    private lateinit var no_content: String
    private lateinit var no_content_message: String
    private lateinit var no_epg_data: String
    private lateinit var no_internet_connection: String
    private lateinit var no_logo: String
    private lateinit var no_qr_code: String
    private lateinit var no_server_connection: String
    private lateinit var no_subtitles: String
    private lateinit var no_video_content: String
    private lateinit var nora_version: String
    private lateinit var number_channel_list: String
    private lateinit var off: String
    private lateinit var ok: String
    private lateinit var old_password: String
    private lateinit var open_other_item: String
    private lateinit var or: String
    private lateinit var organization: String
    private lateinit var other: String
    private lateinit var paid_content: String
    private lateinit var password: String
    private lateinit var password_changed_failed: String
    private lateinit var password_changed_success: String
    private lateinit var password_invalid_error: String
    private lateinit var password_max_length_error: String
    private lateinit var password_min_length_error: String
    private lateinit var password_or_username_invalid_error: String
    private lateinit var password_required_error: String
    private lateinit var payment_required_error: String
    private lateinit var pending_activation_description: String
    private lateinit var pending_activation_header: String
    private lateinit var phone_number: String
    private lateinit var phone_number_sign_in_disabled_error: String
    private lateinit var phone_number_sign_up_disabled_error: String
    private lateinit var pid_in_black_list_error: String
    private lateinit var pin_locked_error: String
    private lateinit var play: String
    private lateinit var play_catchup_confirmation: String
    private lateinit var play_from_beginning: String
    private lateinit var playback_error: String
    private lateinit var player: String
    private lateinit var please_call: String
    private lateinit var press_ok_see_details: String
    private lateinit var privacy_policy: String
    private lateinit var proceed_to_purchase: String
    private lateinit var profile_create: String
    private lateinit var profile_delete_confirmation: String
    private lateinit var profile_delete_text: String
    private lateinit var profile_delete_title: String
    private lateinit var profile_edit: String
    private lateinit var profile_name_length_error: String
    private lateinit var profile_other: String
    private lateinit var profile_set_active: String
    private lateinit var profile_switch_confirmation: String
    private lateinit var profile_was_deleted: String
    private lateinit var profiles_manage: String
    private lateinit var profiles_max_count: String
    private lateinit var program_has_started: String
    private lateinit var protected_content_error: String
    private lateinit var provide_card_or_bank_info: String
    private lateinit var provide_valid_cardholder_name: String
    private lateinit var provide_valid_zip: String
    private lateinit var provider_is_blocked_error: String
    private lateinit var purchase_for: String
    private lateinit var purchased: String
    private lateinit var purchased_live_channels: String
    private lateinit var purchased_text: String
    private lateinit var purchases_unavailable_error: String
    private lateinit var qr_code_generation_attempt_error: String
    private lateinit var qr_code_login_disabled_error: String
    private lateinit var qr_expired_error: String
    private lateinit var qr_login: String
    private lateinit var qr_login_and_password: String
    private lateinit var qr_login_manual: String
    private lateinit var qr_refresh_code: String
    private lateinit var qr_requests_attempt_error: String
    private lateinit var recently_updated: String
    private lateinit var recently_watched: String
    private lateinit var recommended: String
    private lateinit var remember_card: String
    private lateinit var remember_me: String
    private lateinit var reminder: String
    private lateinit var reminder_add: String
    private lateinit var reminder_added: String
    private lateinit var reminder_removed: String
    private lateinit var reminder_undo: String
    private lateinit var removed_from_favorite: String
    private lateinit var rent: String
    private lateinit var rented_text: String
    private lateinit var rented_text_web: String
    private lateinit var rented_to: String
    private lateinit var replay: String
    private lateinit var request_expired_error: String
    private lateinit var request_failed_error: String
    private lateinit var requested_phone_web: String
    private lateinit var reset_password: String
    private lateinit var reset_password_attempts_error: String
    private lateinit var reset_password_code_invalid_error: String
    private lateinit var reset_password_request_expired_error: String
    private lateinit var reset_password_unavailable_error: String
    private lateinit var resume: String
    private lateinit var retry: String
    private lateinit var rewind: String
    private lateinit var same_profile_name_error: String
    private lateinit var save: String
    private lateinit var scan_qr: String
    private lateinit var scan_qr_code: String
    private lateinit var scan_qr_code_to_account_settings: String
    private lateinit var profile_name: String
    private lateinit var profile_one: String
}
