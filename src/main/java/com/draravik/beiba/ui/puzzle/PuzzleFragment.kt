/*
 * Shows a grid of puzzles from PuzzleAdapter and starts PuzzleActivity for the tapped cell,
 * passing an image file name in the assetName extra. The names come from the img folder of the app
 * assets, listed once when the view is created and captured by the click listener. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.draravik.beiba.ui.puzzle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.draravik.beiba.PuzzleActivity
import com.draravik.beiba.adapter.PuzzleAdapter
import com.draravik.beiba.databinding.FragmentPuzzleBinding
import java.io.IOException

class PuzzleFragment : Fragment() {

    private var _binding: FragmentPuzzleBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPuzzleBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Declared outside the try so the listener closure can read it; it stays null when the
        // fragment has no activity.
        var assetList: Array<String>? = null

        try {
            assetList = activity?.assets?.list("img")
            binding.grid.adapter = PuzzleAdapter(context)
            binding.grid.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val intent = Intent(activity?.applicationContext, PuzzleActivity::class.java)
                    intent.putExtra(
                        "assetName",
                        assetList?.let { it[position % it.size] })
                    startActivity(intent)
                }

        } catch (e: IOException) {
            // If listing the assets throws, the grid is left with no adapter and no listener, and
            // only the toast is shown.
            Toast.makeText(context, "Сегодня без Дорочки :(", Toast.LENGTH_SHORT).show()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
