package com.tordanor.android.base_core.domain.localization

// Localized string properties of Translations, which are set from outside the class.
class Translations {
    /**
     * Every property here is lateinit and has no default, so reading one before it is assigned
     * throws UninitializedPropertyAccessException. Code that fills this class has to set each
     * property before any of them is read. A property it misses fails only when that string is
     * first read. Kotlin allows the ::name.isInitialized check only in this class's own scope or
     * file, so outside code cannot test a property before reading it. The type is non-null String,
     * so a missing translation cannot be stored as null; some string has to be assigned instead.
     */
    lateinit var network_error_message: String
    lateinit var network_error_title: String
    lateinit var new_password: String
    lateinit var next: String
    lateinit var next_episode: String
    lateinit var no: String
    lateinit var no_audio: String
    lateinit var no_channels_in_category: String
    lateinit var no_content: String
    lateinit var no_content_message: String
    lateinit var no_epg_data: String
    lateinit var no_internet_connection: String
    lateinit var no_logo: String
    lateinit var no_qr_code: String
    lateinit var no_server_connection: String
    lateinit var no_subtitles: String
    lateinit var no_video_content: String
    lateinit var nora_version: String
    lateinit var number_channel_list: String
    lateinit var off: String
    lateinit var ok: String
    lateinit var old_password: String
    lateinit var open_other_item: String
    /**
     * In Kotlin, or is an infix function name, not a keyword, so it works as a property name
     * without backticks.
     */
    lateinit var or: String
    lateinit var organization: String
    lateinit var organization_not_allowed: String
    lateinit var other: String
    lateinit var paid_content: String
    lateinit var partner_products: String
    lateinit var password: String
    lateinit var password_changed_failed: String
    lateinit var password_changed_success: String
    lateinit var password_invalid_error: String
    lateinit var password_max_length_error: String
    lateinit var password_min_length_error: String
    lateinit var password_or_username_invalid_error: String
    lateinit var password_required_error: String
    lateinit var payment_message_content: String
    lateinit var payment_message_header: String
    lateinit var payment_message_header_catchup: String
    lateinit var payment_required_error: String
    lateinit var pending_activation_description: String
    lateinit var pending_activation_header: String
    lateinit var phone_number: String
    lateinit var phone_number_sign_in_disabled_error: String
    lateinit var phone_number_sign_up_disabled_error: String
    lateinit var pid_in_black_list_error: String
    lateinit var pin_locked_error: String
    lateinit var play: String
    lateinit var play_catchup_confirmation: String
    lateinit var play_from_beginning: String
    lateinit var player: String
    lateinit var player_settings: String
    lateinit var please_call: String
    lateinit var press_ok_see_details: String
    lateinit var privacy_policy: String
    lateinit var proceed_to_purchase: String
    lateinit var profile_create: String
    lateinit var profile_delete_confirmation: String
    lateinit var profile_delete_text: String
    lateinit var profile_delete_title: String
    lateinit var profile_edit: String
    lateinit var profile_name: String
    lateinit var profile_name_enter: String
    lateinit var profile_name_error: String
    lateinit var profile_name_length_error: String
    lateinit var profile_one: String
    lateinit var profile_other: String
    lateinit var profile_select: String
    lateinit var pending_activation_error_message: String
    lateinit var playing_media_error: String
    lateinit var playing_media_error_tv: String
    lateinit var please_tap_button: String
    lateinit var not_enough_active_slots: String
    lateinit var panel_view_vertical: String
    lateinit var panel_view_horizontal: String

    lateinit var notifications: String

    lateinit var player_tv_live_label: String
    lateinit var player_paid_content: String
    lateinit var player_no_video_input: String
    lateinit var player_item_not_available_region: String

    lateinit var no_channel_message: String
    lateinit var problem_occured_try_later: String
    lateinit var playback_error: String

    lateinit var no_audio_setup: String
    lateinit var no_description: String
    lateinit var no_directors: String
    lateinit var no_stars: String
}
