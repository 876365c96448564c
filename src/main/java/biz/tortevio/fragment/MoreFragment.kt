/*
 * Builds the extra-actions screen: onViewCreated fills the layout's LinearLayout with tinted,
 * clickable rows inflated from one item layout and binds the three social icons to browser links.
 * Each row's lambda goes to a helper: mail and browser intents go through the Android util, exit
 * goes to MainActivity, and the secret opens a restyled dialog. The helpers call requireContext,
 * so they work only while the fragment is attached.
 */
package biz.tortevio.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import biz.tortevio.MainActivity
import biz.tortevio.R

import ru.jalvebex.core.util.Android

/** Фрагмент дополнительных действий.
 * */
class MoreFragment : BaseFragment(R.layout.fragment_more) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<LinearLayout>(R.id.layout).run {
            // Each call appends a row at the end, so the order of these calls is the on-screen
            // order.
            appendItem(R.string.site, R.drawable.domain) { openBrowser("http://station.example") }
            appendItem(R.string.secret, R.drawable.heart) { showSecret() }
            appendItem(R.string.write, R.drawable.contacts) { sendEmail("info@station.example", "Обращение из приложения Android") }
            appendItem(R.string.problem, R.drawable.problem) { sendEmail("support@station.example", "Проблема с приложением Android") }
            appendItem(R.string.donate, R.drawable.donate) { openBrowser("https://station.example/#finance_section") }
            // The host must be a MainActivity, because exit casts the activity to it.
            appendItem(R.string.exit, R.drawable.exit, ::exit)
        }
        // Соцсети.
        requireView().findViewById<ImageView>(R.id.fb).setOnClickListener { openBrowser(getString(R.string.fb)) }
        // The link strings are read from resources at click time.
        requireView().findViewById<ImageView>(R.id.vk).setOnClickListener { openBrowser(getString(R.string.vk)) }
        requireView().findViewById<ImageView>(R.id.ig).setOnClickListener { openBrowser(getString(R.string.ig)) }
    }

    /** Добавить раздел.
     *
     * @param text ID текста.
     * @param icon ID иконки.
     * @param action Действие при клике.
     */
    private fun ViewGroup.appendItem(text: Int, icon: Int, action: () -> Unit) {
        // attachToRoot is false, so inflate returns the row itself, which gets this group's layout
        // params and is added by addView below.
        LayoutInflater.from(context).inflate(R.layout.item, this, false).run {
            // Throws IllegalArgumentException if the icon resource yields no drawable.
            val drawable = requireNotNull(ContextCompat.getDrawable(this@appendItem.context, icon))
            // Tinting goes through the DrawableCompat wrapper so setTint also applies on platform
            // versions without native drawable tinting.
            DrawableCompat.wrap(drawable).also { tinted ->
                DrawableCompat.setTint(tinted, Color.parseColor("#178aa7"))
                findViewById<TextView>(R.id.text).apply {
                    setText(text)
                    // The tinted icon sits at the start of the text at its intrinsic size.
                    setCompoundDrawablesWithIntrinsicBounds(tinted, null, null, null)
                    // The listener is set on the TextView, so only the text view reacts to clicks.
                    setOnClickListener { action() }
                }
            }
            addView(this)
        }
    }

    /** Завершить работу с приложением.
     * */
    private fun exit() {

        (activity as MainActivity).exit()
    }

    /** Создать письмо.
     *
     * @param to Адрес кому.
     * @param subject Тема письма.
     */
    private fun sendEmail(to: String, subject: String) {

        Android.sendEmail(requireContext(), to, subject, null)
    }

    /** Открыть ссылку в браузере.
     *
     * @param url Ссылка.
     */
    private fun openBrowser(url: String) {

        // The URL goes into an ACTION_VIEW intent, which is offered through a chooser titled by
        // choose_browser.
        Android.createChooser(requireContext(), Intent(Intent.ACTION_VIEW, Uri.parse(url)), R.string.choose_browser)
    }

    /** Показать секрет счастья.
     * */
    private fun showSecret() {

        AlertDialog.Builder(requireContext(), R.style.SecretDialog)
            .setTitle(R.string.secret_title)
            .setMessage(R.string.secret_message)
            .create()
            .apply {
                // The dialog must be shown first, because its message and title views only exist
                // once it is shown; otherwise the lookups below return null and are skipped.
                show()
                // If the font cannot be loaded, the typeface becomes null and the default font is
                // used.
                val poiretOneRegular = ResourcesCompat.getFont(requireContext(), R.font.poiret_one_regular)
                window?.run {
                    // Убрать затемнение фона.
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    // Изменить оформление сообщения.
                    findViewById<TextView>(android.R.id.message)?.apply {
                        typeface = poiretOneRegular
                        // The TextView textSize setter takes sp units.
                        textSize = 18.5f
                        gravity = Gravity.START
                    }
                    // Изменить оформление заголовка.
                    findViewById<TextView>(R.id.alertTitle)?.apply {
                        typeface = poiretOneRegular
                        textSize = 20f
                        // The title is centered, while the message above stays aligned to the
                        // start.
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
            }
    }
}
