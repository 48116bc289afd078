package com.valdevik.jsxt.core.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.valdevik.jsxt.core.exception.RequestException
import java.lang.reflect.ParameterizedType

class CommonData<T>(
    val code: Int,
    val msg: String,
    var data: T?
) {
    fun parse(callback: ((T) -> Unit)) {
        if (code != 1) {
            throw RequestException(code, msg)
        }
        // A null data still invokes the callback, with an empty string cast to T in place of a
        // value; replies read through [EmptyDataFactory] already hold the empty value of their type instead.
        data?.apply(callback) ?: callback("" as T)
    }
}

/** Reads a reply without data as the empty value of the type asked for: "" for text, [] for a list, {} for a bean. */
object EmptyDataFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != CommonData::class.java) return null
        val dataType = (type.type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: return null
        val raw = TypeToken.get(dataType).rawType
        val empty = when {
            raw.isAssignableFrom(String::class.java) -> "\"\""
            Collection::class.java.isAssignableFrom(raw) -> "[]"
            else -> "{}"
        }
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T = delegate.read(reader).also {
                (it as CommonData<Any?>?)?.run { if (data == null) data = gson.fromJson(empty, dataType) }
            }
        }
    }
}
