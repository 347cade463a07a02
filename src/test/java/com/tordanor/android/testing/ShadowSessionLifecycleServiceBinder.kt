package com.tordanor.android.testing

import android.content.ServiceConnection
import android.os.Messenger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Firebase Sessions (pulled in by Crashlytics) binds its lifecycle service when the app starts.
 * Robolectric connects a bound service with no binder, so the sessions client throws on a Firebase
 * background coroutine; a Compose test running at that moment collects the uncaught coroutine
 * exception and fails. In the tests the service is not bound (robolectric.properties names this shadow).
 */
@Implements(className = "com.google.firebase.sessions.SessionLifecycleServiceBinderImpl", isInAndroidSdk = false)
class ShadowSessionLifecycleServiceBinder {
    @Implementation
    fun bindToService(callback: Messenger, serviceConnection: ServiceConnection) = Unit
}
