package com.tordanor.android.base_core.domain.localization

// Holds private localized string and plural fields, each with a setter that stores a new value.
class Translations {

    /**
     * Reading any lateinit field before its setter has run throws
     * UninitializedPropertyAccessException. An empty string is accepted and counts as set, so an
     * empty translation does not trigger that exception.
     */
    private lateinit var include_library_from_cdn: String

    private lateinit var input_restriction_text: String

    private lateinit var internet_connection: String

    private lateinit var internet_connection_problem_and_reboot_message: String

    private lateinit var internet_connection_problem_message: String

    private lateinit var invalid_autentication_values: String

    private lateinit var invalid_country_error: String

    private lateinit var invalid_fingerprint: String

    private lateinit var invalid_mac_error: String

    private lateinit var invalid_phone_number_error: String

    private lateinit var invalid_pid_entered: String

    private lateinit var invalid_sms_code_attempt_with_time_error: String

    private lateinit var invalid_sms_code_error: String

    private lateinit var invoice_to_email: String

    private lateinit var ip_blocked_error: String

    private lateinit var isp: String

    private lateinit var item_one: String

    private lateinit var item_other: String

    /**
     * This is the only nullable field, and it starts as null. lateinit cannot be used on a
     * nullable type, so it needs an explicit initial value instead. Reading it never throws, but
     * callers must handle the null case.
     */
    private var items_in_category: Plural? = null

    private lateinit var live: String

    private lateinit var live_channel: String

    private lateinit var live_channel_category: String

    private lateinit var live_channel_number_one: String

    private lateinit var live_channel_number_other: String

    private lateinit var live_channels: String

    private lateinit var live_channels_may_like: String

    private lateinit var live_channels_recently_watched: String

    private lateinit var live_navbar: String

    private lateinit var live_now: String

    private lateinit var liverewind_error: String

    private lateinit var livetv: String

    private lateinit var livetv_mode_on_message: String

    private lateinit var loading: String

    private lateinit var loading_content_error: String

    private lateinit var loading_content_error_text: String

    private lateinit var loading_content_error_text_tv: String

    private lateinit var locked_channel_title: String

    private lateinit var locked_content_pin: String

    private lateinit var locked_content_with_name: String

    private lateinit var locked_placeholder: String

    private lateinit var locked_popup_hint: String

    private lateinit var log_out: String

    private lateinit var login: String

    private lateinit var login_or_register_to_watch_content: String

    private lateinit var logout_confirmation: String

    private lateinit var long_waiting_email_confirmation_message_1: String

    private lateinit var long_waiting_email_confirmation_message_2: String

    private lateinit var long_waiting_email_confirmation_message_3: String

    private lateinit var long_waiting_email_confirmation_message_4: String

    private lateinit var malformed_body_error: String

    private lateinit var max_devices_assigned_error: String

    private lateinit var may_like: String

    /**
     * Unlike items_in_category, this Plural is lateinit and non-null. It cannot be cleared once
     * set, and reading it before setMinute throws.
     */
    private lateinit var minute: Plural

    /**
     * This is stored separately from the minute Plural. Setting one never fills in or changes the
     * other, so the two can hold different texts.
     */
    private lateinit var minute_one: String

    private lateinit var minute_other: String

    /**
     * This follows the same rule as minute. It is a non-null lateinit Plural, independent of
     * month_one and month_other below.
     */
    private lateinit var month: Plural

    private lateinit var month_day_date: String

    private lateinit var month_one: String

    private lateinit var month_other: String

    private lateinit var more: String

    private lateinit var more_like_this: String

    private lateinit var movie: String

    private lateinit var movie_count_one: String

    private lateinit var movie_count_other: String

    private lateinit var movie_has_ended: String

    private lateinit var movie_locked: String

    private lateinit var movie_next: String

    private lateinit var movies: String

    private lateinit var movies_bundle: String

    private lateinit var movies_category: String

    private lateinit var movies_extras_may_like: String

    private lateinit var movies_favorite: String

    private lateinit var movies_featured: String

    private lateinit var movies_last_added: String

    private lateinit var movies_may_like: String

    private lateinit var movies_purchased: String

    private lateinit var movies_subcategories: String

    private lateinit var mw_version: String

    private lateinit var my_list: String

    private lateinit var n_a: String

    private lateinit var navigation_panel_view: String

    private lateinit var navigation_search_header: String

    private lateinit var network: String

    private lateinit var network_details: String

    /**
     * This is declared last and breaks the otherwise alphabetical field order. Its setter sits in
     * alphabetical position instead, so look for it by name rather than by where its field is
     * declared.
     */
    private lateinit var interface_language: String

    /**
     * Every setter is named "set" plus the field name with its first letter capitalized, keeping
     * the underscores. Each one simply overwrites the field, so the last call wins. Kotlin checks
     * non-null parameters on public functions, so a Java caller passing null gets a
     * NullPointerException here and the field stays as it was.
     */
    fun setInclude_library_from_cdn(include_library_from_cdn: String) {
        this.include_library_from_cdn = include_library_from_cdn
    }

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

    fun setInvalid_sms_code_attempt_with_time_error(invalid_sms_code_attempt_with_time_error: String) {
        this.invalid_sms_code_attempt_with_time_error = invalid_sms_code_attempt_with_time_error
    }

    fun setInvalid_sms_code_error(invalid_sms_code_error: String) {
        this.invalid_sms_code_error = invalid_sms_code_error
    }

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
     * item_one and item_other are plain strings kept apart from the items_in_category Plural.
     * Updating the Plural does not touch them, and updating them does not touch the Plural.
     */
    fun setItem_one(item_one: String) {
        this.item_one = item_one
    }

    fun setItem_other(item_other: String) {
        this.item_other = item_other
    }

    /**
     * Unlike the other setters, this one accepts null. Passing null resets the field to its
     * initial state, which lets an earlier Plural be cleared.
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
     * The four long_waiting_email_confirmation_message fields are set independently by their
     * numbered setters. Nothing here requires all four to be set, or set in order, so any of them
     * may still be uninitialized when another is read.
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
     * A non-null Plural is required here. Unlike setItems_in_category, passing null from Kotlin
     * will not compile.
     */
    fun setMinute(minute: Plural) {
        this.minute = minute
    }

    fun setMinute_one(minute_one: String) {
        this.minute_one = minute_one
    }

    fun setMinute_other(minute_other: String) {
        this.minute_other = minute_other
    }

    /**
     * This mirrors setMinute: a non-null Plural, with no way to clear it afterwards.
     */
    fun setMonth(month: Plural) {
        this.month = month
    }

    fun setMonth_day_date(month_day_date: String) {
        this.month_day_date = month_day_date
    }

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

    fun setMovie_count_one(movie_count_one: String) {
        this.movie_count_one = movie_count_one
    }

    fun setMovie_count_other(movie_count_other: String) {
        this.movie_count_other = movie_count_other
    }

    fun setMovie_has_ended(movie_has_ended: String) {
        this.movie_has_ended = movie_has_ended
    }

    fun setMovie_locked(movie_locked: String) {
        this.movie_locked = movie_locked
    }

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

    /**
     * This is stored as given, with no parsing or format check. Any string, including an empty
     * one, is kept exactly as passed.
     */
    fun setMw_version(mw_version: String) {
        this.mw_version = mw_version
    }

    fun setMy_list(my_list: String) {
        this.my_list = my_list
    }

    /**
     * This is an ordinary lateinit string with the same rules as the rest. Reading it before
     * setN_a runs throws rather than falling back to any default text.
     */
    fun setN_a(n_a: String) {
        this.n_a = n_a
    }

    fun setNavigation_panel_view(navigation_panel_view: String) {
        this.navigation_panel_view = navigation_panel_view
    }

    fun setNavigation_search_header(navigation_search_header: String) {
        this.navigation_search_header = navigation_search_header
    }

    fun setNetwork(network: String) {
        this.network = network
    }

    fun setNetwork_details(network_details: String) {
        this.network_details = network_details
    }
}
