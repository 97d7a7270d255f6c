package com.draravik.beiba
class PlayActivity : androidx.appcompat.app.AppCompatActivity()
