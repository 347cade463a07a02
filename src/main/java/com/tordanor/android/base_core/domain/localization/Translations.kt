/*
 * Holds the application's user-facing texts as one mutable object, loaded with English defaults
 * when it is constructed. The texts live in String vars with an inline default, in lateinit
 * Strings that the init block fills in, and in Plural fields that the init block builds from
 * java.lang.reflect.Field handles. Each Plural is built from a paired singular and plural text
 * field looked up by name. Kotlin runs property initializers in declaration order and then the
 * init block, which follows every declaration, so where both set a field the init text wins.
 * Afterwards other code can replace single texts through the public vars or the setX methods.
 */
package com.tordanor.android.base_core.domain.localization

/**
 * Every field is an instance field, so each Translations object gets its own set of defaults, and
 * a text changed on one instance leaves other instances untouched. The class has only the implicit
 * no-argument constructor, and all loading happens in the property initializers and the init block
 * below.
 */
class Translations {
    /**
     * This lateinit field gets no value at declaration; the init block assigns it. Reading any
     * lateinit field before it is assigned throws UninitializedPropertyAccessException. It forms a
     * singular/plural pair with movie_count_one ("%s Movie", "%s Movies"), but the init block does
     * not wrap that pair in a Plural, so choosing between the two is left to whoever reads them.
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
     * From here, fields with an inline English default keep that text after construction. The init
     * block reassigns none of the fields from about through app_language_hint, so editing the
     * initializer is enough to change their default.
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
    /****************************  Global ----->  *****************************/
    //App Common
    var app_version = "App version"
    private var audio_language = "Audio Language"
    //Login
    var available_languages = "Available Languages"
    private var back = "Back"
    private var back_to_home = "Back to Home"
    /**************************  Others ----->  ****************************/
    var background_play = "Play in background"
    private var bad_credentials_error =
        "Bad credentials for awaiting or scanning device (invalid serial number or mac address)"
    //Plays
    var browser_recognize_error_message = "Your browser does not currently recognize any of the video formats available. " +
            "Try again later, or select a different item."
    private var button_audio = "Audio"
    private var button_clear = "Clear"
    private var button_close = "Close"
    private var button_decline = "Decline"
    private var button_go_to_epg = "Go to EPG"
    private var button_info = "Info"
    private var button_on = "ON"
    private var button_save_profile = "Save Profile"
    private var button_select_episode = "Select Episode"
    //Detail fragment
    var button_select_season = "Select Season"
    /**
     * In Java Formatter syntax %s takes the next argument as text, so formatting with "5 sec"
     * gives "Try again in 5 sec". The unit travels inside the argument, not inside this text.
     */
    private var button_try_again_in = "Try again in %s"
    private var button_unlock = "Unlock"
    private var button_watch = "Watch"
    /**
     * Formatting with a title such as "Title" yields "Sorry, Title is not available in your
     * region". player_item_not_available_region, set in the init block, carries the same sentence
     * with a closing period as an independent field.
     */
    private var content_geoblock = "Sorry, %s is not available in your region"
    private var continue_working = "Continue working"
    /**
     * Private lateinit like the rest of this run through partner_products, and each of them is
     * assigned in the init block, so none is unset once construction ends.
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
    /**
     * Inline defaults again: the init block leaves change_password_old_invalid_error and the two
     * connection messages below exactly as declared.
     */
    private var change_password_old_invalid_error = "Current password is incorrect"
    private var connected_successfully_message = "Connected successfully"
    private var connection_check_message = "Connection check..."
    /**
     * Each lateinit field from here through profile_select is assigned in the init block, so they
     * are readable right after construction.
     */
    private lateinit var device_not_assigned_to_subscriber: String
    private lateinit var devices: String
    private lateinit var live_channel: String
    private lateinit var network: String
    private lateinit var network_error_title: String
    private lateinit var player_settings: String
    private lateinit var profile_name_enter: String
    private lateinit var profile_name_error: String
    private lateinit var profile_select: String
    /**************************  New Login Design  ----->  ****************************/
    var change_credentials_button = "Change Credentials"
    /**
     * change_password and confirm_new_password keep their inline text; the init block does not
     * touch them.
     */
    private var change_password = "Change Password"
    private var confirm_new_password = "Confirm New Password"
    /**
     * Same rule for this run through inactive_subscription_label: declared without a value and
     * assigned in the init block.
     */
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
    /**************************  Alert ----->  ****************************/
    var cancel = "Cancel"
    private lateinit var details: String
    private lateinit var device: String
    /**
     * From buy through day_other every field carries an inline default that the init block never
     * reassigns, including the public ones such as change_provider and day_count_other.
     */
    private var buy = "Buy"
    private var card_number = "Card number"
    private var card_number_error = "Please provide valid credit card number"
    /**
     * A singular/plural pair of bare words with no placeholder. No Plural is built from it in the
     * init block.
     */
    private var catchup_one = "Catchup"
    private var catchup_other = "Catchups"
    /**
     * In Kotlin source \$ escapes the dollar sign, so the stored text is %1$s, Formatter's
     * positional form for the first argument. Formatting with 3 gives "3 catchup". The one/other
     * pair below uses plain %s and provides the "3 catchups" form.
     */
    private var catchups_count = "%1\$s catchup"
    private var catchups_count_one = "%s catchup"
    private var catchups_count_other = "%s catchups"
    /**
     * %s receives the category name: formatting with "Drama" gives "Drama Genres".
     */
    private var category_with_subcategories = "%s Genres"
    private var caught = "Caught on render phase:"
    private var change_language = "Change Language"
    private var change_password_logout_request =
        "Do you want to log out on all other devices after changing your password?"
    private var change_password_logout_request_mobile = "Log out on all other devices"
    private var change_password_new_old_equal_error = "The new password needs to differ from the old one"
    private var change_password_old_required_error = "Please enter your current password"
    private var change_pid = "Change PID"
    //Main menu
    var change_provider = "Change Provider"
    //Account
    var change_username = "Change Username"
    private var channel_bundle = "Live Channels Extras"
    private var channel_favorites = "Favorite Live Channels"
    private var channel_featured = "Featured Live Channels"
    /**
     * Formatting with 7 gives "Channel: 7".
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
     * Here the sec unit is fixed in the text, while the _web variant below takes the whole
     * duration as its one argument. Formatting with 30 gives "Request new code in 30 sec" here;
     * the web text needs "30 sec" passed to read the same.
     */
    private var code_request_new_timer = "Request new code in %s sec"
    private var code_request_new_timer_web = "Request new code in %s"
    private var code_sent_requested_email_web = "requested email"
    /**
     * The five-minute figure is literal text, not a placeholder, so changing it means editing this
     * string.
     */
    private var code_verify_footer = "Note! Receiving verification code may take up to 5 minutes."
    private var compromised_account_error = "Your account may be compromised. Security code is required."
    private var confirm_fail_attempt_error = "No more attempts are allowed"
    /**
     * The argument becomes the opening sentence and should bring its own closing punctuation.
     * Formatting with "Code expired." gives "Code expired. Please try later."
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
    /**
     * Declared with an explicit type, but otherwise like its neighbours: public, with an inline
     * default, and not reassigned in the init block.
     */
    var confirmation_link_not_exist_error: String = "Confirmation link does not exists"
    private var confirmation_success = "Successful confirmation"
    private var content_watched_in_app = "All purchases and rentals still can be watched in this app."
    private var continue_to_create_account = "Click continue to create an account"
    private var continue_watching = "Continue Watching"
    private var create_account_qr_label =
        "Create your account in website. After that you can sign in with received credentials to all applications and enjoy various content."
    private var credentials_error = "Bad credentials"
    /**
     * Two positional specifiers: formatting with "10:00" and "11:30" gives "10:00 - 11:30".
     * Because the specifiers carry their index, a replacement text may reorder them without
     * callers changing argument order.
     */
    private var date_duration = "%1\$s - %2\$s"
    /**
     * The weekday comes first here, while today_date, set in the init block, puts "Today" first.
     * Formatting with "Mon" gives "Mon, Today" here and "Today, Mon" there.
     */
    private var date_today = "%s, Today"
    private var date_tomorrow = "%s, Tomorrow"
    /**
     * day_count_one and day_count_other carry the count ("%s day", "%s days"). The day Plural,
     * however, is built from day_one and day_other, which hold bare words with no placeholder.
     */
    private var day_count_one = "%s day"
    var day_count_other: String = "%s days"
    /**
     * day_one and day_other are looked up by name through reflection in the init block. Renaming
     * either without changing the matching string there makes getDeclaredField throw
     * NoSuchFieldException, and then constructing any Translations instance fails.
     */
    private var day_one = "Day"
    private var day_other = "Days"
    /**
     * The first Plural the init block assigns. It is private with no getter or setter, so code
     * outside this class can reach it only through reflection.
     */
    private lateinit var day: Plural
    /**
     * Assigned "Default" in the init block. The public lateinit field named default near the end
     * is a separate field that the init block never assigns.
     */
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
     /**
      * Public getter with a private setter: other classes may read it, but only this class can
      * assign it, which the init block does with "EPG". No setEpg method exists.
      */
     lateinit var epg: String private set
    private lateinit var episode_count_one: String
    private lateinit var episode_count_other: String
    /**
     * Neither lateinit nor initialized here; Kotlin accepts this only because the init block
     * definitely assigns it. Removing that assignment becomes a compile error rather than a
     * runtime exception, unlike the lateinit Plural fields.
     */
    private var episode_count: Plural
    private lateinit var episode_has_ended: String
    private lateinit var episode_number: String
    /**
     * Public lateinit, assigned "E %s" in the init block; formatting with 5 gives "E 5".
     */
    lateinit var episode_shortened: String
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
     * hour_one and hour_other hold capitalized bare words ("Hour", "Hours") and feed the hour
     * Plural. The timer_hour_* pair further down holds lowercase words and feeds a separate
     * Plural.
     */
    private lateinit var hour_one: String
    private lateinit var hour_other: String
     /**
      * Readable from outside but assignable only inside this class, so other code cannot replace
      * the hour Plural built in the init block by ordinary assignment.
      */
     lateinit var hour: Plural private set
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
    /**
     * These two are the pair the items_in_category Plural is built from, referenced by name in the
     * init block. Both contain %s, so the count is part of the text: 1 gives "1 item" and 4 gives
     * "4 items".
     */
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
    private lateinit var long_waiting_email_confirmation_message_1: String
    private lateinit var long_waiting_email_confirmation_message_2: String
    private lateinit var long_waiting_email_confirmation_message_3: String
    private lateinit var long_waiting_email_confirmation_message_4: String
    private lateinit var may_like: String
    /**
     * The pair referenced by name for the minute Plural. Each of the three fields has its own
     * setter: setMinute_one, setMinute_other and setMinute.
     */
    private lateinit var minute_one: String
    private lateinit var minute_other: String
    /**
     * Private lateinit Plural with a public setter, setMinute, but no getter.
     */
    private lateinit var minute: Plural
    private lateinit var month_day_date: String
    /**
     * Unlike day_one and hour_one, the month texts set in the init block include the count through
     * %1$s: 1 gives "1 month" and 3 gives "3 months".
     */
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
    /**
     * Public lateinit. It and the other public lateinit Strings in this stretch (or,
     * rented_text_web, search_no_result, time_format_24h) are assigned in the init block.
     */
    lateinit var network_error_message: String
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
    lateinit var or: String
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
    lateinit var rented_text_web: String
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
    private lateinit var scan_qr_error: String
    private lateinit var scan_qr_login: String
    private lateinit var scan_qr_message: String
    private lateinit var scan_qr_open_website: String
    private lateinit var scan_qr_permission_message: String
    private lateinit var scan_qr_permission_title: String
    private lateinit var scan_qr_success_message: String
    private lateinit var scan_qr_success_title: String
    private lateinit var screensaver_start_in: String
    private lateinit var search: String
    private lateinit var search_min_lengths_hint: String
    /**
     * Formatting with "abc" gives No other search results for "abc". The quotes are part of the
     * stored text, and search_no_results and search_result_for quote their argument the same way.
     */
    lateinit var search_no_result : String
    private lateinit var search_no_result_placeholder: String
    private lateinit var search_no_results: String
    private lateinit var search_placeholder: String
    private lateinit var search_result_for: String
    /**
     * Each field from here through streaming_server_error_message starts out holding its own name
     * as text. The init block, which runs after all initializers, overwrites every one of them, so
     * a field's name would show only if its assignment were removed from the init block.
     */
    var season_count_one: String = "season_count_one"
    var season_count_other: String = "season_count_other"
    /**
     * Starts with a Plural made by the no-argument constructor. The init block replaces it with
     * one built from the season_count_one and season_count_other fields, and the first instance is
     * discarded.
     */
    var season_count: Plural = Plural()
    var season_episode_shortened: String = "season_episode_shortened"
    var season_number: String = "season_number"
    var seasons: String = "seasons"
    var second_one: String = "second_one"
    var second_other: String = "second_other"
    /**
     * Same pattern as season_count: a Plural() that the init block replaces with one referencing
     * second_one and second_other.
     */
    var second: Plural = Plural()
    var security_code: String = "security_code"
    var security_code_error: String = "security_code_error"
    var security_code_hint: String = "security_code_hint"
    var see_all: String = "see_all"
    var select_different_item_error: String = "select_different_item_error"
    var series: String = "series"
    var series_amount: String = "series_amount"
    var series_bundle: String = "series_bundle"
    var series_category: String = "series_category"
    var series_favorite: String = "series_favorite"
    var series_featured: String = "series_featured"
    var series_last_added: String = "series_last_added"
    var series_may_like: String = "series_may_like"
    var series_purchased: String = "series_purchased"
    var series_subcategories: String = "series_subcategories"
    var server_maintenance_error: String = "server_maintenance_error"
    var session_expired_error: String = "session_expired_error"
    var session_invalid_error: String = "session_invalid_error"
    var session_not_exist_error: String = "session_not_exist_error"
    var settings: String = "settings"
    var sign_in: String = "sign_in"
    var sign_in_offer_message: String = "sign_in_offer_message"
    var sign_in_with: String = "sign_in_with"
    var sign_up: String = "sign_up"
    var signing_in: String = "signing_in"
    var sms_code_verify_message: String = "sms_code_verify_message"
    var something_went_wrong_and_call_error: String = "something_went_wrong_and_call_error"
    var something_went_wrong_error: String = "something_went_wrong_error"
    var sorry: String = "sorry"
    var stand_by_mode: String = "stand_by_mode"
    var stars: String = "stars"
    var strarts_at: String = "strarts_at"
    var streaming_server: String = "streaming_server"
    var streaming_server_error: String = "streaming_server_error"
    var streaming_server_error_message: String = "streaming_server_error_message"
    /**
     * Back to private lateinit fields: this run through terms_of_agreements gets its English text
     * in the init block.
     */
    private lateinit var submit: String
    private lateinit var subscription_expired_error: String
    private lateinit var subscription_not_alailable_error: String
    private lateinit var subscription_not_expired: String
    private lateinit var subtitles: String
    private lateinit var subtitles_enabled: String
    private lateinit var subtitles_hint: String
    private lateinit var subtitles_language: String
    private lateinit var success: String
    private lateinit var success_purchase: String
    private lateinit var symbols_error: String
    private lateinit var terms_of_agreements: String
    lateinit var time_format_24h: String
    private lateinit var time_left: String
    /**
     * Six lowercase unit words. The init block builds Plurals only for the hour and minute pairs,
     * so timer_second_one and timer_second_other are not wrapped in any Plural.
     */
    private lateinit var timer_hour_one: String
    private lateinit var timer_hour_other: String
    private lateinit var timer_minute_one: String
    private lateinit var timer_minute_other: String
    private lateinit var timer_second_one: String
    private lateinit var timer_second_other: String
    /**
     * Public lateinit Plurals with public setters, unlike hour, so other code can replace them
     * outright after construction.
     */
    lateinit var timer_hour: Plural
    lateinit var timer_minute: Plural
    private lateinit var timezone: String
    private lateinit var to_login_on_other_device: String
    private lateinit var toa_error: String
    private lateinit var toa_loading_error: String
    private lateinit var today: String
    private lateinit var today_date: String
    private lateinit var tomorrow: String
    private lateinit var tomorrow_date: String
    private lateinit var total_amount_text: String
    private lateinit var trailer: String
    private lateinit var trailer_has_ended: String
    private lateinit var try_again: String
    private lateinit var try_again_auto_message: String
    private lateinit var try_again_manually_message: String
    private lateinit var try_again_or_contact_manager: String
    private lateinit var try_browser_or_update_error: String
    private lateinit var tv_shows: String
    private lateinit var unknown_error: String
    private lateinit var upcoming: String
    private lateinit var use_latest_sms_code_message: String
    private lateinit var username: String
    private lateinit var username_changed_failed: String
    private lateinit var username_changed_success: String
    private lateinit var username_email: String
    private lateinit var username_email_placeholder: String
    private lateinit var username_email_required_error: String
    private lateinit var username_invalid_error: String
    private lateinit var username_max_length_error: String
    private lateinit var username_placeholder: String
    private lateinit var username_required_error: String
    private lateinit var username_unique_error: String
    private lateinit var verify_continue: String
    private lateinit var waiting_email_confirmation_default_message: String
    private lateinit var waiting_email_confirmation_message: String
    private lateinit var waiting_email_confirmation_reason_message: String
    private lateinit var waiting_to_connect: String
    private lateinit var warning: String
    private lateinit var watch_all_for: String
    private lateinit var watch_for: String
    private lateinit var watched: String
    private lateinit var web_app_disabled_error: String
    private lateinit var webapp_version: String
    private lateinit var welcome_to_app_message: String
    private lateinit var welcome_to_app_title: String
    private lateinit var year_one: String
    private lateinit var year_other: String
    private lateinit var yes: String
    private lateinit var yesterday: String
    private lateinit var your_account_number: String
    private lateinit var your_mac: String
    private lateinit var your_serial: String
    private lateinit var your_serial_with_variable: String
    private lateinit var casting: String
    private lateinit var login_or_register_to_watch_content: String
    private lateinit var go_to_portal_button_mobile: String
    private lateinit var go_to_portal_text_mobile: String
    private lateinit var resend_code: String
    private lateinit var verification_code: String
    private lateinit var email_code_message: String
    private lateinit var profile_was_added: String
    private lateinit var create_profile_text: String
    private lateinit var interface_language: String
    private lateinit var check_status: String
    private lateinit var pending_activation_error_message: String
    /**
     * Public, and it starts as its own name. The init block overwrites it with "Sorry, %s is not
     * available.", so formatting with "Title" gives "Sorry, Title is not available.".
     */
    var sorry_item_not_available: String = "sorry_item_not_available"
    private lateinit var go_to_website: String
    private lateinit var movies_extras_may_like: String
    /**
     * Same pattern as sorry_item_not_available: series_extras_may_like here, and
     * stream_or_network_issues_error and server_error below, begin as their names and receive
     * English text in the init block.
     */
    var series_extras_may_like: String = "series_extras_may_like"
    private lateinit var notifications: String
    private lateinit var reminders: String
    private lateinit var added_reminder: String
    private lateinit var removed_reminder: String
    var stream_or_network_issues_error: String = "stream_or_network_issues_error"
    private lateinit var quality: String
    var server_error: String = "server_error"
    private lateinit var loading_content_error_text: String
    /**************************  Localization  ----->  ****************************/
    lateinit var cannot_play_video_error: String
    private lateinit var refresh_or_select_error: String
    private lateinit var playing_media_error: String
    private lateinit var drm_error: String
    private lateinit var drm_error_text: String
    lateinit var refresh_or_select_error_tv: String
    private lateinit var loading_content_error_text_tv: String
    private lateinit var browser_recognize_error_message_tv: String
    private lateinit var playing_media_error_tv: String
    private lateinit var problem_occured_try_later: String
    private lateinit var provider_id: String
    private lateinit var you_may_also_like: String
    lateinit var collections: String
    private lateinit var how_to_watch_all_seasons: String
    private lateinit var movie_locked: String
    /**
     * seasons_and_episodes, season and sign_in_to_watch start as their names and are overwritten
     * in the init block.
     */
    var seasons_and_episodes: String = "seasons_and_episodes"
    var season: String = "season"
    private lateinit var cast_to: String
    private lateinit var search_for_other_devices: String
    var sign_in_to_watch: String = "sign_in_to_watch"
    private lateinit var account_or_device_suspended_error: String
    private lateinit var catchups_recently_watched: String
    private lateinit var bad_credentials_error_text: String
    /**
     * Private field assigned "Continue" in the init block. It is distinct from the public
     * backticked field named continue near the end, which the init block does not assign.
     */
    private lateinit var continue__2: String
    private lateinit var catchups_catchup_column_header: String
    private lateinit var tv_no_channels: String
    private lateinit var tv_recently_watched: String
    private lateinit var tv_recommended: String
    /**
     * Nullable and starting at null. The init block replaces it with a Plural over item_one and
     * item_other, but setItems_in_category accepts null, so code reading it must still allow for
     * null after construction.
     */
    private var items_in_category: Plural? = null
    /**
     * month is private with a setter, while year is public lateinit; both are built in the init
     * block from their *_one and *_other fields.
     */
    private lateinit var month: Plural
    lateinit var year: Plural
    private lateinit var no_audio_setup: String
    private lateinit var no_description: String
    private lateinit var no_directors: String
    private lateinit var no_stars: String
    private lateinit var events_play_button: String
    /**
     * Single-letter unit texts ("d", "h", "m", "s") set in the init block, each its own field
     * rather than part of a Plural.
     */
    private lateinit var events_event_strart_in_days: String
    private lateinit var events_event_strart_in_h: String
    private lateinit var events_event_strart_in_m: String
    private lateinit var events_event_strart_in_s: String
    /**
     * The settings_* fields start as their own names, and the init block overwrites them all.
     * settings_player_settings gets the same English as the private player_settings field, but the
     * two are independent, so changing one leaves the other as it was.
     */
    var settings_global_settings: String = "settings_global_settings"
    var settings_settings_button: String = "settings_settings_button"
    var settings_player_settings: String = "settings_player_settings"
    var settings_player_settings_device_player: String = "settings_player_settings_device_player"
    var settings_player_settings_app_player: String = "settings_player_settings_app_player"
    var settings_audio_language_hint: String = "settings_audio_language_hint"
    var settings_time_format: String = "settings_time_format"
    var settings_time_format_default: String = "settings_time_format_default"
    var settings_time_format_12h: String = "settings_time_format_12h"
    var settings_time_format_hint: String = "settings_time_format_hint"
    var settings_profiles_button: String = "settings_profiles_button"
    var settings_profiles_edit_title: String = "settings_profiles_edit_title"
    var settings_profiles_new_profile_title: String = "settings_profiles_new_profile_title"
    var settings_device_soft_version: String = "settings_device_soft_version"
    var settings_appearence_header: String = "settings_appearence_header"
    private lateinit var player_tv_live_label: String
    private lateinit var player_paid_content: String
    private lateinit var player_no_video_input: String
    private lateinit var player_item_not_available_region: String
    private lateinit var form_input_email_error_invalid: String
    /**
     * Public and overwritten in the init block. Its list of allowed symbols differs from the one
     * in symbols_error: that list includes @ and this one does not.
     */
    var sign_up_form_input_username_error_username: String = "sign_up_form_input_username_error_username"
    private lateinit var hello: String
    var sign_up_form_input_password_placeholder: String = "sign_up_form_input_password_placeholder"
    private lateinit var form_input_password_error_required: String
    var sign_up_form_confirm_fail_title: String = "sign_up_form_confirm_fail_title"
    private lateinit var form_verify_requested_email: String
    var sign_up_requested_phone: String = "sign_up_requested_phone"
    var stop_casting_message: String = "stop_casting_message"
    private lateinit var please_tap_button: String
    private lateinit var casting_status: String
    private lateinit var casting_waiting: String
    private lateinit var casting_activated: String
    private lateinit var casting_paused: String
    private lateinit var casting_buffering: String
    /**
     * The sign_in_* and sign_up_* fields from here through sign_up_request_expired start as their
     * names and are replaced in the init block.
     */
    var sign_in_dont_have_acc_title: String = "sign_in_dont_have_acc_title"
    var sign_in_devide_assigned_error_text: String = "sign_in_devide_assigned_error_text"
    var sign_in_qr_manual_step_2: String = "sign_in_qr_manual_step_2"
    var sign_in_qr_manual_step_3: String = "sign_in_qr_manual_step_3"
    var sign_in_ip_not_allowes_error_text: String = "sign_in_ip_not_allowes_error_text"
    var sign_in_password_or_user_invalid_error_text: String = "sign_in_password_or_user_invalid_error_text"
    var sign_in_server_under_mainenance_error_text: String = "sign_in_server_under_mainenance_error_text"
    var sign_up_max_quantity_error: String = "sign_up_max_quantity_error"
    var sign_up_request_expired: String = "sign_up_request_expired"
    /**
     * This private lateinit run through navigation_search_header, with the public
     * exceeded_quantity_attempts_with_seconds among it, is assigned in the init block.
     */
    private lateinit var code_max_quantity_input: String
    private lateinit var verification_code_not_valid: String
    /**
     * Public, while its minute variant is private. This one takes a single %s for the seconds; the
     * minute text takes two %s values in order.
     */
    lateinit var exceeded_quantity_attempts_with_seconds: String
    private lateinit var exceeded_quantity_attempts_with_minutes: String
    private lateinit var device_assigned_to_another_subscriber: String
    private lateinit var not_enough_active_slots: String
    private lateinit var invalid_mac_error: String
    private lateinit var navigation_panel_view: String
    private lateinit var panel_view_vertical: String
    private lateinit var panel_view_horizontal: String
    private lateinit var screensaver_text: String
    private lateinit var screensaver_header: String
    private lateinit var subscription_upgrade_required: String
    private lateinit var cellular_internet_only: String
    private lateinit var casting_not_allowed: String
    private lateinit var upgrade_button: String
    private lateinit var quality_auto: String
    private lateinit var subscription_upgrade_required_title: String
    private lateinit var subscription_upgrade_required_text: String
    private lateinit var cellular_internet_only_title: String
    private lateinit var cellular_internet_only_text: String
    private lateinit var drm_securitylevel_error: String
    private lateinit var navigation_search_header: String
    /**
     * None of the public lateinit fields from here to existed_device is assigned anywhere in this
     * class. Other code must set each one before it is read, or the read throws
     * UninitializedPropertyAccessException. The backticks let the Kotlin keyword continue serve as
     * a property name.
     */
    lateinit var `continue`: String
    lateinit var default: String
    lateinit var watch : String
    lateinit var pause : String
    lateinit var fwd : String
    lateinit var genres : String
    lateinit var options : String
    lateinit var buy_movie_for : String
    lateinit var series_recommended : String
    lateinit var main_menu_search : String
    lateinit var main_menu_my_lists : String
    lateinit var main_menu_live : String
    lateinit var main_menu_movies : String
    lateinit var main_menu_settings : String
    lateinit var need_more_payment_methods : String
    lateinit var need_more_payment_methods_text : String
    lateinit var payment_methods_were_not_added : String
    lateinit var not_support_advanced_filter : String
    lateinit var movie_not_available_in_filter : String
    lateinit var go_to_account : String
    lateinit var is_not_availiable_on_mobile : String
    lateinit var select_language_set_language: String
    lateinit var select_language_name : String
    lateinit var closed_caption: String
    lateinit var google_play_services_unavailable_error : String
    lateinit var add_payment_method: String
    lateinit var profile_add: String
    lateinit var device_blocked_error:String
    lateinit var device_not_registered_error:String
    lateinit var userToken_invalid_error:String
    lateinit var expired: String
    lateinit var genre: String
    lateinit var existed_device: String

    // Default English texts. Each Plural refers to its singular and plural text fields by name.
    init {
        // Translations::class.java gives the Java class, and getDeclaredField finds a field of any
        // visibility declared directly in it, which reaches these private backing fields. Only the
        // name is resolved; no value is read, so the lookup succeeds even for a lateinit field not
        // yet assigned. day_one and day_other already hold "Day" and "Days" from their
        // initializers.
        day = Plural(Translations::class.java.getDeclaredField("day_one"),
            Translations::class.java.getDeclaredField("day_other"))
        // The rest of the block assigns English texts. Apart from the Plural lines, no assignment
        // reads another field, so reordering the plain String lines changes nothing.
        default__2 = "Default"
        delete = "Delete"
        description = "Description"
        details = "Details"
        device = "Device"
        device_disabled_error = "Device is disabled"
        device_id = "Device ID"
        device_information = "Device Information"
        device_model = "Device Model"
        device_not_assigned_to_subscriber = "Device has no Subscriber assigned"
        device_player_hint =
            "You can change Player Type anytime here. The Device Player can help to improve video performance on your device if it necessary."
        device_redirect_error = "Device redirect failed"
        device_software_version = "Device Software Version"
        device_type_not_allowed_error = "Device type is not allowed"
        device_un_assign_error = "Device un-assign failed (hard logout)"
        devices = "Devices"
        device_assign_error = "This device is assigned to another subscriber"
        diagnostic_error =
            "Connection to Server is not available now. Please try again later or contact your Internet Provider to solve the problem first and if it doesn’t help contact your Content Provider"
        diagnostic_reasons_hint =
            "There are many reasons your Internet connection might appear slow. It could be a problem with your modem or router, Wi-Fi signal, signal strength on your cable line, devices on your network saturating your bandwidth, or even a slow DNS server. These troubleshooting steps will help you pin down the cause."
        diagnostic_success_message =
            "Device is connected to the Network. Diagnostic was finished successfully, no Errors were found."
        directors = "Directors"
        disabled = "Disabled"
        do_not_have_account = "Don't have an account?"
        domain_disabled = "Domain is disabled"
        dont_allow = "Don't Allow"
        drm_error_message =
            "We are having problem playing protected (DRM) content on your device. Please try a different browser or update the version of the current one."
        drm_error_title = "Content Access Error"
        edit = "Edit"
        email = "Email"
        email_already_confirmed_error = "Email address has been already confirmed"
        // Two positional arguments, count then unit: 5 and "minutes" give "The code will expire in
        // 5 minutes". The _web variant below takes the whole duration as one argument.
        email_code_expiration_time = "The code will expire in %1\$s %2\$s"
        email_code_expiration_time_web = "The code will expire in %1\$s"
        // The six-digit length is written into the text rather than passed in as an argument.
        email_code_length_error = "Code length should be 6 digits"
        email_code_required_error = "Please enter the code"
        email_code_symbols_error = "Code should contain only digits"
        // %1$s is filled with the destination: formatting with "your address" gives "We have sent
        // a code to your address. Please enter the code below."
        email_code_verify_message =
            "We have sent a code to %1\$s. Please enter the code below."
        email_invalid_error = "Please provide a valid email address"
        email_no_more_request_allowed_error = "No more requests for this email are allowed"
        email_placeholder = "Enter Email"
        email_required_error = "Email is required"
        email_to_reset = "Enter your email address to reset your password"
        email_unique_error = "Email is not unique"
        empty_category_placeholder = "There are no items in this category"
        empty_state_placeholder = "Here will be content based on your preferences"
        enter_email_code = "Enter Code"
        enter_new_password = "Enter New Password"
        enter_old_password = "Enter Old Password"
        enter_password = "Enter Password"
        enter_phone_number = "Please enter a phone number"
        enter_pid_label = "Enter the provider ID to get started"
        enter_pid_placeholder = "Enter your provider ID"
        enter_pin = "Enter PIN"
        // Formatting with 30 gives "Please wait 30 seconds until the next attempt"; the unit is
        // fixed in the text.
        enter_pin_wait_message = "Please wait %s seconds until the next attempt"
        enter_security_code = "Enter your Security Code"
        epg = "EPG"
        // The pair is assigned just before the episode_count Plural is built from the same two
        // names. With the singular text, 1 gives "1 Episode"; with the plural, 12 gives "12
        // Episodes".
        episode_count_one = "%s Episode"
        episode_count_other = "%s Episodes"
        episode_count = Plural(Translations::class.java.getDeclaredField("episode_count_one"),
            Translations::class.java.getDeclaredField("episode_count_other"))
        // Positional order is episode, then season: 3 and 2 give "Episode 3 Season 2 has ended".
        // next_episode uses the same order, but season_episode_shortened takes the season first,
        // so callers formatting both need different argument orders.
        episode_has_ended = "Episode %1\$s Season %2\$s has ended"
        episode_number = "Episode %s"
        episode_shortened = "E %s"
        episodes = "Episodes"
        episodes_amount = "%s Episodes"
        // The escaped quotes end up in the stored text: formatting with "timeout" gives Error
        // "timeout".
        error = "Error \"%s\""
        error_code = "Error Code"
        error_occured_during_processing = "An error occurred during processing. Please try again"
        event_available_until = "Event available until:"
        event_available_until_with_variable = "Event available until: %s"
        event_date = "Event Date"
        // The text says "Record" although the field is named event_has_ended: formatting with
        // "Final" gives "Record Final has ended".
        event_has_ended = "Record %s has ended"
        event_not_started = "Event has not started yet"
        event_one = "Event"
        event_other = "Events"
        event_starts_in = "Event starts in"
        events = "Events"
        events_live = "Live Events"
        events_more = "More Events"
        events_past = "Past"
        events_purchased = "Purchased Events"
        events_upcoming = "Upcoming Events"
        exit_popup_title = "Do you want to exit from application?"
        expiration_time = "Expiration Time"
        expired_subscription = "Expired subscription"
        expiry_date = "Expiry Date"
        expiry_date_error = "Please provide valid expiry date"
        external_ip = "External IP"
        extras = "Extras"
        fail = "Fail"
        failed_init_app_error = "Failed to initialize web application"
        failed_open_app_error = "Failed to open web application"
        favorites = "Favorites"
        featured = "Featured"
        follow_the_link_message = "Follow the link to create account in the website"
        footer_copyright_text = "© 2022 Vistacast"
        footer_promo_text =
            "Vistacast is solving the complex video value chain with powerful technology for managing, storing, distributing and monetizing film, television and sports. Our platform powers more than a million users and thousands of live streaming channels to help our customers monetize their content."
        forgot_password = "Forgot your password?"
        genre_one = "Genre"
        genre_other = "Genres"
        geo_block_log_in_error = "According to Geoblock Policy the service is unavailable in your region."
        geoblock = "Geoblock"
        geoblock_error_title = "Geoblock Error"
        geoblock_title = "This content is unavailable in your region."
        go_live = "Go Live"
        go_to_app = "Go to App"
        go_to_app_description = "The content you're interested in is exclusively available through our partner's client app. For a seamless experience and to enjoy the full range of features, please switch to their application."
        go_to_app_description_stb = "The content you're interested in is exclusively available through our partner's client app. For a seamless experience and to enjoy the full range of features, please scan the QR code to switch to their application."
        go_to_app_header = "Explore more in the Partner App"
        go_to_channel = "Go to Channel"
        go_to_link = "Go to the link"
        home = "Home"
        hour_one = "Hour"
        hour_other = "Hours"
        // Same reflective build as day; hour_one and hour_other were assigned two lines above.
        hour = Plural(Translations::class.java.getDeclaredField("hour_one"),
            Translations::class.java.getDeclaredField("hour_other"))
        how_to_watch = "How to Watch?"
        https_connection_required = "A HTTPS connection is required"
        i_remember_button = "OK, I Remember"
        in_app_registration_disabled = "In-app registration is unavailable"
        // Count, then unit: 2 and "Hours" give "in 2 Hours".
        in_time = "in %1\$s %2\$s"
        inactive_subscription_label = "You don't have an active Subscription"
        inactive_subscription_redirect_link = "Go to Subscribers Portal and purchase new Subscription"
        inactive_subscription_redirect_qr = "Please scan QR code to purchase new Subscription"
        include_library_from_cdn = "Please include Accept.js library from CDN"
        // Formatting with 3 gives "Please enter at least 3 characters".
        input_restriction_text = "Please enter at least %s characters"
        internet_connection = "Internet Connection"
        internet_connection_problem_and_reboot_message =
            "It could be a problem with your home network or your device’s connection. Please check it and reboot your router if needed."
        internet_connection_problem_message =
            "It could be a problem with your home network or your device’s connection."
        invalid_autentication_values =
            "User authentication failed due to invalid authentication values"
        invalid_country_error = "Your country is not valid"
        invalid_fingerprint = "Invalid Fingerprint"
        invalid_phone_number_error = "Please provide a valid phone number"
        invalid_pid_entered = "Invalid provider ID entered"
        // The single %s takes the whole wait, unit included: "5 min" gives a message ending "Retry
        // in 5 min".
        invalid_sms_code_attempt_with_time_error =
            "Verify Code is not correct. You have exceeded the quantity of attempts. Retry in %s"
        invalid_sms_code_error = "Confirmation code is invalid"
        invoice_to_email = "The invoice was sent to e-mail: %s"
        ip_blocked_error = "Your IP address is blocked"
        isp = "ISP"
        item_one = "%s item"
        item_other = "%s items"
        live = "Live"
        live_navbar = "Live"
        live_channel = "Live Channel"
        live_channel_category = "Live Channel Category"
        live_channel_number_one = "%s Live Channel"
        live_channel_number_other = "%s Live Channels"
        live_channels = "Live Channels"
        live_channels_may_like = "Live Channels You May Like"
        live_channels_recently_watched = "Recently Watched Live Channels"
        live_now = "Live Now"
        liverewind_error =
            "LiveRewind for this Channel is unavailable now. Please press \"Live\" button to continue watching %s ."
        livetv = "Live TV"
        livetv_mode_on_message = "Press OK button on Remote to watch TV Channel in Live mode"
        loading = "Loading..."
        loading_content_error = "An error occurred while loading this content."
        locked_channel_title = "Locked Channel"
        locked_content_pin = "Locked. PIN code is required."
        locked_content_with_name = "%s. Enter PIN code to watch this content"
        locked_placeholder = "Please press OK to unlock the content"
        locked_popup_hint = "Enter PIN code to access this content"
        log_out = "Log out"
        login = "Login"
        logout_confirmation = "Do you want to Log out?"
        long_waiting_email_confirmation_message_1 = "Registering you in our system"
        long_waiting_email_confirmation_message_2 = "Validating your information"
        long_waiting_email_confirmation_message_3 = "Finalizing the setup of your account"
        long_waiting_email_confirmation_message_4 = "Setting up your profile"
        malformed_body_error = "Request body is malformed"
        max_devices_assigned_error =
            "You don’t have any available device slots. Please log out from one of your other active devices and try again"
        may_like = "Also May Like"
        minute_one = "Minute"
        minute_other = "Minutes"
        // Built the same way as hour, from minute_one and minute_other, which are assigned just
        // above.
        minute = Plural(Translations::class.java.getDeclaredField("minute_one"),
            Translations::class.java.getDeclaredField("minute_other"))
        // Two positional parts joined by a comma: "Mon" and "Jun 5" give "Mon, Jun 5".
        month_day_date = "%1\$s, %2\$s"
        month_one = "%1\$s month"
        month_other = "%1\$s months"
        more = "More"
        more_like_this = "More Like This"
        movie = "Movie"
        movie_count_one = "%s Movie"
        movie_count_other = "%s Movies"
        movie_has_ended = "Movie %s has ended"
        movie_next = "The next movie is %s"
        movies = "Movies"
        movies_bundle = "Movies Extras"
        movies_category = "Movies Category"
        movies_favorite = "Favorite Movies"
        movies_featured = "Featured Movies"
        movies_last_added = "Last Added Movies"
        movies_may_like = "Movies You May Like"
        movies_purchased = "Purchased Movies"
        movies_subcategories = "Movies Subcategories"
        mw_version = "MW Version"
        my_list = "My List"
        n_a = "N/A"
        network = "Network"
        network_details = "Network Details"
        network_error_message =
            "An error occurred while loading this content. Please check your network connection and try again."
        network_error_title = "Network Error"
        new_password = "New Password"
        next = "Next"
        // Episode first, then season, like episode_has_ended: 4 and 2 give "The next is Episode 4
        // Season 2".
        next_episode = "The next is Episode %1\$s Season %2\$s"
        no = "No"
        no_audio = "No Audio"
        no_channel_message = "No channel found"
        no_channels_in_category = "There are no Live Channels in this category"
        no_content = "No content"
        // The \n is a newline escape, so the message spans two lines when shown without reflowing.
        // The space after the comma stays at the end of the first line, and the one before
        // "please" starts the second.
        no_content_message =
            "There is no video content now, \n please open the next or previous item."
        no_epg_data = "No EPG Data"
        no_internet_connection = "No Internet Connection"
        no_logo = "No logo"
        no_qr_code = "No QR-code"
        no_server_connection = "No connection to server"
        no_subtitles = "No Subtitles"
        no_video_content = "No video content"
        nora_version = "MW Version"
        // Number, then name: 5 and "News" give "5. News".
        number_channel_list = "%1\$s. %2\$s"
        off = "OFF"
        ok = "OK"
        old_password = "Old Password"
        open_other_item = "Please open the next or previous item"
        or = "or"
        organization = "Organization"
        organization_not_allowed = "Organization is not allowed"
        other = "Other"
        paid_content = "Paid Content"
        partner_products = "Partner Products"
        password = "Password"
        password_changed_failed = "Password has not been changed"
        password_changed_success = "Password has been changed successfully"
        password_invalid_error = "Password is not valid"
        // Both password length errors take the limit as %s: 64 gives "Password is too long,
        // maximum length is 64 characters". username_max_length_error below has its limit of 80
        // written into the text instead.
        password_max_length_error = "Password is too long, maximum length is %s characters"
        password_min_length_error = "Password is too short, minimum length is %s characters"
        password_or_username_invalid_error = "Password or username is invalid"
        password_required_error = "Please enter your password"
        payment_message_content = "All purchases or rentals can still be watched in this app."
        payment_message_header = "To watch this content please go to website"
        payment_message_header_catchup = "To watch Catchup please purchase Live Channel on website"
        payment_required_error = "Payment required."
        pending_activation_description =
            "Thank you for purchasing the Partner Product. We noticed that your access has not been activated yet. To resolve this promptly, please reach out to our support team with your purchase details. We are committed to ensuring you can enjoy your new content as soon as possible."
        pending_activation_header = "Access Pending for Partner Product"
        phone_number = "Phone number"
        phone_number_sign_in_disabled_error = "Sign in by phone number is not available"
        phone_number_sign_up_disabled_error = "Sign up by phone number is disabled"
        // The escaped quotes frame the argument: "App" gives a message ending associated with
        // "App".
        pid_in_black_list_error =
            "You must use ID of applications that are only associated with \"%s\""
        pin_locked_error = "Invalid PIN, please try again"
        play = "Play"
        play_catchup_confirmation = "Are you sure you want to play the Catchup?"
        play_from_beginning = "Play from the beginning"
        playback_error = "Playback Error"
        player = "Player"
        player_settings = "Player Settings"
        please_call = "Please call us so we can help you"
        press_ok_see_details = "Press OK to see details"
        privacy_policy = "Privacy Policy"
        proceed_to_purchase = "Proceed to purchase"
        profile_create = "Create Profile"
        profile_delete_confirmation =
            "Your data will be lost without the possibility of recovery. Are you sure you want to delete selected profile?"
        profile_delete_text = "Are you sure you want to delete the profile called %s?"
        profile_delete_title = "Delete Profile"
        profile_edit = "Edit Profile"
        profile_name = "Profile name"
        profile_name_enter = "Enter your profile name"
        profile_name_error = "Profile name should contain only letters and numbers"
        // Minimum, then maximum: 2 and 20 give "Profile name should be 2-20 characters long
        // (letters and numbers)".
        profile_name_length_error = "Profile name should be %1\$s-%2\$s characters long (letters and numbers)"
        profile_one = "Profile"
        profile_other = "Profiles"
        profile_select = "Select Your Profile"
        profile_set_active = "Profile was set as active"
        profile_switch_confirmation =
            "Are you sure you want to switch your current profile?"
        profile_was_deleted = "Profile was deleted"
        profiles_manage = "Manage Profiles"
        profiles_max_count = "Max number of profiles is limited"
        program_has_started = "%s has started"
        protected_content_error =
            "We are having problem playing protected (DRM) content on your device."
        provide_card_or_bank_info =
            "Please provide either card information or bank information"
        provide_valid_cardholder_name = "Please provide valid card holder name"
        provide_valid_zip = "Please provide valid ZIP code"
        provider_is_blocked_error = "Content provider is blocked"
        // Amount, then currency: "4.99" and "USD" give "Purchase for 4.99 USD". watch_for,
        // watch_all_for and total_amount_text take two positional arguments of the same shape.
        purchase_for = "Purchase for %1\$s %2\$s"
        purchased = "Purchased"
        purchased_live_channels = "Purchased Live Channels"
        purchased_text = "Content is always available. The number of views is not limited."
        purchases_unavailable_error = "Sorry! Purchases are unavailable at this time"
        qr_code_generation_attempt_error = "Too many QR code generation requests"
        qr_code_login_disabled_error = "Sign in by QR code is not available"
        qr_expired_error =
            "Your code has expired. Press “Refresh Code” and scan QR code again"
        qr_login = "Login by QR"
        qr_login_and_password = "Login & Password"
        // %s is filled with the app name, and the embedded \n escapes put the three steps on
        // separate lines. sign_in_qr_manual_step_2 and sign_in_qr_manual_step_3 hold similar step
        // texts as separate fields, so editing this text does not update them.
        qr_login_manual =
            "1. Open \"%s\" on your mobile device \n2. Go to “Settings” - “Scan QR code” \n3. Point your phone's camera at the QR code to confirm login"
        qr_refresh_code = "Refresh Code"
        qr_requests_attempt_error =
            "You have exceeded the number of allowed attempts to request code. Please try again in %s"
        recently_updated = "Recently Updated"
        recently_watched = "Recently Watched"
        recommended = "Recommended"
        remember_card = "Remember the card for the next orders"
        remember_me = "Remember me"
        reminder = "Reminder"
        reminder_add = "Add Reminder"
        reminder_added = "Added"
        reminder_removed = "Removed"
        reminder_undo = "Undo Reminder"
        removed_from_favorite = "Removed from Favorite"
        rent = "Rent"
        // rented_text takes count and unit, so 48 and "hours" give "Content available for 48
        // hours. ..." rented_text_web takes the whole duration as its one argument.
        rented_text =
            "Content available for %1\$s %2\$s. The time limit starts from the moment of payment."
        rented_text_web =
            "Content available for %s. The time limit starts from the moment of payment."
        rented_to = "Rented to %s"
        replay = "Replay"
        request_expired_error = "The registration request has been expired"
        request_failed_error = "Request failed"
        requested_phone_web = "requested phone"
        reset_password = "Reset Password"
        // The %s sits inside literal quotes followed by "hours": 24 gives a message ending retry
        // in "24" hours.
        reset_password_attempts_error =
            "You have exceeded the number of allowed reset password attempts. Please retry in \"%s\" hours"
        reset_password_code_invalid_error = "Reset password code is invalid"
        reset_password_request_expired_error =
            "Your reset password request has expired. Please try again"
        reset_password_unavailable_error =
            "Sorry, reset password option is unavailable now. Please contact your content provider"
        resume = "Resume"
        retry = "Retry"
        rewind = "Rewind"
        same_profile_name_error = "You have a profile with the same name"
        save = "Save"
        scan_qr = "Scan QR Code"
        scan_qr_code = "Scan QR code"
        scan_qr_code_to_account_settings =
            "To go to your account settings, scan the QR code"
        scan_qr_error = "Scan error has occured, please try again"
        scan_qr_login =
            "Scan this QR code with your mobile device to proceed login"
        scan_qr_message =
            "Scan QR code to log into this account on another device"
        scan_qr_open_website = "Scan QR Code to open the Website"
        // Both %s are plain, non-positional specifiers, and each consumes the next argument, so
        // the app name must be passed twice: format(text, "App", "App"). Passing it only once
        // throws MissingFormatArgumentException.
        scan_qr_permission_message =
            "%s needs camera access to allow you to scan QR code. \n Please go to your device settings > Privacy > Camera and set %s to ON "
        scan_qr_permission_title = "Please allow access"
        scan_qr_success_message =
            "You can continue using the app on your TV device"
        scan_qr_success_title = "Logged in successfully"
        screensaver_start_in = "Screen saver mode will start in"
        search = "Search"
        search_min_lengths_hint = "Please type at least %s characters to start searching"
        search_no_result = "No other search results for \"%s\""
        search_no_result_placeholder = "No Search Results"
        search_no_results = "Unfortunately there are no results for \"%s\""
        search_placeholder = "Press OK for search"
        search_result_for = "Search results for \"%s\":"
        // These three lines overwrite the name-valued initializers from the declarations, and
        // season_count now refers to the two fields just assigned.
        season_count_one = "%s Season"
        season_count_other = "%s Seasons"
        season_count = Plural(Translations::class.java.getDeclaredField("season_count_one"),
            Translations::class.java.getDeclaredField("season_count_other"))
        // Season, then episode: 2 and 5 give "S2:E5".
        season_episode_shortened = "S%1\$s:E%2\$s"
        season_number = "Season %s"
        seasons = "Seasons"
        second_one = "Second"
        second_other = "Seconds"
        // Replaces the Plural() initializer with one referencing second_one and second_other,
        // which are set on the two lines above.
        second = Plural(Translations::class.java.getDeclaredField("second_one"),
            Translations::class.java.getDeclaredField("second_other"))
        security_code = "Security code"
        security_code_error = "Please provide valid security code"
        security_code_hint = "3 or 4 digits code on your card"
        see_all = "See All"
        select_different_item_error = "Please select a different item."
        series = "Series"
        series_amount = "%s Series"
        series_bundle = "Series Extras"
        series_category = "Series Category"
        series_favorite = "Favorite Series"
        series_featured = "Featured Series"
        series_last_added = "Last Added Series"
        series_may_like = "Series You May Like"
        series_purchased = "Purchased Series"
        series_subcategories = "Series Subcategories"
        server_maintenance_error =
            "Server under maintenance (Updating servers)"
        session_expired_error = "Session has been expired"
        session_invalid_error = "Session is invalid"
        session_not_exist_error = "Session is not exist or expired"
        settings = "Settings"
        sign_in = "Sign In"
        sign_in_offer_message = "Please sign in to the application using your username or email and password."
        sign_in_with = "Sign In with"
        sign_up = "Sign Up"
        signing_in = "Signing in..."
        sms_code_verify_message =
            "We have sent a code to %s. Please enter the code below."
        something_went_wrong_and_call_error =
            "Something went wrong. Please try again later or contact our call center"
        something_went_wrong_error = "Something went wrong"
        sorry = "Sorry"
        stand_by_mode = "Stand by mode"
        stars = "Stars"
        strarts_at = "Starts at"
        streaming_server = "Streaming server"
        streaming_server_error = "Streaming server error"
        streaming_server_error_message =
            "Network Connection timed out. There is something wrong with server. Please contact technical support team of your content Provider to solve this problem out."
        submit = "Submit"
        subscription_expired_error = "Your subscription has been expired"
        subscription_not_alailable_error = "Subscription is not available"
        subscription_not_expired = "Previous subscription has not expired"
        subtitles = "Subtitles"
        subtitles_enabled = "Subtitles enabled"
        subtitles_hint =
            "Subtitles Selection you make will be used across all streaming types such as Live, VOD Records and Catchups. You can change the desired language in the players of each respective pages later for current stream."
        subtitles_language = "Subtitles Language"
        success = "Success"
        success_purchase = "Order successfully purchased"
        // In Kotlin source \$ gives a literal dollar sign instead of starting a string template,
        // so the stored symbol list reads @#$&_-*!?.
        symbols_error = "Sorry, only letters (aA-zZ), numbers (0-9), and symbols (@#\$&_-*!?.) are allowed"
        terms_of_agreements = "Terms of Agreement"
        time_format_24h = "24-hour Time Format"
        time_left = "%s left"
        // Lowercase units for the timer_hour and timer_minute Plurals built just below. No Plural
        // is made from timer_second_one and timer_second_other.
        timer_hour_one = "hour"
        timer_hour_other = "hours"
        timer_minute_one = "minute"
        timer_minute_other = "minutes"
        timer_second_one = "second"
        timer_second_other = "seconds"
        timer_hour = Plural(Translations::class.java.getDeclaredField("timer_hour_one"),
            Translations::class.java.getDeclaredField("timer_hour_other"))
        timer_minute = Plural(Translations::class.java.getDeclaredField("timer_minute_one"),
            Translations::class.java.getDeclaredField("timer_minute_other"))
        timezone = "Timezone"
        to_login_on_other_device = "to login in this account on another device"
        toa_error = "Terms of Agreement have not been accepted"
        toa_loading_error = "Failed to load terms of agreement"
        today = "Today"
        today_date = "Today, %s"
        tomorrow = "Tomorrow"
        tomorrow_date = "Tomorrow, %s"
        // Amount, then currency: "4.99" and "USD" give "Will be debited from your card 4.99 USD".
        total_amount_text = "Will be debited from your card %1\$s %2\$s"
        trailer = "Trailer"
        trailer_has_ended = "Trailer %s has ended"
        try_again = "Try again"
        // The 10-second delay is literal text and is not derived from any value in this class.
        try_again_auto_message = "Retrying in 10 seconds"
        try_again_manually_message = "Please try again or reboot your router"
        try_again_or_contact_manager =
            "Please try again later or contact support manager."
        try_browser_or_update_error =
            "Please try a different browser or update the version of the current one."
        tv_shows = "TV Shows"
        unknown_error = "Something went wrong. Please try again later."
        upcoming = "Upcoming"
        use_latest_sms_code_message = "Note! Please use the latest code sent by SMS to your phone number"
        username = "Username"
        username_changed_failed = "Username has not been changed"
        username_changed_success = "Username has been changed successfully"
        username_email = "Username or Email"
        username_email_placeholder = "Enter Username or Email"
        username_email_required_error = "Please enter your username or email"
        username_invalid_error = "Username is not valid"
        username_max_length_error = "Username is too long, maximum length is 80 characters"
        username_placeholder = "Enter Username"
        username_required_error = "Please enter a username"
        username_unique_error = "Username is not unique"
        verify_continue = "Verify & Continue"
        waiting_email_confirmation_default_message =
            "You will be automatically signed into the application within just a few moments. We have initiated the process to sign you in"
        waiting_email_confirmation_message = "Processing..."
        // The argument supplies the first sentence without its period: "Validating your
        // information" gives "Validating your information. Please give us a moment."
        waiting_email_confirmation_reason_message =
            "%s. Please give us a moment."
        waiting_to_connect = "Waiting to connect..."
        warning = "Warning"
        watch_all_for = "Watch all for %1\$s %2\$s"
        watch_for = "Watch for %1\$s %2\$s"
        watched = "Watched"
        web_app_disabled_error = "Web application is disabled"
        webapp_version = "WebApp version"
        // Both welcome texts take the app name as %s: "App" gives "Welcome to App".
        welcome_to_app_message = "%s provides access to affordable streaming content you can watch on an internet-connected devices."
        welcome_to_app_title = "Welcome to %s"
        // Year texts include the count, like month: 1 gives "1 year" and 5 gives "5 years".
        year_one = "%s year"
        year_other = "%s years"
        yes = "Yes"
        yesterday = "Yesterday"
        your_account_number = "Your account number: %s"
        your_mac = "Your Mac:"
        your_serial = "Your Serial:"
        your_serial_with_variable = "Your Serial: %s"
        casting = "Casting"
        login_or_register_to_watch_content = "To watch the content you need to login or register"
        go_to_portal_button_mobile = "Go to Portal"
        go_to_portal_text_mobile = "Please go to Subscribers Portal and purchase new Subscription"
        resend_code = "Resend code"
        verification_code = "Verification code"
        email_code_message = "The code has been sent to your email %s. If you not find the email with code, reload your mail or check the spam."
        profile_was_added = "Profile was added"
        create_profile_text = "You can create separate profiles for everyone who lives near you"
        interface_language = "Interface language"
        check_status = "Check Status"
        pending_activation_error_message = "Sorry, Partner Product is still in pending status. Please try later or contact our support team"
        sorry_item_not_available = "Sorry, %s is not available."
        go_to_website = "Go to website"
        movies_extras_may_like = "Movies Extras You May Like"
        series_extras_may_like = "Series Extras You May Like"
        notifications = "Notifications"
        reminders = "Reminders"
        added_reminder = "Reminder Added"
        removed_reminder = "Reminder Removed"
        stream_or_network_issues_error =
            "An error occurred while loading this content. This could be due to a stream issue or network problems. Please try again later."
        quality = "Quality"
        server_error = "Server Error"
        loading_content_error_text =
            "An error occurred while loading this content. Try refreshing the page or coming back a little later."
        cannot_play_video_error =
            "Cannot play video. Try again later, or select a different item."
        refresh_or_select_error =
            "Something went wrong. Please try to refresh the page or select a different item."
        playing_media_error =
            "We are having issues playing this video. Please try to refresh the page or select a different item."
        drm_error = "Digital Rights Management (DRM) Error"
        drm_error_text =
            "There is a problem playing protected (DRM) content on your device."
        refresh_or_select_error_tv =
            "Something went wrong. Please try accessing this content again or select a different item."
        loading_content_error_text_tv =
            "An error occurred while loading this content. Try accessing this content again or coming back a little later."
        browser_recognize_error_message_tv =
            "Your device does not currently recognize any of the video formats available. Try again later, or select a different item."
        playing_media_error_tv =
            "We are having issues playing this video. Please try accessing this content again or select a different item."
        problem_occured_try_later =
            "A problem occurred while playing this item. Please try again later."
        provider_id = "Provider ID"
        you_may_also_like = "You may also like"
        collections = "Collections"
        how_to_watch_all_seasons = "How to watch All Seasons?"
        movie_locked = "Locked Movie"
        seasons_and_episodes = "Seasons and Episodes"
        season = "Season"
        cast_to = "Cast To"
        search_for_other_devices = "Search for other devices"
        sign_in_to_watch = "Sign in to watch"
        account_or_device_suspended_error = "Your account or device has been suspended"
        catchups_recently_watched = "Recently Watched Catchups"
        bad_credentials_error_text = "Please double check your login details and try again"
        continue__2 = "Continue"
        catchups_catchup_column_header = "Catchup"
        tv_no_channels = "No Live Channels"
        tv_recently_watched = "Recently watched Live Channels"
        tv_recommended = "Live Channels you may like "
        // Builds items_in_category from item_one and item_other, replacing the null it started
        // with. The names passed here must match those declarations exactly, or getDeclaredField
        // throws NoSuchFieldException.
        items_in_category = Plural(Translations::class.java.getDeclaredField("item_one"),
            Translations::class.java.getDeclaredField("item_other"))
        // month and year are built the same way, from month_one/month_other and
        // year_one/year_other assigned earlier in the block.
        month = Plural(Translations::class.java.getDeclaredField("month_one"),
            Translations::class.java.getDeclaredField("month_other"))
        year = Plural(Translations::class.java.getDeclaredField("year_one"),
            Translations::class.java.getDeclaredField("year_other"))
        no_audio_setup = "No Audio Setup"
        no_description = "No Description"
        no_directors = "No Directors"
        no_stars = "No Stars"
        events_play_button = "Play Event"
        events_event_strart_in_days = "d"
        events_event_strart_in_h = "h"
        events_event_strart_in_m = "m"
        events_event_strart_in_s = "s"
        settings_global_settings = "Global Settings"
        settings_settings_button = "Settings"
        settings_player_settings = "Player Settings"
        settings_player_settings_device_player = "Device Player"
        settings_player_settings_app_player = "App Player"
        settings_audio_language_hint = "Audio Selection you make will be used across all streaming types such as Live, VOD Records and Catchups.You can change the desired language in the players of each respective pages later for current stream."
        settings_time_format = "Time Format"
        settings_time_format_default = "Default"
        // The sample time in parentheses is part of the label text, not a formatted value.
        settings_time_format_12h = "12-hour (1:00 PM)"
        settings_time_format_hint = "The time format will be based on device system settings."
        settings_profiles_button = "Profile"
        settings_profiles_edit_title = "Edit User Profile"
        settings_profiles_new_profile_title = "Add User Profile"
        settings_device_soft_version = "Device Software Version"
        settings_appearence_header = "Appearance"
        player_tv_live_label = "LIVE"
        player_paid_content = "Paid Content"
        player_no_video_input = "No video Input"
        player_item_not_available_region = "Sorry, %s is not available in your region."
        form_input_email_error_invalid = "Email is not valid"
        // \$ is a literal dollar sign here as well; this symbol list omits the @ found in
        // symbols_error.
        sign_up_form_input_username_error_username = "Sorry, only letters (aA-zZ), numbers (0-9), and symbols (#\$ _&-*!?.) are allowed"
        hello = "Hello!"
        sign_up_form_input_password_placeholder = "Enter Your Password"
        form_input_password_error_required = "Please, enter a password"
        sign_up_form_confirm_fail_title = "Sorry!"
        form_verify_requested_email = "requested email"
        sign_up_requested_phone = "requested phone"
        stop_casting_message = "or use notification panel to stop casting"
        please_tap_button = "Please tap button"
        // The text ends with a space after "is". Appending casting_paused for a device named "TV"
        // therefore yields Casting to "TV" is paused.
        casting_status = "Casting to \"%s\" is "
        casting_waiting = "waiting"
        casting_activated = "activated"
        casting_paused = "paused"
        casting_buffering = "buffering"
        sign_in_dont_have_acc_title = "Don't have an account?"
        sign_in_devide_assigned_error_text = "Device assigned to another subscriber"
        sign_in_qr_manual_step_2 = "2. Go to “Settings” - “Scan QR code”"
        sign_in_qr_manual_step_3 = "3. Point your phone at this QR code to confirm login"
        sign_in_ip_not_allowes_error_text = "Attempt to authenticate with no allowed ip address"
        sign_in_password_or_user_invalid_error_text = "Password or username is invalid"
        sign_in_server_under_mainenance_error_text = "Server is under maintenance, please try again later"
        sign_up_max_quantity_error = "You have exceeded quantity of sign up attempts. Retry in 24 hours"
        sign_up_request_expired = "Your registration request has expired. Please, try registration again"
        code_max_quantity_input = "You have exceeded the quantity of code input attempts. Please, try to reset password again"
        verification_code_not_valid = "Verification code is not valid"
        exceeded_quantity_attempts_with_seconds = "You have exceeded the quantity of attempts. Please, retry in %s seconds"
        // Two plain %s filled in order, minutes then seconds: 2 and 30 give a message ending
        // "retry in 2 min 30 sec".
        exceeded_quantity_attempts_with_minutes = "You have exceeded the quantity of attempts. Please, retry in %s min %s sec"
        device_assigned_to_another_subscriber = "Device is already assigned to another subscriber"
        not_enough_active_slots = "Not enough active slots for device"
        invalid_mac_error = "Invalid mac address"
        navigation_panel_view = "Main Menu Orientation"
        panel_view_vertical = "Vertical"
        panel_view_horizontal = "Horizontal"
        screensaver_text = "Press any key to continue"
        screensaver_header = "Are you still here?"
        // One-sentence form with the quality as %s: "1080p" gives "To watch this content with
        // 1080p quality, please upgrade your current package". The _title and _text fields below
        // split the same message in two.
        subscription_upgrade_required = "To watch this content with %s quality, please upgrade your current package"
        cellular_internet_only = "Please check your internet connection. Cellular connection is only allowed"
        casting_not_allowed = "Cast option is not allowed for your package"
        upgrade_button = "Upgrade"
        quality_auto = "Auto"
        subscription_upgrade_required_title = "Please upgrade your current package"
        subscription_upgrade_required_text = "To watch this content with %s quality."
        cellular_internet_only_title = "Please check your internet connection"
        cellular_internet_only_text = "Cellular connection is only allowed"
        // The 480p quality is literal text, not an argument.
        drm_securitylevel_error = "Sorry, your device does not support video playback in this quality due to the DRM level. Please select 480p quality"
        // The last assignment of the block. After it every lateinit field declared in this class
        // is set, except the public run from continue to existed_device.
        navigation_search_header = "Search"
    }

    /**
     * The explicit setters cover only a run of private fields, in alphabetical order from
     * include_library_from_cdn to network_details. Each overwrites one field on this instance. The
     * parameter is non-null, so a Java caller passing null fails at the call. When a text is
     * formatted, Java's Formatter throws MissingFormatArgumentException if it has more specifiers
     * than arguments, so a replacement should keep the default's placeholders.
     */
    fun setInclude_library_from_cdn(include_library_from_cdn: String) {
        this.include_library_from_cdn = include_library_from_cdn
    }

    /**
     * The replacement should keep one %s: the default "Please enter at least %s characters"
     * expects the count as its argument.
     */
    fun setInput_restriction_text(input_restriction_text: String) {
        this.input_restriction_text = input_restriction_text
    }

    fun setInterface_language(interface_language: String) {
        this.interface_language = interface_language
    }

    fun setInternet_connection(internet_connection: String) {
        this.internet_connection = internet_connection
    }

    fun setInternet_connection_problem_and_reboot_message(internet_connection_problem_and_reboot_message: String) {
        this.internet_connection_problem_and_reboot_message = internet_connection_problem_and_reboot_message
    }

    fun setInternet_connection_problem_message(internet_connection_problem_message: String) {
        this.internet_connection_problem_message = internet_connection_problem_message
    }

    fun setInvalid_autentication_values(invalid_autentication_values: String) {
        this.invalid_autentication_values = invalid_autentication_values
    }

    fun setInvalid_country_error(invalid_country_error: String) {
        this.invalid_country_error = invalid_country_error
    }

    fun setInvalid_fingerprint(invalid_fingerprint: String) {
        this.invalid_fingerprint = invalid_fingerprint
    }

    fun setInvalid_mac_error(invalid_mac_error: String) {
        this.invalid_mac_error = invalid_mac_error
    }

    fun setInvalid_phone_number_error(invalid_phone_number_error: String) {
        this.invalid_phone_number_error = invalid_phone_number_error
    }

    fun setInvalid_pid_entered(invalid_pid_entered: String) {
        this.invalid_pid_entered = invalid_pid_entered
    }

    /**
     * Keep a single %s, which receives the whole wait as in the default.
     */
    fun setInvalid_sms_code_attempt_with_time_error(invalid_sms_code_attempt_with_time_error: String) {
        this.invalid_sms_code_attempt_with_time_error = invalid_sms_code_attempt_with_time_error
    }

    fun setInvalid_sms_code_error(invalid_sms_code_error: String) {
        this.invalid_sms_code_error = invalid_sms_code_error
    }

    /**
     * The default "The invoice was sent to e-mail: %s" takes the address as its one argument; a
     * replacement should keep that specifier.
     */
    fun setInvoice_to_email(invoice_to_email: String) {
        this.invoice_to_email = invoice_to_email
    }

    fun setIp_blocked_error(ip_blocked_error: String) {
        this.ip_blocked_error = ip_blocked_error
    }

    fun setIsp(isp: String) {
        this.isp = isp
    }

    /**
     * items_in_category was built from this field's Field handle. A Field identifies the field,
     * not its text, so after this call a reflective read of item_one on this instance returns the
     * new value.
     */
    fun setItem_one(item_one: String) {
        this.item_one = item_one
    }

    /**
     * Counterpart of setItem_one for the other field that items_in_category's Plural was built
     * from.
     */
    fun setItem_other(item_other: String) {
        this.item_other = item_other
    }

    /**
     * Accepts null, which puts the field back to its pre-init state. Readers of items_in_category
     * must handle that case.
     */
    fun setItems_in_category(items_in_category: Plural?) {
        this.items_in_category = items_in_category
    }

    fun setLive(live: String) {
        this.live = live
    }

    fun setLive_channel(live_channel: String) {
        this.live_channel = live_channel
    }

    fun setLive_channel_category(live_channel_category: String) {
        this.live_channel_category = live_channel_category
    }

    /**
     * The plural counterpart is set through setLive_channel_number_other, and no Plural wraps the
     * pair. Both defaults take the count as %s.
     */
    fun setLive_channel_number_one(live_channel_number_one: String) {
        this.live_channel_number_one = live_channel_number_one
    }

    fun setLive_channel_number_other(live_channel_number_other: String) {
        this.live_channel_number_other = live_channel_number_other
    }

    fun setLive_channels(live_channels: String) {
        this.live_channels = live_channels
    }

    fun setLive_channels_may_like(live_channels_may_like: String) {
        this.live_channels_may_like = live_channels_may_like
    }

    fun setLive_channels_recently_watched(live_channels_recently_watched: String) {
        this.live_channels_recently_watched = live_channels_recently_watched
    }

    fun setLive_navbar(live_navbar: String) {
        this.live_navbar = live_navbar
    }

    fun setLive_now(live_now: String) {
        this.live_now = live_now
    }

    /**
     * The default has one %s for the channel name; a replacement with more specifiers fails when
     * it is formatted with a single argument.
     */
    fun setLiverewind_error(liverewind_error: String) {
        this.liverewind_error = liverewind_error
    }

    fun setLivetv(livetv: String) {
        this.livetv = livetv
    }

    fun setLivetv_mode_on_message(livetv_mode_on_message: String) {
        this.livetv_mode_on_message = livetv_mode_on_message
    }

    fun setLoading(loading: String) {
        this.loading = loading
    }

    fun setLoading_content_error(loading_content_error: String) {
        this.loading_content_error = loading_content_error
    }

    fun setLoading_content_error_text(loading_content_error_text: String) {
        this.loading_content_error_text = loading_content_error_text
    }

    fun setLoading_content_error_text_tv(loading_content_error_text_tv: String) {
        this.loading_content_error_text_tv = loading_content_error_text_tv
    }

    fun setLocked_channel_title(locked_channel_title: String) {
        this.locked_channel_title = locked_channel_title
    }

    fun setLocked_content_pin(locked_content_pin: String) {
        this.locked_content_pin = locked_content_pin
    }

    /**
     * The default "%s. Enter PIN code to watch this content" takes one argument that forms the
     * first sentence.
     */
    fun setLocked_content_with_name(locked_content_with_name: String) {
        this.locked_content_with_name = locked_content_with_name
    }

    fun setLocked_placeholder(locked_placeholder: String) {
        this.locked_placeholder = locked_placeholder
    }

    fun setLocked_popup_hint(locked_popup_hint: String) {
        this.locked_popup_hint = locked_popup_hint
    }

    fun setLog_out(log_out: String) {
        this.log_out = log_out
    }

    fun setLogin(login: String) {
        this.login = login
    }

    fun setLogin_or_register_to_watch_content(login_or_register_to_watch_content: String) {
        this.login_or_register_to_watch_content = login_or_register_to_watch_content
    }

    fun setLogout_confirmation(logout_confirmation: String) {
        this.logout_confirmation = logout_confirmation
    }

    /**
     * Each of the four waiting messages has its own setter, and nothing in this class ties them
     * into a sequence.
     */
    fun setLong_waiting_email_confirmation_message_1(long_waiting_email_confirmation_message_1: String) {
        this.long_waiting_email_confirmation_message_1 = long_waiting_email_confirmation_message_1
    }

    fun setLong_waiting_email_confirmation_message_2(long_waiting_email_confirmation_message_2: String) {
        this.long_waiting_email_confirmation_message_2 = long_waiting_email_confirmation_message_2
    }

    fun setLong_waiting_email_confirmation_message_3(long_waiting_email_confirmation_message_3: String) {
        this.long_waiting_email_confirmation_message_3 = long_waiting_email_confirmation_message_3
    }

    fun setLong_waiting_email_confirmation_message_4(long_waiting_email_confirmation_message_4: String) {
        this.long_waiting_email_confirmation_message_4 = long_waiting_email_confirmation_message_4
    }

    fun setMalformed_body_error(malformed_body_error: String) {
        this.malformed_body_error = malformed_body_error
    }

    fun setMax_devices_assigned_error(max_devices_assigned_error: String) {
        this.max_devices_assigned_error = max_devices_assigned_error
    }

    fun setMay_like(may_like: String) {
        this.may_like = may_like
    }

    /**
     * Replaces the Plural wholesale. If the new Plural was built on other fields, later calls to
     * setMinute_one and setMinute_other change fields the new Plural may not refer to.
     */
    fun setMinute(minute: Plural) {
        this.minute = minute
    }

    /**
     * Changes the field the init-built minute Plural refers to by name; the Plural object itself
     * is not replaced.
     */
    fun setMinute_one(minute_one: String) {
        this.minute_one = minute_one
    }

    fun setMinute_other(minute_other: String) {
        this.minute_other = minute_other
    }

    /**
     * Replaces the month Plural, with the same caveat as setMinute about setMonth_one and
     * setMonth_other afterwards.
     */
    fun setMonth(month: Plural) {
        this.month = month
    }

    /**
     * The default uses %1$s and %2$s, so a replacement may reorder the two parts while callers
     * keep the same argument order.
     */
    fun setMonth_day_date(month_day_date: String) {
        this.month_day_date = month_day_date
    }

    /**
     * The default "%1$s month" includes the count; a replacement without a specifier silently
     * ignores the count argument, because extra arguments are ignored by Formatter.
     */
    fun setMonth_one(month_one: String) {
        this.month_one = month_one
    }

    fun setMonth_other(month_other: String) {
        this.month_other = month_other
    }

    fun setMore(more: String) {
        this.more = more
    }

    fun setMore_like_this(more_like_this: String) {
        this.more_like_this = more_like_this
    }

    fun setMovie(movie: String) {
        this.movie = movie
    }

    /**
     * The movie count pair has setters but no Plural, unlike the pairs behind day, hour or minute.
     */
    fun setMovie_count_one(movie_count_one: String) {
        this.movie_count_one = movie_count_one
    }

    fun setMovie_count_other(movie_count_other: String) {
        this.movie_count_other = movie_count_other
    }

    /**
     * The default "Movie %s has ended" takes the title as its one argument.
     */
    fun setMovie_has_ended(movie_has_ended: String) {
        this.movie_has_ended = movie_has_ended
    }

    fun setMovie_locked(movie_locked: String) {
        this.movie_locked = movie_locked
    }

    /**
     * The default "The next movie is %s" takes one argument, the next title.
     */
    fun setMovie_next(movie_next: String) {
        this.movie_next = movie_next
    }

    fun setMovies(movies: String) {
        this.movies = movies
    }

    fun setMovies_bundle(movies_bundle: String) {
        this.movies_bundle = movies_bundle
    }

    fun setMovies_category(movies_category: String) {
        this.movies_category = movies_category
    }

    fun setMovies_extras_may_like(movies_extras_may_like: String) {
        this.movies_extras_may_like = movies_extras_may_like
    }

    fun setMovies_favorite(movies_favorite: String) {
        this.movies_favorite = movies_favorite
    }

    fun setMovies_featured(movies_featured: String) {
        this.movies_featured = movies_featured
    }

    fun setMovies_last_added(movies_last_added: String) {
        this.movies_last_added = movies_last_added
    }

    fun setMovies_may_like(movies_may_like: String) {
        this.movies_may_like = movies_may_like
    }

    fun setMovies_purchased(movies_purchased: String) {
        this.movies_purchased = movies_purchased
    }

    fun setMovies_subcategories(movies_subcategories: String) {
        this.movies_subcategories = movies_subcategories
    }

    fun setMw_version(mw_version: String) {
        this.mw_version = mw_version
    }

    fun setMy_list(my_list: String) {
        this.my_list = my_list
    }

    /**
     * Replaces the "N/A" default assigned in the init block.
     */
    fun setN_a(n_a: String) {
        this.n_a = n_a
    }

    /**
     * Only the header label has a setter; panel_view_vertical and panel_view_horizontal can be
     * changed only through reflection.
     */
    fun setNavigation_panel_view(navigation_panel_view: String) {
        this.navigation_panel_view = navigation_panel_view
    }

    fun setNavigation_search_header(navigation_search_header: String) {
        this.navigation_search_header = navigation_search_header
    }

    fun setNetwork(network: String) {
        this.network = network
    }

    /**
     * The setters end here. Fields that sort after network_details, such as no_audio or password,
     * have no setter, and only the public ones among them can be assigned from outside this class.
     */
    fun setNetwork_details(network_details: String) {
        this.network_details = network_details
    }

    /**
     * Private companion, so only code inside Translations can call its helper, and it needs no
     * instance.
     */
    private companion object {
        /**
         * T is erased at runtime, so the cast as T is unchecked and never fails, and the exception
         * passed in is thrown unchanged whatever its type. The Nothing return type marks the call
         * as never completing, which lets it stand where a value is expected, such as after ?:. T
         * does not appear among the parameters, so a call must name it explicitly, as in
         * rethrow<Exception>(e).
         */
        fun <T : Throwable> rethrow(exception: Throwable): Nothing = throw exception as T
    }
}
