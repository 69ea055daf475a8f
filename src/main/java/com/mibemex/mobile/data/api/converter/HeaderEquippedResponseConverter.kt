package com.mibemex.mobile.data.api.converter

import com.mibemex.mobile.data.api.model.HeaderEquipped

import java.lang.reflect.Type

import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds response types that implement [HeaderEquipped] around the raw response body, through
 * their constructor that takes a ResponseBody; LiveDataCallback then hands them the headers they
 * want. Every other type returns null so later factories handle it.
 */
class HeaderEquippedResponseConverter : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        val bodyClass = type as? Class<*> ?: return null
        if (!HeaderEquipped::class.java.isAssignableFrom(bodyClass)) return null
        val constructor = bodyClass.getConstructor(ResponseBody::class.java)
        // The body is read here, off the main thread, so it can still be read after the call
        // has finished.
        return Converter<ResponseBody, Any> { body ->
            constructor.newInstance(body.bytes().toResponseBody(body.contentType()))
        }
    }
}
