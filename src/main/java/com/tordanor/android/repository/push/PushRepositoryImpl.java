/*
 * Implements PushRepository by handing the push token to the network source's api as a Kotlin
 * suspending call.
 */
package com.tordanor.android.repository.push;

import com.tordanor.android.base_core.domain.push.PushRepository;
import com.tordanor.android.base_core.domain.push.PushToken;
import com.tordanor.android.repository.push.data_source.PushNetDataSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PushRepositoryImpl implements PushRepository {
    public PushNetDataSource dataSource;

    public final Object sendPushToken(PushToken pushToken, Continuation continuation) {
        Object result = this.dataSource.api.sendPushToken(pushToken, continuation);
        // A suspended call passes its marker up so the caller resumes through the continuation. An
        // immediate reply is dropped and Unit returned: whatever value the api gives back, the
        // caller sees Unit.INSTANCE.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
