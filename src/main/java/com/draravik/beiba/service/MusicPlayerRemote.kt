/*
 * A process-wide singleton holding the bound MusicService. bindToService sets the service on
 * connection and clears it on disconnection or unbindFromService. Every command is skipped while
 * it is null.
 */
package com.draravik.beiba.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.draravik.beiba.model.Song

/** The screens' handle on [MusicService]: binds it and forwards their commands while connected. */
object MusicPlayerRemote {
    private var musicService: MusicService? = null

    class ServiceToken(val context: Context, val connection: ServiceConnection)

    /** Starts and binds the service; [callback] hears of the connection after the service is set. */
    fun bindToService(context: Context, callback: ServiceConnection): ServiceToken? {
        val intent = Intent(context, MusicService::class.java)
        /**
         * Starting the service before binding keeps it running after the last unbind.
         */
        context.startService(intent)
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The cast holds only for a service in this process, whose binder is the
                // MusicBinder itself.
                musicService = (service as MusicService.MusicBinder).service
                callback.onServiceConnected(name, service)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                musicService = null
                callback.onServiceDisconnected(name)
            }
        }
        return if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            ServiceToken(context, connection)
        } else {
            // A failed bind returns null, which unbindFromService accepts and ignores.
            null
        }
    }

    fun unbindFromService(token: ServiceToken?) {
        if (token == null) return
        token.context.unbindService(token.connection)
        // The service is cleared here as well, since onServiceDisconnected is not called for an
        // ordinary unbind.
        musicService = null
    }

    fun isServiceConnected() = musicService != null

    /**
     * This reads false when not connected.
     */
    fun isPlaying() = musicService?.isPlaying == true

    fun pauseSong() {
        musicService?.pause()
    }

    fun resumePlaying() {
        musicService?.play()
    }

    fun setShuffleMode(mode: Int) {
        musicService?.setShuffleMode(mode)
    }

    fun openQueue(queue: List<Song>, startPosition: Int, startPlaying: Boolean) {
        musicService?.openQueue(queue, startPosition, startPlaying)
    }
}
