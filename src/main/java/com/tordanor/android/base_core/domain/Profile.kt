package com.tordanor.android.base_core.domain

/**
 * A viewer profile of the account.
 */
data class Profile(val id: String, val name: String)
