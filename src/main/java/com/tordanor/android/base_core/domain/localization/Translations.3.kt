package com.tordanor.android.base_core.domain.localization

/**
 * Holds the default English text for every key, each as a private mutable property. The property
 * names matter at run time: each Plural finds its singular and plural texts through reflection by
 * exact JVM field name. Every *_one and *_other name must therefore stay as written, including
 * through any build step that renames class members.
 */
class Translations {
    /**
     * This is not a text itself. It is assigned a Plural that holds handles to the day_one and
     * day_other fields rather than copies of their strings.
     */
    private var day: Plural
    private var default__2: String
    private var delete: String
    private var description: String
    private var details: String
    private var device: String
    private var device_disabled_error: String
    private var device_id: String
    private var device_information: String
    private var device_model: String
    private var device_not_assigned_to_subscriber: String
    private var device_player_hint: String
    private var device_redirect_error: String
    private var device_software_version: String
    private var device_type_not_allowed_error: String
    private var device_un_assign_error: String
    private var devices: String
    private var device_assign_error: String
    private var diagnostic_error: String
    private var diagnostic_reasons_hint: String
    private var diagnostic_success_message: String
    private var directors: String
    private var disabled: String
    private var do_not_have_account: String
    private var domain_disabled: String
    private var dont_allow: String
    private var drm_error_message: String
    private var drm_error_title: String
    private var edit: String
    private var email: String
    private var email_already_confirmed_error: String
    private var email_code_expiration_time: String
    private var email_code_expiration_time_web: String
    private var email_code_length_error: String
    private var email_code_required_error: String
    private var email_code_symbols_error: String
    private var email_code_verify_message: String
    private var email_invalid_error: String
    private var email_no_more_request_allowed_error: String
    private var email_placeholder: String
    private var email_required_error: String
    private var email_to_reset: String
    private var email_unique_error: String
    private var empty_category_placeholder: String
    private var empty_state_placeholder: String
    private var enter_email_code: String
    private var enter_new_password: String
    private var enter_old_password: String
    private var enter_password: String
    private var enter_phone_number: String
    private var enter_pid_label: String
    private var enter_pid_placeholder: String
    private var enter_pin: String
    private var enter_pin_wait_message: String
    private var enter_security_code: String
    private var epg: String
    private var episode_count_one: String
    private var episode_count_other: String
    /**
     * Like day, this holds only field handles, here to episode_count_one and episode_count_other.
     * The two String properties above must keep those exact names for the lookup to succeed.
     */
    private var episode_count: Plural
    private var episode_has_ended: String
    private var episode_number: String
    private var episode_shortened: String
    private var episodes: String
    private var episodes_amount: String
    private var error: String
    private var error_code: String
    private var error_occured_during_processing: String
    private var event_available_until: String
    private var event_available_until_with_variable: String
    private var event_date: String
    private var event_has_ended: String
    private var event_not_started: String
    private var event_one: String
    private var event_other: String
    private var event_starts_in: String
    private var events: String
    private var events_live: String
    private var events_more: String
    private var events_past: String
    private var events_purchased: String
    private var events_upcoming: String
    private var exit_popup_title: String
    private var expiration_time: String
    private var expired_subscription: String
    private var expiry_date: String
    private var expiry_date_error: String
    private var external_ip: String
    private var extras: String
    private var fail: String
    private var failed_init_app_error: String
    private var failed_open_app_error: String
    private var favorites: String
    private var featured: String
    private var follow_the_link_message: String
    private var footer_copyright_text: String
    private var footer_promo_text: String
    private var forgot_password: String
    private var genre_one: String
    private var genre_other: String
    private var geo_block_log_in_error: String
    private var geoblock: String
    private var geoblock_error_title: String
    private var geoblock_title: String
    private var go_live: String
    private var go_to_app: String
    private var go_to_app_description: String
    private var go_to_app_description_stb: String
    private var go_to_app_header: String
    private var go_to_channel: String
    private var go_to_link: String
    private var home: String
    private var hour_one: String
    private var in_time: String

    // Default English texts. Each Plural refers to its singular and plural text fields by name.
    init {
        // getDeclaredField is needed because these fields are private, and getField returns public
        // members only. It searches this class alone, not supertypes. A name that matches no field
        // throws NoSuchFieldException here, so a typo or rename makes every construction of
        // Translations fail. The lookup needs the field only to exist, not to hold a value, so a
        // Plural line may come before or after the assignment of its texts.
        day = Plural(Translations::class.java.getDeclaredField("day_one"),
            Translations::class.java.getDeclaredField("day_other"))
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
        // The \$ keeps the dollar sign literal, so Kotlin does not read "$s" as a string template.
        // The stored text is "%1$s %2$s", the positional form of java.util.Formatter. Formatting
        // with "5" and "minutes" gives "The code will expire in 5 minutes".
        email_code_expiration_time = "The code will expire in %1\$s %2\$s"
        // This variant takes the amount and the unit as one argument. Passing "5 minutes" gives
        // the same sentence as the two-argument form above.
        email_code_expiration_time_web = "The code will expire in %1\$s"
        // The length 6 is part of the text, not a placeholder, so it does not change with any
        // other code-length value.
        email_code_length_error = "Code length should be 6 digits"
        email_code_required_error = "Please enter the code"
        email_code_symbols_error = "Code should contain only digits"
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
        // This has one plain %s. Formatting with "30" gives "Please wait 30 seconds until the next
        // attempt"; the unit word is fixed in the text.
        enter_pin_wait_message = "Please wait %s seconds until the next attempt"
        enter_security_code = "Enter your Security Code"
        epg = "EPG"
        // Both forms keep the %s for the count, so the number is filled in whichever form is
        // chosen. Count 1 with this text gives "1 Episode"; 3 with the next gives "3 Episodes".
        episode_count_one = "%s Episode"
        episode_count_other = "%s Episodes"
        // Here the Plural is built after its texts are assigned, whereas day is built first. Order
        // makes no difference to the field lookup.
        episode_count = Plural(Translations::class.java.getDeclaredField("episode_count_one"),
            Translations::class.java.getDeclaredField("episode_count_other"))
        // The positional indexes fix the order, episode first and season second: ("4", "2") gives
        // "Episode 4 Season 2 has ended". next_episode uses the same order.
        episode_has_ended = "Episode %1\$s Season %2\$s has ended"
        episode_number = "Episode %s"
        episode_shortened = "E %s"
        episodes = "Episodes"
        episodes_amount = "%s Episodes"
        // The escaped quotes become part of the text: formatting with "timeout" yields Error
        // "timeout".
        error = "Error \"%s\""
        error_code = "Error Code"
        error_occured_during_processing = "An error occurred during processing. Please try again"
        event_available_until = "events_event_available_time\tEvent available until:"
        event_available_until_with_variable = "Event available until: %s"
        event_date = "Event Date"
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
        // This looks up hour_one and hour_other by name. Both names must stay declared as fields
        // of this class, or this line throws during construction.
        hour = Plural(Translations::class.java.getDeclaredField("hour_one"),
            Translations::class.java.getDeclaredField("hour_other"))
        how_to_watch = "How to Watch?"
        https_connection_required = "A HTTPS connection is required"
        i_remember_button = "OK, I Remember"
        in_app_registration_disabled = "In-app registration is unavailable"
        // Formatting with ("5", "minutes") gives "in 5 minutes".
        in_time = "in %1\$s %2\$s"
        inactive_subscription_label = "You don't have an active Subscription"
        inactive_subscription_redirect_link = "Go to Subscribers Portal and purchase new Subscription"
        inactive_subscription_redirect_qr = "Please scan QR code to purchase new Subscription"
        include_library_from_cdn = "Please include Accept.js library from CDN"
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
        minute = Plural(Translations::class.java.getDeclaredField("minute_one"),
            Translations::class.java.getDeclaredField("minute_other"))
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
        next_episode = "The next is Episode %1\$s Season %2\$s"
        no = "No"
        no_audio = "No Audio"
        no_channel_message = "No channel found"
        no_channels_in_category = "There are no Live Channels in this category"
        no_content = "No content"
        // The \n is a real line break that splits the message over two lines. The spaces on either
        // side of it stay in the text.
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
        // Formatting with ("5", "News") gives "5. News".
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
        // Formatting with ("3", "20") gives "Profile name should be 3-20 characters long (letters
        // and numbers)".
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
        // Three numbered steps are joined by \n line breaks in one string.
        // sign_in_qr_manual_step_2 and sign_in_qr_manual_step_3 hold steps 2 and 3 again as
        // separate texts.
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
        // The %s sits inside literal quotes, so formatting with "3" yields: retry in "3" hours.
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
        // There are two unindexed %s, and each consumes the next argument in turn. The same name
        // must therefore be passed twice. With only one argument, String.format throws
        // MissingFormatArgumentException.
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
        season_count_one = "%s Season"
        season_count_other = "%s Seasons"
        season_count = Plural(Translations::class.java.getDeclaredField("season_count_one"),
            Translations::class.java.getDeclaredField("season_count_other"))
        // Formatting with ("2", "7") gives "S2:E7".
        season_episode_shortened = "S%1\$s:E%2\$s"
        season_number = "Season %s"
        seasons = "Seasons"
        second_one = "Second"
        second_other = "Seconds"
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
        // The \$ keeps a literal dollar sign in the list of allowed symbols instead of starting a
        // Kotlin template.
        symbols_error = "Sorry, only letters (aA-zZ), numbers (0-9), and symbols (@#\$&_-*!?.) are allowed"
        terms_of_agreements = "Terms of Agreement"
        time_format_24h = "24-hour Time Format"
        time_left = "%s left"
        timer_hour_one = "hour"
        timer_hour_other = "hours"
        timer_minute_one = "minute"
        timer_minute_other = "minutes"
        timer_second_one = "second"
        timer_second_other = "seconds"
        // The timer_* texts are lowercase, while hour, minute and second are capitalized. Each
        // Plural points only at its own pair, so the two sets show different casing.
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
        total_amount_text = "Will be debited from your card %1\$s %2\$s"
        trailer = "Trailer"
        trailer_has_ended = "Trailer %s has ended"
        try_again = "Try again"
        // The 10 is part of the text, not a placeholder, so it stays 10 whatever delay is actually
        // used.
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
        // The limit 80 is fixed in the text. password_max_length_error, by contrast, takes its
        // limit through %s.
        username_max_length_error = "Username is too long, maximum length is 80 characters"
        username_placeholder = "Enter Username"
        username_required_error = "Please enter a username"
        username_unique_error = "Username is not unique"
        verify_continue = "Verify & Continue"
        waiting_email_confirmation_default_message =
            "You will be automatically signed into the application within just a few moments. We have initiated the process to sign you in"
        waiting_email_confirmation_message = "Processing..."
        waiting_email_confirmation_reason_message =
            "%s. Please give us a moment."
        waiting_to_connect = "Waiting to connect..."
        warning = "Warning"
        watch_all_for = "Watch all for %1\$s %2\$s"
        watch_for = "Watch for %1\$s %2\$s"
        watched = "Watched"
        web_app_disabled_error = "Web application is disabled"
        webapp_version = "WebApp version"
        welcome_to_app_message = "%s provides access to affordable streaming content you can watch on an internet-connected devices."
        welcome_to_app_title = "Welcome to %s"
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
        // The property name differs from the names looked up: items_in_category resolves to
        // item_one and item_other. Renaming those two fields breaks this line, while renaming
        // items_in_category does not.
        items_in_category = Plural(Translations::class.java.getDeclaredField("item_one"),
            Translations::class.java.getDeclaredField("item_other"))
        // Both month texts carry the count through %1$s, so count 2 with month_other gives "2
        // months".
        month = Plural(Translations::class.java.getDeclaredField("month_one"),
            Translations::class.java.getDeclaredField("month_other"))
        year = Plural(Translations::class.java.getDeclaredField("year_one"),
            Translations::class.java.getDeclaredField("year_other"))
        no_audio_setup = "No Audio Setup"
        no_description = "No Description"
        no_directors = "No Directors"
        no_stars = "No Stars"
        events_play_button = "Play Event"
        // These are one-letter unit texts for days, hours, minutes and seconds, kept as four
        // separate keys.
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
        // This uses the same \$ escape as symbols_error. Its symbol list differs from that text:
        // it names a space and leaves out @.
        sign_up_form_input_username_error_username = "Sorry, only letters (aA-zZ), numbers (0-9), and symbols (#\$ _&-*!?.) are allowed"
        hello = "Hello!"
        sign_up_form_input_password_placeholder = "Enter Your Password"
        form_input_password_error_required = "Please, enter a password"
        sign_up_form_confirm_fail_title = "Sorry!"
        form_verify_requested_email = "requested email"
        sign_up_requested_phone = "requested phone"
        stop_casting_message = "or use notification panel to stop casting"
        please_tap_button = "Please tap button"
        // The text ends in "is " with a trailing space. A word appended directly after it, such as
        // casting_waiting, reads Casting to "TV" is waiting.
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
        // Formatting with "30" gives "Please, retry in 30 seconds".
        exceeded_quantity_attempts_with_seconds = "You have exceeded the quantity of attempts. Please, retry in %s seconds"
        // There are two unindexed %s, filled in order, minutes then seconds: ("2", "30") gives
        // "retry in 2 min 30 sec". Passing fewer than two arguments makes String.format throw.
        exceeded_quantity_attempts_with_minutes = "You have exceeded the quantity of attempts. Please, retry in %s min %s sec"
        device_assigned_to_another_subscriber = "Device is already assigned to another subscriber"
        not_enough_active_slots = "Not enough active slots for device"
        invalid_mac_error = "Invalid mac address"
        navigation_panel_view = "Main Menu Orientation"
        panel_view_vertical = "Vertical"
        panel_view_horizontal = "Horizontal"
        screensaver_text = "Press any key to continue"
        screensaver_header = "Are you still here?"
        // The %s takes the quality value, so passing "HD" gives "To watch this content with HD
        // quality, please upgrade your current package". subscription_upgrade_required_title and
        // subscription_upgrade_required_text split this same message into two parts.
        subscription_upgrade_required = "To watch this content with %s quality, please upgrade your current package"
        cellular_internet_only = "Please check your internet connection. Cellular connection is only allowed"
        casting_not_allowed = "Cast option is not allowed for your package"
        upgrade_button = "Upgrade"
        quality_auto = "Auto"
        subscription_upgrade_required_title = "Please upgrade your current package"
        subscription_upgrade_required_text = "To watch this content with %s quality."
        cellular_internet_only_title = "Please check your internet connection"
        cellular_internet_only_text = "Cellular connection is only allowed"
        // The quality 480p is fixed in the text, not a placeholder.
        drm_securitylevel_error = "Sorry, your device does not support video playback in this quality due to the DRM level. Please select 480p quality"
        navigation_search_header = "Search"
    }
}
