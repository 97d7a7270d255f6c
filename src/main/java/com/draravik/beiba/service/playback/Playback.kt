package com.draravik.beiba.service.playback

/** Interface for the playback */
interface Playback {
    /** Is the playback active */
    val isInitialized: Boolean

    /** Is the playback actually undergoing playback (playing)   */
    val isPlaying: Boolean

    /** Get the duration of the current song */
    fun duration(): Int

    /** Get the current position in the song */
    fun position(): Int

    /** Set the playback to a certain point. */
    fun seek(whereto: Int): Int

    /**
     * @param vol The volume to apply to both channels
     */
    fun setVolume(vol: Float): Boolean

    /**
     * @param path The absolute file path of the song to play.
     * @return True if the playback was properly setup to continue.
     */
    fun setDataSource(path: String): Boolean

    /** @param path The absolute file path of the next song that will be played.
     */
    fun setNextDataSource(path: String?)

    /**
     * @param callbacks to be used for moving to the next song
     */
    fun setCallbacks(callbacks: PlaybackCallbacks?)

    /** Start or resume playback.  */
    fun start(): Boolean

    /** Stop playback.  */
    fun stop()

    /** Pause playback.  */
    fun pause(): Boolean

    /**
     * Releases the resources held by the Playback.
     */
    fun release()

    /** Get the audio session ID  */
    fun getAudioSessionId(): Int

    /**
     * @param sessionId The audio session ID to set
     * @return True if success
     */
    fun setAudioSessionId(sessionId: Int): Boolean

    /**
     * A playback callback used to notify change to the next song.
     */
    interface PlaybackCallbacks {
        /** Called when the playback has moved on to the next song.  */
        fun onTrackWentToNext()

        /** Called when the system has finished playing the current song and is ready to start the next one.  */
        fun onTrackEnded()
    }
}
