package com.draravik.beiba.service
import android.content.*
import com.draravik.beiba.model.Song
object MusicPlayerRemote {
    class ServiceToken
    fun bindToService(context: Context, callback: ServiceConnection): ServiceToken? = null
    fun unbindFromService(token: ServiceToken?) {}
    fun isServiceConnected() = false
    fun isPlaying() = false
    fun pauseSong() {}
    fun resumePlaying() {}
    fun setShuffleMode(mode: Int) {}
    fun openQueue(queue: List<Song>, startPosition: Int, startPlaying: Boolean) {}
}
