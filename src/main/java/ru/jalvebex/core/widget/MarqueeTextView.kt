package ru.jalvebex.core.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A single line of text that scrolls when it does not fit.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * A marquee only runs on a selected view, so the view is selected first.
     */
    public override fun startMarquee() {
        isSelected = true
        super.startMarquee()
    }
}
