/*
 * Kotlin extensions that set a TextView's colour from a colour resource and load drawables that
 * must exist.
 */
package ru.jalvebex.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.core.content.ContextCompat

var TextView.textColorResource: Int
    /**
     * Reading this property is a compile error because of the ERROR deprecation level. If it is
     * reached anyway, the getter throws.
     */
    @Deprecated(message = NO_GETTER, level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(value) {
        setTextColor(ContextCompat.getColor(context, value))
    }

/**
 * Throws IllegalArgumentException when ContextCompat returns null for the resource.
 */
fun Context.requireDrawable(resource: Int): Drawable
    = ContextCompat.getDrawable(this, resource)
        ?: throw IllegalArgumentException("Required value was null.")

/**
 * Keeps the order of the arguments and fails at the first resource that cannot be loaded.
 */
fun Context.requireDrawables(vararg resources: Int): Array<Drawable>
    = Array(resources.size) { i -> requireDrawable(resources[i]) }

private const val NO_GETTER = "Property does not have a getter"

private fun noGetter(): Nothing = throw UnsupportedOperationException(NO_GETTER)
