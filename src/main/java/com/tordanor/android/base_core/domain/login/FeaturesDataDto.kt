package com.tordanor.android.base_core.domain.login

/**
 * The sign-in features the server allows for this platform, and the country it locates the device
 * in.
 */
data class FeaturesDataDto(
    val isRegistrationEnabled: Boolean,
    val isResetPasswordEnabled: Boolean,
    val isGuestModeEnabled: Boolean,
    val isSignInByQrCodeEnabled: Boolean,
    val isSignInWithPhoneEnabled: Boolean,
    val countryOfLocation: String?,
    val isPartnersProgramEnabled: Boolean,
    val isAppearanceCustomizationEnabled: Boolean
)
