/*
 * Declares a runtime-retained annotation whose type string defaults to "V3" when omitted.
 */
package com.tordanor.android.data_net

@Retention(AnnotationRetention.RUNTIME)
annotation class V3(
    val type: String = "V3"
)
