/*
 * Lists two time units as enum constants: hours and minutes.
 */
package com.tordanor.android.base_core.domain.login.entity

enum class TimePeriod {
    HOUR, MINUTE
}
