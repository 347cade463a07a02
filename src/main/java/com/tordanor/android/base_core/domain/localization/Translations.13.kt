package com.tordanor.android.base_core.domain.localization

/**
 * Holds one display string per property. Every property is lateinit with no default, so reading
 * one before it has been assigned throws UninitializedPropertyAccessException. Fill every field
 * before the instance reaches any reader. Where a value may be missing, check it with
 * this::name.isInitialized first. A newly added property also starts unset, so whatever fills this
 * class must assign it too. Each property accepts only a non-null String.
 */
class Translations{
    lateinit var protected_content_error : String
    lateinit var resume : String
    lateinit var rewind : String
    lateinit var retry : String
    lateinit var watch : String
    lateinit var pause : String
    lateinit var replay : String
    lateinit var recommended : String
    lateinit var recently_watched : String
    lateinit var fwd : String
    lateinit var genres : String
    lateinit var options : String
    lateinit var movie : String
    lateinit var buy_movie_for : String
    lateinit var purchased : String
    lateinit var purchased_text: String
    lateinit var recently_updated : String
    lateinit var rent: String
    lateinit var rented_text: String
    lateinit var screensaver_text : String
    lateinit var screensaver_header : String
    lateinit var series : String
    lateinit var series_recommended : String
    lateinit var seasons : String
    lateinit var rented_to: String
    lateinit var main_menu_search : String
    lateinit var main_menu_my_lists : String
    lateinit var main_menu_live : String
    lateinit var main_menu_movies : String
    lateinit var main_menu_settings : String
    lateinit var livetv : String
    lateinit var epg : String
    lateinit var reminder : String
    lateinit var program_has_started: String
    lateinit var reminder_added: String
    lateinit var reminder_removed: String
    lateinit var reminder_undo: String
    lateinit var reminder_add: String
    lateinit var remember_card: String
    lateinit var need_more_payment_methods : String
    lateinit var need_more_payment_methods_text : String
    lateinit var payment_methods_were_not_added : String
    lateinit var scan_qr : String
    lateinit var scan_qr_code : String
    lateinit var search_for_other_devices: String
    lateinit var screensaver_start_in: String
    lateinit var search : String
    lateinit var not_support_advanced_filter : String
    lateinit var movie_not_available_in_filter : String
    lateinit var go_to_account : String
    lateinit var reminders : String
    lateinit var search_result_for : String
    lateinit var search_no_results : String
    /**
     * search_no_result and search_no_results are two separate properties. Assigning one leaves the
     * other unset, and each is read independently.
     */
    lateinit var search_no_result : String
    lateinit var search_no_result_placeholder: String
    lateinit var search_min_lengths_hint : String
    lateinit var search_placeholder : String
    lateinit var quality : String
    lateinit var quality_auto : String

    lateinit var is_not_availiable_on_mobile : String
    lateinit var scan_qr_code_to_account_settings : String


    lateinit var select_language_set_language: String
    lateinit var select_language_name : String

    lateinit var refresh_or_select_error: String
    /**
     * The _tv variant is a separate property from refresh_or_select_error. Both must be set, even
     * if a given screen only reads one.
     */
    lateinit var refresh_or_select_error_tv: String

    lateinit var removed_reminder: String
    lateinit var removed_from_favorite: String

    /**
     * rented_text_web is separate from rented_text above. Setting one does not initialise the
     * other.
     */
    lateinit var rented_text_web: String
    lateinit var purchased_live_channels: String
    lateinit var requested_phone_web: String

    lateinit var scan_qr_login: String
    lateinit var scan_qr_success_message: String
    lateinit var scan_qr_success_title: String
    lateinit var scan_qr_permission_message: String
    lateinit var scan_qr_permission_title: String
    lateinit var scan_qr_open_website: String
    lateinit var scan_qr_message: String
    lateinit var scan_qr_error: String
    lateinit var qr_login_manual: String

    lateinit var closed_caption: String

    lateinit var google_play_services_unavailable_error : String
    lateinit var purchases_unavailable_error: String
    lateinit var add_payment_method: String
    lateinit var provide_card_or_bank_info: String
    lateinit var provide_valid_cardholder_name: String

    lateinit var reset_password_attempts_error : String
    lateinit var reset_password_code_invalid_error : String
    lateinit var reset_password_request_expired_error : String
    lateinit var reset_password_unavailable_error : String
    lateinit var reset_password : String


    lateinit var qr_login_and_password : String
    lateinit var qr_code_login_disabled_error: String
    lateinit var qr_code_generation_attempt_error: String
    lateinit var profile_add: String
    lateinit var provider_id: String
    lateinit var provider_is_blocked_error: String
    lateinit var device_blocked_error:String
    lateinit var device_not_registered_error:String
    lateinit var userToken_invalid_error:String

    lateinit var provide_valid_zip: String
    lateinit var expired: String
    lateinit var request_expired_error:String
    lateinit var genre: String

    lateinit var profile_was_deleted:String
    lateinit var profile_set_active:String
    lateinit var profile_switch_confirmation:String
    lateinit var profile_was_added:String
    lateinit var profiles_max_count:String
    lateinit var profiles_manage:String

    lateinit var qr_login: String
    lateinit var qr_refresh_code: String
    lateinit var qr_expired_error: String
    lateinit var same_profile_name_error: String
    lateinit var remember_me: String
    lateinit var resend_code: String
    lateinit var qr_requests_attempt_error: String

    lateinit var save: String
    lateinit var existed_device: String
    lateinit var purchase_for: String
    lateinit var request_failed_error: String
}
