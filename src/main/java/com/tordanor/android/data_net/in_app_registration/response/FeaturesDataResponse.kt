/*
 * Gson reads these from the server. Each flag and the location stay null when the server leaves
 * them out, so whoever reads them has to choose what a null flag means.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

/**
 * The sign-in features the provider allows, and the country the device was located in.
 */
data class FeaturesDataResponse(
    @SerializedName("registrationEnabled") val isRegistrationEnabled: Boolean? = null,
    @SerializedName("resetPasswordEnabled") val isResetPasswordEnabled: Boolean? = null,
    @SerializedName("guestModeEnabled") val isGuestModeEnabled: Boolean? = null,
    @SerializedName("signInByQrCodeEnabled") val isSignInByQrCodeEnabled: Boolean? = null,
    @SerializedName("signInWithPhoneEnabled") val isSignInWithPhoneEnabled: Boolean? = null,
    @SerializedName("partnersProgramEnabled") val isPartnersProgramEnabled: Boolean? = null,
    @SerializedName("appearanceCustomizationEnabled") val isAppearanceCustomizationEnabled: Boolean? = null,
    @SerializedName("countryLocation") val countryLocation: CountryLocationResponse? = null,
)

/**
 * Wraps the located country as a plain string, null when the server sends none.
 */
data class CountryLocationResponse(@SerializedName("country") val country: String? = null)
