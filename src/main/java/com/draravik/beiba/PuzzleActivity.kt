package com.draravik.beiba
class PuzzleActivity : androidx.appcompat.app.AppCompatActivity()
