/*
 * Exception whose optional message is replaced by an empty string when null.
 */
package com.tordanor.android.base_core.domain.exceptions

class TordanorServerErrorException(message: String? = null) : Exception(message ?: "")
