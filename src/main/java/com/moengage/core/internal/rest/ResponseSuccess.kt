/*
 * Serializable NetworkResponse variant that carries its payload as one string in data.
 */
package com.moengage.core.internal.rest

import kotlinx.serialization.Serializable

@Serializable
internal class ResponseSuccess(val data: String) : NetworkResponse
