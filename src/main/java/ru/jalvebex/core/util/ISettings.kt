package ru.jalvebex.core.util

/**
 * Typed access to stored preferences by key; a get returns the default when the key is absent.
 */
interface ISettings {
    operator fun set(key: String, value: Boolean)
    operator fun set(key: String, value: String?)
    operator fun set(key: String, value: Long)
    operator fun set(key: String, value: Int)
    operator fun set(key: String, value: Float)

    operator fun get(key: String, defaultValue: Long): Long
    operator fun get(key: String, defaultValue: Boolean): Boolean
    operator fun get(key: String, defaultValue: String): String
    operator fun get(key: String, defaultValue: Float): Float
    operator fun get(key: String, defaultValue: Int): Int

    fun remove(key: String)
}
