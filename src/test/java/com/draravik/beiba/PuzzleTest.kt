/*
 * Tests the puzzle tab's grid and PuzzleActivity. The asset names under img are read once for each
 * test instance. They serve both as the expected grid count and as the assetName extra. drag moves
 * a piece sideways to a point measured from its home coordinates.
 */
package com.draravik.beiba

import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.GridView
import com.draravik.beiba.ui.puzzle.PuzzlePiece
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PuzzleTest {
    /**
     * The grid count and the name at index 1 are checked against the order this list returns.
     */
    private val names = RuntimeEnvironment.getApplication().assets.list("img")!!

    @Test
    fun gridOpensTappedImage() = withMain("main/puzzle") { controller, _ ->
        val activity = controller.get()
        val grid = activity.findViewById<GridView>(R.id.grid)
        assertEquals(names.size, grid.adapter.count)
        // Clicking position 1 opens PuzzleActivity with the second asset name.
        grid.performItemClick(null, 1, 1)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PuzzleActivity::class.java.name, opened.component!!.className)
        assertEquals(names[1], opened.getStringExtra("assetName"))
    }

    private fun drag(piece: PuzzlePiece, offset: Int) {
        // The press lands where the piece currently is, but move and up go to xCoord plus offset.
        // The drop point is therefore relative to home, not to the piece's current spot.
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, piece.x, piece.y, 0))
        val x = piece.xCoord + offset.toFloat()
        for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, piece.yCoord.toFloat(), 0))
    }

    @Test
    fun piecesSnapHomeThenConfetti() {
        val intent = Intent().putExtra("assetName", names[0])
        val activity = buildActivity(PuzzleActivity::class.java, intent).setup().get()
        val konfetti = activity.findViewById<KonfettiView>(R.id.konfetti_view)
        val layout = activity.findViewById<ViewGroup>(R.id.puzzle_layout)
        // Runs once per piece, and each round takes the current last child.
        repeat(layout.childCount) {
            val piece = layout.getChildAt(layout.childCount - 1) as PuzzlePiece
            // Dropped a full piece width from home, the piece stays movable.
            drag(piece, piece.pieceWidth)
            assertEquals(true, piece.canMove)
            // A drop 1 px from home snaps the piece. The next full-width drag then leaves it at
            // xCoord, with canMove false.
            drag(piece, 1)
            drag(piece, piece.pieceWidth)
            assertEquals(false to piece.xCoord.toFloat(), piece.canMove to piece.x)
            // Confetti is active only after the final round, when it equals childCount minus 1.
            assertEquals(it == layout.childCount - 1, konfetti.isActive())
        }
    }
}
