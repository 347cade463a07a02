package com.tordanor.android.base_core.domain.localization

// Localized string and plural resources, one property for each stored translation.
class Translations {
    /**
     * Each string defaults to its own property name, so any value never overwritten shows that
     * name rather than an empty string. Every property is a public var that can be replaced after
     * construction.
     */
    var season_count_one: String = "season_count_one"
    /**
     * The one and other forms of a plural are kept here as two plain strings, next to the Plural
     * that shares their stem.
     */
    var season_count_other: String = "season_count_other"
    /**
     * season_count starts as a fresh Plural() and is not built from season_count_one or
     * season_count_other. Nothing in this class links them, so changing one leaves the others as
     * they were.
     */
    var season_count: Plural = Plural()
    var season_number: String = "season_number"
    var season_episode_shortened: String = "season_episode_shortened"
    var seasons: String = "seasons"
    var second_one: String = "second_one"
    var second_other: String = "second_other"
    /**
     * second follows the same pattern as season_count: its Plural default is separate from
     * second_one and second_other.
     */
    var second: Plural = Plural()
    var security_code: String = "security_code"
    var security_code_hint: String = "security_code_hint"
    var security_code_error: String = "security_code_error"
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
    /**
     * The default repeats the property name exactly, spelling included. When renaming a property,
     * keep its default string in step so the fallback text still equals the name.
     */
    var strarts_at: String = "strarts_at"
    var streaming_server: String = "streaming_server"
    var streaming_server_error: String = "streaming_server_error"
    var streaming_server_error_message: String = "streaming_server_error_message"
    var sorry_item_not_available: String = "sorry_item_not_available"
    var series_extras_may_like: String = "series_extras_may_like"
    var stream_or_network_issues_error: String = "stream_or_network_issues_error"
    var server_error: String = "server_error"
    /**
     * Entries from here on are not kept in alphabetical order, so check the whole class for an
     * existing name before adding a new one.
     */
    var seasons_and_episodes: String = "seasons_and_episodes"
    var season: String = "season"
    var sign_in_to_watch: String = "sign_in_to_watch"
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
    var sign_up_form_input_username_error_username: String = "sign_up_form_input_username_error_username"
    var sign_up_form_input_password_placeholder: String = "sign_up_form_input_password_placeholder"
    var sign_up_form_confirm_fail_title: String = "sign_up_form_confirm_fail_title"
    var sign_up_requested_phone: String = "sign_up_requested_phone"
    var stop_casting_message: String = "stop_casting_message"
    var sign_in_dont_have_acc_title: String = "sign_in_dont_have_acc_title"
    var sign_in_devide_assigned_error_text: String = "sign_in_devide_assigned_error_text"
    var sign_in_qr_manual_step_2: String = "sign_in_qr_manual_step_2"
    var sign_in_qr_manual_step_3: String = "sign_in_qr_manual_step_3"
    var sign_in_ip_not_allowes_error_text: String = "sign_in_ip_not_allowes_error_text"
    var sign_in_password_or_user_invalid_error_text: String = "sign_in_password_or_user_invalid_error_text"
    var sign_in_server_under_mainenance_error_text: String = "sign_in_server_under_mainenance_error_text"
    var sign_up_max_quantity_error: String = "sign_up_max_quantity_error"
    var sign_up_request_expired: String = "sign_up_request_expired"
}
