package biz.tortevio.info

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import biz.tortevio.R
import biz.tortevio.fragment.BaseFragment

/** Фрагмент с информацией о приложении.
 * */
class InfoFragment : BaseFragment(R.layout.fragment_info) {

    /** Модель представления.
     * */
    private val viewModel: InfoViewModel by viewModels()

    /**
     * The link movement method is set once, and later text updates keep the links clickable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Включить кликабельность гиперссылки.
        view.findViewById<TextView>(R.id.info).movementMethod = LinkMovementMethod.getInstance()
        // getInfoText() restarts the load, so each new view starts a fresh download.
        viewModel.getInfoText().observe(viewLifecycleOwner, Observer { text ->
            requireView().findViewById<TextView>(R.id.info).text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        })
    }
}
