/*
 * Foreground music service. openQueue stores the songs, playSongAt opens one through Playback and
 * starts it with audio focus, and Playback's callbacks move position along the queue, wrapping
 * from the last song to the first. originalQueue keeps the order given, playingQueue is the order
 * played, and position indexes playingQueue. Shuffle mode 1 rebuilds playingQueue as a shuffle
 * with the current song first. Each change is broadcast as one of the companion's actions, limited
 * to this package.
 */
package com.draravik.beiba.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.draravik.beiba.R
import com.draravik.beiba.model.Song
import com.draravik.beiba.service.playback.Playback
import com.draravik.beiba.util.MusicUtil
import com.draravik.beiba.util.PreferenceUtil

/**
 * Keeps the queue and plays it through [MultiPlayer]; every change is broadcast under the actions
 * that MainActivity listens for.
 */
class MusicService : Service(), Playback.PlaybackCallbacks, AudioManager.OnAudioFocusChangeListener {
    inner class MusicBinder : Binder() {
        val service: MusicService
            get() = this@MusicService
    }

    private val binder = MusicBinder()
    private val preferences = PreferenceUtil()
    private lateinit var playback: Playback
    /**
     * This unshuffled copy is what playingQueue is rebuilt from on every shuffle mode change.
     */
    private var originalQueue: List<Song> = emptyList()
    var playingQueue: MutableList<Song> = mutableListOf()
        private set
    var position = -1
        private set
    var shuffleMode = 0
        private set

    /**
     * It is null while position is -1, as before any queue is opened, or outside the queue.
     */
    val currentSong: Song?
        get() = playingQueue.getOrNull(position)

    /** The position after the current one, wrapping round to the queue's head. */
    private val nextPosition: Int
        get() = (position + 1) % playingQueue.size

    val isPlaying: Boolean
        get() = playback.isPlaying

    private val audioManager: AudioManager
        get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onCreate() {
        super.onCreate()
        playback = MultiPlayer(this)
        playback.setCallbacks(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        playback.release()
        audioManager.abandonAudioFocus(this)
        super.onDestroy()
    }

    fun openQueue(queue: List<Song>, startPosition: Int, startPlaying: Boolean) {
        originalQueue = queue.toList()
        playingQueue = originalQueue.toMutableList()
        position = startPosition
        // With shuffle on, the start song moves to the head and position becomes 0.
        if (shuffleMode == 1) shuffleAroundCurrent()
        sendChange(QUEUE_CHANGED)
        // Without playing, the song is still opened, so the player and its metadata are ready.
        if (startPlaying) playSongAt(position) else openCurrent()
    }

    fun setShuffleMode(mode: Int) {
        shuffleMode = mode
        val current = currentSong
        // The queue is rebuilt from the original order each time, so turning shuffle off restores
        // it. For example, original A, B, C played as C, A, B at position 0: mode 0 sets position
        // to indexOf(C) = 2.
        playingQueue = originalQueue.toMutableList()
        if (mode == 1) {
            shuffleAroundCurrent()
        } else if (current != null) {
            // indexOf compares by data-class equality, so of two identical songs the first is
            // found.
            position = playingQueue.indexOf(current)
        }
        sendChange(SHUFFLE_MODE_CHANGED)
        sendChange(QUEUE_CHANGED)
    }

    /** Shuffles the queue with the current song moved to its head. */
    private fun shuffleAroundCurrent() {
        val current = currentSong
        // The whole list shuffles first; the current song is then moved to the head.
        playingQueue.shuffle()
        if (current != null) {
            playingQueue.remove(current)
            playingQueue.add(0, current)
            position = 0
        }
    }

    fun playSongAt(position: Int) {
        this.position = position
        if (openCurrent()) play()
    }

    private fun openCurrent(): Boolean {
        val song = currentSong ?: return false
        val opened = playback.setDataSource(song.data)
        // This runs only after a song was found, so the queue is not empty when nextPosition
        // divides by its size.
        if (opened) prepareNext()
        sendChange(META_CHANGED)
        return opened
    }

    private fun prepareNext() {
        val next = playingQueue[nextPosition]
        // With gapless playback off, null clears the chain. Completion then arrives as
        // onTrackEnded, and playSongAt opens the next song itself.
        playback.setNextDataSource(if (preferences.isGapLessPlayback(this)) next.data else null)
    }

    fun play() {
        @Suppress("DEPRECATION")
        val focus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        // Neither foreground nor broadcast happens when focus is refused or start fails.
        if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && playback.start()) {
            startForeground(NOTIFICATION_ID, buildNotification())
            sendChange(PLAY_STATE_CHANGED)
        }
    }

    fun pause() {
        if (playback.isPlaying && playback.pause()) {
            @Suppress("DEPRECATION")
            stopForeground(false)
            sendChange(PLAY_STATE_CHANGED)
        }
    }

    override fun onTrackWentToNext() {
        // The player has already switched, so only the index and the chain after it change; for
        // example, position 2 of 3 becomes 0 and song 1 is chained.
        position = nextPosition
        prepareNext()
        sendChange(META_CHANGED)
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    override fun onTrackEnded() {
        // Because nextPosition wraps round, the queue keeps repeating.
        playSongAt(nextPosition)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                if (preferences.isAudioDucking(this)) playback.setVolume(DUCK_VOLUME)
            // Only ducking and regained focus are handled; other focus changes leave playback as
            // it is.
            AudioManager.AUDIOFOCUS_GAIN -> playback.setVolume(1f)
        }
    }

    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID).also { builder ->
        val art = MusicUtil.getRandomArt(this).path?.removePrefix("/android_asset/")
        try {
            art?.let { assets.open(it).use { stream -> builder.setLargeIcon(BitmapFactory.decodeStream(stream)) } }
        } catch (e: Exception) {
            // no art: the notification shows without a picture
        }
        builder.setSmallIcon(R.drawable.ic_play)
            .setContentTitle(currentSong?.title)
            .setContentText(currentSong?.artistName)
    }.build()

    private fun sendChange(what: String) {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(Intent(what).setPackage(packageName))
    }

    companion object {
        const val TAG = "MusicService"
        const val PACKAGE_NAME = "com.draravik.beiba"
        const val META_CHANGED = "$PACKAGE_NAME.metachanged"
        const val QUEUE_CHANGED = "$PACKAGE_NAME.queuechanged"
        const val PLAY_STATE_CHANGED = "$PACKAGE_NAME.playstatechanged"
        const val SHUFFLE_MODE_CHANGED = "$PACKAGE_NAME.shufflemodechanged"
        private const val CHANNEL_ID = "playing"
        private const val NOTIFICATION_ID = 1
        private const val DUCK_VOLUME = 0.2f
    }
}
