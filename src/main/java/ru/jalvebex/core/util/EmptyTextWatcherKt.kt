package ru.jalvebex.core.util

import android.text.Editable
import android.widget.TextView

/**
 * The anonymous watcher is not returned, so it cannot be removed later.
 */
inline fun TextView.afterTextChanged(crossinline action: (Editable) -> Unit) =
    addTextChangedListener(object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            action(s)
        }
    })
