/*
 * Gives TextWatcher no-op callbacks so subclasses override only what they need.
 * TextView.afterTextChanged uses it to register a lambda for the after-change event alone.
 */
package ru.jalvebex.core.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

open class EmptyTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}

inline fun TextView.afterTextChanged(crossinline action: (Editable) -> Unit) =
    addTextChangedListener(object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            action(s)
        }
    })
