/*
 * An image view that also holds a piece's coordinates, its size and a canMove flag that starts as
 * true.
 */
package com.draravik.beiba.ui.puzzle

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class PuzzlePiece(context: Context) : AppCompatImageView(context) {
    var xCoord = 0
    var yCoord = 0
    var pieceWidth = 0
    var pieceHeight : Int = 0
    var canMove = true
}
