package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.URL
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Builds the Retrofit clients of the API on the server URL, and keeps the session cookie they share.
 */

/**
 * The API's JSON reader. Envelopes declared with a ResponseBody payload keep it as raw JSON text:
 * Gson cannot build okhttp's ResponseBody by reflection.
 */
internal val apiGson: Gson = GsonBuilder().registerTypeHierarchyAdapter(ResponseBody::class.java, object : TypeAdapter<ResponseBody>() {
    override fun write(out: JsonWriter, value: ResponseBody?) {
        out.nullValue()
    }

    override fun read(reader: JsonReader): ResponseBody = JsonParser.parseReader(reader).toString().toResponseBody()
}).create()

object ApiProvider {

    /**
     * The URL the last client was built on.
     */
    internal lateinit var serverUrl: URL

    /**
     * Cookies sent with every request: the session a sign-in handed out, kept once setCookie accepts it.
     */
    private var sessionCookies: List<Cookie> = emptyList()

    /**
     * Cookies of the latest answer that carried any, not yet accepted as the session.
     */
    private var receivedCookies: List<Cookie> = emptyList()

    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            receivedCookies = cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = sessionCookies.filter { it.matches(url) }
    }

    /**
     * Keeps the cookies of the latest answer as the session, so the following requests carry them.
     */
    fun setCookie() {
        sessionCookies = receivedCookies
    }

    fun clearCookie() {
        sessionCookies = emptyList()
        receivedCookies = emptyList()
    }

    fun getServerUrl(): URL = serverUrl

    fun getServerHost(): String = serverUrl.host

    /**
     * timeoutSec, when given, bounds connecting, reading and writing (the QR sign-in waits long for
     * its answer); otherwise OkHttp's defaults apply. An https URL trusts the app's certificate.
     */
    fun api(
        appCertificateProvider: AppCertificateProvider,
        url: String,
        announcementsProcessing: AnnouncementsProcessing,
        systemProvider: SystemProvider,
        timeoutSec: Int? = null,
    ): Api {
        serverUrl = URL(url)
        val clientBuilder = OkHttpClient.Builder().cookieJar(cookieJar).addInterceptor { chain ->
            // A server that can't be reached answers 488 (489 when it timed out): InternalErrorConvert's network errors.
            try {
                chain.proceed(chain.request())
            } catch (e: IOException) {
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(if (e is SocketTimeoutException) 489 else 488)
                    .message("none").body("".toResponseBody()).build()
            }
        }
        timeoutSec?.let {
            clientBuilder.connectTimeout(it.toLong(), TimeUnit.SECONDS)
                .readTimeout(it.toLong(), TimeUnit.SECONDS)
                .writeTimeout(it.toLong(), TimeUnit.SECONDS)
        }
        if (serverUrl.protocol == "https") {
            val trustManager = certificateTrustManager(appCertificateProvider)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(trustManager), null)
            clientBuilder.sslSocketFactory(sslContext.socketFactory, trustManager)
        }
        val gson = apiGson
        return Retrofit.Builder()
            .baseUrl(url)
            .client(clientBuilder.build())
            .addConverterFactory(VersionConverterFactory(gson, announcementsProcessing))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Api::class.java)
    }

    private fun certificateTrustManager(appCertificateProvider: AppCertificateProvider): X509TrustManager {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        appCertificateProvider.getCertificate().use {
            keyStore.setCertificateEntry("app", CertificateFactory.getInstance("X.509").generateCertificate(it))
        }
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}

/**
 * Reads the answers of the methods marked @V2 and @V3_CUSTOM; @V3 answers are the envelope itself
 * and go to the Gson converter.
 *
 * A @V2 (older API) answer is the bare payload: it is put into an envelope with status OK, as raw
 * text for RESPONSE_BODY and as the declared payload type otherwise. An answer that already is an
 * envelope is read as it is. A @V3_CUSTOM answer may carry a plain list where a page is declared;
 * the list becomes a single page.
 */
private class VersionConverterFactory(
    private val gson: Gson,
    private val announcementsProcessing: AnnouncementsProcessing,
) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val v2 = annotations.filterIsInstance<V2>().firstOrNull()
        val v3Custom = annotations.filterIsInstance<V3_CUSTOM>().firstOrNull()
        if (v2 == null && v3Custom == null) return null
        val payloadType = ((type as? ParameterizedType)?.actualTypeArguments?.firstOrNull()) ?: return null
        return Converter<ResponseBody, PayloadContainerResponse<*>> { body ->
            val text = body.string()
            if (v2 != null) readV2(text, v2.type, payloadType) else readCustom(text, type)
        }
    }

    private fun readV2(text: String, v2Type: String, payloadType: Type): PayloadContainerResponse<*> {
        if (v2Type == RESPONSE_BODY) {
            return PayloadContainerResponse(status = STATUS_OK, payload = text.toResponseBody())
        }
        val json: JsonElement = if (text.isBlank()) JsonObject() else JsonParser.parseString(text)
        if (json.isJsonObject && json.asJsonObject.has(BASE_RESPONSE_DATA_STATUS)) {
            return gson.fromJson(json, TypeToken.getParameterized(PayloadContainerResponse::class.java, payloadType).type)
        }
        if (v2Type == ANNOUNCEMENTS && json.isJsonObject &&
            (json.asJsonObject.get("announcements") as? JsonArray)?.isEmpty == false
        ) {
            announcementsProcessing.isAnnouncementsComesLiveData.postValue(true)
        }
        return PayloadContainerResponse(status = STATUS_OK, payload = gson.fromJson<Any>(json, payloadType))
    }

    private fun readCustom(text: String, type: Type): PayloadContainerResponse<*> {
        val json = JsonParser.parseString(text).asJsonObject
        val payload = json.get(BASE_RESPONSE_DATA_PAYLOAD)
        if (payload != null && payload.isJsonArray) {
            json.add(BASE_RESPONSE_DATA_PAYLOAD, JsonObject().apply {
                addProperty("number", 0)
                addProperty("first", true)
                addProperty("last", true)
                addProperty("totalPages", 1)
                addProperty("numberOfElements", payload.asJsonArray.size())
                addProperty("totalElements", payload.asJsonArray.size())
                add(RESPONSE_PAGE_CONTENT, payload)
            })
        }
        return gson.fromJson(json, type)
    }
}
