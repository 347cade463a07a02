// Stand-in for the NATS messaging server the API's messaging options name (the app's fingerprint
// watermark messages come from it), which cannot be reached from here. It speaks the NATS client
// protocol (INFO, CONNECT, PING/PONG, SUB, UNSUB, PUB, HPUB, MSG, HMSG) over TCP on a free local
// port: what one client publishes reaches every subscription of every client whose subject matches
// (with the * and > wildcards), and publish() sends a message from the server's side.
package stubs.server

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class MessagingServer {
    private val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val clients = CopyOnWriteArrayList<Client>()

    /** The address to give a NATS client. */
    val url: String get() = "nats://127.0.0.1:${socket.localPort}"

    fun start(): MessagingServer = apply {
        thread(isDaemon = true, name = "nats-stand-in") {
            while (!socket.isClosed) {
                val connection = try { socket.accept() } catch (e: IOException) { break }
                val client = Client(connection)
                clients.add(client)
                thread(isDaemon = true) { client.serve() }
            }
        }
    }

    fun stop() {
        socket.close()
        clients.forEach { it.close() }
    }

    /** How many subscriptions on [subject] the connected clients hold. */
    fun subscriptions(subject: String): Int = clients.sumOf { client -> client.subs.values.count { matches(it, subject) } }

    fun publish(subject: String, payload: String) = deliver(subject, null, null, payload.toByteArray())

    private fun deliver(subject: String, reply: String?, headers: ByteArray?, payload: ByteArray) {
        clients.forEach { it.deliver(subject, reply, headers, payload) }
    }

    private fun matches(pattern: String, subject: String): Boolean {
        val p = pattern.split('.')
        val s = subject.split('.')
        for (i in p.indices) {
            if (p[i] == ">") return s.size > i
            if (i >= s.size || (p[i] != "*" && p[i] != s[i])) return false
        }
        return p.size == s.size
    }

    private inner class Client(private val connection: Socket) {
        private val input = BufferedInputStream(connection.getInputStream())
        private val output: OutputStream = connection.getOutputStream()
        val subs = ConcurrentHashMap<String, String>()

        fun serve() {
            try {
                write("INFO {\"server_id\":\"stand-in\",\"version\":\"2.10.0\",\"proto\":1,\"headers\":true,\"max_payload\":1048576}\r\n".toByteArray())
                while (true) handle(readLine() ?: break)
            } catch (e: IOException) {
            } finally {
                close()
            }
        }

        private fun handle(line: String) {
            val parts = line.trim().split(Regex("\\s+"))
            when (parts[0].uppercase()) {
                "PING" -> write("PONG\r\n".toByteArray())
                // SUB <subject> [queue group] <sid>
                "SUB" -> subs[parts.last()] = parts[1]
                "UNSUB" -> subs.remove(parts[1])
                // PUB <subject> [reply-to] <size>
                "PUB" -> deliver(parts[1], parts.getOrNull(3)?.let { parts[2] }, null, readPayload(parts.last().toInt()))
                // HPUB <subject> [reply-to] <header size> <total size>
                "HPUB" -> {
                    val all = readPayload(parts.last().toInt())
                    val headerSize = parts[parts.size - 2].toInt()
                    deliver(parts[1], parts.getOrNull(4)?.let { parts[2] }, all.copyOf(headerSize), all.copyOfRange(headerSize, all.size))
                }
            }
        }

        fun deliver(subject: String, reply: String?, headers: ByteArray?, payload: ByteArray) {
            val replyPart = reply?.let { "$it " } ?: ""
            subs.forEach { (sid, pattern) ->
                if (!matches(pattern, subject)) return@forEach
                if (headers == null) {
                    write("MSG $subject $sid $replyPart${payload.size}\r\n".toByteArray() + payload + "\r\n".toByteArray())
                } else {
                    write("HMSG $subject $sid $replyPart${headers.size} ${headers.size + payload.size}\r\n".toByteArray() + headers + payload + "\r\n".toByteArray())
                }
            }
        }

        private fun readLine(): String? {
            val line = ByteArrayOutputStream()
            while (true) {
                val b = input.read()
                if (b < 0) return null
                if (b == '\n'.code) return line.toString(Charsets.UTF_8.name()).trimEnd('\r')
                line.write(b)
            }
        }

        private fun readPayload(size: Int): ByteArray {
            val bytes = ByteArray(size)
            var read = 0
            while (read < size) {
                val n = input.read(bytes, read, size - read)
                if (n < 0) throw IOException("closed")
                read += n
            }
            readLine()
            return bytes
        }

        @Synchronized
        private fun write(bytes: ByteArray) {
            try {
                output.write(bytes)
                output.flush()
            } catch (e: IOException) {
                close()
            }
        }

        fun close() {
            clients.remove(this)
            try { connection.close() } catch (e: IOException) { }
        }
    }
}
