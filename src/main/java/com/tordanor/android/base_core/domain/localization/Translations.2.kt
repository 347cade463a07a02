package com.tordanor.android.base_core.domain.localization

/**
 * Holds one localized text per key as private fields. All but items_in_category are lateinit, so
 * each must be assigned before its first read. Reading an unassigned one throws
 * UninitializedPropertyAccessException instead of yielding an empty or default text. Because the
 * fields are private, only code inside this class can test them first with
 * this::name.isInitialized.
 */
class Translations {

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
    private lateinit var search_no_result: String
    private lateinit var search_no_result_placeholder: String
    private lateinit var search_no_results: String
    private lateinit var search_placeholder: String
    private lateinit var search_result_for: String
    /**
     * season_count_one and season_count_other are separate fields from the season_count Plural two
     * lines below. Assigning one of the three leaves the other two unset, so each needs its own
     * assignment before it is read.
     */
    private lateinit var season_count_one: String
    private lateinit var season_count_other: String
    private lateinit var season_count: Plural
    private lateinit var season_episode_shortened: String
    private lateinit var season_number: String
    private lateinit var seasons: String
    /**
     * second_one and second_other likewise sit beside their own second Plural. All three are
     * separate lateinit fields and must be set independently.
     */
    private lateinit var second_one: String
    private lateinit var second_other: String
    private lateinit var second: Plural
    private lateinit var security_code: String
    private lateinit var security_code_error: String
    private lateinit var security_code_hint: String
    private lateinit var see_all: String
    private lateinit var select_different_item_error: String
    private lateinit var series: String
    private lateinit var series_amount: String
    private lateinit var series_bundle: String
    private lateinit var series_category: String
    private lateinit var series_favorite: String
    private lateinit var series_featured: String
    private lateinit var series_last_added: String
    private lateinit var series_may_like: String
    private lateinit var series_purchased: String
    private lateinit var series_subcategories: String
    private lateinit var server_maintenance_error: String
    private lateinit var session_expired_error: String
    private lateinit var session_invalid_error: String
    private lateinit var session_not_exist_error: String
    private lateinit var settings: String
    private lateinit var sign_in: String
    private lateinit var sign_in_offer_message: String
    private lateinit var sign_in_with: String
    private lateinit var sign_up: String
    private lateinit var signing_in: String
    private lateinit var sms_code_verify_message: String
    private lateinit var something_went_wrong_and_call_error: String
    private lateinit var something_went_wrong_error: String
    private lateinit var sorry: String
    private lateinit var stand_by_mode: String
    private lateinit var stars: String
    private lateinit var strarts_at: String
    private lateinit var streaming_server: String
    private lateinit var streaming_server_error: String
    private lateinit var streaming_server_error_message: String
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
    private lateinit var time_format_24h: String
    private lateinit var time_left: String
    /**
     * The timer texts come as one/other string pairs for hour, minute and second. Only hour and
     * minute also get a Plural field below, so seconds exist here as the two plain strings alone.
     */
    private lateinit var timer_hour_one: String
    private lateinit var timer_hour_other: String
    private lateinit var timer_minute_one: String
    private lateinit var timer_minute_other: String
    private lateinit var timer_second_one: String
    private lateinit var timer_second_other: String
    private lateinit var timer_hour: Plural
    private lateinit var timer_minute: Plural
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
    /**
     * year_one and year_other are separate from the year Plural declared further down. Setting the
     * strings leaves year unassigned, and the reverse holds too.
     */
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
    private lateinit var sorry_item_not_available: String
    private lateinit var go_to_website: String
    private lateinit var movies_extras_may_like: String
    private lateinit var series_extras_may_like: String
    private lateinit var notifications: String
    private lateinit var reminders: String
    private lateinit var added_reminder: String
    private lateinit var removed_reminder: String
    private lateinit var stream_or_network_issues_error: String
    private lateinit var quality: String
    private lateinit var server_error: String
    private lateinit var loading_content_error_text: String
    private lateinit var cannot_play_video_error: String
    private lateinit var refresh_or_select_error: String
    private lateinit var playing_media_error: String
    private lateinit var drm_error: String
    private lateinit var drm_error_text: String
    private lateinit var refresh_or_select_error_tv: String
    private lateinit var loading_content_error_text_tv: String
    private lateinit var browser_recognize_error_message_tv: String
    private lateinit var playing_media_error_tv: String
    private lateinit var problem_occured_try_later: String
    private lateinit var provider_id: String
    private lateinit var you_may_also_like: String
    private lateinit var collections: String
    private lateinit var how_to_watch_all_seasons: String
    private lateinit var movie_locked: String
    private lateinit var seasons_and_episodes: String
    private lateinit var season: String
    private lateinit var cast_to: String
    private lateinit var search_for_other_devices: String
    private lateinit var sign_in_to_watch: String
    private lateinit var account_or_device_suspended_error: String
    private lateinit var catchups_recently_watched: String
    private lateinit var bad_credentials_error_text: String
    private lateinit var continue__2: String
    private lateinit var catchups_catchup_column_header: String
    private lateinit var tv_no_channels: String
    private lateinit var tv_recently_watched: String
    private lateinit var tv_recommended: String
    /**
     * This is the only nullable field in the class, and it starts as null. lateinit is not allowed
     * on a nullable type, so it takes an explicit initial value instead. Unlike the others, a read
     * before assignment gives null rather than throwing, so every read must handle null.
     */
    private var items_in_category: Plural? = null
    /**
     * month has a Plural field but no month_one or month_other string pair in this class.
     */
    private lateinit var month: Plural
    private lateinit var year: Plural
    private lateinit var no_audio_setup: String
    private lateinit var no_description: String
    private lateinit var no_directors: String
    private lateinit var no_stars: String
    private lateinit var events_play_button: String
    /**
     * The event start countdown is held as four plain strings, one per unit of days, hours,
     * minutes and seconds. These are String fields, not Plural.
     */
    private lateinit var events_event_strart_in_days: String
    private lateinit var events_event_strart_in_h: String
    private lateinit var events_event_strart_in_m: String
    private lateinit var events_event_strart_in_s: String
    private lateinit var settings_global_settings: String
    private lateinit var settings_settings_button: String
    private lateinit var settings_player_settings: String
    private lateinit var settings_player_settings_device_player: String
    private lateinit var settings_player_settings_app_player: String
    private lateinit var settings_audio_language_hint: String
    private lateinit var settings_time_format: String
    private lateinit var settings_time_format_default: String
    private lateinit var settings_time_format_12h: String
    private lateinit var settings_time_format_hint: String
    private lateinit var settings_profiles_button: String
    private lateinit var settings_profiles_edit_title: String
    private lateinit var settings_profiles_new_profile_title: String
    private lateinit var settings_device_soft_version: String
    private lateinit var settings_appearence_header: String
    private lateinit var player_tv_live_label: String
    private lateinit var player_paid_content: String
    private lateinit var player_no_video_input: String
    private lateinit var player_item_not_available_region: String
    private lateinit var form_input_email_error_invalid: String
    private lateinit var sign_up_form_input_username_error_username: String
    private lateinit var hello: String
    private lateinit var sign_up_form_input_password_placeholder: String
    private lateinit var form_input_password_error_required: String
    private lateinit var sign_up_form_confirm_fail_title: String
    private lateinit var form_verify_requested_email: String
    private lateinit var sign_up_requested_phone: String

    /**
     * From here on the fields follow the same lateinit rule as above. Each one throws on a read
     * before its first assignment, whatever position it has in the class.
     */
    private lateinit var stop_casting_message: String
    private lateinit var please_tap_button: String

    private lateinit var casting_status: String
    private lateinit var casting_waiting: String
    private lateinit var casting_activated: String
    private lateinit var casting_paused: String
    private lateinit var casting_buffering: String
    private lateinit var sign_in_dont_have_acc_title: String


    private lateinit var sign_in_devide_assigned_error_text: String
    private lateinit var sign_in_qr_manual_step_2: String
    private lateinit var sign_in_qr_manual_step_3: String
    private lateinit var sign_in_ip_not_allowes_error_text: String
    private lateinit var sign_in_password_or_user_invalid_error_text: String
    private lateinit var sign_in_server_under_mainenance_error_text: String
    private lateinit var sign_up_max_quantity_error: String
    private lateinit var sign_up_request_expired: String
    private lateinit var code_max_quantity_input: String
    private lateinit var verification_code_not_valid: String
    private lateinit var exceeded_quantity_attempts_with_seconds: String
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
}
