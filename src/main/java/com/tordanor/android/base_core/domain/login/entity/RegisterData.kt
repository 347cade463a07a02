package com.tordanor.android.base_core.domain.login.entity

/**
 * A registration or password-reset session the server opened: its id, and how long the code sent
 * for it stays valid (timeValue in timePeriod units).
 */
data class RegisterData(val timePeriod: TimePeriod, val timeValue: Long, val id: String)
