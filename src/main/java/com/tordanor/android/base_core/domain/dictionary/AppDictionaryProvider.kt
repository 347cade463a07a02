/*
 * Holds one global AppDictionary; initialize must run before dictionary is read, or the read
 * throws.
 */
package com.tordanor.android.base_core.domain.dictionary

object AppDictionaryProvider {
    lateinit var dictionary: AppDictionary
        private set

    fun initialize(dictionary: AppDictionary) {
        this.dictionary = dictionary
    }
}
