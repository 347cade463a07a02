/*
 * Runs playback from the app's media engine as a foreground Media3 session service, with a media
 * notification and custom mute and play/pause buttons. onCreate takes the engine's current player,
 * builds the four custom command buttons, wraps the player in a MediaSession, creates the
 * notification channel, enters the foreground and registers a notification provider. Connecting
 * controllers get the four custom actions plus a trimmed set of default player commands. Custom
 * actions act on the engine's player and then call updateCustomButtons, which rebuilds the
 * session's custom layout from the player's volume, its playing state and the cached media object.
 * onCreate must run before the other methods, because the buttons are lateinit and the session is
 * built there.
 */
package com.tordanor.media_ui.compose

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.session.CacheBitmapLoader
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaStyleNotificationHelper
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import co.appmastery.karostream.R
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.media_ui.compose.mobile.MobilePipActivity
import com.tordanor.media_ui.players.MediaEngine
import java.net.URL
import java.util.UUID
import kotlin.system.exitProcess

/**
 * Shares state across its callbacks: the session is built in onCreate and released in onDestroy,
 * the media object is refreshed by notification and command callbacks, and the button fields are
 * read by updateCustomButtons.
 */
class Media3Service : MediaSessionService() {
    /**
     * Null before onCreate builds the session and again after onDestroy releases it.
     */
    private var _mediaSession: MediaSession? = null
    private var mediaEngine: MediaEngine? = null
    /**
     * Cached last playing object from the engine. It is refreshed in createNotification and
     * onCustomCommand, and read by updateCustomButtons and onStartCommand, so those two see
     * whatever the most recent refresh stored, or null if none has run yet.
     */
    private var mediaObject: TordanorMediaObject? = null

    /**
     * Hands every controller the same single session. While it is null, Media3 treats the null
     * return as a rejected connection.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return _mediaSession
    }

    /**
     * The four buttons are assigned only in onCreate. Reading any of them earlier, as
     * updateCustomButtons does, throws UninitializedPropertyAccessException.
     */
    private lateinit var muteButton: CommandButton
    private lateinit var unmuteButton: CommandButton
    private lateinit var pauseButton: CommandButton
    private lateinit var playButton: CommandButton

    override fun onCreate() {
        super.onCreate()
        // The application object must implement MediaEngineProvider, otherwise this cast throws
        // ClassCastException and the service fails to start.
        val engineProvider = applicationContext as MediaEngineProvider
        mediaEngine = engineProvider.provideMediaEngine()
        // This may be null when the engine has no player in its flow yet. The session builder
        // below dereferences it with !!, so the engine must already hold a player when the service
        // is created.
        val player = mediaEngine?.getPlayerInstance()?.exo2PlayerFlow?.value

        // The action strings MUTE, UNMUTE, PAUSE and PLAY must match the commands granted in
        // onConnect and the branches in onCustomCommand. A controller can only send a custom
        // command that was granted to it at connection time.
        val muteCommand = SessionCommand("MUTE", Bundle())

        muteButton =
            CommandButton.Builder()
                .setDisplayName("mute")
                .setIconResId(R.drawable.ic_redesign_notification_unmute)
                .setSessionCommand(muteCommand)
                .build()

        val unMuteCommand = SessionCommand("UNMUTE", Bundle())

        unmuteButton =
            CommandButton.Builder()
                .setDisplayName("unmute")
                .setIconResId(R.drawable.ic_redesign_notification_mute)
                .setSessionCommand(unMuteCommand)
                .build()

        val pauseCommand = SessionCommand("PAUSE", Bundle())

        pauseButton =
            CommandButton.Builder()
                .setDisplayName("pause")
                .setIconResId(R.drawable.ic_redesign_notification_pause)
                .setSessionCommand(pauseCommand)
                .build()

        val playCommand = SessionCommand("PLAY", Bundle())

        playButton =
            CommandButton.Builder()
                .setDisplayName("play")
                .setIconResId(R.drawable.ic_redesign_notification_play)
                .setSessionCommand(playCommand)
                .build()

        clearListener()
        _mediaSession = null

        // A random id gives each created service a fresh session id. The session activity opens
        // the app's current single activity, with FLAG_IMMUTABLE added on API 23 and up through
        // immutableFlag.
        _mediaSession = MediaSession.Builder(this, player!!)
            .setId(UUID.randomUUID().toString())
            .setBitmapLoader(CacheBitmapLoader(DataSourceBitmapLoader(this)))
            .setSessionExtras(Bundle())
            .setSessionActivity(
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(
                        this,
                        (application as AppTordanor).getSystemProvider().getCurrentSingleActivityClassName(),
                    ),
                    immutableFlag or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
            .setCustomLayout(ImmutableList.of())
            .setCallback(
                object : MediaSession.Callback, MediaNotification.Provider {
                    override fun createNotification(
                        mediaSession: MediaSession,
                        customLayout: ImmutableList<CommandButton>,
                        actionFactory: MediaNotification.ActionFactory,
                        onNotificationChangedCallback: MediaNotification.Provider.Callback,
                    ): MediaNotification {
                        // Refreshed here so the title and text come from the object that is
                        // playing right now, not from the one cached when the service started.
                        mediaObject = mediaEngine?.getLastPlayingObject()

                        val notification: Notification

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            var bitmap: Bitmap? = null
                            // When artworkUri is null, the template turns it into the string
                            // "null", URL throws MalformedURLException, and the catch leaves
                            // bitmap null. Any I/O or decode failure ends the same way.
                            try {
                                bitmap =
                                    URL("${mediaSession.player.mediaMetadata.artworkUri}").openConnection()
                                        .getInputStream().use { stream -> BitmapFactory.decodeStream(stream) }
                            } catch (e: Exception) {
                                // artwork is optional, the notification is shown without it
                            }

                            val builder: NotificationCompat.Builder =
                                NotificationCompat.Builder(
                                    this@Media3Service,
                                    CHANNEL_ID,
                                ).also {
                                    it.setSmallIcon(AppConfigProvider.config.notificationLogoId)
                                    it.setContentTitle(mediaObject?.contentTitle)
                                    it.setContentText(mediaObject?.subName)
                                    it.setStyle(NotificationCompat.BigPictureStyle().also {
                                        it.bigPicture(bitmap)
                                    })
                                    it.setSilent(true)

                                    // Tapping the notification opens the app's current single
                                    // activity. Request code 0 with FLAG_IMMUTABLE means the
                                    // system reuses one PendingIntent for the same target
                                    // activity.
                                    val pendingIntent: PendingIntent =
                                        PendingIntent.getActivity(
                                            this@Media3Service,
                                            PENDING_REQUEST_CODE,
                                            Intent(
                                                this@Media3Service,
                                                (application as AppTordanor).getSystemProvider()
                                                    .getCurrentSingleActivityClassName(),
                                            ),
                                            PendingIntent.FLAG_IMMUTABLE,
                                        )

                                    it.setContentIntent(pendingIntent)
                                    // The media style binds the notification to this session, so
                                    // the system media controls show the session's playback state
                                    // and its custom layout.
                                    it.setStyle(MediaStyleNotificationHelper.MediaStyle(mediaSession))
                                }

                            notification = builder.build()
                        } else {
                            // This branch runs below API 26. Notification channels don't exist
                            // there, so the plain framework builder is used without a channel id.
                            val pendingIntent: PendingIntent? =
                                PendingIntent.getActivity(
                                    this@Media3Service,
                                    NOTIFICATION_ID,
                                    Intent(
                                        this@Media3Service,
                                        (application as AppTordanor).getSystemProvider()
                                            .getCurrentSingleActivityClassName(),
                                    ),
                                    immutableFlag or PendingIntent.FLAG_UPDATE_CURRENT,
                                )

                            val builder: Notification.Builder =
                                Notification.Builder(this@Media3Service).also {
                                    it.setContentIntent(pendingIntent)
                                    it.setSmallIcon(
                                        AppConfigProvider.config.notificationLogoId,
                                    )
                                    // With auto-cancel off, the notification stays up after the
                                    // user taps it.
                                    it.setAutoCancel(false)
                                    it.setContentTitle(mediaObject?.contentTitle)
                                    it.setContentText(mediaObject?.subName)
                                }

                            notification = builder.build()
                        }

                        // Every notification uses NOTIFICATION_ID, so each new one replaces the
                        // one before instead of stacking.
                        return MediaNotification(NOTIFICATION_ID, notification)
                    }

                    override fun onConnect(
                        session: MediaSession,
                        controller: MediaSession.ControllerInfo,
                    ): MediaSession.ConnectionResult {
                        // Starts from the default session commands and adds the four custom
                        // actions, so a controller is allowed to send them to onCustomCommand.
                        val connectionResult = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
                        val connectionResultBuilder = connectionResult.buildUpon()
                        connectionResultBuilder.add(SessionCommand("MUTE", Bundle.EMPTY))
                        connectionResultBuilder.add(SessionCommand("UNMUTE", Bundle.EMPTY))
                        connectionResultBuilder.add(SessionCommand("PLAY", Bundle.EMPTY))
                        connectionResultBuilder.add(SessionCommand("PAUSE", Bundle.EMPTY))

                        val sessionCommands = connectionResultBuilder.build()

                        val commendResult = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS
                        val playerCommandBuilderResult = commendResult.buildUpon()

                        // Removing these entries from the default player commands hides the
                        // matching built-in controls from connecting controllers. Play and pause
                        // are then offered through the custom PLAY and PAUSE buttons instead.
                        playerCommandBuilderResult.remove(9) // seek to next
                        playerCommandBuilderResult.remove(8) // seek to next media item
                        playerCommandBuilderResult.remove(7) // seek to previous
                        playerCommandBuilderResult.remove(6) // seek to previous media item
                        playerCommandBuilderResult.remove(1) // play/pause
                        val playerCommands = playerCommandBuilderResult.build()

                        return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                            .apply {
                                setAvailableSessionCommands(sessionCommands)
                                setAvailablePlayerCommands(playerCommands)
                            }
                            .build()
                    }

                    override fun onCustomCommand(
                        session: MediaSession,
                        controller: MediaSession.ControllerInfo,
                        customCommand: SessionCommand,
                        args: Bundle,
                    ): ListenableFuture<SessionResult> {
                        // Refreshed before the action runs so that updateCustomButtons, at the end
                        // of this method, decides on the pause button from the current object.
                        mediaObject = mediaEngine?.getLastPlayingObject()
                        when (customCommand.customAction) {
                            "MUTE" -> {
                                mediaEngine?.let {
                                    val playerInstance = it.getPlayerInstance()
                                    SPlog.d("Exo", "mute")
                                    // Mute works through volume, not through a separate flag. A
                                    // volume of 0.0f is exactly what updateCustomButtons reads as
                                    // muted. If the flow holds no player, the safe call does
                                    // nothing.
                                    playerInstance.exo2PlayerFlow.value?.volume = 0.0f
                                }
                            }
                            "UNMUTE" -> {
                                mediaEngine?.let {
                                    val playerInstance = it.getPlayerInstance()
                                    SPlog.d("Exo", "unmute")
                                    playerInstance.exo2PlayerFlow.value?.volume = 1.0f
                                }
                            }
                            "PLAY" -> {
                                mediaEngine?.let {
                                    // Play and pause go through the engine's player instance
                                    // rather than the session's player, so any logic the engine
                                    // runs around playback is applied too.
                                    it.getPlayerInstance().continuePlaying()
                                }
                            }
                            "PAUSE" -> {
                                mediaEngine?.let {
                                    it.getPlayerInstance().pause()
                                }
                            }
                        }
                        // Flips the affected button. For example, after MUTE sets the volume to
                        // 0.0f, the layout shows the unmute button. Unknown actions match no
                        // branch but still reach this call and still return success.
                        updateCustomButtons()
                        return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
                    }

                    // Returning true reports every notification action as handled by this
                    // provider.
                    override fun handleCustomCommand(
                        session: MediaSession,
                        action: String,
                        extras: Bundle,
                    ) = true
                },
            )
            .build()

        val objectNotification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)

        // On API 26 and up, the channel has to exist before anything is posted on CHANNEL_ID.
        // IMPORTANCE_LOW keeps the notification from making a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val notificationChannel =
                    NotificationChannel(
                        CHANNEL_ID,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_LOW,
                    )
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    notificationChannel,
                )
                // Puts the service in the foreground at once with a blank notification on the new
                // channel. Any failure here is reported as a non-fatal crash instead of stopping
                // onCreate.
                startForeground(
                    1,
                    NotificationCompat.Builder(this, CHANNEL_ID).build(),
                )
            } catch (e: Exception) {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
            }
        }

        // This object is the one used to build the service's media notifications. The callback
        // passed to the session builder is what handles onConnect and onCustomCommand for the
        // session.
        setMediaNotificationProvider(
            object : MediaNotification.Provider, MediaSession.Callback {
                override fun createNotification(
                    mediaSession: MediaSession,
                    customLayout: ImmutableList<CommandButton>,
                    actionFactory: MediaNotification.ActionFactory,
                    onNotificationChangedCallback: MediaNotification.Provider.Callback,
                ): MediaNotification {
                    // Refreshed before the notification is built, so the title and text track the
                    // engine's last playing object.
                    mediaObject = mediaEngine?.getLastPlayingObject()

                    val notification: Notification

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        var bitmap: Bitmap? = null
                        // As in the session callback, a null artworkUri becomes the string "null"
                        // and fails in URL. Any failure leaves bitmap null, and the notification
                        // is built without artwork.
                        try {
                            bitmap =
                                URL("${mediaSession.player.mediaMetadata.artworkUri}").openConnection()
                                    .getInputStream().use { stream -> BitmapFactory.decodeStream(stream) }
                        } catch (e: Exception) {
                            // artwork is optional, the notification is shown without it
                        }

                        val builder: NotificationCompat.Builder =
                            NotificationCompat.Builder(
                                this@Media3Service,
                                CHANNEL_ID,
                            ).also {
                                it.setSmallIcon(AppConfigProvider.config.notificationLogoId)
                                it.setContentTitle(mediaObject?.contentTitle)
                                it.setContentText(mediaObject?.subName)
                                it.setStyle(NotificationCompat.BigPictureStyle().also {
                                    it.bigPicture(bitmap)
                                })
                                it.setSilent(true)

                                // The content intent opens the app's current single activity,
                                // built with FLAG_IMMUTABLE and request code 0.
                                val pendingIntent: PendingIntent =
                                    PendingIntent.getActivity(
                                        this@Media3Service,
                                        PENDING_REQUEST_CODE,
                                        Intent(
                                            this@Media3Service,
                                            (application as AppTordanor).getSystemProvider()
                                                .getCurrentSingleActivityClassName(),
                                        ),
                                        PendingIntent.FLAG_IMMUTABLE,
                                    )

                                it.setContentIntent(pendingIntent)
                                // The media style set here is what links the notification's
                                // controls to this session.
                                it.setStyle(MediaStyleNotificationHelper.MediaStyle(mediaSession))
                            }

                        notification = builder.build()
                    } else {
                        // The path below API 26 builds a channel-less framework notification. It
                        // uses NOTIFICATION_ID as the PendingIntent request code.
                        val pendingIntent: PendingIntent? =
                            PendingIntent.getActivity(
                                this@Media3Service,
                                NOTIFICATION_ID,
                                Intent(
                                    this@Media3Service,
                                    (application as AppTordanor).getSystemProvider()
                                        .getCurrentSingleActivityClassName(),
                                ),
                                immutableFlag or PendingIntent.FLAG_UPDATE_CURRENT,
                            )

                        val builder: Notification.Builder =
                            Notification.Builder(this@Media3Service).also {
                                it.setContentIntent(pendingIntent)
                                it.setSmallIcon(
                                    AppConfigProvider.config.notificationLogoId,
                                )
                                it.setAutoCancel(false)
                                it.setContentTitle(mediaObject?.contentTitle)
                                it.setContentText(mediaObject?.subName)
                            }

                        notification = builder.build()
                    }

                    // The fixed id makes each update replace the same notification.
                    return MediaNotification(NOTIFICATION_ID, notification)
                }

                override fun onConnect(
                    session: MediaSession,
                    controller: MediaSession.ControllerInfo,
                ): MediaSession.ConnectionResult {
                    // The custom actions are added to the default session commands, so controllers
                    // may send MUTE, UNMUTE, PLAY and PAUSE.
                    val connectionResult = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
                    val connectionResultBuilder = connectionResult.buildUpon()
                    connectionResultBuilder.add(SessionCommand("MUTE", Bundle.EMPTY))
                    connectionResultBuilder.add(SessionCommand("UNMUTE", Bundle.EMPTY))
                    connectionResultBuilder.add(SessionCommand("PLAY", Bundle.EMPTY))
                    connectionResultBuilder.add(SessionCommand("PAUSE", Bundle.EMPTY))

                    val sessionCommands = connectionResultBuilder.build()

                    val commendResult = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS
                    val playerCommandBuilderResult = commendResult.buildUpon()

                    // These default player commands are withheld from controllers, leaving play
                    // and pause to the custom buttons.
                    playerCommandBuilderResult.remove(9) // seek to next
                    playerCommandBuilderResult.remove(8) // seek to next media item
                    playerCommandBuilderResult.remove(7) // seek to previous
                    playerCommandBuilderResult.remove(6) // seek to previous media item
                    playerCommandBuilderResult.remove(1) // play/pause
                    val playerCommands = playerCommandBuilderResult.build()

                    return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                        .apply {
                            setAvailableSessionCommands(sessionCommands)
                            setAvailablePlayerCommands(playerCommands)
                        }
                        .build()
                }

                override fun onCustomCommand(
                    session: MediaSession,
                    controller: MediaSession.ControllerInfo,
                    customCommand: SessionCommand,
                    args: Bundle,
                ): ListenableFuture<SessionResult> {
                    // The media object is refreshed before the action, so the button rebuild that
                    // follows uses the current object's pause setting.
                    mediaObject = mediaEngine?.getLastPlayingObject()
                    when (customCommand.customAction) {
                        "MUTE" -> {
                            mediaEngine?.let {
                                val playerInstance = it.getPlayerInstance()
                                SPlog.d("Exo", "mute")
                                // Setting the volume to 0.0f is the mute state that
                                // updateCustomButtons checks for.
                                playerInstance.exo2PlayerFlow.value?.volume = 0.0f
                            }
                        }
                        "UNMUTE" -> {
                            mediaEngine?.let {
                                val playerInstance = it.getPlayerInstance()
                                SPlog.d("Exo", "unmute")
                                // A volume of 1.0f counts as unmuted, because any value other than
                                // 0.0f selects the mute button.
                                playerInstance.exo2PlayerFlow.value?.volume = 1.0f
                            }
                        }
                        "PLAY" -> {
                            mediaEngine?.let {
                                it.getPlayerInstance().continuePlaying()
                            }
                        }
                        "PAUSE" -> {
                            mediaEngine?.let {
                                it.getPlayerInstance().pause()
                            }
                        }
                    }
                    // Rebuilds the layout so the buttons match the state just changed. This also
                    // runs for unknown actions, which still return success.
                    updateCustomButtons()
                    return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
                }

                override fun handleCustomCommand(
                    session: MediaSession,
                    action: String,
                    extras: Bundle,
                ) = true
            },
        )
    }

    override fun onDestroy() {
        // The session activity is switched to a TaskStackBuilder PendingIntent before release. The
        // player is then reset before the session is released, and the field is cleared so
        // onGetSession returns null afterwards.
        _mediaSession?.let {
            TaskStackBuilder.create(this)
                .addNextIntent(
                    Intent(
                        this,
                        (application as AppTordanor).getSystemProvider().getCurrentSingleActivityClassName(),
                    ),
                )
                .getPendingIntent(0, immutableFlag or PendingIntent.FLAG_UPDATE_CURRENT)
                ?.let { pendingIntent ->
                    it.setSessionActivity(pendingIntent)
                }
            mediaEngine?.getPlayerInstance()?.reset()
            it.release()
            _mediaSession = null
        }
        clearListener()
        super.onDestroy()
    }

    /**
     * Refreshes the buttons on every start request, whatever the intent. This reads the lateinit
     * buttons, which is fine because onCreate always runs before this.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateCustomButtons()

        // The stop action first saves progress, then takes the service out of the foreground and
        // removes its notification. Any exception is only printed, so the service keeps running.
        if (intent?.action == ACTION_STOP_FOREGROUND) {
            try {
                val player = mediaEngine?.getPlayerInstance()?.exo2PlayerFlow?.value

                if (player != null) {
                    // Progress is saved only while the player is playing. A paused player skips
                    // the save but still leaves the foreground.
                    if (player.isPlaying) {
                        val duration = player.duration.toLong()
                        val curPosition = player.currentPosition.toLong()

                        // The third argument marks the item finished only when the position equals
                        // the duration. For example, 60000 and 60000 gives true, while 59000 and
                        // 60000 gives false. The empty lambda ignores the result.
                        this@Media3Service.mediaObject?.updateItemPlayingData(
                            curPosition,
                            duration,
                            duration == curPosition,
                        ) { }
                    }
                }

                // STOP_FOREGROUND_REMOVE exists from API 24. Older versions use the boolean
                // overload, where true also removes the notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    stopForeground(true)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // super is still called for Media3's own handling, but its return value is dropped.
        // START_STICKY asks the system to recreate the service if it is killed.
        super.onStartCommand(intent, flags, startId)
        return START_STICKY
    }

    /**
     * Always leaves the foreground and resets the player when the task is removed. The process
     * survives only when the task's root activity is MobilePipActivity.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            mediaEngine?.getPlayerInstance()?.reset()
            if (rootIntent?.component?.className != MobilePipActivity::class.java.name) {
                // Clears playWhenReady on every session of this service before the process is
                // ended, so nothing resumes on its own.
                val session = sessions
                session.forEach {
                    it.player.playWhenReady = false
                }

                stopSelf()
                // killProcess ends the process here. exitProcess(0) only runs if execution somehow
                // gets past that call.
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
        } catch (ex: Exception) {
            // Failures are only logged, so a failed stop or kill leaves the process running.
            SPlog.d("Media3Service", "onTaskRemoved Exception -> $ex")
        }
    }

    /**
     * Rebuilds the custom layout before Media3 builds the notification, so its buttons reflect the
     * current volume and playing state.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        updateCustomButtons()
        super.onUpdateNotification(session, startInForegroundRequired)
    }

    private fun updateCustomButtons() {
        // Chooses the button for the opposite of the current state: a volume of exactly 0.0f shows
        // unmute, and any other volume shows mute. When there is no engine, or the flow holds no
        // player, the result is mute.
        val muteStateButton: CommandButton =
            mediaEngine?.let {
                val playerInstance = it.getPlayerInstance()
                SPlog.d("Exo", "isMuted")
                val isMuted = if (playerInstance.exo2PlayerFlow.value?.volume == 0.0f) {
                    true
                } else {
                    false
                }

                return@let if (isMuted) {
                    unmuteButton
                } else {
                    muteButton
                }
            } ?: muteButton

        // A null value, meaning no engine or no player, counts as not playing, so the play button
        // is chosen.
        var isPLaying = mediaEngine?.getPlayerInstance()?.exo2PlayerFlow?.value?.isPlaying

        val playStateButton: CommandButton = if (isPLaying == true) {
            pauseButton
        } else {
            playButton
        }

        // The play/pause button is included only when the cached media object allows pausing. When
        // the object is null or forbids it, the layout holds only the mute-state button. Example:
        // playing, unmuted and pausable gives the layout [pause, mute].
        if (mediaObject?.isPauseEnable() == true) {
            _mediaSession?.let {
                it.setCustomLayout(ImmutableList.of(playStateButton, muteStateButton))
            }
        } else {
            _mediaSession?.let {
                it.setCustomLayout(ImmutableList.of(muteStateButton))
            }
        }
    }

    companion object {
        /**
         * One channel id serves both the channel created in onCreate and every compat notification
         * builder. They must stay equal, or notifications on API 26 and up would target a channel
         * that does not exist.
         */
        const val CHANNEL_ID = "session_notification_channel_id"
        const val NOTIFICATION_ID = 123
        const val PENDING_REQUEST_CODE = 0
        const val ACTION_STOP_FOREGROUND = "ACTION_STOP_FOREGROUND"

        /**
         * FLAG_IMMUTABLE exists only from API 23. Below that the flag is 0, which adds nothing
         * when combined with FLAG_UPDATE_CURRENT.
         */
        val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
    }
}
