/*
 * Sets up the host that the other test files share. A real MusicService instance is registered as
 * the bind target before MainActivity is built, so the activity's bindService reaches that same
 * object. The main looper is then drained so that posted work has run before the test block
 * starts.
 */
package com.draravik.beiba

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.draravik.beiba.service.MusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Starts MainActivity as Android would, with MusicService bound and every song decodable, runs
 * [block] and destroys the activity, which unbinds the service again.
 */
fun withMain(payload: String? = null, block: (ActivityController<MainActivity>, MusicService) -> Unit) {
    val app = RuntimeEnvironment.getApplication()
    // The block receives this same instance, so the test and the activity both see the same
    // service.
    val service = Robolectric.buildService(MusicService::class.java).create().get()
    // This must happen before the activity is built, or the bind issued during setup would not
    // reach this instance.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, MusicService::class.java), service.onBind(Intent())
    )
    // Every song source reports a length of 2000 ms and needs no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
    val intent = Intent(app, MainActivity::class.java)
    if (payload != null) intent.putExtra(".extra.payload", payload)
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    // Runs work posted during setup, such as the bind callback, before the block checks any state.
    idle()
    try {
        block(controller, service)
    } finally {
        // This runs in finally, so a failing assertion still unbinds the service.
        controller.destroy()
    }
}

/**
 * Tests call this after clicks and intents whose effects are posted rather than run inline.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
