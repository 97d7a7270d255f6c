/*
 * Wraps one current MediaPlayer plus an optional prepared next one, handed to setNextMediaPlayer
 * so playback moves on without a gap. setDataSource prepares the current player and drops any
 * chained next one. setNextDataSource then chains a new one. onCompletion either promotes the next
 * player and reports onTrackWentToNext, or reports onTrackEnded. isInitialized records whether the
 * current player holds a prepared source.
 */
package com.draravik.beiba.service

import android.content.Context
import android.media.MediaPlayer
import com.draravik.beiba.service.playback.Playback

/**
 * Plays songs from the app's assets through [MediaPlayer]; a second player prepared by
 * [setNextDataSource] is chained so the next song starts without a gap.
 */
class MultiPlayer(private val context: Context) : Playback, MediaPlayer.OnCompletionListener {
    private var currentPlayer = MediaPlayer()
    private var nextPlayer: MediaPlayer? = null
    private var callbacks: Playback.PlaybackCallbacks? = null

    override var isInitialized = false
        private set

    override val isPlaying: Boolean
        get() = isInitialized && currentPlayer.isPlaying

    /**
     * -1 stands for "no prepared source", both here and in position.
     */
    override fun duration() = if (isInitialized) currentPlayer.duration else -1

    override fun position() = if (isInitialized) currentPlayer.currentPosition else -1

    override fun seek(whereto: Int): Int {
        currentPlayer.seekTo(whereto)
        return whereto
    }

    override fun setVolume(vol: Float) = try {
        currentPlayer.setVolume(vol, vol)
        true
    } catch (e: IllegalStateException) {
        false
    }

    override fun setDataSource(path: String): Boolean {
        isInitialized = open(currentPlayer, path)
        if (isInitialized) setNextDataSource(null)
        return isInitialized
    }

    /** Opens an asset-relative path such as `audio/1.mp3` and prepares the player. */
    private fun open(player: MediaPlayer, path: String) = try {
        player.reset()
        // The offset and length pick the asset out of the file the descriptor opens. openFd throws
        // for compressed assets, which the catch turns into false.
        context.assets.openFd(path).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
        player.prepare()
        player.setOnCompletionListener(this)
        true
    } catch (e: Exception) {
        false
    }

    override fun setNextDataSource(path: String?) {
        // It unchains before releasing the old next player, so the current one never points at a
        // released player.
        currentPlayer.setNextMediaPlayer(null)
        nextPlayer?.release()
        nextPlayer = null
        if (path == null) return
        val player = MediaPlayer()
        // The new player shares the current player's audio session.
        player.audioSessionId = getAudioSessionId()
        if (open(player, path)) {
            nextPlayer = player
            currentPlayer.setNextMediaPlayer(player)
        } else {
            player.release()
        }
    }

    override fun setCallbacks(callbacks: Playback.PlaybackCallbacks?) {
        this.callbacks = callbacks
    }

    override fun start() = try {
        currentPlayer.start()
        true
    } catch (e: IllegalStateException) {
        false
    }

    override fun stop() {
        // reset returns the player to idle, so isInitialized drops with it.
        currentPlayer.reset()
        isInitialized = false
    }

    override fun pause() = try {
        currentPlayer.pause()
        true
    } catch (e: IllegalStateException) {
        false
    }

    override fun release() {
        stop()
        currentPlayer.release()
        nextPlayer?.release()
        nextPlayer = null
    }

    override fun getAudioSessionId() = currentPlayer.audioSessionId

    override fun setAudioSessionId(sessionId: Int) = try {
        currentPlayer.audioSessionId = sessionId
        true
    } catch (e: Exception) {
        false
    }

    override fun onCompletion(mp: MediaPlayer) {
        val next = nextPlayer
        // Completion of a current player with nothing chained, or of any other player, goes to
        // onTrackEnded.
        if (mp == currentPlayer && next != null) {
            // The chained player has already taken over.
            currentPlayer.release()
            currentPlayer = next
            nextPlayer = null
            callbacks?.onTrackWentToNext()
        } else {
            callbacks?.onTrackEnded()
        }
    }
}
