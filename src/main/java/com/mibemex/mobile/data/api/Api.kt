/*
 * Declares, as a Retrofit service interface, the HTTP requests the mobile client sends to its
 * backend: sign-in and registration, profile changes, clubs, passes and products, class and
 * personal-training schedules, inbox and surveys, payments, invoices and dashboard data. Each
 * method only builds a retrofit2.Call, and nothing reaches the network until the caller runs
 * execute() or enqueue(). A Call runs once, so a retry needs clone(). Request objects become
 * JSON-style bodies, path and query arguments fill the URL templates, and responses are decoded
 * into the imported DTO and entity types. Several methods hit the same endpoint with different
 * bodies or filters, so the payload or query alone tells the server which operation is meant.
 */
package com.mibemex.mobile.data.api

import com.mibemex.mobile.data.api.model.DashboardDto
import com.mibemex.mobile.data.api.model.InvoicesDto
import com.mibemex.mobile.data.api.model.MyPassesDto
import com.mibemex.mobile.data.api.model.Notification
import com.mibemex.mobile.data.api.model.PagedTrainerDto
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.api.model.course.CourseCategoryDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmInfoDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmReferralLinkDto
import com.mibemex.mobile.data.api.request.ChangeInvoiceAddressRequest
import com.mibemex.mobile.data.api.request.ChangePayerAddressRequest
import com.mibemex.mobile.data.api.request.EnrollInCourseRequest
import com.mibemex.mobile.data.api.request.FbCompleteRegistrationRequest
import com.mibemex.mobile.data.api.request.FbLoginRequest
import com.mibemex.mobile.data.api.request.GetEntranceStatusResponse
import com.mibemex.mobile.data.api.request.GetRegisteredPaymentMethodsRequest
import com.mibemex.mobile.data.api.request.LoginSocialRequest
import com.mibemex.mobile.data.api.request.MarkAsReadRequest
import com.mibemex.mobile.data.api.request.MarkFetchedInboxItemsRequest
import com.mibemex.mobile.data.api.request.MarkWidgetRequestDto
import com.mibemex.mobile.data.api.request.MemberCheckRequest
import com.mibemex.mobile.data.api.request.MemberPassAddRequest
import com.mibemex.mobile.data.api.request.MemberPassResignationRequest
import com.mibemex.mobile.data.api.request.MemberPeselCheckRequest
import com.mibemex.mobile.data.api.request.MemberProductAddRequest
import com.mibemex.mobile.data.api.request.PayRequest
import com.mibemex.mobile.data.api.request.PaymentRequest
import com.mibemex.mobile.data.api.request.RegisterFirebaseTokenRequest
import com.mibemex.mobile.data.api.request.RegisterSportPackageRequest
import com.mibemex.mobile.data.api.request.SurveyAnswersRequestDto
import com.mibemex.mobile.data.api.request.UpdateAgreementsRequestDto
import com.mibemex.mobile.data.api.request.UpdateEmailRequest
import com.mibemex.mobile.data.api.response.AgreementsDictionaryResponseDto
import com.mibemex.mobile.data.api.response.ClassesFiltersResponse
import com.mibemex.mobile.data.api.response.CompleteRegistrationResponse
import com.mibemex.mobile.data.api.response.DebtInfoResponseDto
import com.mibemex.mobile.data.api.response.DictionariesResponse
import com.mibemex.mobile.data.api.response.EnrollInCourseResponse
import com.mibemex.mobile.data.api.response.EnrollInPersonalTrainingResponse
import com.mibemex.mobile.data.api.response.GetDashboardWidgetsResponseDto
import com.mibemex.mobile.data.api.response.GetEntryPinResponse
import com.mibemex.mobile.data.api.response.GetForeignerDocumentTypesResponse
import com.mibemex.mobile.data.api.response.GetInstructorsResponse
import com.mibemex.mobile.data.api.response.GetMyProductsResponse
import com.mibemex.mobile.data.api.response.GetPassFreezePriceResponseDto
import com.mibemex.mobile.data.api.response.GetProductsResponse
import com.mibemex.mobile.data.api.response.GetReservationStatusResponseDto
import com.mibemex.mobile.data.api.response.GetSingleUseTokenResponse
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.data.api.response.MeProductsResponse
import com.mibemex.mobile.data.api.response.MemberCheckResponse
import com.mibemex.mobile.data.api.response.MemberNoticeResponseDto
import com.mibemex.mobile.data.api.response.MemberSurveyResponseDto
import com.mibemex.mobile.data.api.response.NotAcceptedAgreementDto
import com.mibemex.mobile.data.api.response.PagedInboxItemsDto
import com.mibemex.mobile.data.api.response.PagedResponse
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisterSportPackageResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.api.response.StatisticDetailsResponseDto
import com.mibemex.mobile.data.api.response.StatisticSummariesResponseDto
import com.mibemex.mobile.data.entity.AccessTokenInfo
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.data.entity.BenefitMember
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.FileDownloadResponseBody
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.entity.Password
import com.mibemex.mobile.data.entity.Token
import com.mibemex.mobile.data.entity.TokenRequest
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames
import com.mibemex.mobile.data.entity.offer.Offer
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.payments.PaymentMethod
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.data.entity.product.VisibilityTypes
import com.mibemex.mobile.data.entity.registration.CompleteRegistrationData
import com.mibemex.mobile.data.entity.registration.RegistrationData

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit.create turns this interface into a dynamic proxy, so the annotations are the whole
 * implementation. Paths without a leading slash resolve against the base URL, including its path.
 * Kotlin default arguments are filled in on the caller's side before the proxy sees the call, so
 * defaults such as LocalDateTime.now() are evaluated anew on every invocation.
 */
interface Api {

    /**
     * Decodes the reply as Token, the same type that login and both Facebook calls return, so
     * every sign-in route yields one token shape.
     */
    @POST("tokens/social")
    fun loginSocial(@Body loginSocialRequest: LoginSocialRequest): Call<Token>

    @POST("tokens/v2/social/access/grant")
    fun fbLogin(@Body fbLoginRequest: FbLoginRequest): Call<Token>

    /**
     * Posts to the confirmations sub-resource of the grant path used by fbLogin, and also answers
     * with a Token.
     */
    @POST("tokens/v2/social/access/grant/confirmations")
    fun fbCompleteRegistration(@Body request: FbCompleteRegistrationRequest): Call<Token>

    /**
     * All four PUT me methods share one endpoint and differ only in the body type, so the body
     * sent is the only thing that decides which profile data changes. With Call<Void> any response
     * body is discarded, and success is judged by the HTTP status alone.
     */
    @PUT("me")
    fun changePayerAddress(@Body changePayerAddressRequest: ChangePayerAddressRequest): Call<Void>

    @PUT("me")
    fun updateEmail(@Body updateEmailRequest: UpdateEmailRequest): Call<Void>

    @PUT("me")
    fun updateAgreements(@Body body: UpdateAgreementsRequestDto): Call<Void>

    @PUT("me")
    fun updateInvoiceAddress(@Body changeInvoiceAddressRequest: ChangeInvoiceAddressRequest): Call<Void>

    @GET("offers")
    fun getOffers(): Call<List<Offer>>

    @GET("clubs")
    fun getClubs(): Call<List<Club>>

    /**
     * Retrofit expands an array or list query value into one repeated parameter per element. For
     * example, ids = [3, 7] with page 0 and size 20 gives clubIds=3&clubIds=7&page=0&size=20. An
     * empty array adds no clubIds parameter at all.
     */
    @GET("instructors")
    fun getAllInstructors(
        @Query("clubIds") ids: Array<Long>,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Call<PagedTrainerDto>

    @PUT("me/passwords")
    fun changePassword(@Body password: Password): Call<Void>

    /**
     * clubIds expands into repeated clubIds parameters in the same way as in getAllInstructors.
     */
    @GET("passes")
    fun getPasses(@Query("clubIds") clubIds: Array<Long>): Call<List<Pass>>

    @GET("benefits")
    fun getBenefitPartners(): Call<List<BenefitPartner>>

    /**
     * The dictionaries endpoint is shared with getMgmAgreements and getForeignerDocumentTypes.
     * Here the caller supplies the names, while those two preset a single name as the default.
     */
    @GET("dictionaries")
    fun getAgreements(
        @Query("dictionaryNames") types: List<String>
    ): Call<List<AgreementsDictionaryResponseDto>>

    /**
     * Both this call and peselExists answer with MemberCheckResponse; they differ only in the
     * request body and the path.
     */
    @POST("registrations/exists")
    fun exists(@Body memberCheckRequest: MemberCheckRequest): Call<MemberCheckResponse>

    @POST("registrations")
    fun initialSignUp(@Body registrationRequest: RegistrationData): Call<Void>

    /**
     * Posts to the completions sub-resource of the path used by initialSignUp. Unlike
     * initialSignUp, which returns no body, this call decodes a CompleteRegistrationResponse.
     */
    @POST("registrations/completions")
    fun signUp(@Body completeRegistrationRequest: CompleteRegistrationData): Call<CompleteRegistrationResponse>

    @POST("registrations/benefits")
    fun registerBenefitMember(@Body benefitMember: BenefitMember): Call<AccessTokenInfo>

    @POST("registrations/exists/pesel")
    fun peselExists(@Body memberPeselCheckRequest: MemberPeselCheckRequest): Call<MemberCheckResponse>

    /**
     * This is the only method that pins the request content type, here to JSON with an explicit
     * UTF-8 charset for the TokenRequest body.
     */
    @Headers(
        "Content-Type: application/json;charset=UTF-8"
    )
    @POST("tokens")
    fun login(@Body body: TokenRequest): Call<Token>

    @GET("me")
    fun getProfile(): Call<Member>

    /**
     * With every default, getMePasses() requests page=0&size=1000&sort=passStatus. A single call
     * therefore brings back up to 1000 passes on one page.
     */
    @GET("me/passes")
    fun getMePasses(
        @Query("page") page: Int = 0,
        @Query("size") pageSize: Int = 1000,
        @Query("sort") sort: String = "passStatus"
    ): Call<MyPassesDto>

    /**
     * The PassStatus value goes through Retrofit's string conversion to become its query text.
     * Unlike getMePasses, no sort parameter is sent.
     */
    @GET("me/passes")
    fun getMePassesByStatus(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("passStatus") passStatus: PassStatus
    ): Call<MyPassesDto>

    /**
     * Both defaults are computed at call time as zone-less local times. A call at 10:00 on the 1st
     * sends a start of 10:00 on the 1st and an end of 10:00 on the 15th, a 14-day window.
     */
    @GET("instructors/{id}/schedule")
    fun getActiveClasses(
        @Path("id") id: Long,
        @Query("startDate") start: LocalDateTime = LocalDateTime.now(),
        @Query("endDate") end: LocalDateTime = LocalDateTime.now().plusDays(14)
    ): Call<List<ActiveClass>>

    @GET("me/trainings/active")
    fun getMyActiveTrainings(): Call<List<TrainingDto>>

    /**
     * Uses the same path as getMyActiveTrainings and only adds a trainerId filter.
     */
    @GET("me/trainings/active")
    fun getActiveTrainingsOfInstructor(@Query("trainerId") trainerId: Long): Call<List<TrainingDto>>

    @PUT("me/trainings/products/{memberProductId}/schedule/{appointmentId}")
    fun enrollInPersonalTraining(
        @Path("memberProductId") memberProductId: Long,
        @Path("appointmentId") appointmentId: Long
    ): Call<EnrollInPersonalTrainingResponse>

    @DELETE("me/trainings/{trainingId}/trainers/{trainerId}")
    fun leavePersonalTraining(
        @Path("trainingId") trainingId: Long,
        @Path("trainerId") trainerId: Long
    ): Call<Void>

    @GET("me/notifications")
    fun getMyNotifications(): Call<List<Notification>>

    @GET("me/instructors")
    fun getMyInstructors(): Call<List<TrainerDto>>

    /**
     * The default sort "creationTime,desc" asks for items in descending creationTime order. Page
     * and size have no defaults.
     */
    @GET("me/inboxes/items")
    fun getInboxItems(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("sort") sort: String = "creationTime,desc"
    ): Call<PagedInboxItemsDto>

    @GET("instructors/{id}")
    fun getInstructor(@Path("id") id: Long): Call<TrainerDto>

    /**
     * When the body is omitted, a fresh default MarkAsReadRequest is built for each call.
     */
    @POST("me/inboxes/items/{inboxItemId}")
    fun markAsRead(
        @Path("inboxItemId") inboxItemId: Long,
        @Body markAsReadRequest: MarkAsReadRequest = MarkAsReadRequest()
    ): Call<Void>

    @PUT("me/inboxes/items/marks")
    fun markFetchedInboxItems(
        @Body markFetchedInboxItemsRequest: MarkFetchedInboxItemsRequest
    ): Call<Void>

    @GET("me/inboxes/items/{inboxItemId}")
    fun getInboxDetails(@Path("inboxItemId") inboxItemId: Long): Call<InboxItemDto>

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * the base URL carries, unlike relative paths such as "classes/schedule".
     */
    @GET("/classes/categories")
    fun getCourseCategories(): Call<List<CourseCategoryDto>>

    /**
     * dictionaryName fills a single path segment. Retrofit percent-encodes it because encoded is
     * not set, so a slash in the name stays within the segment.
     */
    @GET("dictionaries/{dictionaryName}")
    fun getDictionary(
        @Path("dictionaryName") dictionaryName: String
    ): Call<DictionariesResponse>

    @GET("instructors/courses")
    fun getTrainingSpecializations(): Call<List<TrainerDto.Course>>

    /**
     * Optional filters left null are dropped from the query entirely. getCourseSchedule(1, from,
     * to) sends only clubId, dateFrom and dateTo, and trainerIds = [4, 9] adds
     * trainersIds=4&trainersIds=9.
     */
    @GET("classes/schedule")
    fun getCourseSchedule(
        @Query("clubId") clubId: Long,
        @Query("dateFrom") dateFrom: LocalDate,
        @Query("dateTo") dateTo: LocalDate,
        @Query("categoryId") categoryId: Long? = null,
        @Query("trainersIds") trainerIds: List<Long>? = null,
        @Query("onlyReservedClasses") showReservedClassesOnly: Boolean? = null,
        @Query("trainerSchedule") showTrainerSchedule: Boolean? = null,
        @Query("clubSchedule") showClubSchedule: Boolean? = null
    ): Call<List<CourseDto>>

    @GET("classes/recommendations")
    fun getSuggestedCourses(): Call<List<CourseDto>>

    @GET("me/products")
    fun getMyProducts(
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Call<GetMyProductsResponse>

    /**
     * trainerId follows parameters that have defaults, so a Kotlin caller relying on them must
     * name it. getTrainingPackages(trainerId = 5) sends page=0&size=20&trainerId=5.
     */
    @GET("products")
    fun getTrainingPackages(
        @Query("page") page: Int = 0,
        @Query("size") pageSize: Int = 20,
        @Query("trainerId") trainerId: Long
    ): Call<GetProductsResponse>

    @GET("products")
    fun getAllProducts(): Call<GetProductsResponse>

    /**
     * The fixed query string in the URL is kept, and the dynamic parameters are appended after it.
     * Page 0, size 10 and passIds [2] yield
     * ...&visibilityTypes=INDEPENDENT_PRODUCT&page=0&size=10&passIds=2.
     */
    @GET("products?types=FOUNDATION&types=MEDICAL_CARE&types=MEDICAL_EXAMINATION&visibilityTypes=INDEPENDENT_PRODUCT")
    fun getProductsForRecommendedList(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("passIds") passIds: Array<Long>
    ): Call<GetProductsResponse>

    @GET("me/mgm")
    fun getMgmInfo(): Call<MemberMgmInfoDto>

    /**
     * By default this requests only the MGM_PROGRAM_AGREEMENT dictionary from the shared
     * dictionaries endpoint.
     */
    @GET("dictionaries")
    fun getMgmAgreements(
        @Query("dictionaryNames") dictionaryNames: List<String> =
            listOf(DictionaryNames.MGM_PROGRAM_AGREEMENT.value)
    ): Call<List<AgreementsDictionaryResponseDto>>

    @GET("me/mgm/link")
    fun getMgmReferralLik(): Call<MemberMgmReferralLinkDto>

    /**
     * The path is root-relative like getCourseCategories, and the reply is decoded through the
     * generic PagedResponse with TrainingDto items.
     */
    @GET("/me/trainings")
    fun getMyTrainings(@Query("page") page: Int, @Query("size") size: Int): Call<PagedResponse<TrainingDto>>

    @POST("firebase")
    fun registerFirebaseToken(@Body firebaseTokenRegistration: RegisterFirebaseTokenRequest): Call<Void>

    @GET("me/surveys/ids")
    fun getMemberSurveysIds(): Call<List<Long>>

    @GET("me/surveys/{memberSurveyId}")
    fun getMemberSurvey(@Path("memberSurveyId") memberSurveyId: Long): Call<MemberSurveyResponseDto>

    /**
     * The same memberSurveyId path variable is used by getMemberSurvey, sendSurveyAnswers and
     * closeMemberSurvey.
     */
    @POST("me/surveys/{memberSurveyId}/answers")
    fun sendSurveyAnswers(
        @Path("memberSurveyId") memberSurveyId: Long,
        @Body surveyAnswersRequest: SurveyAnswersRequestDto
    ): Call<Void>

    @PUT("me/surveys/{memberSurveyId}/close")
    fun closeMemberSurvey(@Path("memberSurveyId") memberSurveyId: Long): Call<Void>

    /**
     * By default this sends visibilityTypes=PASS_RELATIVE_PRODUCT's type as a single value, plus
     * four repeated types parameters. Those four include PASS_REQUIRED_FOUNDATION, which the fixed
     * query of getProductsForRecommendedList lacks.
     */
    @GET("products/offers")
    fun getProductsOffers(
        @Query("passIds") passIds: Array<Long>,
        @Query("clubIds") clubIds: Array<Long>,
        @Query("visibilityTypes") visibilityTypes: String = VisibilityTypes.PASS_RELATIVE_PRODUCT.type,
        @Query("types") types: List<String> =
            listOf(
                ProductType.FOUNDATION.type,
                ProductType.MEDICAL_CARE.type,
                ProductType.MEDICAL_EXAMINATION.type,
                ProductType.PASS_REQUIRED_FOUNDATION.type
            )
    ): Call<List<Product>>

    /**
     * A null promoCode leaves that parameter out of the URL. clubIds are passed as strings and
     * expand into repeated parameters.
     */
    @GET("passes/id/{passId}")
    fun mePass(
        @Path("passId") passId: Long,
        @Query("promoCode") promoCode: String?,
        @Query("clubIds") clubIds: List<String>
    ): Call<Pass>

    /**
     * Despite the method name, this POSTs the request body to me/orders. It decodes the same
     * RegisteredPaymentMethodsResponse type that getPaymentMethodsForPass reads by GET.
     */
    @POST("me/orders")
    fun getRegisteredPaymentMethods(
        @Body getRegisteredPaymentMethodsRequest: GetRegisteredPaymentMethodsRequest
    ): Call<RegisteredPaymentMethodsResponse>

    /**
     * By default this requests only the FOREIGNERS_DOCUMENT dictionary from the shared
     * dictionaries endpoint.
     */
    @GET("dictionaries")
    fun getForeignerDocumentTypes(
        @Query("dictionaryNames") dictionaryNames: List<String> =
            listOf(DictionaryNames.FOREIGNERS_DOCUMENT.value)
    ): Call<List<GetForeignerDocumentTypesResponse>>

    /**
     * mePasses and meProducts post to different resources but both decode MeProductsResponse.
     */
    @POST("me/passes")
    fun mePasses(
        @Body body: MemberPassAddRequest
    ): Call<MeProductsResponse>

    @POST("me/products")
    fun meProducts(
        @Body body: MemberProductAddRequest
    ): Call<MeProductsResponse>

    @POST("me/passes/benefits")
    fun registerSportPackage(
        @Body registerSportPackageRequest: RegisterSportPackageRequest
    ): Call<RegisterSportPackageResponse>

    /**
     * Decodes into the dashboard-widget PassDto rather than the Pass entity that mePass returns.
     */
    @GET("me/passes/{passId}")
    fun mePassesId(@Path("passId") id: Long): Call<PassDto>

    @GET("classes/clubs/{clubId}")
    fun getClassesFiltersData(@Path("clubId") clubId: Long): Call<ClassesFiltersResponse>

    @GET("night/entry/pin")
    fun getEntryPin(): Call<GetEntryPinResponse>

    /**
     * resultId is a string and is percent-encoded into the path segment.
     */
    @GET("me/authorization/result/{resultId}")
    fun getEntranceStatus(@Path("resultId") resultId: String): Call<GetEntranceStatusResponse>

    /**
     * Resignation takes a request body, while its reversal at resigns/cancels is a body-less PUT
     * on the same pass.
     */
    @PUT("me/passes/{passId}/resigns")
    fun mePassesIdResigns(
        @Path("passId") id: Long,
        @Body memberPassResignationRequest: MemberPassResignationRequest
    ): Call<Void>

    @PUT("me/passes/{passId}/resigns/cancels")
    fun mePassesIdResignsCancels(@Path("passId") id: Long): Call<Void>

    @PUT("me/passes/{member_passes_id}/unfreezes")
    fun unfreezesPass(@Path("member_passes_id") id: Long): Call<Void>

    @PUT("me/passes/{member_passes_id}/freezes")
    fun freezesPass(@Path("member_passes_id") id: Long): Call<Void>

    /**
     * DEBT is a literal path segment. getPaymentMethodsForPass uses the same me/orders/{passId}
     * prefix with MEMBER_PASS instead.
     */
    @GET("me/orders/{passId}/DEBT")
    fun getDebtInfo(
        @Path("passId") id: Long
    ): Call<DebtInfoResponseDto>

    @GET("me/passes/{passId}/price/freeze")
    fun getPassFreezePrice(
        @Path("passId") id: Long
    ): Call<GetPassFreezePriceResponseDto>

    /**
     * payment and pay both decode PayResponse. One targets a single item id in the path, the other
     * sends everything in the PayRequest body.
     */
    @PUT("payments/items/{itemId}")
    fun payment(
        @Path("itemId") itemId: Long,
        @Body payWithCardRequest: PaymentRequest
    ): Call<PayResponse>

    @PUT("payments/orders")
    fun pay(@Body payRequest: PayRequest): Call<PayResponse>

    @GET("me/passes/{passId}/payments/available")
    fun getRegisteredPaymentMethodsForPass(
        @Path("passId") id: Long
    ): Call<List<PaymentMethod>>

    @GET("me/orders/{passId}/MEMBER_PASS")
    fun getPaymentMethodsForPass(
        @Path("passId") id: Long
    ): Call<RegisteredPaymentMethodsResponse>

    @GET("me/invoices")
    fun getMyInvoices(
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Call<InvoicesDto>

    @POST("applications")
    @Multipart
    fun sendApplication(
        @Part attachment: MultipartBody.Part,
        @Part("clubId") clubId: Long,
        @Part("subjectDictionaryContentId") subjectDictionaryContentId: Long,
        @Part("title") title: String,
        @Part("message") message: String
    ): Call<Void>

    /**
     * Both download calls decode into FileDownloadResponseBody. PARENTAL_CONSENT in the second
     * path is a literal segment.
     */
    @GET("me/invoices/{invoiceId}/downloads")
    fun downloadInvoice(
        @Path("invoiceId") id: Long
    ): Call<FileDownloadResponseBody>

    @GET("me/documents/PARENTAL_CONSENT/downloads")
    fun downloadParentalConsent(): Call<FileDownloadResponseBody>

    /**
     * A null classId cannot be placed in the path. Retrofit throws IllegalArgumentException when
     * it builds the request, so a non-null id is a precondition.
     */
    @POST("me/reservations/v2/{classId}")
    fun enrollInCourse(
        @Path("classId") classId: Long?,
        @Body enrollInCourseRequest: EnrollInCourseRequest
    ): Call<EnrollInCourseResponse>

    /**
     * Leaving a class is a body-less PUT on the reservation, not a DELETE.
     */
    @PUT("me/reservations/{reservationId}")
    fun leaveCourse(
        @Path("reservationId") id: Long
    ): Call<Void>

    @GET("me/dashboards")
    fun getDashboard(): Call<DashboardDto>

    @GET("me/dashboards/widgets")
    fun getDashboardWidgets(): Call<GetDashboardWidgetsResponseDto>

    @GET("me/reservations/status/{uuid}")
    fun getReservationStatus(@Path("uuid") uuid: String): Call<GetReservationStatusResponseDto>

    @GET("me/dashboards/statistics/details")
    fun getStatisticDetails(): Call<StatisticDetailsResponseDto>

    @GET("me/dashboards/statistics/summaries")
    fun getStatisticSummaries(): Call<StatisticSummariesResponseDto>

    /**
     * The static X-CLIENT: MOBILE header is added to this request only.
     */
    @GET("me/single-use-tokens")
    @Headers("X-CLIENT: MOBILE")
    fun getSingleUseToken(): Call<GetSingleUseTokenResponse>

    @GET("me/notice")
    fun getNotice(): Call<MemberNoticeResponseDto>

    /**
     * NOTIFICATION is a literal path segment, so this call can only mark that widget type.
     */
    @PUT("me/dashboards/widgets/NOTIFICATION/marks")
    fun markWidget(
        @Body markWidgetRequest: MarkWidgetRequestDto
    ): Call<Void>

    @GET("me/agreements/v2/not-accepted")
    fun getNotAcceptedAgreements(): Call<List<NotAcceptedAgreementDto>>

    /**
     * The avatar part brings its own name and headers. The second part is added under the name
     * "avatar" from the given RequestBody.
     */
    @Multipart
    @PUT("me/avatar")
    fun addAvatar(
        @Part avatar: MultipartBody.Part,
        @Part("avatar") avatarDescriptor: RequestBody
    ): Call<Void>

    /**
     * This shares classes/schedule with getCourseSchedule but always sends the three flags. With
     * the defaults, the query has
     * onlyReservedClasses=false&trainerSchedule=true&clubSchedule=true, while null dates or clubId
     * are omitted.
     */
    @GET("classes/schedule")
    fun getCourses(
        @Query("dateFrom") dateTimeFrom: LocalDate?,
        @Query("dateTo") dateTimeTo: LocalDate?,
        @Query("clubId") clubId: Long?,
        @Query("onlyReservedClasses") onlyReservedClasses: Boolean = false,
        @Query("trainerSchedule") trainerSchedule: Boolean = true,
        @Query("clubSchedule") clubSchedule: Boolean = true
    ): Call<List<CourseDto>>

    /**
     * On the same endpoint as getAllInstructors, clubIds is optional here, and a null list leaves
     * the parameter out. Page and size are always sent.
     */
    @GET("instructors")
    fun getInstructors(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("clubIds") clubsIds: List<Long>? = null,
        @Query("courseIds") coursesIds: List<Long>? = null
    ): Call<GetInstructorsResponse>
}
