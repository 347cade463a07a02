/*
 * Declares a runtime-retained annotation with a required type string, readable through reflection.
 */
package com.tordanor.android.data_net

@Retention(AnnotationRetention.RUNTIME)
annotation class V3_CUSTOM(val type: String)
