package com.draravik.beiba.service
import android.app.Service
import android.content.Intent
class MusicService : Service() {
    override fun onBind(intent: Intent?) = null
    companion object { const val TAG = "MusicService" }
}
