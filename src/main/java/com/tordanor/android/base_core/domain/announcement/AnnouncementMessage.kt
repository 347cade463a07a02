package com.tordanor.android.base_core.domain.announcement

/**
 * The text of an announcement with the server's values put in: each "{name}" in message becomes
 * the value of token name, e.g. "Expires on {date}" with date = "1 May" gives "Expires on 1 May".
 * Names without a token stay as they are.
 */
fun formAnnouncementMessage(message: String, tokens: Map<*, *>?): String {
    if (tokens.isNullOrEmpty()) return message
    return TOKEN_PATTERN.replace(message) { match ->
        tokens[match.groupValues[1]]?.toString() ?: match.value
    }
}

private val TOKEN_PATTERN = Regex("\\{([A-Za-z0-9_.-]+)\\}")
