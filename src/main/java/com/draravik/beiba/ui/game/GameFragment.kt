/*
 * Shows a grid of games from GameAdapter and starts the activity for the tapped cell: position 0
 * opens BirdActivity and position 1 opens SnakeActivity. The view binding is created in
 * onCreateView and set back to null in onDestroyView, so binding may only be read between those
 * two calls.
 */
package com.draravik.beiba.ui.game

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.draravik.beiba.adapter.GameAdapter
import com.draravik.beiba.databinding.FragmentGameBinding
import com.draravik.beiba.ui.game.bird.BirdActivity
import com.draravik.beiba.ui.game.snake.SnakeActivity
import java.io.IOException

class GameFragment : Fragment() {

    private var _binding: FragmentGameBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGameBinding.inflate(inflater, container, false)
        val root: View = binding.root

        try {
            binding.grid.adapter = GameAdapter(context)
            binding.grid.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->

                    val intent = when (position) {
                        0 -> Intent(
                            activity?.applicationContext,
                            BirdActivity::class.java
                        )
                        1 -> Intent(
                            activity?.applicationContext,
                            SnakeActivity::class.java
                        )
                        else -> null
                    }
                    // The when yields null for any position past 1, so extra grid cells do nothing
                    // instead of starting an activity.
                    intent?.let { startActivity(it) }
                }

        } catch (e: IOException) {
            // If an IOException escapes the adapter or listener setup, the short toast is shown
            // and the view is still returned, with whatever was set before the failure.
            Toast.makeText(context, "Сегодня без Дорочки :(", Toast.LENGTH_SHORT).show()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the inflated views be collected while the fragment lives on;
        // reading binding after this throws from the !! check.
        _binding = null
    }
}
