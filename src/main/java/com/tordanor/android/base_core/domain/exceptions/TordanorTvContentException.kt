package com.tordanor.android.base_core.domain.exceptions

/**
 * Unlike TordanorServerErrorException, a message is required here and cannot be null.
 */
class TordanorTvContentException(message: String) : Exception(message)
