/*
 * Lists the time display choices: a default setting plus explicit 24-hour and 12-hour formats.
 */
package com.tordanor.android.base_core

enum class TimeFormatState {
    DEFAULT,
    DATE_FORMAT_24,
    DATE_FORMAT_12
}
