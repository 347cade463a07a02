/*
 * Maps server error codes and HTTP statuses to InternalErrorResult values. convert takes one
 * string that is either a numeric status, resolved by a chain of number checks, or a server error
 * code matched against the code strings of ErrorCode entries. convertNewType takes the status and
 * an errorType string separately. For statuses in 300..600 other than 400 and 429, the status
 * decides, and errorType only splits 502 and 401. For 400, 429 and numeric statuses outside that
 * range, errorType is matched against a table much like convert's. Neither keeps state, and the
 * order of the checks decides which result wins when several could apply.
 */
package com.tordanor.android.data_net.base.entity

import android.text.TextUtils
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.InternalErrorResult.*

/**
 * HTTP statuses a server sends when it is overloaded and asks clients to come back later.
 */
private val SERVER_OVERLOADED_ERRORS = listOf(503, 504, 509, 529)

/**
 * A stateless singleton, so both functions can be called from any thread and in any order. Each
 * result depends only on the arguments and the fixed ErrorCode strings.
 */
object InternalErrorConvert {

    // code may be a numeric HTTP status or a server error code string. The numeric path is tried
    // first, and only non-numeric or out-of-range strings reach the ErrorCode table.
    fun convert(code: String?): InternalErrorResult {
        // A null code cannot be classified, so the function gives UNKNOWN before any parsing.
        if (code == null) return UNKNOWN

        // The range 300..600 includes both ends. A numeric string outside it, such as "200", skips
        // every status check and falls through to the ErrorCode table below, where it normally
        // matches nothing and ends as UNKNOWN.
        if (code.isNotEmpty() && TextUtils.isDigitsOnly(code) && code.toInt() in 300..600) {
            // 500 and 502 both collapse to the same INTERNAL_SERVER_ERROR result.
            if (code.toInt() == 500) return INTERNAL_SERVER_ERROR
            if (code.toInt() == 502) return INTERNAL_SERVER_ERROR
            // This check runs before the SERVER_OVERLOADED_ERRORS check, so 503 always yields
            // UPDATING_SERVER even though that list also contains 503.
            if (code.toInt() == 503) return UPDATING_SERVER
            // 489 and 488 lie inside the accepted range, so they are matched here like any other
            // status number.
            if (TextUtils.isDigitsOnly(code) && code.toInt() == 489) return SOCKET_TIME_OUT
            if (TextUtils.isDigitsOnly(code) && code.toInt() == 488) return NETWORK_EXCEPTION
            // 401, 400 and 429 each get their own result. 429 here gives the same value that the
            // WG0099 code gives in the table below.
            if (code.toInt() == 401) return NO_SESSION
            if (code.toInt() == 400) return REQUEST_BODY_MALFORMED
            if (code.toInt() == 429) return NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
            // Because 503 has already returned, only 504, 509 and 529 reach
            // SERVER_OVERLOADED_ERROR here. For example, "504" passes the digit and range checks,
            // matches none of the single-number checks above, is found in the list, and returns
            // SERVER_OVERLOADED_ERROR.
            if (code.toInt() in SERVER_OVERLOADED_ERRORS) return SERVER_OVERLOADED_ERROR

            // Any other in-range status ends here. For example, "404" or "302" gives
            // COMMON_HTTP_ERROR.
            return COMMON_HTTP_ERROR
        } else when (code) {
            // The string is compared with each ErrorCode entry's code in order, and the first
            // equal branch returns. The when is used as a statement, so a string that matches no
            // branch falls out to the UNKNOWN return at the end.
            ErrorCode.EC01.code -> return DEVICE_WAS_SUCCESSFULLY_ASSIGNED
            ErrorCode.EC02.code -> return DEVICE_IS_ALREADY_ASSYGNING
            ErrorCode.EC03.code -> return DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER
            ErrorCode.EC04.code -> return PACKAGE_NOT_ALLOWED
            ErrorCode.EC05.code -> return INVALID_REQUEST_CODE
            ErrorCode.EC06.code -> return ALREADY_HAVE_MAX_DEVICES
            ErrorCode.EC07.code -> return PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED
            ErrorCode.EC10.code -> return BAD_CREDENTIALS
            ErrorCode.EC11.code -> return SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11
            ErrorCode.EC12.code -> return DEVICE_HAS_NO_SUBSCRIBER
            ErrorCode.EC13.code -> return REDIRECT
            ErrorCode.EC14.code -> return DEVICE_REDIRECT_FAILED
            ErrorCode.EC15.code -> return LOGIN_SECURITY_CODE
            ErrorCode.EC16.code -> return TOA_ERROR
            ErrorCode.EC17.code -> return DEVICE_IS_DISABLED
            ErrorCode.EC20.code -> return HARD_LOGOUT
            ErrorCode.EC21.code -> return PLATFORM_NOT_ALLOWED
            // EC22 and EC23 lead to one result, so callers cannot tell the two codes apart.
            ErrorCode.EC22.code -> return SUBSCRIBER_EMAIL_IS_NOT_UNIQUE
            ErrorCode.EC23.code -> return SUBSCRIBER_EMAIL_IS_NOT_UNIQUE
            // The branches are checked one after another, so placing this entry among the EC codes
            // only matters if two entries share the same code string.
            ErrorCode.WG0023.code -> return SUBSCRIPTION_IS_NOT_ACTIVE
            ErrorCode.EC24.code -> return SUBSCRIBER_EMAIL_IS_NOT_VALID
            ErrorCode.EC25.code -> return SUBSCRIBER_FIRST_NAME_IS_NOT_VALID
            ErrorCode.EC26.code -> return SUBSCRIBER_LAST_NAME_IS_NOT_VALID
            ErrorCode.EC27.code -> return SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID
            ErrorCode.EC28.code -> return SUBSCRIBER_ADDRESS_IS_NOT_VALID
            ErrorCode.EC29.code -> return SUBSCRIBER_CITY_IS_NOT_VALID
            ErrorCode.EC30.code -> return SUBSCRIBER_ZIP_CODE_IS_NOT_VALID
            ErrorCode.EC31.code -> return SUBSCRIBER_COUNTRY_IS_NOT_VALID
            ErrorCode.EC32.code -> return SUBSCRIBER_TIME_ZONE_IS_NOT_VALID
            ErrorCode.EC33.code -> return SUBSCRIBER_STATE_IS_NOT_VALID
            ErrorCode.EC35.code -> return UNSUPPORTED_PLATFORM
            ErrorCode.EC36.code -> return UNKNOWN_PROVIDER_HOSTNAME
            // The WG and WB variants of the 400 and 500 codes map to the same results as the HTTP
            // statuses 400 and 500.
            ErrorCode.WG0400.code -> return REQUEST_BODY_MALFORMED
            ErrorCode.WG0500.code -> return INTERNAL_SERVER_ERROR
            ErrorCode.EC50.code -> return NO_ALLOWED_IP_ADDRESS
            ErrorCode.EC55.code -> return SPAM_BLOCK
            ErrorCode.EC300.code -> return API_IS_BLOCKED
            // SP0101 and PL0201 both produce WRONG_PID.
            ErrorCode.SP0101.code -> return WRONG_PID
            ErrorCode.PL0201.code -> return WRONG_PID
            ErrorCode.WB0400.code -> return REQUEST_BODY_MALFORMED
            ErrorCode.WB0500.code -> return INTERNAL_SERVER_ERROR
            ErrorCode.WB0051.code -> return GEO_BLOCK_ERROR
            ErrorCode.WG0018.code -> return IP_ADDRESS_LOCKED_BY_LIMIT
            ErrorCode.WG0024.code -> return EMAIL_IS_NOT_VALID
            ErrorCode.WG0034.code -> return PASSWORD_IS_NOT_VALID
            ErrorCode.WG0037.code -> return EMAIL_ADDRESS_ALREADY_CONFIRMED
            ErrorCode.WG0038.code -> return REGISTRATION_REQUEST_HAS_EXPIRED
            ErrorCode.WG0044.code -> return PASSWORD_RESET_SESSION_IS_INVALID
            ErrorCode.WG0045.code -> return PASSWORD_RESET_PASSWORD_CODE_IS_INVALID
            ErrorCode.WG0046.code -> return PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED
            ErrorCode.WG0047.code -> return PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
            ErrorCode.WG0048.code -> return PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED
            ErrorCode.WG0062.code -> return IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
            ErrorCode.WG0063.code -> return CONFIRMATION_CODE_IS_NOT_VALID
            ErrorCode.WG0064.code -> return NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
            ErrorCode.WG0065.code -> return TOO_MANY_REQUEST
            ErrorCode.WG0066.code -> return IN_APP_REGISTRATION_DISABLED
            ErrorCode.WG0067.code -> return NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED
            ErrorCode.WB0052.code -> return GEO_BLOCK_ERROR
            ErrorCode.WG0068.code -> return PASSWORD_RESET_IS_DISABLED
            ErrorCode.WG0069.code -> return PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT
            ErrorCode.WG0070.code -> return PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST
            ErrorCode.WG0071.code -> return PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED
            ErrorCode.WG0072.code -> return PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED
            ErrorCode.WG0073.code -> return SUBSCRIBER_USERNAME_IS_REQUIRED
            ErrorCode.WG0074.code -> return SUBSCRIBER_USERNAME_NOT_CORRESPOND_TO_PATTERN
            // A branch with two conditions returns the same value for either code. The same
            // pattern is used for the password results below.
            ErrorCode.WG0075.code, ErrorCode.WB0064.code -> return SUBSCRIBER_USERNAME_NOT_UNIQUE
            ErrorCode.WG0076.code -> return SUBSCRIBER_USERNAME_IS_TOO_LONG_MAXIMUM_80
            ErrorCode.WG0077.code -> return SUBSCRIBER_CONFIRMATION_LINK_IS_NOT_FOUND
            ErrorCode.WG0078.code -> return SUBSCRIBER_PASSWORD_IS_REQUIRED
            ErrorCode.WG0079.code -> return SUBSCRIBER_PASSWORD_IS_TOO_LONG
            ErrorCode.WG0080.code -> return SUBSCRIBER_PASSWORD_IS_TOO_SHORT
            ErrorCode.WG0081.code -> return SUBSCRIBER_PASSWORD_IS_INVALID
            ErrorCode.WG0082.code, ErrorCode.WB0056.code -> return SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL
            ErrorCode.WG0083.code, ErrorCode.WB0057.code -> return SUBSCRIBER_PASSWORD_IS_WRONG
            ErrorCode.WG0003.code -> return DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER
            ErrorCode.WG0004.code -> return DEVICE_ASSIGNING_NOT_ALLOWED_BY_PACKAGE
            ErrorCode.WG0006.code -> return NOT_ENOUGH_ACTIVE_SLOTS_FOR_DEVICE
            ErrorCode.WG0007.code -> return DEVICE_IS_ALREADY_ASSIGNED_TO_ACTIVE_SUBSCRIBER
            ErrorCode.WG0008.code -> return BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING
            ErrorCode.WG0086.code -> return TOO_MANY_QR_CODE_GENERATION_REQUESTS
            ErrorCode.WG0087.code -> return DEVICE_LINKING_NOT_ALLOWED
            ErrorCode.WG0088.code -> return QR_CODE_NOT_FOUND_OR_EXPIRED
            ErrorCode.WG0090.code -> return QR_CODE_HAS_BEEN_EXPIRED
            ErrorCode.WG0091.code -> return SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED
            ErrorCode.WG0092.code -> return SIGN_IN_BY_QR_CODE_IS_DISABLED
            ErrorCode.WG0093.code -> return INVALID_MAC_ADDRESS
            ErrorCode.WG0094.code -> return SIGN_IN_BY_PHONE_DISABLED
            ErrorCode.WG0095.code -> return TOO_MANY_NEW_SMS_CODE_REQUESTS
            ErrorCode.WG0096.code -> return NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED
            ErrorCode.WG0097.code -> return NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
            ErrorCode.WG0098.code -> return SESSION_IS_NOT_EXIST_OR_EXPIRED
            // This code gives the same result as HTTP status 429 on the numeric path above.
            ErrorCode.WG0099.code -> return NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
            ErrorCode.WG0100.code -> return INVALID_VERIFICATION_CODE
            ErrorCode.WG0027.code -> return PHONE_NUMBER_NOT_VALID
            ErrorCode.WG0009.code -> return SUBSCRIPTION_HAS_BEEN_EXPIRED
            ErrorCode.WG0304.code -> return I18N_NOT_CHANGED
            // E429 appears only in this function. convertNewType has no branch for it, so that
            // function would return UNKNOWN for it unless the status is 400.
            ErrorCode.E429.code -> return SERVER_ERROR_TOO_MANY_REQUESTS
        }
        // Reached when no branch matches. This also covers numeric strings outside 300..600.
        return UNKNOWN
    }

    // The status in code is checked first, and errorType refines or replaces it. For 400 and 429,
    // errorType takes priority and the status only supplies the fallback.
    fun convertNewType(code: String?, errorType: String?): InternalErrorResult {
        // A null code gives UNKNOWN even when errorType holds a recognised value.
        if (code == null) return UNKNOWN

        // 400 and 429 are resolved by errorType further below
        if (TextUtils.isDigitsOnly(code) && code.toInt() in 300..600 && code.toInt() != 400 && code.toInt() != 429) {
            // Unlike convert, this block does not test isNotEmpty. It also excludes 400 and 429 so
            // that they reach the errorType table.
            if (code.toInt() == 500)
                return INTERNAL_SERVER_ERROR
            else if (code.toInt() == 504)
                // Here 504 gives INTERNAL_SERVER_ERROR, whereas convert gives
                // SERVER_OVERLOADED_ERROR for the same status.
                return INTERNAL_SERVER_ERROR
            else if (code.toInt() == 502 && errorType != ErrorCode.WB0065.code)
                // 502 is split by errorType. It gives GUEST_DISABLED only when errorType equals
                // ErrorCode.WB0065.code, and INTERNAL_SERVER_ERROR for any other value.
                return INTERNAL_SERVER_ERROR
            else if (code.toInt() == 502 && errorType == ErrorCode.WB0065.code)
                return GUEST_DISABLED

            // From here down, the checks match convert's numeric path, except that 401 is refined
            // by errorType and there is no overloaded-server list.
            if (code.toInt() == 503) return UPDATING_SERVER
            if (TextUtils.isDigitsOnly(code) && code.toInt() == 489) return SOCKET_TIME_OUT
            if (TextUtils.isDigitsOnly(code) && code.toInt() == 488) return NETWORK_EXCEPTION
            // toString on a nullable String turns null into the text "null", so a missing
            // errorType is compared as that text and normally falls to NO_SESSION. Both the WB0065
            // and EC21 error types are reported as GUEST_DISABLED under 401.
            if (code.toInt() == 401) return when {
                errorType.toString() == ErrorCode.WB0065.code -> GUEST_DISABLED
                errorType.toString() == ErrorCode.EC21.code -> GUEST_DISABLED
                errorType.toString() == ErrorCode.WG0100.code -> INVALID_VERIFICATION_CODE
                else -> NO_SESSION
            }
            // The remaining in-range statuses, including 509 and 529, give COMMON_HTTP_ERROR
            // whatever errorType holds.
            return COMMON_HTTP_ERROR
        }

        // This point is reached when code is 400 or 429, a number outside 300..600, or not made of
        // digits only. In the last case toInt throws NumberFormatException, so callers must pass a
        // numeric status. For example, ("429", the WG0099 code) returns here.
        if (code.toInt() == 429 &&
            errorType == ErrorCode.WG0099.code
        ) return NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED

        // Lookup by errorType alone, in branch order with the first match winning. Unlike convert,
        // it has no EC23 or E429 branch.
        when (errorType) {
            ErrorCode.EC01.code -> return DEVICE_WAS_SUCCESSFULLY_ASSIGNED
            ErrorCode.EC02.code -> return DEVICE_IS_ALREADY_ASSYGNING
            ErrorCode.EC03.code -> return DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER
            ErrorCode.EC04.code -> return PACKAGE_NOT_ALLOWED
            ErrorCode.EC05.code -> return INVALID_REQUEST_CODE
            ErrorCode.EC06.code -> return ALREADY_HAVE_MAX_DEVICES
            ErrorCode.EC07.code -> return PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED
            ErrorCode.EC10.code -> return BAD_CREDENTIALS
            ErrorCode.EC11.code -> return SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11
            ErrorCode.EC12.code -> return DEVICE_HAS_NO_SUBSCRIBER
            ErrorCode.EC13.code -> return REDIRECT
            ErrorCode.EC14.code -> return DEVICE_REDIRECT_FAILED
            ErrorCode.EC15.code -> return LOGIN_SECURITY_CODE
            ErrorCode.EC16.code -> return TOA_ERROR
            ErrorCode.EC17.code -> return DEVICE_IS_DISABLED
            ErrorCode.EC20.code -> return HARD_LOGOUT
            ErrorCode.EC21.code -> return PLATFORM_NOT_ALLOWED
            ErrorCode.EC22.code -> return SUBSCRIBER_EMAIL_IS_NOT_UNIQUE
            // The error-type branches below return the same results as the matching branches in
            // convert, so a change to one table usually needs the same change in the other.
            ErrorCode.WG0023.code -> return SUBSCRIPTION_IS_NOT_ACTIVE
            ErrorCode.EC24.code -> return SUBSCRIBER_EMAIL_IS_NOT_VALID
            ErrorCode.EC25.code -> return SUBSCRIBER_FIRST_NAME_IS_NOT_VALID
            ErrorCode.EC26.code -> return SUBSCRIBER_LAST_NAME_IS_NOT_VALID
            ErrorCode.EC27.code -> return SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID
            ErrorCode.EC28.code -> return SUBSCRIBER_ADDRESS_IS_NOT_VALID
            ErrorCode.EC29.code -> return SUBSCRIBER_CITY_IS_NOT_VALID
            ErrorCode.EC30.code -> return SUBSCRIBER_ZIP_CODE_IS_NOT_VALID
            ErrorCode.EC31.code -> return SUBSCRIBER_COUNTRY_IS_NOT_VALID
            ErrorCode.EC32.code -> return SUBSCRIBER_TIME_ZONE_IS_NOT_VALID
            ErrorCode.EC33.code -> return SUBSCRIBER_STATE_IS_NOT_VALID
            ErrorCode.EC35.code -> return UNSUPPORTED_PLATFORM
            ErrorCode.EC36.code -> return UNKNOWN_PROVIDER_HOSTNAME
            ErrorCode.WG0400.code -> return REQUEST_BODY_MALFORMED
            ErrorCode.WG0500.code -> return INTERNAL_SERVER_ERROR
            ErrorCode.EC50.code -> return NO_ALLOWED_IP_ADDRESS
            ErrorCode.EC55.code -> return SPAM_BLOCK
            ErrorCode.EC300.code -> return API_IS_BLOCKED
            ErrorCode.SP0101.code -> return WRONG_PID
            ErrorCode.PL0201.code -> return WRONG_PID
            ErrorCode.WB0400.code -> return REQUEST_BODY_MALFORMED
            ErrorCode.WB0500.code -> return INTERNAL_SERVER_ERROR
            ErrorCode.WB0051.code -> return GEO_BLOCK_ERROR
            ErrorCode.WG0018.code -> return IP_ADDRESS_LOCKED_BY_LIMIT
            ErrorCode.WG0024.code -> return EMAIL_IS_NOT_VALID
            ErrorCode.WG0034.code -> return PASSWORD_IS_NOT_VALID
            ErrorCode.WG0037.code -> return EMAIL_ADDRESS_ALREADY_CONFIRMED
            ErrorCode.WG0038.code -> return REGISTRATION_REQUEST_HAS_EXPIRED
            ErrorCode.WG0044.code -> return PASSWORD_RESET_SESSION_IS_INVALID
            ErrorCode.WG0045.code -> return PASSWORD_RESET_PASSWORD_CODE_IS_INVALID
            ErrorCode.WG0046.code -> return PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED
            ErrorCode.WG0047.code -> return PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
            ErrorCode.WG0048.code -> return PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED
            ErrorCode.WG0062.code -> return IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
            ErrorCode.WG0063.code -> return CONFIRMATION_CODE_IS_NOT_VALID
            ErrorCode.WG0064.code -> return NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
            ErrorCode.WG0065.code -> return TOO_MANY_REQUEST
            ErrorCode.WG0066.code -> return IN_APP_REGISTRATION_DISABLED
            ErrorCode.WG0067.code -> return NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED
            ErrorCode.WB0052.code -> return GEO_BLOCK_ERROR
            ErrorCode.WG0068.code -> return PASSWORD_RESET_IS_DISABLED
            ErrorCode.WG0069.code -> return PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT
            ErrorCode.WG0070.code -> return PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST
            ErrorCode.WG0071.code -> return PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED
            ErrorCode.WG0072.code -> return PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED
            ErrorCode.WG0073.code -> return SUBSCRIBER_USERNAME_IS_REQUIRED
            ErrorCode.WG0074.code -> return SUBSCRIBER_USERNAME_NOT_CORRESPOND_TO_PATTERN
            ErrorCode.WG0075.code, ErrorCode.WB0064.code -> return SUBSCRIBER_USERNAME_NOT_UNIQUE
            ErrorCode.WG0076.code -> return SUBSCRIBER_USERNAME_IS_TOO_LONG_MAXIMUM_80
            ErrorCode.WG0077.code -> return SUBSCRIBER_CONFIRMATION_LINK_IS_NOT_FOUND
            ErrorCode.WG0078.code -> return SUBSCRIBER_PASSWORD_IS_REQUIRED
            ErrorCode.WG0079.code -> return SUBSCRIBER_PASSWORD_IS_TOO_LONG
            ErrorCode.WG0080.code -> return SUBSCRIBER_PASSWORD_IS_TOO_SHORT
            ErrorCode.WG0081.code -> return SUBSCRIBER_PASSWORD_IS_INVALID
            ErrorCode.WG0082.code, ErrorCode.WB0056.code -> return SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL
            ErrorCode.WG0083.code, ErrorCode.WB0057.code -> return SUBSCRIBER_PASSWORD_IS_WRONG
            ErrorCode.WG0003.code -> return DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER
            ErrorCode.WG0004.code -> return DEVICE_ASSIGNING_NOT_ALLOWED_BY_PACKAGE
            ErrorCode.WG0006.code -> return NOT_ENOUGH_ACTIVE_SLOTS_FOR_DEVICE
            ErrorCode.WG0007.code -> return DEVICE_IS_ALREADY_ASSIGNED_TO_ACTIVE_SUBSCRIBER
            ErrorCode.WG0008.code -> return BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING
            ErrorCode.WG0086.code -> return TOO_MANY_QR_CODE_GENERATION_REQUESTS
            ErrorCode.WG0087.code -> return DEVICE_LINKING_NOT_ALLOWED
            ErrorCode.WG0088.code -> return QR_CODE_NOT_FOUND_OR_EXPIRED
            ErrorCode.WG0090.code -> return QR_CODE_HAS_BEEN_EXPIRED
            ErrorCode.WG0091.code -> return SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED
            ErrorCode.WG0092.code -> return SIGN_IN_BY_QR_CODE_IS_DISABLED
            ErrorCode.WG0093.code -> return INVALID_MAC_ADDRESS
            ErrorCode.WG0094.code -> return SIGN_IN_BY_PHONE_DISABLED
            ErrorCode.WG0095.code -> return TOO_MANY_NEW_SMS_CODE_REQUESTS
            ErrorCode.WG0096.code -> return NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED
            ErrorCode.WG0097.code -> return NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
            ErrorCode.WG0098.code -> return SESSION_IS_NOT_EXIST_OR_EXPIRED
            // This repeats the 429 check above, so WG0099 gives this result under any status that
            // reaches the table.
            ErrorCode.WG0099.code -> return NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
            ErrorCode.WG0100.code -> return INVALID_VERIFICATION_CODE
            ErrorCode.WG0027.code -> return PHONE_NUMBER_NOT_VALID
            ErrorCode.WG0009.code -> return SUBSCRIPTION_HAS_BEEN_EXPIRED
        }
        // Final fallback once errorType matched nothing. For example, ("400", unmatched) gives
        // REQUEST_BODY_MALFORMED, while ("429", unmatched) or ("200", unmatched) gives UNKNOWN.
        return when (code.toInt()) {
            400 ->  REQUEST_BODY_MALFORMED
            else -> UNKNOWN
        }
    }
}
