/*
 * Lets Kotlin lambdas observe LiveData instead of Observer objects, with variants that skip null
 * values. Each pair binds to a lifecycle: an explicit owner, a Fragment's view lifecycle, or the
 * activity itself. Delivery stops when that lifecycle is destroyed.
 */
package ru.jalvebex.core.util

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

inline fun <T> LiveData<T>.observe(owner: LifecycleOwner, crossinline observer: (t: T) -> Unit) =
    observe(owner, Observer { observer(it) })

/**
 * A null value returns early from the Observer, so the lambda sees only non-null values.
 */
inline fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, crossinline observer: (t: T) -> Unit) =
    observe(owner, Observer { it ?: return@Observer; observer(it) })

/**
 * viewLifecycleOwner exists only while the fragment has a view, so call this between onCreateView
 * and onDestroyView.
 */
inline fun <T> Fragment.observe(liveData: LiveData<T>,
                                crossinline observer: (t: T) -> Unit) =
    liveData.observe(viewLifecycleOwner, Observer { observer(it) })

inline fun <T> Fragment.observeNonNull(liveData: LiveData<T>,
                                       crossinline observer: (t: T) -> Unit) =
    liveData.observe(viewLifecycleOwner, Observer { it ?: return@Observer; observer(it) })

inline fun <T> ComponentActivity.observe(liveData: LiveData<T>,
                                              crossinline observer: (t: T) -> Unit) =
    liveData.observe(this, Observer { observer(it) })

inline fun <T> ComponentActivity.observeNonNull(liveData: LiveData<T>,
                                              crossinline observer: (t: T) -> Unit) =
    liveData.observe(this, Observer { it ?: return@Observer; observer(it) })
