/*
 * Names the server error codes, kept as strings; only "404" is listed.
 */
package com.tordanor.android.base_core

enum class ServerErrorCode(val code: String) {
    PAGE_NOT_FOUND("404"),
}
