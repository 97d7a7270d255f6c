/*
 * Shows the quiz screen inflated through a view binding and opens PlayActivity when the playQuiz
 * view is tapped. The binding is held only from onCreateView until onDestroyView clears it, so the
 * non-null binding accessor must not be read outside that window.
 */
package com.draravik.beiba.ui.quiz

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.draravik.beiba.PlayActivity
import com.draravik.beiba.databinding.FragmentQuizBinding

class QuizFragment : Fragment() {

    private var _binding: FragmentQuizBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.playQuiz.setOnClickListener{startActivity(Intent(context, PlayActivity::class.java))}
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
