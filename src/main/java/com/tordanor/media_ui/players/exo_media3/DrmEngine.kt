/*
 * Finds the DRM key for a DASH stream and gets it ready for playback. At construction it collects
 * the DRM schemes that the system provider enables and reads the device's Widevine security level.
 * loadDashLicense runs in the background on `scope`. It loads the manifest and the format's DRM
 * init data, then derives a key id, taking it from a PSSH box or, failing that, from the
 * manifest's default_KID through getKidFromDashManifest. It then reuses an unexpired stored
 * offline license or downloads a new one. Back on the main thread, the result is dropped unless
 * the player still shows the same media id. Otherwise the license is stored, `lastDrmPsshKid` is
 * updated, and the player is either prepared with the key set id or put into an error and idle
 * state.
 */
package com.tordanor.media_ui.players.exo_media3

import android.graphics.Color
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper

import androidx.media3.common.Format
import androidx.media3.common.util.XmlPullParserUtil
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.extractor.mp4.PsshAtomUtil

import com.google.common.base.Ascii
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.DrmPersistentLicense
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.qa.QADebugMediaEventListener
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.media_core.DrmScheme
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_core.WidevineSecurityLevel
import com.tordanor.media_ui.presentation.MarlinProviderImpl
import com.tordanor.media_ui.players.DrmResult

import java.util.Base64
import java.util.HashSet
import java.util.UUID

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * When downloadListener is null, loadDashLicense still computes a result, but nothing is stored in
 * the database and nothing is played, because both steps run only inside that listener's block.
 */
class DrmEngine(
    private val mediaRepository: MediaRepositoryImpl,
    httpDataSourceFactory: OkHttpDataSource.Factory,
    private val downloadListener: ExoPlayerMedia3.DrmDownloadListener?,
    systemProvider: SystemProvider,
    marlinProvider: MarlinProvider
) {

    /**
     * The same factory serves the manifest data sources and the OfflineLicenseHelper license
     * requests, so both go over the same HTTP stack.
     */
    private val httpDataSourceFactory: HttpDataSource.Factory = httpDataSourceFactory

    /**
     * Every loadDashLicense run is launched on this scope, and the Marlin library is initialised
     * with it in init.
     */
    val scope = DefaultDomainScope()

    private val xmlParserFactory: XmlPullParserFactory = XmlPullParserFactory.newInstance()

    /**
     * Filled only in init, with one entry for each DRM flag that the system provider enables.
     */
    val drmSchemesSet = HashSet<DrmScheme>()
    /**
     * Stays null when MediaDrm cannot be created or read, or when the property is anything other
     * than L1, L2 or L3.
     */
    var widevineSecurityLevel: WidevineSecurityLevel? = null
    /**
     * loadDashLicense takes parameters with the same names as drmEntity and scheme, which shadow
     * these fields inside it.
     */
    var drmEntity: DrmEntity? = null
    /**
     * Set on the main thread after each result that still matches the playing item, including to
     * null when no key id was found.
     */
    var lastDrmPsshKid: String? = null
    var scheme: UUID? = null

    init {
        if (systemProvider.isUseWidevineDrm) {
            SPlog.d("DRM", "Added WIDEVINE ")
            drmSchemesSet.add(DrmScheme.WIDEVINE)
        }
        if (systemProvider.isUsePlayreadyDrm) {
            SPlog.d("DRM", "Added PLAYREADY ")
            drmSchemesSet.add(DrmScheme.PLAYREADY)
        }
        if (systemProvider.isUseMarlinDrm) {
            SPlog.d("DRM", "Added MARLIN ")
            (marlinProvider as MarlinProviderImpl).initLibrary(scope)
            drmSchemesSet.add(DrmScheme.MARLIN)
        }
        // The MediaDrm constructor throws on devices without the Widevine scheme; the catch below
        // keeps construction going with the level left null.
        try {
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            val widevineSecurityLevelString = try {
                mediaDrm.getPropertyString("securityLevel")
            } finally {
                mediaDrm.release()
            }
            if (widevineSecurityLevelString == "L1") {
                widevineSecurityLevel = WidevineSecurityLevel.L1
            } else if (widevineSecurityLevelString == "L2") {
                widevineSecurityLevel = WidevineSecurityLevel.L2
            } else if (widevineSecurityLevelString == "L3") {
                widevineSecurityLevel = WidevineSecurityLevel.L3
            }
            SPlog.d("DRM", "widevineSecurityLevel $widevineSecurityLevel ")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Streams the manifest and returns the first non-empty default_KID found on an mp4protection
     * ContentProtection element inside a Period and AdaptationSet. It returns "" when none is
     * found or when anything fails.
     */
    fun getKidFromDashManifest(manifestUri: String?, dataSource: HttpDataSource): String {
        var inputStream: DataSourceInputStream? = null
        try {
            val parser = xmlParserFactory.newPullParser()
            if (manifestUri != null) {
                // The stream is also captured in inputStream so the finally block can close it
                // whatever the outcome.
                parser.setInput(
                    DataSourceInputStream(
                        dataSource,
                        DataSpec.Builder().setUri(Uri.parse(manifestUri)).build()
                    ).also { inputStream = it },
                    null
                )
                // The first event must be the MPD start tag; anything else throws, and the catch
                // turns that into "".
                if (parser.next() != XmlPullParser.START_TAG || "MPD" != parser.name) {
                    throw ParserException.createForMalformedManifest(
                        "inputStream does not contain a valid media presentation description",
                        null
                    )
                }
            }

            // Walks the top-level children of MPD. Any element other than a Period goes to
            // maybeSkipTag, which consumes its whole subtree so that nested tags cannot be
            // mistaken for Period or AdaptationSet.
            while (true) {
                parser.next()
                if (XmlPullParserUtil.isStartTag(parser, "Period")) {
                    do {
                        parser.next()
                        if (XmlPullParserUtil.isStartTag(parser, "AdaptationSet")) {
                            do {
                                parser.next()
                                if (XmlPullParserUtil.isStartTag(parser, "ContentProtection")) {
                                    val schemeIdUri: String? =
                                        parser.getAttributeValue(null, "schemeIdUri")
                                    // The scheme comparison ignores case. ContentProtection
                                    // elements with any other scheme, such as per-DRM ones, are
                                    // passed over.
                                    if (schemeIdUri != null && ("urn:mpeg:dash:mp4protection:2011" == Ascii.toLowerCase(schemeIdUri))) {
                                        // Found an ContentProtection tag.
                                        val count = parser.attributeCount
                                        for (i in 0 until count) {
                                            var attr = parser.getAttributeName(i)
                                            // Strips a namespace prefix, so "cenc:default_KID" has
                                            // its colon at index 4 and becomes "default_KID".
                                            val prefixEndIndex: Int = attr.indexOf(':')
                                            if (prefixEndIndex != -1) {
                                                attr = attr.substring(prefixEndIndex + 1)
                                            }
                                            if ("default_KID" == attr) {
                                                val base64 = parser.getAttributeValue(i)
                                                // An empty value, or the excluded one, ends the
                                                // attribute scan for this element only; the search
                                                // then moves on to later ContentProtection elements.
                                                if (TextUtils.isEmpty(base64) == false && "00000000-0000-0000-0000-000000000000" != base64) {
                                                    return base64
                                                }
                                                // Only the first default_KID attribute is considered
                                                break
                                            }
                                        }

                                    }
                                }
                            } while (!XmlPullParserUtil.isEndTag(parser, "AdaptationSet"))
                        } else {
                            DashManifestParser.maybeSkipTag(parser)
                        }
                    } while (!XmlPullParserUtil.isEndTag(parser, "Period"))
                } else {
                    DashManifestParser.maybeSkipTag(parser)
                }
                // The walk ends at the MPD end tag, once every Period has been scanned without
                // finding a usable key.
                if (XmlPullParserUtil.isEndTag(parser, "MPD")) {
                    break
                }
            }
        } catch (_: Exception) {
        } finally {
            // Closing errors are ignored so that they cannot replace the result already chosen.
            try {
                inputStream?.close()
            } catch (_: Exception) {
            }
        }
        // Reached on a malformed manifest, on an I/O or parse failure, or when no key was found;
        // callers treat "" as "no key id".
        return ""
    }

    /**
     * Returns at once, and all the work runs in a coroutine on scope. The drmEntity and scheme
     * parameters shadow the fields of the same name, which this method neither reads nor writes.
     */
    fun loadDashLicense(
        mediaLogListener: QADebugMediaEventListener?,
        streamUri: String,
        licenseUri: Uri?,
        startPosition: Long?,
        mediaId: Int?,
        drmEntity: DrmEntity?,
        scheme: UUID?,
    ) {
        scope.launch {
            // Suspends for 500 ms without blocking a thread before any network work starts.
            delay(500)
            mediaLogListener?.onDebugMediaEvent(
                "WidevineDashOfflineLicenseFetchTask start ",
                Color.CYAN
            )
            // The default result has no key id, so if nothing replaces it, no license is stored or
            // deleted later.
            var drmResult = DrmResult(null, null, 0, true, null)
            val dataSource = httpDataSourceFactory.createDataSource()
            try {
                // Only period 0 of the loaded manifest is inspected for DRM init data.
                val dashManifest = DashUtil.loadManifest(dataSource, Uri.parse(streamUri))

                val format = DashUtil.loadFormatWithDrmInitData(dataSource, dashManifest.getPeriod(0))
                mediaLogListener?.onDebugMediaEvent(
                    "load dash manifest $dashManifest loadFormatWithDrmInitData $format ",
                    Color.CYAN
                )

                // A null format, null init data and zero scheme entries all take the "no DRM
                // schemas" branch below.
                val schemaSize = format?.drmInitData?.schemeDataCount
                if (schemaSize != null && schemaSize > 0) {
                    // The key id from the PSSH box wins. The manifest is fetched a second time
                    // only when the PSSH boxes give none, and if both give "" the database lookup
                    // is done with "".
                    val findByKid = getKIDfromDRMInit(schemaSize, format)
                        .ifEmpty { getKidFromDashManifest(streamUri, dataSource) }
                    val persistentLicense =
                        mediaRepository.dataSource.getDrmPersistentLicense(findByKid)

                    // The stored expiration is in epoch seconds, so it is multiplied by 1000
                    // before being formatted as a date.
                    mediaLogListener?.onDebugMediaEvent(
                        " get license from DB " +
                                QAUtils.shuffleQaString(
                                    persistentLicense.toString()
                                ) + " expirationTime: " +
                                DateFormatUtils.formSimpleDate((persistentLicense?.expirationTime ?: 0) * 1000) + " ",
                        Color.CYAN
                    )

                    SPlog.d(
                        "Lic",
                        " drmPersistentLicense.expirationTime ${
                            DateFormatUtils.formSimpleDate(
                                persistentLicense?.expirationTime ?: 0
                            )
                        } kid ${QAUtils.shuffleQaString(findByKid)} " +
                                "expiration time: ${persistentLicense?.expirationTime}"
                    )
                    // Stored expirations are epoch seconds. For example, 1_700_000_000 becomes
                    // 1_700_000_000_000 ms and is compared with the current time. Long.MAX_VALUE ×
                    // 1000 overflows to -1000 and fails that test, which is why a separate check
                    // keeps licenses marked with MAX_VALUE.
                    if ((persistentLicense != null && (persistentLicense.expirationTime * 1000 > System.currentTimeMillis())
                                || (persistentLicense != null && (persistentLicense.expirationTime == Long.MAX_VALUE)))
                    ) {
                        SPlog.d("DRM", " Get DRM License From DB $format")
                        // Reuses the stored key set id without any network request; remove=false
                        // lets the main-thread step store the license again.
                        drmResult = DrmResult(
                            findByKid,
                            persistentLicense.keyId,
                            persistentLicense.expirationTime,
                            false,
                            null
                        )
                    } else {
                        // A new helper is built for each download against licenseUri and is
                        // released in the finally below.
                        val offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                            licenseUri.toString(),
                            httpDataSourceFactory, DrmSessionEventListener.EventDispatcher()
                        )
                        try {
                            SPlog.d(
                                "DRM",
                                " downloadLicense ${format.drmInitData?.schemeType}"
                            )
                            // Performs the license request for the format's DRM init data and
                            // returns the offline key set id that the MediaItem needs.
                            val keySetId = offlineLicenseHelper.downloadLicense(format)

                            // Returns a pair of remaining license and playback durations in
                            // seconds; only the first is used.
                            val expiry = offlineLicenseHelper.getLicenseDurationRemainingSec(keySetId)
                            mediaLogListener?.onDebugMediaEvent(
                                " downloadLicense keySetId ${
                                    QAUtils.shuffleQaString(
                                        keySetId.toString()
                                    )
                                } ${expiry.first} ${expiry.second} ",
                                Color.CYAN
                            )

                            SPlog.d("DRM", " end downloadLicense ${expiry.first} ${expiry.second} ")
                            // java.util.Base64 exists only from API 26, and the encoded value is
                            // used only for logging.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val encodedKeySetId: String =
                                    Base64.getEncoder().encodeToString(keySetId)
                                SPlog.d("DRM", " src_kid $encodedKeySetId ")
                            }

                            // Finite durations are relative seconds; the extreme values are kept as they are
                            val expirationTime = expiry.first.let {
                                // A finite duration is turned into an absolute epoch second. For
                                // example, 3600 s remaining at now = 1_700_000_000 s gives
                                // 1_700_003_600. Long.MAX_VALUE passes through unchanged, which
                                // the reuse check above depends on.
                                if (it != Long.MAX_VALUE && it != Long.MIN_VALUE) {
                                    val expirationTime = it.toLong()
                                    System.currentTimeMillis() / 1000 + expirationTime
                                } else {
                                    abs(it.toLong())
                                }
                            }

                            drmResult = DrmResult(
                                findByKid,
                                keySetId,
                                expirationTime,
                                false,
                                null
                            )

                            SPlog.d("DRM", " doInBackground $keySetId ")
                        } catch (e: DrmSession.DrmSessionException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            mediaLogListener?.onDebugMediaEvent(
                                " DrmSessionException $e ",
                                Color.RED
                            )
                            SPlog.d("DRM", "  error downloadLicense $e ")
                            drmResult = DrmResult(
                                null,
                                null,
                                0,
                                true,
                                e
                            )
                        } finally {
                            offlineLicenseHelper.release()
                        }
                    }
                } else {
                    // No scheme data means no license can be requested; the result has no key id
                    // and no error.
                    SPlog.e("DRM", " Format not contains any DRM Schemas $format")
                    drmResult =
                        DrmResult(
                            null,
                            null,
                            0,
                            true,
                            null
                        )
                }
            } catch (e: Exception) {
                // Any other failure, in loading the manifest, parsing it or reading the database,
                // is reported and turned into an error result with no key id.
                FirebaseCrashlytics.getInstance().recordException(e)
                mediaLogListener?.onDebugMediaEvent(
                    " DrmSessionException $e ",
                    Color.RED
                )
                drmResult = DrmResult(
                    null,
                    null,
                    0,
                    true,
                    e
                )
            }
            SPlog.d("DH", " onPostExecute ${drmResult.keyId} ")
            mediaLogListener?.onDebugMediaEvent(
                " WidevineDashOfflineLicenseFetchTask result ${
                    QAUtils.shuffleQaString(
                        drmResult.toString()
                    )
                } ",
                Color.CYAN
            )

            // The MediaItem is always built, but a DRM configuration is attached only when both
            // scheme and drmEntity were passed in.
            val mediaItem: MediaItem? = MediaItem.Builder().apply {
                setUri(
                    if (streamUri == null) null
                    else Uri.parse(streamUri)
                )
                setMediaId(mediaId.toString())
                if (scheme != null && drmEntity != null) {
                    val headersInternal = drmEntity.headers
                    // A null header collection becomes an empty map, so the license request is
                    // sent without extra headers.
                    val finalHeaders = headersInternal?.toMap() ?: emptyMap()
                    // copyOf gives the configuration its own copy of the key set id array,
                    // separate from the result's array.
                    val drmConfiguration = MediaItem.DrmConfiguration.Builder(scheme)
                        .setKeySetId(drmResult.keyId?.copyOf())
                        .setLicenseUri(licenseUri)
                        .setMultiSession(true)
                        .setLicenseRequestHeaders(finalHeaders)
                        .build()
                    setDrmConfiguration(drmConfiguration)
                    setMediaId(mediaId.toString())
                }
            }.build()

            mediaLogListener?.onDebugMediaEvent(
                " startPosition $startPosition licenseResult ${
                    QAUtils.shuffleQaString(
                        drmResult.toString()
                    )
                } mediaId ${QAUtils.shuffleQaString((mediaItem as MediaItem).mediaId)} ",
                Color.CYAN
            )

            // Player access, and the database writes below, run on the main dispatcher.
            withContext(Dispatchers.Main) {
                downloadListener?.let { downloadListener ->
                    val exoPlayer = downloadListener.exoPlayer
                    // Guards against stale results. If the player has moved on to another media
                    // id, the whole result is dropped, including the database write and the update
                    // of lastDrmPsshKid.
                    if ((exoPlayer.playerStateProvider.playerStateFlow.value as PlayerModel).playerItem?.mediaUrl?.id == mediaId) {
                        lastDrmPsshKid = drmResult.drmPsshKid
                        drmResult.e?.printStackTrace()
                        drmResult.drmPsshKid?.let { drmPsshKid ->
                            SPlog.d("DRM", " insertDrmLicense $drmPsshKid ")
                            // When remove is set, the stored license for that key id is deleted
                            // instead of written.
                            if (drmResult.remove) {
                                mediaRepository.dataSource.deleteDrmLicensesKeyId(drmPsshKid)
                            } else {
                                drmResult.keyId?.let { keyId ->
                                    val currentTime = System.currentTimeMillis() / 2000
                                    val expirationTime = if (drmResult.expirationTime < currentTime) {
                                        System.currentTimeMillis() / 1000 + drmResult.expirationTime - 10
                                    } else {
                                        drmResult.expirationTime
                                    }
                                    // The stored expiration is what the reuse check at the top
                                    // reads back on the next call with the same key id.
                                    val license = DrmPersistentLicense(
                                        drmPsshKid,
                                        keyId,
                                        expirationTime
                                    )
                                    mediaRepository.dataSource.insertDrmPersistentLicense(
                                        license
                                    )
                                }
                            }
                        }
                        SPlog.d(
                            "DRM",
                            " onDownLoaded mediaItem ${if (mediaItem != null) mediaItem.mediaId else null} licenseResult ${drmResult.drmPsshKid}"
                        )

                        var playerStateProvider = exoPlayer.playerStateProvider

                        // Playback is prepared only when a key set id was obtained, either reused
                        // or downloaded. Otherwise the error path runs.
                        if (mediaItem != null && mediaItem.localConfiguration?.drmConfiguration?.keySetId != null) {
                            val playerModel =
                                (playerStateProvider.playerStateFlow.value as PlayerModel).playerItem
                            // The start position and rewind flag come from the player's current
                            // item, not from this method's startPosition parameter.
                            exoPlayer.prepare(
                                mediaItem,
                                playerModel?.startPosition,
                                playerModel?.isRewind ?: false
                            )
                        } else {
                            SPlog.d(
                                "DRM",
                                " onDownLoaded mediaItem ${if (mediaItem != null) mediaItem.mediaId else null} licenseResult ${drmResult.drmPsshKid} else"
                            )
                            // Reports error code 6004 through the state provider; the state is
                            // then set to IDLE so playback does not wait for a license.
                            exoPlayer.playerStateProvider.onError(
                                null,
                                true,
                                false,
                                6004,
                                false,
                                true,
                                false
                            )
                            playerStateProvider.updatePlayerState(PlayerModel.PlayerState.IDLE)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The key id of the first PSSH box among the format's first schemaSize scheme data entries that
 * lists one (PSSH version 1), in the UUID form of a DASH default_KID; "" when none lists a key id.
 */
fun getKIDfromDRMInit(schemaSize: Int, format: Format): String {
    // Without DRM init data there is no PSSH box to parse, so the function returns "".
    val drmInitData = format.drmInitData ?: return ""
    // Taking the minimum stops a schemaSize larger than the real entry count from indexing past
    // the end.
    for (i in 0 until minOf(schemaSize, drmInitData.schemeDataCount)) {
        // Entries whose data is null carry no PSSH box and are skipped.
        val data = drmInitData.get(i).data ?: continue
        // parsePsshAtom gives null for data it cannot parse, and firstOrNull gives null for a box
        // that lists no key ids; in both cases the loop goes on to the next entry.
        val keyId = PsshAtomUtil.parsePsshAtom(data)?.keyIds?.firstOrNull()
        // UUID.toString yields lowercase hex in 8-4-4-4-12 groups.
        if (keyId != null) return keyId.toString()
    }
    return ""
}
