/*
 * Holds process-wide shared resources: a cached thread pool created on first use, a Handler bound
 * to the main looper, and a list of integrated module descriptors built once, on first access. The
 * module list starts with the core entry, then appends whatever each feature manager's handler
 * reports, and a null handler adds nothing.
 */
package com.moengage.core.internal.global

import android.os.Handler
import android.os.Looper
import com.moengage.core.internal.cards.CardManager
import com.moengage.core.internal.cards.ui.CardUIManager
import com.moengage.core.internal.debugger.IntegrationVerifierManager
import com.moengage.core.internal.debugger.SDKDebuggerManager
import com.moengage.core.internal.inapp.InAppManager
import com.moengage.core.internal.inbox.InboxManager
import com.moengage.core.internal.inbox.ui.InboxUIManager
import com.moengage.core.internal.location.GeofenceManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.push.PushManager
import com.moengage.core.internal.push.pushamp.PushAmpManager
import com.moengage.core.internal.rtt.RttManager
import com.moengage.core.internal.security.SecurityManager
import com.moengage.core.internal.storage.encrypted.EncryptedStorageManager
import com.moengage.core.internal.triggerevaluator.TriggerEvaluatorManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object GlobalResources {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so submitted tasks do not wait
     * for a fixed number of workers.
     */
    val executor: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }

    /**
     * Returns a reference to the main thread [Handler]
     */
    val mainThread = Handler(Looper.getMainLooper())

    /**
     * returns the information about modules currently integrated in the project
     */
    val integratedModulesInfo: List<ModuleInfo> by lazy {
        try {
            // return@lazy leaves the initializer with the built list, so the empty-list return
            // below runs only when building throws.
            return@lazy mutableListOf<ModuleInfo>().apply {
                add(ModuleInfo("core", "7.3.0"))
                addAll(CardManager.handler?.moduleInfo ?: emptyList())
                addAll(CardUIManager.handler?.moduleInfo ?: emptyList())
                addAll(EncryptedStorageManager.handler?.moduleInfo ?: emptyList())
                addAll(GeofenceManager.handler?.moduleInfo ?: emptyList())
                // PushManager is asked through a method rather than a nullable handler, so there
                // is no null fallback here.
                addAll(PushManager.getModuleInfo())
                addAll(InAppManager.handler?.moduleInfo ?: emptyList())
                addAll(InboxManager.handler?.moduleInfo ?: emptyList())
                addAll(InboxUIManager.handler?.moduleInfo ?: emptyList())
                addAll(IntegrationVerifierManager.handler?.moduleInfo ?: emptyList())
                addAll(PushAmpManager.handler?.moduleInfo ?: emptyList())
                addAll(RttManager.triggerHandler?.moduleInfo ?: emptyList())
                addAll(SDKDebuggerManager.handler?.moduleInfo ?: emptyList())
                addAll(SecurityManager.securityHandler?.moduleInfo ?: emptyList())
                addAll(TriggerEvaluatorManager.triggerHandler?.moduleInfo ?: emptyList())
            }
        } catch (throwable: Throwable) {
            Logger.print(1, throwable) {
                "Core_GlobalCache integratedModulesInfo : failed loading modules"
            }
        }
        // Reached only after a Throwable; lazy keeps this empty list, so later reads do not try
        // loading modules again.
        return@lazy emptyList()
    }
}
