/*
 * Tests MusicService playback driven by MainActivity's round button. A create listener records
 * every MediaPlayer that Robolectric builds, in creation order. That lets a test inspect the
 * shadow state of the current player or of a gapless next player. tapPlay clicks the button,
 * idles, and returns the drawable resource the button then shows: ic_pause while playing and
 * ic_play while paused.
 */
package com.draravik.beiba

import android.app.Notification
import android.content.ComponentName
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import com.draravik.beiba.service.MusicService
import com.draravik.beiba.util.PreferenceUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    private val players = mutableListOf<MediaPlayer>()

    init {
        // The listener is registered when the test instance is built, before withMain can create
        // any player, so none are missed.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    }

    private fun MainActivity.tapPlay(): Int {
        findViewById<View>(R.id.fab).performClick()
        idle()
        return shadowOf(findViewById<FloatingActionButton>(R.id.fab).drawable).createdFromResId
    }

    private fun MusicService.playing() = "audio/${currentSong!!.id}.mp3"

    @Test
    fun roundButtonPlaysPausesAndResumesTheQueue() = withMain { controller, service ->
        val activity = controller.get()
        assertEquals(R.drawable.ic_pause, activity.tapPlay())
        // The first tap fills the queue before playback starts.
        assertEquals(14, service.playingQueue.size)
        assertEquals(1, service.shuffleMode)
        assertEquals(0, service.position)
        val player = shadowOf(players.last())
        assertEquals(State.STARTED, player.state)
        // The service runs in the foreground with a notification whose title is the current song
        // and whose large icon is set.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(service.currentSong!!.title, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("дора", notification.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(notification.getLargeIcon())

        // The song is kept so the test can check that pausing and resuming continue the same song
        // instead of advancing.
        val song = service.currentSong
        assertEquals(R.drawable.ic_play, activity.tapPlay())
        assertEquals(State.PAUSED, player.state)
        assertEquals(R.drawable.ic_pause, activity.tapPlay())
        assertEquals(State.STARTED, player.state)
        assertEquals(song, service.currentSong)
    }

    @Test
    fun aSongThatEndsMovesToTheNextOneChainedWhenGapless() {
        withMain { controller, service ->
            controller.get().tapPlay()
            // Without gapless playback, only one player exists.
            assertEquals(1, players.size)
            // A simulated completion moves position from 0 to 1, and playback continues.
            shadowOf(players.last()).invokeCompletionListener()
            assertEquals(1, service.position)
            assertTrue(service.isPlaying)
        }
        // The list is cleared because the second withMain records its own players from index 0.
        players.clear()
        // This is stored in the app's preferences, so the next service instance reads it.
        PreferenceUtil().setBoolValue(RuntimeEnvironment.getApplication(), "gap_less_playback", true)
        withMain { controller, service ->
            controller.get().tapPlay()
            // With gapless on, the next song is already prepared on a second player.
            assertEquals(2, players.size)
            assertEquals(State.PREPARED, shadowOf(players[1]).state)
            shadowOf(players[0]).invokeCompletionListener()
            assertEquals(1, service.position)
            // On completion, player 0 is released, player 1 takes over, and player 2 is prepared
            // for the song after it.
            assertEquals(State.END, shadowOf(players[0]).state)
            assertEquals(State.PREPARED, shadowOf(players[2]).state)
        }
    }

    @Test
    fun aTapBeforeTheServiceConnectsDoesNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The bind fails, so the activity never receives a service connection.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MusicService::class.java))
        withMain { controller, service ->
            controller.get().tapPlay()
            // The tap leaves the queue empty, and the single player that exists stays IDLE.
            assertTrue(service.playingQueue.isEmpty())
            assertEquals(State.IDLE, shadowOf(players.single()).state)
        }
    }

    @Test
    fun focusLossDucksOnlyWhenDuckingIsOn() = withMain { controller, service ->
        controller.get().tapPlay()
        val player = shadowOf(players.last())
        // A can-duck loss lowers the volume to 0.2, and regaining focus restores it to 1.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        assertEquals(0.2f, player.leftVolume)
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1f, player.leftVolume)
        // With audio_ducking off, the same loss neither lowers the volume nor pauses.
        PreferenceUtil().setBoolValue(service, "audio_ducking", false)
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        assertEquals(1f, player.leftVolume)
        assertFalse(player.state == State.PAUSED)
    }
}
