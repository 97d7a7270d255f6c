/*
 * Runs the main screen: a bottom navigation bar driven by a nav controller, a floating play/pause
 * button that controls a music service through MusicPlayerRemote, a banner ad, and confetti
 * effects. onCreate sets up the views, binds to the service, loads the ad and then handles any
 * payload extra on the launch intent; onNewIntent sends later payloads through the same handler.
 * Once the service connects, a broadcast receiver is registered for playback actions and forwards
 * each one to this activity's listener callbacks. Only the play-state callback changes the UI, by
 * swapping the button icon; the others just log. The receiver is unregistered on disconnect or
 * destroy, and the receiverRegistered flag keeps registration and unregistration paired.
 */
package com.draravik.beiba

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.draravik.beiba.databinding.ActivityMainBinding
import com.draravik.beiba.i.IMusicServiceEventListener
import com.draravik.beiba.model.Song
import com.draravik.beiba.service.MusicPlayerRemote
import com.draravik.beiba.service.MusicService
import com.draravik.beiba.ui.puzzle.Presets
import com.draravik.beiba.util.MusicUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.lang.ref.WeakReference

class MainActivity : AppCompatActivity(), IMusicServiceEventListener {

    /**
     * Token returned by bindToService, kept so onDestroy can unbind with it.
     */
    private var serviceToken: MusicPlayerRemote.ServiceToken? = null
    private var playerFab: FloatingActionButton? = null
    private lateinit var binding: ActivityMainBinding
    private var mAdView: AdView? = null
    private var konfettiView: KonfettiView? = null
    private var navView: BottomNavigationView? = null
    /**
     * Stays empty until the first play press builds a queue; after that, a non-empty list makes
     * the button resume instead of rebuilding.
     */
    private var songs: List<Song> = emptyList()
    /**
     * Guards against registering the receiver twice and against unregistering a receiver that is
     * not registered.
     */
    private var receiverRegistered = false
    private var musicStateReceiver: MusicStateReceiver? = null


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        konfettiView = binding.startKonfettiView

        navView = binding.navView
        // 取消图标背景添加的轮廓线
        navView?.background = null
        // 禁用中间按钮
        navView?.menu?.getItem(2)?.isEnabled = false
        // An empty reselect listener, so tapping the tab that is already selected does nothing.
        navView?.setOnNavigationItemReselectedListener {
            // ignore the reselection
        }

        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        navView?.setupWithNavController(navController)

        // player
        playerFab = binding.fab
        binding.fab.setOnClickListener {
            // While the service is not connected, a tap has no effect.
            if (!MusicPlayerRemote.isServiceConnected()) {
                // 未连接
            } else {
                if (MusicPlayerRemote.isPlaying()) {
                    // 播放中
                    MusicPlayerRemote.pauseSong()
                } else {
                    // If MusicUtil.getSongs() returns an empty list, songs stays empty and the
                    // next press tries to build the queue again.
                    if (songs.isEmpty()) {
                        // 没有默认队列, 生成队列
                        songs = MusicUtil.getSongs()
                        MusicPlayerRemote.setShuffleMode(1)
                        MusicPlayerRemote.openQueue(songs, 0, true)
                    } else {
                        // 恢复播放
                        MusicPlayerRemote.resumePlaying()
                    }
                }
            }
        }

        // musicService
        serviceToken = MusicPlayerRemote.bindToService(
            this,
            object : ServiceConnection {
                // Both connection callbacks forward to the activity's own listener methods, which
                // register or unregister the broadcast receiver.
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    this@MainActivity.onServiceConnected()
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    this@MainActivity.onServiceDisconnected()
                }
            })
        // ads
        MobileAds.initialize(this) {
        }
        mAdView = binding.adBannerView
        // The banner becomes visible once an ad loads and is removed from layout (GONE) if loading
        // fails; the remaining callbacks are empty.
        mAdView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView?.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdView?.visibility = View.GONE
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        }
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)
        // Runs after the views are bound, so konfettiView and navView already exist when a payload
        // needs them.
        handlePayload(intent)
    }

    /**
     * A new intent delivered to an existing instance is handled the same way as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePayload(intent)
    }

    // ensure that repeated execution will not affect
    private fun handlePayload(intent: Intent?) {
        if (intent != null) {
            val payload = intent.getStringExtra(".extra.payload")
            if (payload != null) {
                var parties: List<Party>? = null
                // The when expression yields a navigation item id. The effect branch sets parties
                // as a side effect and yields null. For example, "main/game" yields
                // R.id.navigation_game, and "effect/heart" leaves id null with parties from
                // Presets.heart.
                val id = when {
                    payload.startsWith("effect/") -> {
                        val effect = payload.replaceFirst("effect/", "")
                        // An unknown effect name leaves parties null and id null, so the payload
                        // is just cleared.
                        when (effect) {
                            "heart" -> {
                                parties = Presets.heart(this)
                            }
                            "panties" -> {
                                parties = Presets.panties(this)
                            }
                            "princess" -> {
                                parties = Presets.princess(this)
                            }
                        }
                        null
                    }
                    payload.startsWith("main/") -> {
                        // 底部导航栏切换
                        val target = payload.replaceFirst("main/", "")
                        when (target) {
                            "quiz" -> R.id.navigation_quiz
                            "game" -> R.id.navigation_game
                            "job" -> R.id.navigation_job
                            "puzzle" -> R.id.navigation_puzzle
                            else -> null
                        }
                    }
                    else -> { null }
                }
                // At most one of parties and id can be non-null, so either confetti plays or a tab
                // is selected. A tab is only set when it differs from the current selection, so
                // the same payload never triggers navigation twice.
                if (parties != null) {
                    konfettiView?.start(parties)
                } else if (id != null && id != navView?.selectedItemId) {
                    // Through setupWithNavController, setting selectedItemId navigates to that
                    // destination. Any exception is only printed, and the payload is still removed
                    // afterwards.
                    try {
                        navView?.selectedItemId = id
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Removing the extra means that handling the same intent again does nothing.
                intent.removeExtra(".extra.payload")
            }
        }
    }


    /**
     * Reads the current state from MusicPlayerRemote rather than from the broadcast, so the icon
     * matches the service at that moment.
     */
    private fun updatePlayPauseIcon() {
        if (MusicPlayerRemote.isPlaying()) {
            binding.fab.setImageResource(R.drawable.ic_pause)
        } else {
            binding.fab.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Unbinds the service, drops the receiver if it is still registered, and releases the ad view.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicPlayerRemote.unbindFromService(serviceToken)
        if (receiverRegistered) {
            unregisterReceiver(musicStateReceiver)
            receiverRegistered = false
        }
        mAdView?.destroy()
    }

    /**
     * The ad view is resumed and paused in step with the activity lifecycle.
     */
    override fun onResume() {
        super.onResume()
        mAdView?.resume()
    }

    override fun onPause() {
        super.onPause()
        mAdView?.pause()
    }

    /**
     * Holds the activity through a WeakReference, so a pending broadcast does not keep a destroyed
     * activity alive. If the activity has been collected or the action is null, the broadcast is
     * ignored.
     */
    private class MusicStateReceiver(activity: MainActivity) :
        BroadcastReceiver() {
        private val reference: WeakReference<MainActivity> = WeakReference(activity)

        @SuppressLint("SwitchIntDef")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val activity = reference.get()
            if (activity != null && action != null) {
                when (action) {
                    "com.draravik.beiba.metachanged", "com.draravik.beibafavoritestatechanged" -> {
                        activity.onPlayingMetaChanged()
                    }
                    "com.draravik.beiba.queuechanged" -> {
                        activity.onQueueChanged()
                    }
                    "com.draravik.beiba.playstatechanged" -> {
                        activity.onPlayStateChanged()
                    }
                    "com.draravik.beiba.repeatmodechanged" -> {
                        activity.onRepeatModeChanged()
                    }
                    "com.draravik.beiba.shufflemodechanged" -> {
                        activity.onShuffleModeChanged()
                    }
                    "com.draravik.beiba.mediastorechanged" -> {
                        activity.onMediaStoreChanged()
                    }
                }
            }
        }
    }

    /**
     * Registers a fresh receiver only when none is registered. The filter lists the same seven
     * actions that onReceive dispatches.
     */
    override fun onServiceConnected() {
        if (!receiverRegistered) {
            musicStateReceiver = MusicStateReceiver(
                this
            )
            val filter = IntentFilter()
            filter.addAction("com.draravik.beiba.playstatechanged")
            filter.addAction("com.draravik.beiba.shufflemodechanged")
            filter.addAction("com.draravik.beiba.repeatmodechanged")
            filter.addAction("com.draravik.beiba.metachanged")
            filter.addAction("com.draravik.beiba.queuechanged")
            filter.addAction("com.draravik.beiba.mediastorechanged")
            filter.addAction("com.draravik.beibafavoritestatechanged")
            registerReceiver(musicStateReceiver, filter)
            receiverRegistered = true
        }
    }

    /**
     * Stops callbacks while the service is gone. A later reconnect registers a new receiver
     * instance.
     */
    override fun onServiceDisconnected() {
        if (receiverRegistered) {
            unregisterReceiver(musicStateReceiver)
            receiverRegistered = false
        }
    }

    /**
     * This callback, like the meta, repeat, shuffle and media-store ones, only logs under
     * MusicService.TAG and has no UI effect.
     */
    override fun onQueueChanged() {
        Log.i(MusicService.TAG, "onQueueChanged")
    }

    override fun onPlayingMetaChanged() {
        Log.i(MusicService.TAG, "onPlayingMetaChanged")
    }

    override fun onPlayStateChanged() {
        updatePlayPauseIcon()
    }

    override fun onRepeatModeChanged() {
        Log.i(MusicService.TAG, "onRepeatModeChanged")
    }

    override fun onShuffleModeChanged() {
        Log.i(MusicService.TAG, "onShuffleModeChanged")
    }

    override fun onMediaStoreChanged() {
        Log.i(MusicService.TAG, "onMediaStoreChanged")
    }


}
