/*
 * Loads the image named by the "assetName" extra from assets/img, scales it to fit the screen and
 * slices it into a 4 by 3 grid of PuzzlePiece views dropped at random spots. Each piece keeps its
 * home in xCoord and yCoord. onPieceTouch drags a piece with the finger and, on release close
 * enough to home, snaps it there and clears canMove. pieces holds every piece, so the last lock
 * can be detected and can start the confetti.
 */
package com.draravik.beiba

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.draravik.beiba.ui.puzzle.Presets
import com.draravik.beiba.ui.puzzle.PuzzlePiece
import com.draravik.beiba.util.MainUtil
import kotlin.math.hypot
import kotlin.math.min
import nl.dionsegijn.konfetti.xml.KonfettiView

/**
 * Cuts img/<assetName> into a grid of scattered pieces; each is dragged home, where it locks.
 * Confetti plays once every piece is home.
 */
class PuzzleActivity : AppCompatActivity() {
    private val pieces = mutableListOf<PuzzlePiece>()
    private lateinit var konfettiView: KonfettiView

    // Finger position minus the piece's position at touch down.
    private var grabX = 0f
    private var grabY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_puzzle)
        konfettiView = findViewById(R.id.konfetti_view)
        val puzzleLayout = findViewById<ViewGroup>(R.id.puzzle_layout)
        val image = assets.open("img/" + intent.getStringExtra("assetName")).use { BitmapFactory.decodeStream(it) }
        val screen = MainUtil.getScreenSize(this)
        // The smaller ratio keeps the whole image on screen: a 1000 by 2000 image on a 1080 by
        // 1920 screen takes min(1.08, 0.96) = 0.96 and becomes 960 by 1920.
        val scale = min(screen.x.toFloat() / image.width, screen.y.toFloat() / image.height)
        val bitmap = Bitmap.createScaledBitmap(
            image, (image.width * scale).toInt(), (image.height * scale).toInt(), true
        )
        // This uses integer division: 960 by 1920 gives pieces of 320 by 480, and any remainder
        // pixels on the right or bottom belong to no piece.
        val pieceWidth = bitmap.width / COLUMNS
        val pieceHeight = bitmap.height / ROWS
        for (row in 0 until ROWS) {
            for (column in 0 until COLUMNS) {
                val piece = PuzzlePiece(this)
                piece.xCoord = column * pieceWidth
                piece.yCoord = row * pieceHeight
                piece.pieceWidth = pieceWidth
                piece.pieceHeight = pieceHeight
                piece.setImageBitmap(
                    Bitmap.createBitmap(bitmap, piece.xCoord, piece.yCoord, pieceWidth, pieceHeight)
                )
                piece.layoutParams = FrameLayout.LayoutParams(pieceWidth, pieceHeight)
                // The random start lies within the scaled image's area, so every piece fits fully
                // inside it.
                piece.x = (0..bitmap.width - pieceWidth).random().toFloat()
                piece.y = (0..bitmap.height - pieceHeight).random().toFloat()
                piece.setOnTouchListener(::onPieceTouch)
                puzzleLayout.addView(piece)
                pieces.add(piece)
            }
        }
    }

    private fun onPieceTouch(view: View, event: MotionEvent): Boolean {
        val piece = view as PuzzlePiece
        // Locked pieces still consume the touch, so it does not reach the views below them.
        if (!piece.canMove) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                grabX = event.rawX - piece.x
                grabY = event.rawY - piece.y
            }
            MotionEvent.ACTION_MOVE -> {
                piece.x = event.rawX - grabX
                piece.y = event.rawY - grabY
            }
            MotionEvent.ACTION_UP -> {
                // The snap radius is a tenth of the piece's diagonal: pieces of 320 by 480 snap
                // within about 57.7 px of home.
                val tolerance = hypot(piece.pieceWidth.toFloat(), piece.pieceHeight.toFloat()) / 10
                if (hypot(piece.x - piece.xCoord, piece.y - piece.yCoord) <= tolerance) {
                    piece.x = piece.xCoord.toFloat()
                    piece.y = piece.yCoord.toFloat()
                    piece.canMove = false
                    // Locked pieces go behind the loose ones.
                    val parent = piece.parent as ViewGroup
                    parent.removeView(piece)
                    parent.addView(piece, 0)
                    // This is checked after each lock, so the confetti starts when the last piece
                    // locks.
                    if (pieces.none { it.canMove }) konfettiView.start(Presets.randomEffect())
                }
            }
        }
        // Consuming every event, the down included, is what delivers the later move and up events
        // to this listener.
        return true
    }

    companion object {
        private const val ROWS = 4
        private const val COLUMNS = 3
    }
}
