/*
 * Builds the JSON parser, the HTTP clients and three Retrofit services, and registers them with
 * their sessions in a Kodein module. The single Moshi instance is shared by all three services,
 * and Api and ClubEntranceApi also share the header and date-string converters. Those two clients
 * get the tagged authenticator and the token interceptor. The AuthenticatorApi client is built
 * from a fresh OkHttpClient.Builder without either of them. Each service reads its base URL from
 * Preferences once, when its singleton is first resolved.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.BuildConfig
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.ApiConfig
import com.mibemex.mobile.data.api.AuthenticatorApi
import com.mibemex.mobile.data.api.ClubEntranceApi
import com.mibemex.mobile.data.api.adapters.CourseIntermediateAdapter
import com.mibemex.mobile.data.api.adapters.DebugNullHandlingJsonAdapter
import com.mibemex.mobile.data.api.adapters.ExtendedIsoLocalTimeJsonAdapter
import com.mibemex.mobile.data.api.adapters.InversedIsoLocalDateJsonAdaper
import com.mibemex.mobile.data.api.adapters.IsoInstantJsonAdapter
import com.mibemex.mobile.data.api.adapters.IsoLocalDateJsonAdapter
import com.mibemex.mobile.data.api.adapters.IsoLocalDateTimeJsonAdapter
import com.mibemex.mobile.data.api.adapters.IsoLocalTimeJsonAdapter
import com.mibemex.mobile.data.api.authenticator.CfApiAuthenticator
import com.mibemex.mobile.data.api.converter.HeaderEquippedResponseConverter
import com.mibemex.mobile.data.api.converter.ThreeTenStringConverterFactory
import com.mibemex.mobile.data.api.interceptor.LanguageInterceptor
import com.mibemex.mobile.data.api.interceptor.TokenInterceptor
import com.mibemex.mobile.data.api.interceptor.VersionInterceptor
import com.mibemex.mobile.data.auth.FilePersistence
import com.mibemex.mobile.data.auth.Persistence
import com.mibemex.mobile.data.auth.PersistentUserSession
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.CourseTypeContainer
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.dependencies.applicationScope
import com.mibemex.mobile.utils.okHttpClientBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Seconds, used for the connect, write and read timeouts of the Api and AuthenticatorApi clients.
 */
private const val API_TIMEOUT = 30L
/**
 * Seconds, a shorter limit that applies only to the ClubEntranceApi client.
 */
private const val CLUB_ENTRANCE_API_TIMEOUT = 10L
// Request and response bodies, tokens and passwords included, reach the log in debug builds only.
private val httpLogLevel =
    if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

val apiModule = Kodein.Module("apiModule") {
    // Moshi asks adapters and factories in the order they are added, so the more specific ones
    // here win over the KotlinJsonAdapterFactory at the end.
    bind<Moshi>() with singleton {
        Moshi.Builder().apply {
            // The courseType label picks the concrete subtype. No default subtype is set, so any
            // other label makes parsing fail.
            add(
                PolymorphicJsonAdapterFactory
                    .of(CourseTypeContainer.AttendedCourseType::class.java, "courseType")
                    .withSubtype(
                        CourseTypeContainer.AttendedCourseType.Group::class.java, "Group")
                    .withSubtype(
                        CourseTypeContainer.AttendedCourseType.Personal::class.java, "Personal")
            )
            // Polymorphic types nest here. For example,
            // {"baseCourseType":"AttendedCourseType","courseType":"Group"} first picks
            // AttendedCourseType, and that type's own adapter then reads courseType and yields
            // Group.
            add(
                PolymorphicJsonAdapterFactory
                    .of(CourseTypeContainer::class.java, "baseCourseType")
                    .withSubtype(
                        CourseTypeContainer.NotAttendedCourseType::class.java,"NotAttendedCourseType")
                    .withSubtype(
                        CourseTypeContainer.AttendedCourseType::class.java, "AttendedCourseType")
            )
            add(
                PolymorphicJsonAdapterFactory
                    .of(CommonCourseStatus::class.java, "courseStatus")
                    .withSubtype(CommonCourseStatus.NotAttended::class.java, "NotAttended")
                    .withSubtype(CommonCourseStatus.Reserved::class.java, "Reserved")
                    .withSubtype(CommonCourseStatus.Substituted::class.java, "Substituted")
            )
            add(ExtendedIsoLocalTimeJsonAdapter())
            add(InversedIsoLocalDateJsonAdaper())
            add(IsoInstantJsonAdapter())
            add(IsoLocalDateJsonAdapter())
            add(IsoLocalDateTimeJsonAdapter())
            add(IsoLocalTimeJsonAdapter())
            add(CourseIntermediateAdapter())
            add(DebugNullHandlingJsonAdapter())
            // Kept last as the fallback for every Kotlin class that no earlier adapter handles.
            add(KotlinJsonAdapterFactory())
        }.build()
    }
    // OkHttp runs interceptors in the order they are added. The logger therefore sees requests
    // after LanguageInterceptor and VersionInterceptor have run, but before TokenInterceptor.
    bind<OkHttpClient>() with singleton {
        okHttpClientBuilder
            .authenticator(instance(CfApiAuthenticator.TAG))
            .addInterceptor(LanguageInterceptor())
            .addInterceptor(VersionInterceptor())
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = httpLogLevel
            })
            .addInterceptor(instance<TokenInterceptor>())
            .connectTimeout(API_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(API_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(API_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }
    // The base URL is taken from Preferences only when this singleton is created. A later change
    // to the preference does not reach the service already built.
    bind<Api>() with singleton {
        Retrofit.Builder()
            .client(instance())
            .baseUrl(ApiConfig(instance<Preferences>()).apiEndpoint)
            .addConverterFactory(HeaderEquippedResponseConverter())
            .addConverterFactory(MoshiConverterFactory.create(instance<Moshi>()))
            .addConverterFactory(ThreeTenStringConverterFactory())
            .build()
            .create(Api::class.java)
    }
    // Same converters and authenticator as Api, but with the 10-second limit. Here the interceptor
    // order differs: the logger runs before both TokenInterceptor and LanguageInterceptor.
    bind<ClubEntranceApi>() with singleton {
        Retrofit.Builder()
            .client(okHttpClientBuilder
                .authenticator(instance(CfApiAuthenticator.TAG))
                .addInterceptor(VersionInterceptor())
                .addInterceptor(HttpLoggingInterceptor().apply {
                    level = httpLogLevel
                })
                .addInterceptor(instance<TokenInterceptor>())
                .addInterceptor(LanguageInterceptor())
                .connectTimeout(CLUB_ENTRANCE_API_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(CLUB_ENTRANCE_API_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CLUB_ENTRANCE_API_TIMEOUT, TimeUnit.SECONDS)
                .build())
            .baseUrl(ApiConfig(instance<Preferences>()).apiEndpoint)
            .addConverterFactory(HeaderEquippedResponseConverter())
            .addConverterFactory(MoshiConverterFactory.create(instance<Moshi>()))
            .addConverterFactory(ThreeTenStringConverterFactory())
            .build()
            .create(ClubEntranceApi::class.java)
    }
    // This client has no authenticator and no token interceptor, so its requests are sent without
    // whatever those two add. It also has no HeaderEquippedResponseConverter or ThreeTen string
    // converter.
    bind<AuthenticatorApi>() with singleton {
        Retrofit.Builder()
            .client(OkHttpClient.Builder()
                .addInterceptor(VersionInterceptor())
                .addInterceptor(HttpLoggingInterceptor().apply {
                    level = httpLogLevel
                })
                .connectTimeout(API_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(API_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(API_TIMEOUT, TimeUnit.SECONDS)
                .build())
            .baseUrl(ApiConfig(instance<Preferences>()).apiEndpoint)
            .addConverterFactory(MoshiConverterFactory.create(instance<Moshi>()))
            .build()
            .create(AuthenticatorApi::class.java)
    }
    // Bound with a provider and a tag, so each client that asks for it gets a new
    // CfApiAuthenticator.
    bind<Authenticator>(CfApiAuthenticator.TAG) with provider {
        CfApiAuthenticator(instance(), instance<UserSession>())
    }

    //for okHttp
    bind<TokenInterceptor>() with provider { TokenInterceptor(instance<UserSession>()) }

    // There is one FilePersistence per applicationScope context, and it is built from that scope's
    // context.
    bind<Persistence>() with scoped(applicationScope).singleton { FilePersistence(context) }
    // There is one session for the whole container, and the authenticator and every
    // TokenInterceptor receive it.
    bind<UserSession>() with singleton { PersistentUserSession(instance()) }
}
