/*
 * Connects to NATS servers named in a FingerPrintConfig and turns JSON messages on the configured
 * subjects into FingerPrint objects handed to registered listeners. connectNats must run first,
 * because it sets the job behind the coroutine scope, then connects in the background. On every
 * connection event the listener stores the connection, creates a dispatcher if none is active and
 * sends a request on the reply subject. The dispatcher decodes each message, scales its sizes and
 * calls onHide or onShow. disconnect and replyNats work only after a connection event has assigned
 * the connection.
 */
package com.tordanor.android.base_core.domain.finger_print

import com.tordanor.android.base_core.qa.SPlog

import io.nats.client.Connection
import io.nats.client.ConnectionListener
import io.nats.client.Consumer
import io.nats.client.Dispatcher
import io.nats.client.ErrorListener
import io.nats.client.Message
import io.nats.client.MessageHandler
import io.nats.client.Nats
import io.nats.client.Options

import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class FingerPrintManager : CoroutineScope {
    /**
     * A copy-on-write list, so a dispatch loop iterates over a snapshot while listeners are added
     * or removed.
     */
    private val fingerPrintListeners = CopyOnWriteArrayList<FingerPrintListener>()

    private var fingerPrintConfig: FingerPrintConfig? = null
    private var dispatcher: Dispatcher? = null
    private lateinit var connection: Connection
    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    fun initData(
        fingerPrintListener: FingerPrintListener?
    ) {
        // Ignores null and listeners already present, so each listener gets every message at most
        // once.
        if (fingerPrintListener != null && !fingerPrintListeners.contains(fingerPrintListener))
            fingerPrintListeners.add(fingerPrintListener)

    }

    fun removeListener(fingerPrintListener: FingerPrintListener) {
        fingerPrintListeners.remove(fingerPrintListener)
    }

    fun connectNats(fingerPrintConfig: FingerPrintConfig?) {
        if (fingerPrintConfig == null)
            return
        this.fingerPrintConfig = fingerPrintConfig
        // coroutineContext reads job, so it must be assigned before launch; each call starts a
        // fresh Job.
        job = Job()
        val urls = fingerPrintConfig.servers
        // The config is already stored, but with no servers no connection or dispatcher exists, so
        // disconnect later returns early.
        if (urls.isNullOrEmpty()) return
        launch {
            val natsOptions =
                Options.Builder()
                    .servers(urls.toTypedArray())
                // Username and password are used only when both are non-blank. Otherwise a
                // non-blank token is used, otherwise neither. For example, username "a", blank
                // password and token "t" gives token auth.
                if (fingerPrintConfig.username.isNullOrBlank() || fingerPrintConfig.password.isNullOrBlank()) {
                    if (!fingerPrintConfig.token.isNullOrBlank())
                        natsOptions.token(fingerPrintConfig.token!!)
                } else
                    natsOptions.userInfo(fingerPrintConfig.username!!, fingerPrintConfig.password!!)

                // Runs on every connection event, so each event assigns the connection, builds a
                // dispatcher when no active one exists and sends a request on the reply subject.
                natsOptions.connectionListener(ConnectionListener { conn, type ->
                    val replySubject = fingerPrintConfig.replySubject
                    SPlog.d(
                        "NATS: ",
                        "ConnectionEvent: $type  -> status: ${conn.status.name} " + replySubject
                    )
                    connection = conn
                    if (dispatcher?.isActive != true) createDispatcher()
                    connection.request(fingerPrintConfig.replySubject, null, Duration.ofSeconds(1))
                })
                natsOptions.errorListener(object : ErrorListener {
                    override fun slowConsumerDetected(conn: Connection?, consumer: Consumer?) {
                        SPlog.w("NATS: ", "Slow consumer $consumer")
                    }

                    override fun exceptionOccurred(conn: Connection?, exp: Exception?) {
                        SPlog.e("NATS: " + exp, "NATS Exception")
                    }

                    override fun errorOccurred(conn: Connection?, error: String) {
                        SPlog.e("NATS: ", "Nats error occurred $error")
                    }
                })
                val options = natsOptions.build()
                try {
                    // Runs on the Default dispatcher. The returned connection is discarded; the
                    // field is set only through the connection listener.
                    Nats.connect(options)
                } catch (e: Exception) {
                    SPlog.e("NATS: $e", "error in NATS connection")
                    // Sends the failure through the same error listener that handles runtime
                    // exceptions.
                    options.errorListener?.exceptionOccurred(null, e)
                }
        }
    }

    fun disconnect() {
        if (fingerPrintConfig == null) return
        if (dispatcher != null) {
            // An already closed connection needs no further closing.
            if (connection.status == Connection.Status.CLOSED) return
            // The connection stops the dispatcher and forgets it.
            connection.closeDispatcher(dispatcher)
        } else
            return
        // The connection is closed only after its dispatcher, and only when a dispatcher was ever
        // created.
        connection.close()
    }

    /**
     * A dispatcher on the connection for the fingerprint messages, subscribed to the configured
     * subjects; the connection refuses it when closed or draining.
     */
    private fun createDispatcher() {
        // A payload that fails to decode throws inside this handler before any listener is called.
        val nd = connection.createDispatcher(MessageHandler { msg: Message ->
            val json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            val fingerPrint = json.decodeFromString(FingerPrint.serializer(),String(msg.data, StandardCharsets.UTF_8))

            showFPMessage(changeSizeWithRatio(fingerPrint))
            SPlog.d("NATS message: ", String(msg.data, StandardCharsets.UTF_8))
        })
        dispatcher = nd

        // With null subjects the dispatcher exists but receives nothing.
        fingerPrintConfig?.subjects?.forEach {
            dispatcher?.subscribe(it)
        }

    }

    /**
     * Mutates the given object and returns it. Font size and border radius are multiplied by
     * 0.108, so 100 becomes 10.8, and null values stay null.
     */
    private fun changeSizeWithRatio(fingerPrint: FingerPrint): FingerPrint {
        fingerPrint.run {
            payload.appearance?.run {
                font?.run {
                    size?.let {
                        this.size = it * 0.108F
                    }
                }

                background?.run {
                    borderRadius?.let {
                        this.borderRadius = it * 0.108F
                    }
                }
            }
        }
        return fingerPrint
    }

    private fun showFPMessage(message: FingerPrint) {
        fingerPrintListeners.forEach { listener ->
            when (message?.type) {
                Type.HIDE_WATERMARK -> listener.onHide(message)
                else -> listener.onShow(message)
            }
        }
    }

    fun replyNats() {
        val fingerPrintConfig = fingerPrintConfig ?: return
        // The connection is lateinit and set only on a connection event, so calls made before that
        // event return here.
        if (!::connection.isInitialized || connection.status == Connection.Status.CLOSED) return

        // The same request the connection listener sends on every connection event.
        connection.request(fingerPrintConfig.replySubject, null, Duration.ofSeconds(1))
    }

}
