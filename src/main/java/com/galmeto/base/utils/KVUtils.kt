/*
 * Wraps an MMKV store with typed save and read calls, each delegating straight to MMKV's encode or
 * decode for that type and returning what MMKV returns. The companion hands out instances per
 * store id, cached weakly, or a fresh wrapper over the default store. MMKV must be initialised
 * through init before either is used.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * describe：基于腾讯的mmkv 封装的工具类
 */
class KVUtils(val mmkv: MMKV) {

    /**
     * Each saveData overload returns MMKV's encode result, and the value type chosen here decides
     * which read call can get it back.
     */
    fun saveData(key: String, value: Parcelable): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: Boolean): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: ByteArray): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: Double): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: Float): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: Int): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: Long): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: String): Boolean {
        return mmkv.encode(key, value)
    }

    fun saveData(key: String, value: Set<String>): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * Returns null when the key is absent, because null is passed as the default.
     */
    fun readParcelable(key: String, tClass: Class<out Parcelable?>): Parcelable? {
        return mmkv.decodeParcelable(key, tClass, null)
    }

    fun readBoolean(key: String): Boolean {
        return mmkv.decodeBool(key)
    }

    /**
     * A call with only a key resolves to the one-argument overload above, not to this default
     * parameter.
     */
    fun readBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }


    fun readByteArray(key: String): ByteArray? {
        return mmkv.decodeBytes(key, null)
    }

    fun readDouble(key: String): Double {
        return mmkv.decodeDouble(key)
    }

    fun readDouble(key: String, defaultValue: Double): Double {
        return mmkv.decodeDouble(key, defaultValue)
    }

    fun readFloat(key: String): Float {
        return mmkv.decodeFloat(key)
    }

    fun readFloat(key: String, defaultValue: Float): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    fun readInt(key: String): Int {
        return mmkv.decodeInt(key)
    }

    fun readInt(key: String, defaultValue: Int): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    fun readLong(key: String): Long {
        return mmkv.decodeLong(key)
    }

    fun readLong(key: String, defaultValue: Long): Long {
        return mmkv.decodeLong(key, defaultValue)
    }


    fun readString(key: String): String? {
        return mmkv.decodeString(key)
    }

    fun readString(key: String, defaultValue: String): String? {
        return mmkv.decodeString(key, defaultValue)
    }


    fun readStringSet(key: String): Set<String>? {
        return mmkv.decodeStringSet(key, null)
    }

    fun clear() {
        mmkv.clearAll()
    }


    fun remove(key: String): SharedPreferences.Editor {
        return mmkv.remove(key)
    }

    companion object {
        /**
         * Caches wrappers by store id. The weak references let an unused wrapper be collected,
         * after which get makes a new one.
         */
        private val map: HashMap<String, WeakReference<KVUtils>> by lazy {
            HashMap<String, WeakReference<KVUtils>>()
        }

        /**
         * 初始化mmkv
         */
        @JvmStatic
        fun init(context: Context) {
            MMKV.initialize(context)
        }


        @JvmStatic
        operator fun get(mmapId: String): KVUtils {
            // A missing entry and a collected reference both give null here, and both lead to a
            // new wrapper.
            val cached = map[mmapId]?.get()
            return if (cached != null) {
                cached
            } else {
                // The new instance is held here while it is cached, so it is the one returned.
                val kvUtils = KVUtils(MMKV.mmkvWithID(mmapId))
                // When the old reference was collected, the entry is replaced rather than added,
                // so the map holds one entry per id.
                map[mmapId] = WeakReference(kvUtils)
                kvUtils
            }

        }

        /**
         * Not cached: every read of default builds a new wrapper over the same default MMKV store.
         */
        @JvmStatic
        val default: KVUtils
            get() = KVUtils(MMKV.defaultMMKV())
    }

}
