/*
 * Shows a page with three buttons: one shares a fixed plain-text message through the system
 * chooser, and the other two open fixed web addresses through openLink. openLink parses the link
 * and fires an ACTION_VIEW intent, showing a long toast when parsing fails or no app can handle
 * the link. The binding is valid only between onCreateView and onDestroyView.
 */
package com.draravik.beiba.ui.job

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.draravik.beiba.databinding.FragmentJobBinding

class JobFragment : Fragment() {
    private var _binding: FragmentJobBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentJobBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.share.setOnClickListener {
            shareDora()
        }
        binding.writeVk.setOnClickListener {
            openLink("https://vk.com/write224816985")
        }
        binding.writeInst.setOnClickListener {
            openLink("https://www.instagram.com/mentaldora/")
        }
        return root
    }

    private fun shareDora() {
        val sendIntent = Intent()
        // ACTION_SEND with the text/plain type set below lets any app that accepts plain text
        // receive the EXTRA_TEXT body.
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Дора, Дорочка!! Я люблю тебя больше жизни! Ты смысл моей жизни! Я буду счастлив только с тобой! Я мечтаю быть рядом с тобой! Каждый вечер я засыпаю и думаю о тебе, а утром просыпаюсь в сперме. Дора, хватит меня мучать уже! Разреши мне быть твоим унитазом...\n#Дора #ДораOneLove #ДораЛучшая #ХочуРаботатьУнитазомДоры"
        )
        sendIntent.type = "text/plain"
        // Wrapping the intent in createChooser shows the app picker with the given title each
        // time, rather than going straight to a remembered default app.
        startActivity(
            Intent.createChooser(
                sendIntent,
                "Люблю Дорочку"
            )
        )
    }

    private fun openLink(link: String) {
        // uri starts as null, so a parse failure shows the toast, falls to the null check below
        // and returns without launching anything.
        var uri: Uri? = null
        try {
            uri = Uri.parse(link)
        } catch (e: Exception) {
            Toast.makeText(context, "Не вышло написать Дорочке :(", Toast.LENGTH_LONG).show()
        }
        if (uri == null) {
            return
        }
        try {
            // ActivityNotFoundException is thrown when no installed app can view the URI, for
            // example when there is no browser; catching it keeps the tap from crashing the
            // fragment.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Не вышло написать Дорочке :(", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the views can be freed; binding must not be read after this.
        _binding = null
    }
}
