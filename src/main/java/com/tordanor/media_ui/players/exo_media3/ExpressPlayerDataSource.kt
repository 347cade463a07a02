/*
 * Serves a UDP stream to the player and decrypts it as it is read. open first downloads the
 * content key over HTTP, then wraps the UdpDataSource's input stream in a CipherInputStream. read
 * pulls decrypted bytes from that stream, and close drops it and closes the UDP source. The key is
 * fetched again on every open.
 */
package com.tordanor.media_ui.players.exo_media3

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.UdpDataSource
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads an ExpressPlay protected UDP stream: the content key for contentId is fetched from the
 * licence URL over HTTP, and the stream is decrypted with AES-128-CBC using the hex iv.
 */
@UnstableApi
class ExpressPlayerDataSource(
    private val httpDataSourceFactory: HttpDataSource.Factory,
    private val contentId: String?,
    private val licenseUrl: String?,
    private val iv: String?,
) : DataSource {

    private val upstream = UdpDataSource()
    private var cipherInputStream: CipherInputStream? = null
    private var uri: Uri? = null

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        // With no licence URL, open fails with an IOException. A non-null contentId is added as
        // the contentId query parameter.
        val licenseUri = Uri.parse(licenseUrl ?: throw IOException("ExpressPlay licence url missing"))
            .buildUpon()
            .apply { contentId?.let { appendQueryParameter("contentId", it) } }
            .build()
        // The whole HTTP response body is used as the AES key bytes.
        val key = DataSourceInputStream(httpDataSourceFactory.createDataSource(), DataSpec(licenseUri)).use { it.readBytes() }
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(hexToBytes(iv ?: "")))
        uri = dataSpec.uri
        cipherInputStream = CipherInputStream(DataSourceInputStream(upstream, dataSpec), cipher)
        // The length of the stream is unknown, so LENGTH_UNSET is returned.
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // Before open, or after close, there is no cipher stream, so the read reports end of
        // input; a negative count from the stream does the same.
        val read = cipherInputStream?.read(buffer, offset, length) ?: return C.RESULT_END_OF_INPUT
        return if (read < 0) C.RESULT_END_OF_INPUT else read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        uri = null
        cipherInputStream = null
        upstream.close()
    }

    private fun hexToBytes(hex: String): ByteArray {
        // A 0x prefix is dropped and shorter strings are left-padded with zeros to 32 hex digits.
        // For example, "1f" becomes 30 zeros followed by "1f", which gives 16 bytes.
        val clean = hex.removePrefix("0x").padStart(32, '0')
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
