package com.draravik.beiba.ui.game.bird
class BirdActivity : androidx.appcompat.app.AppCompatActivity()
