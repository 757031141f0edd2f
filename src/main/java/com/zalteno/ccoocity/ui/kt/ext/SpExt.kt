/*
 * Serves as a Kotlin property delegate that keeps a Long, Int, Float, Boolean or String in an MMKV
 * store under a fixed key. Reads dispatch on the default value's runtime type to pick the typed
 * getter, and writes dispatch on the new value's type.
 */
package com.zalteno.ccoocity.ui.kt.ext

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SP lazy load like sp.
 * when there is no data, set the default value.
 *
 * usage :
 *      var id by SpExt("id", 0)
 *      id = 1
 *      id
 *
 * @param <T> Long Int Float String Boolean
 */
class SpExt<T>(val name: String, val default: T,
               prefsName: String = "ccoo_default") :
        ReadWriteProperty<Any?, T> {

    /**
     * Opened on first access, in private mode, for the store named by prefsName.
     */
    private val mmkv: MMKV? by lazy {
        MMKV.defaultMMKV(Context.MODE_PRIVATE, prefsName)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    @SuppressLint("CommitPrefEdits")
    private fun putPreference(key: String, value: T) {
        // A value of any other type matches no branch, so nothing is written.
        when (value) {
            is Long -> mmkv!!.putLong(key, value)
            is Int -> mmkv!!.putInt(key, value)
            is Float -> mmkv!!.putFloat(key, value)
            is Boolean -> mmkv!!.putBoolean(key, value)
            is String -> mmkv!!.putString(key, value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun findPreference(key: String): T = with(default) {
        // The default's type, not the stored data, picks the getter. For example, a default of 0
        // reads through getInt, and any other type returns the default unchanged.
        val res: Any? = when (default) {
            is Long -> mmkv!!.getLong(key, default)
            is Int -> mmkv!!.getInt(key, default)
            is Float -> mmkv!!.getFloat(key, (default))
            is Boolean -> mmkv!!.getBoolean(key, (default))

            is String -> mmkv!!.getString(key, (default))
            else -> default
        }
        res as T
    }
}
