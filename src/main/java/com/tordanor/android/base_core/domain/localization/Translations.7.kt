package com.tordanor.android.base_core.domain.localization

// This file is one excerpt of the Translations class. It holds a run of localized string
// properties and the timer plural properties, which the other parts of the class complete.
// Members used here but declared in other parts:
//   var about: String
//   var accept: String
//   var access_content_by_qr: String
//   var access_content_by_qr_message: String
//   var account: String
//   var account_delete: String
//   var account_delete_confirmation: String
//   var account_details: String
//   var account_do_you_have: String
//   var account_exist_error: String
//   var account_id: String
//   var account_settings: String
//   var account_verify: String
//   var accpont_details: String
//   var actions: String
//   var add_card: String
//   var add_to_favorite: String
//   var added_to_favorite: String
//   var age_rating: String
//   var agreements: String
//   var all: String
//   var api_blocked: String
//   var app_language: String
//   var app_language_hint: String
//   var verify_continue: String
//   var waiting_email_confirmation_default_message: String
//   var waiting_email_confirmation_message: String
//   var waiting_email_confirmation_reason_message: String
//   var waiting_to_connect: String
//   var warning: String
//   var watch_all_for: String
//   var watch_for: String
//   var watched: String
//   var web_app_disabled_error: String
//   var webapp_version: String
//   var welcome_to_app_message: String
//   var welcome_to_app_title: String
//   var year_one: String
//   var year_other: String
//   var yes: String
//   var yesterday: String
//   var your_account_number: String
//   var your_mac: String
//   var your_serial: String
//   var your_serial_with_variable: String
//   var verification_code: String
//   var added_reminder: String
//   var you_may_also_like: String
//   var account_or_device_suspended_error: String
//   var year: Plural
//   var verification_code_not_valid: String
data class Translations(

        var sign_in: String,
        var sign_in_offer_message: String,
        var sign_in_with: String,
        var sign_up: String,
        var signing_in: String,
        var sms_code_verify_message: String,
        var something_went_wrong_and_call_error: String,
        var something_went_wrong_error: String,
        var submit: String,
        var subscription_expired_error: String,
        var subscription_not_alailable_error: String,
        var subscription_not_expired: String,
        var subtitles: String,
        var subtitles_enabled: String,
        var subtitles_hint: String,
        var subtitles_language: String,
        var success: String,
        var success_purchase: String,
        var symbols_error: String,
        var terms_of_agreements: String,
        var time_format_24h: String,
        var time_left: String,
        var timer_hour_one: String,
        var timer_hour_other: String,
        var timer_minute_one: String,
        var timer_minute_other: String,
        var timer_second_one: String,
        var timer_second_other: String,
        var timer_hour: Plural,
        var timer_minute: Plural,
        var timezone: String,
        var to_login_on_other_device: String,
        var toa_error: String,
        var toa_loading_error: String,
        var today: String,
        var today_date: String,
        var tomorrow: String,
        var tomorrow_date: String,
        var total_amount_text: String,
        var trailer: String,
        var try_again: String,
        var try_again_auto_message: String,
        var try_again_manually_message: String,
        var try_again_or_contact_manager: String,
        var try_browser_or_update_error: String,
        var tv_shows: String,
        var unknown_error: String,
        var upcoming: String,

        var sorry: String,
        var stand_by_mode: String,
        var stars: String,
        var strarts_at: String,

        var trailer_has_ended: String,
        var use_latest_sms_code_message: String,
        var username: String,
        var username_changed_failed: String,
        var username_changed_success: String,
        var username_email: String,
        var username_email_placeholder: String,
        var username_email_required_error: String,
        var username_invalid_error: String,
        var username_max_length_error: String,
        var username_placeholder: String,
        var username_required_error: String,
        var username_unique_error: String,
        var sorry_item_not_available: String,
        var stream_or_network_issues_error: String,

        var sign_in_to_watch: String,
        var tv_no_channels: String,
        var tv_recently_watched: String,
        var tv_recommended: String,
        var settings_settings_button: String,
        var settings_player_settings_device_player: String,
        var settings_time_format: String,
        var settings_time_format_default: String,
        var settings_time_format_12h: String,
        var settings_time_format_hint: String,
        var settings_profiles_button: String,
        var settings_profiles_edit_title: String,
        var settings_profiles_new_profile_title: String,
        var sign_up_form_input_username_error_username: String,
        var sign_up_form_input_password_placeholder: String,
        var sign_up_form_confirm_fail_title: String,
        var stop_casting_message: String,
        var sign_in_dont_have_acc_title: String,

        var streaming_server: String,
        var streaming_server_error: String,
        var streaming_server_error_message: String,

        var sign_up_requested_phone: String,

        var sign_in_devide_assigned_error_text: String,
        var sign_in_qr_manual_step_2: String,
        var sign_in_qr_manual_step_3: String,

        var sign_in_ip_not_allowes_error_text: String,
        var sign_in_password_or_user_invalid_error_text: String,
        var sign_in_server_under_mainenance_error_text: String,
        var sign_up_max_quantity_error: String,
        var sign_up_request_expired: String,
        var subscription_upgrade_required: String,
        var upgrade_button: String,
        var subscription_upgrade_required_title: String,
        var subscription_upgrade_required_text: String,
)
