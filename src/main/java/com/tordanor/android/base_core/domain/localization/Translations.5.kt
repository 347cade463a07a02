package com.tordanor.android.base_core.domain.localization

/**
 * Every property is lateinit with a private setter, so code outside this class can read the values
 * but never assign them. Reading any lateinit property before it has been assigned throws
 * UninitializedPropertyAccessException. Code that reads from an instance should therefore do so
 * only after the values have been filled in.
 */
class Translations() {
     /**
      * Nullable types are not allowed with lateinit, so each String here holds a non-null value
      * once assigned. An empty string is still a valid assigned value.
      */
     lateinit var epg: String private set
     lateinit var episode_shortened: String private set
     /**
      * This Plural property is stored separately from the episode_count_one and
      * episode_count_other strings below. Assigning one of them does not assign the others, so
      * each must be set on its own before it is read.
      */
     lateinit var episode_count: Plural private set
     lateinit var episode_count_one: String private set
     lateinit var episode_count_other: String private set
     lateinit var episodes: String private set
     lateinit var episodes_amount: String private set
     lateinit var episode_has_ended: String private set
     lateinit var episode_number: String private set
     lateinit var error: String private set
     lateinit var error_code: String private set
     lateinit var error_occured_during_processing: String private set
     lateinit var event_available_until: String private set
     lateinit var event_available_until_with_variable: String private set
     lateinit var event_date: String private set
     lateinit var event_has_ended: String private set
     lateinit var event_not_started: String private set
     lateinit var event_one: String private set
     lateinit var event_other: String private set
     lateinit var event_starts_in: String private set
     lateinit var events: String private set
     lateinit var events_live: String private set
     lateinit var events_more: String private set
     lateinit var events_past: String private set
     lateinit var events_purchased: String private set
     lateinit var events_upcoming: String private set
     lateinit var exit_popup_title: String private set
     lateinit var expiration_time: String private set
     lateinit var expired_subscription: String private set
     lateinit var expiry_date: String private set
     lateinit var expiry_date_error: String private set
     lateinit var external_ip: String private set
     lateinit var extras: String private set
     lateinit var fail: String private set
     lateinit var failed_init_app_error: String private set
     lateinit var failed_open_app_error: String private set
     lateinit var favorites: String private set
     lateinit var featured: String private set
     lateinit var follow_the_link_message: String private set
     lateinit var footer_copyright_text: String private set
     lateinit var footer_promo_text: String private set
     lateinit var forgot_password: String private set
     lateinit var genre_one: String private set
     lateinit var genre_other: String private set
     lateinit var geo_block_log_in_error: String private set
     lateinit var geoblock: String private set
     lateinit var geoblock_error_title: String private set
     lateinit var geoblock_title: String private set
     lateinit var go_live: String private set
     lateinit var go_to_app: String private set
     lateinit var go_to_app_description: String private set
     lateinit var go_to_app_description_stb: String private set
     lateinit var go_to_app_header: String private set
     lateinit var go_to_channel: String private set
     lateinit var go_to_link: String private set
     lateinit var home: String private set
     lateinit var hour_one: String private set
     lateinit var hour_other: String private set
     /**
      * As with episode_count, this Plural is independent of hour_one and hour_other. Each of the
      * three must be assigned separately before it is read.
      */
     lateinit var hour: Plural private set
     lateinit var how_to_watch: String private set
     lateinit var https_connection_required: String private set
     lateinit var i_remember_button: String private set
     lateinit var in_app_registration_disabled: String private set
     lateinit var in_time: String private set
     lateinit var inactive_subscription_label: String private set
     lateinit var inactive_subscription_redirect_link: String private set
     lateinit var inactive_subscription_redirect_qr: String private set
     lateinit var include_library_from_cdn: String private set
     lateinit var input_restriction_text: String private set
     lateinit var internet_connection: String private set
     lateinit var internet_connection_problem_and_reboot_message: String private set
     lateinit var internet_connection_problem_message: String private set
     lateinit var invalid_autentication_values: String private set
     lateinit var invalid_country_error: String private set
     lateinit var invalid_fingerprint: String private set
     lateinit var invalid_phone_number_error: String private set
     lateinit var invalid_pid_entered: String private set
     lateinit var invalid_sms_code_attempt_with_time_error: String private set
     lateinit var invalid_sms_code_error: String private set
     lateinit var invoice_to_email: String private set
     lateinit var ip_blocked_error: String private set
     lateinit var isp: String private set
     lateinit var item_one: String private set
     lateinit var item_other: String private set
     lateinit var live: String private set
     lateinit var live_channel: String private set
     lateinit var live_channel_category: String private set
     lateinit var enter_pin_wait_message: String private set
     lateinit var enter_security_code: String private set
     lateinit var go_to_portal_button_mobile: String private set
     lateinit var go_to_portal_text_mobile: String private set
     lateinit var interface_language: String private set
     lateinit var go_to_website: String private set
     lateinit var how_to_watch_all_seasons: String private set
     /**
      * Unlike every other entry, this one is nullable and starts as null, so reading it before
      * assignment returns null instead of throwing. Callers must handle the null case.
      */
     var items_in_category: Plural? = null
          private set
     lateinit var events_play_button: String private set
     lateinit var events_event_strart_in_days: String private set
     lateinit var events_event_strart_in_h: String private set
     lateinit var events_event_strart_in_m: String private set
     lateinit var events_event_strart_in_s: String private set
     lateinit var form_input_email_error_invalid: String private set
     lateinit var hello: String private set
     lateinit var form_input_password_error_required: String private set
     lateinit var form_verify_requested_email: String private set
     lateinit var exceeded_quantity_attempts_with_seconds: String private set
     lateinit var exceeded_quantity_attempts_with_minutes: String private set
     lateinit var invalid_mac_error: String private set

}
