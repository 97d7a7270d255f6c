package com.draravik.beiba.ui.game.snake
class SnakeActivity : androidx.appcompat.app.AppCompatActivity()
