/*
 * Gson type token for a map of string keys to string-to-boolean maps.
 */
package com.tordanor.android.utils

import com.google.gson.reflect.TypeToken

class CdcmEnableForPidTypeToken : TypeToken<Map<String, Map<String, Boolean>>>()
