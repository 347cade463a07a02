/*
 * Builds a lookup table once, during class initialization. The table maps each InternalErrorResult
 * constant's ordinal to a small branch number, so the error-message switch can pick a case by
 * indexing the table with a constant's ordinal. The table is filled in a static block and stored
 * in the public array only after every entry is set. Branch numbers run from 1 to 77, one per
 * listed constant, with no number used twice. Any constant that is not listed keeps the slot value
 * 0.
 */
package com.tordanor.android.base_ui;

import com.tordanor.android.base_core.domain.InternalErrorResult;

public abstract class ErrorMessageUtils$WhenMappings {
  // Maps InternalErrorResult ordinals to the branch indices of the error-message switch.
  public static final int[] $EnumSwitchMapping$0;

  static {
    // The array is sized by the enum's current constant count, so every ordinal is a valid index.
    // Java zero-fills it, and 0 is what remains for any constant that has no branch of its own.
    int[] mapping = new int[InternalErrorResult.values().length];
    try {
      // Each assignment has its own try block that catches NoSuchFieldError. If the running enum
      // lacks a named constant, only that entry is skipped and its slot stays 0, while the rest of
      // the table is still built. Example: if BAD_CREDENTIALS had ordinal 4, mapping[4] would
      // become 1, and a switch on mapping[result.ordinal()] would take the case labelled 1.
      mapping[InternalErrorResult.BAD_CREDENTIALS.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SPAM_BLOCK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      // Branch numbers come from the order of the entries here and are independent of the
      // ordinals. DEVICE_HAS_NO_SUBSCRIBER gets 3 whatever its position in the enum.
      mapping[InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PLATFORM_NOT_ALLOWED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.TOA_ERROR.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      // GEO_BLOCK_ERROR and IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK get separate numbers, 6 and 7,
      // so the switch can tell them apart.
      mapping[InternalErrorResult.GEO_BLOCK_ERROR.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.WRONG_PID.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.LOGIN_SECURITY_CODE.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.UPDATING_SERVER.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      // The table treats every constant the same way, whatever it names;
      // DEVICE_WAS_SUCCESSFULLY_ASSIGNED gets branch 11 in the same way the other constants get
      // theirs.
      mapping[InternalErrorResult.DEVICE_WAS_SUCCESSFULLY_ASSIGNED.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_IS_ALREADY_ASSYGNING.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      // DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER (13) is a separate branch from
      // DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER (43) further down. Deleting either line
      // sends that constant to slot value 0, not to the other's case.
      mapping[InternalErrorResult.DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PACKAGE_NOT_ALLOWED.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.INVALID_REQUEST_CODE.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.ALREADY_HAVE_MAX_DEVICES.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_IS_DISABLED.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_REDIRECT_FAILED.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.REDIRECT.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      // SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11 maps to 21, while SUBSCRIPTION_HAS_BEEN_EXPIRED, listed
      // much later, maps to 65, so the two never share a branch.
      mapping[InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.API_IS_BLOCKED.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NO_ALLOWED_IP_ADDRESS.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.INTERNAL_SERVER_ERROR.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SOCKET_TIME_OUT.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.HARD_LOGOUT.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.REQUEST_BODY_MALFORMED.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.INVALID_REFERER.ordinal()] = 28;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_UNIQUE.ordinal()] = 29;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIPTION_IS_NOT_ACTIVE.ordinal()] = 30;
    } catch (NoSuchFieldError e) {}
    try {
      // The SUBSCRIBER_*_IS_NOT_VALID constants take the consecutive run 31 through 40, from
      // SUBSCRIBER_EMAIL_IS_NOT_VALID at 31 to SUBSCRIBER_STATE_IS_NOT_VALID at 40, and each has
      // its own branch.
      mapping[InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID.ordinal()] = 31;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_FIRST_NAME_IS_NOT_VALID.ordinal()] = 32;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_LAST_NAME_IS_NOT_VALID.ordinal()] = 33;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID.ordinal()] = 34;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_ADDRESS_IS_NOT_VALID.ordinal()] = 35;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_CITY_IS_NOT_VALID.ordinal()] = 36;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_ZIP_CODE_IS_NOT_VALID.ordinal()] = 37;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_COUNTRY_IS_NOT_VALID.ordinal()] = 38;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_TIME_ZONE_IS_NOT_VALID.ordinal()] = 39;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_STATE_IS_NOT_VALID.ordinal()] = 40;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.UNSUPPORTED_PLATFORM.ordinal()] = 41;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.UNKNOWN_PROVIDER_HOSTNAME.ordinal()] = 42;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER.ordinal()] = 43;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_ASSIGNING_NOT_ALLOWED_BY_PACKAGE.ordinal()] = 44;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NOT_ENOUGH_ACTIVE_SLOTS_FOR_DEVICE.ordinal()] = 45;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ACTIVE_SUBSCRIBER.ordinal()] = 46;
    } catch (NoSuchFieldError e) {}
    try {
      // BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING takes 47, a different branch from plain
      // BAD_CREDENTIALS at 1.
      mapping[InternalErrorResult.BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING.ordinal()] = 47;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS.ordinal()] = 48;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.DEVICE_LINKING_NOT_ALLOWED.ordinal()] = 49;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.QR_CODE_NOT_FOUND_OR_EXPIRED.ordinal()] = 50;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.QR_CODE_HAS_BEEN_EXPIRED.ordinal()] = 51;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED.ordinal()] = 52;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED.ordinal()] = 53;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.INVALID_MAC_ADDRESS.ordinal()] = 54;
    } catch (NoSuchFieldError e) {}
    try {
      // The SMS and phone entries run consecutively from TOO_MANY_NEW_SMS_CODE_REQUESTS at 55 to
      // PHONE_NUMBER_NOT_VALID at 62.
      mapping[InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS.ordinal()] = 55;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED.ordinal()] = 56;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED.ordinal()] = 57;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED.ordinal()] = 58;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED.ordinal()] = 59;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED.ordinal()] = 60;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.INVALID_VERIFICATION_CODE.ordinal()] = 61;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PHONE_NUMBER_NOT_VALID.ordinal()] = 62;
    } catch (NoSuchFieldError e) {}
    try {
      // The password-reset constants are not contiguous. They take 63, 64, 66, 67, 68 and 74, with
      // SUBSCRIPTION_HAS_BEEN_EXPIRED at 65 among them, so finding one by number means scanning
      // the whole list.
      mapping[InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID.ordinal()] = 63;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED.ordinal()] = 64;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED.ordinal()] = 65;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT.ordinal()] = 66;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED.ordinal()] = 67;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED.ordinal()] = 68;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.CONFIRMATION_CODE_IS_NOT_VALID.ordinal()] = 69;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED.ordinal()] = 70;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.IP_ADDRESS_LOCKED_BY_LIMIT.ordinal()] = 71;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_CONFIRMATION_LINK_IS_NOT_FOUND.ordinal()] = 72;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE.ordinal()] = 73;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED.ordinal()] = 74;
    } catch (NoSuchFieldError e) {}
    try {
      // COMMON_HTTP_ERROR, UNKNOWN and NETWORK_EXCEPTION take the last three numbers, 75 to 77. A
      // constant added to the enum later has no number until an entry is added here, and until
      // then it reads as 0.
      mapping[InternalErrorResult.COMMON_HTTP_ERROR.ordinal()] = 75;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.UNKNOWN.ordinal()] = 76;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[InternalErrorResult.NETWORK_EXCEPTION.ordinal()] = 77;
    } catch (NoSuchFieldError e) {}
    // The field is assigned last, after every slot is written. Because this happens inside static
    // initialization, the JVM keeps other code from seeing the field before the block finishes.
    $EnumSwitchMapping$0 = mapping;
  }
}
