// Stand-in for com.moengage:moe-android-sdk (not served here): the result of an SDK network call,
// implemented by the copied ResponseSuccess and ResponseFailure.
package com.moengage.core.internal.rest

interface NetworkResponse
