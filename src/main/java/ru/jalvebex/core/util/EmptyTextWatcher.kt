package ru.jalvebex.core.util

import android.text.Editable
import android.text.TextWatcher

/**
 * No-op base class, so subclasses override only the callbacks they need.
 */
open class EmptyTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
