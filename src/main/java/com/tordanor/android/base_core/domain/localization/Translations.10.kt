package com.tordanor.android.base_core.domain.localization

// Localized string and plural properties for episodes, events, geoblocking,
// go-to-app prompts, subscriptions and forms.
class Translations {

    /**
     * Every property is lateinit with no default, so reading one before it is assigned throws
     * UninitializedPropertyAccessException. Each field must be set before its first read, and none
     * can hold null.
     */
    lateinit var episode_shortened: String
    /**
     * This Plural and the episode_count_one and episode_count_other strings below are separate
     * properties. Assigning one leaves the others unset, so each must be filled on its own.
     */
    lateinit var episode_count: Plural
    lateinit var episode_number: String

    lateinit var episode_count_one: String
    lateinit var episode_count_other: String
    lateinit var how_to_watch_all_seasons: String

    lateinit var event_date: String

    lateinit var error_code: String
    lateinit var error: String
    lateinit var expired_subscription: String
    lateinit var go_to_portal_text_mobile: String
    lateinit var go_to_portal_button_mobile: String
    lateinit var go_to_website: String

    lateinit var enter_pin: String
    lateinit var enter_pin_wait_message: String
    lateinit var expiration_time: String
    lateinit var i_remember_button: String
    lateinit var in_app_registration_disabled: String
    lateinit var go_to_app_header: String
    lateinit var go_to_app_description: String
    lateinit var go_to_app_description_stb: String

    lateinit var geoblock_title: String
    lateinit var geoblock_error_title: String
    /**
     * As with episode_count, hour and the hour_one and hour_other strings are independent, and
     * each needs its own assignment before use.
     */
    lateinit var hour: Plural
    lateinit var hour_one: String
    lateinit var hour_other: String

    lateinit var external_ip: String
    lateinit var geo_block_log_in_error: String
    lateinit var go_to_app: String

    lateinit var go_to_link: String
    lateinit var in_time: String

    lateinit var exit_popup_title: String
    lateinit var extras: String
    lateinit var how_to_watch: String
    lateinit var footer_promo_text: String
    lateinit var footer_copyright_text: String

    lateinit var inactive_subscription_label: String
    lateinit var inactive_subscription_redirect_qr: String
    lateinit var inactive_subscription_redirect_link: String
    lateinit var follow_the_link_message: String

    /**
     * Each time unit has its own string. Nothing in this class chooses between them.
     */
    lateinit var events_event_strart_in_days: String
    lateinit var events_event_strart_in_h: String
    lateinit var events_event_strart_in_m: String
    lateinit var events_event_strart_in_s: String

    lateinit var episodes: String
    lateinit var episode_has_ended: String
    lateinit var episodes_amount: String

    lateinit var events: String
    lateinit var events_purchased: String
    lateinit var event_available_until: String
    lateinit var event_available_until_with_variable: String
    lateinit var event_starts_in: String

    lateinit var event_has_ended: String
    lateinit var event_not_started: String
    lateinit var events_play_button: String
    lateinit var events_past: String
    lateinit var events_live: String
    lateinit var events_more: String
    lateinit var events_upcoming: String
    lateinit var epg: String
    lateinit var event_one: String
    lateinit var event_other: String
    lateinit var favorites: String

    lateinit var expiry_date: String
    lateinit var expiry_date_error: String
    /**
     * These are two separate strings, one per time unit, and they are not derived from each other.
     */
    lateinit var exceeded_quantity_attempts_with_seconds: String
    lateinit var exceeded_quantity_attempts_with_minutes: String

    lateinit var go_live: String
    lateinit var go_to_channel: String
    lateinit var geoblock: String
    lateinit var genre_one: String
    lateinit var genre_other: String
    lateinit var enter_security_code: String
    lateinit var featured: String
    lateinit var failed_init_app_error: String
    lateinit var failed_open_app_error: String
    lateinit var form_input_password_error_required: String
    lateinit var form_input_email_error_invalid: String
    lateinit var forgot_password: String
    lateinit var home: String
    lateinit var https_connection_required: String
    lateinit var hello: String
    lateinit var error_occured_during_processing: String
    lateinit var fail: String
    lateinit var form_verify_requested_email: String
}
