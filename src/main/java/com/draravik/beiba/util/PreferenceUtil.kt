/*
 * Wraps one app-private SharedPreferences file, named by PREF_NAME, behind typed getters and two
 * setters. Every method opens that file through getPreferences, so all of them read and write the
 * same store. Each getter returns its hard-coded default when its key has never been written. The
 * setters accept any key, so a stored value only reaches a getter when the caller passes the exact
 * key string that getter reads.
 */
package com.draravik.beiba.util

import android.content.Context
import android.content.SharedPreferences

class PreferenceUtil {
    private val PREF_NAME = "SECRET_PREFS"

    fun isGapLessPlayback(context: Context): Boolean {
        return getPreferences(context)
            .getBoolean("gap_less_playback", false)
    }

    fun isBluetoothSpeaker(context: Context): Boolean {
        return getPreferences(context).getBoolean("bluetooth_playback", false)
    }

    fun setIntValue(context: Context, key: String, value: Int) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously,
        // reporting no success result.
        getPreferences(context).edit().putInt(key, value).apply()
    }

    fun setBoolValue(context: Context, key: String, value: Boolean) {
        getPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun isClassicNotification(context: Context): Boolean {
        return getPreferences(context).getBoolean("classic_notification", false)
    }


    fun isAlbumArtOnLockScreen(context: Context): Boolean {
        return getPreferences(context)
            .getBoolean("album_art_on_lock_screen", false)
    }

    fun isHeadsetPlugged(context: Context): Boolean {
        return getPreferences(context).getBoolean("toggle_headset", false)
    }

    fun isBlurredAlbumArt(context: Context): Boolean {
        return getPreferences(context).getBoolean("blurred_album_art", false)
    }

    /**
     * Opens the PREF_NAME file rather than the package's default preferences.
     */
    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Unlike most flags here, this defaults to true when unset.
     */
    fun isAudioDucking(context: Context): Boolean {
        return getPreferences(
            context
        )
            .getBoolean("audio_ducking", true)
    }

    fun isShuffleModeOn(context: Context): Boolean {
        return getPreferences(context).getBoolean("toggle_shuffle", true)
    }

    fun isSleepTimerFinishMusic(context: Context): Boolean {
        return getPreferences(
            context
        )
            .getBoolean("sleep_timer_finish_song", false)
    }

    fun getLastSleepTimerValue(context: Context): Int
    {
        return getPreferences(context)
            .getInt("last_sleep_timer_value", 30)
    }


    /**
     * -1 comes back when no value has been stored.
     */
    fun getNextSleepTimerElapsedRealTime(context: Context): Int {
        return getPreferences(context)
            .getInt("next_sleep_timer_elapsed_real_time", -1)
    }

}
