/*
 * Holds the string constants for the REST API: relative endpoint paths, HTTP header names and
 * values, parameter names, and one prebuilt query string. Path segments in braces use the same
 * text as a Param constant, so each placeholder can be filled by that name. For example, {passId}
 * matches Param.PASS_ID, and {member_passes_id} matches Param.MEMBER_PASSES_ID.
 */
package com.mibemex.mobile.data.api

object ApiConsts {

    /**
     * No path has a leading slash. Several paths extend another one, such as
     * ME_PASSES_ID_RESIGNS_CANCELS, which adds /cancels to ME_PASSES_ID_RESIGNS.
     */
    object Endpoint {
        const val PASSES = "passes"
        const val DICTIONARIES = "dictionaries"
        /**
         * {dictionaryName} is filled through Param.DICTIONARY_NAME.
         */
        const val DICTIONARY = "dictionaries/{dictionaryName}"
        const val CLUBS = "clubs"
        const val INSTRUCTORS = "instructors"
        const val INSTRUCTOR = "instructors/{instructorId}"
        const val CLASSES = "classes"
        const val CLASSES_FILTERS_DATA = "classes/clubs/{clubId}"
        const val CLASSES_RECOMMENDATIONS = "classes/recommendations"
        const val NOTIFICATIONS = "notifications"
        const val INBOX_ITEMS = "me/inboxes/items"
        const val INBOX_DETAILS = "me/inboxes/items/{inboxItemId}"
        const val MARK_FETCHED_INBOX_ITEMS = "me/inboxes/items/marks"
        const val ME_NOTIFICATIONS = "me/notifications"
        const val OFFERS = "offers"
        const val RESERVATIONS = "reservations"
        private const val ORDERS = "orders"
        const val USER_ORDERS = "me/orders"
        /**
         * PAYMENT_METHODS_FOR_PASS and DEBT_INFO share the prefix me/orders/{passId}/ and differ
         * only in the fixed last segment, MEMBER_PASS or DEBT.
         */
        const val PAYMENT_METHODS_FOR_PASS = "me/orders/{passId}/MEMBER_PASS"
        const val DEBT_INFO = "me/orders/{passId}/DEBT"
        const val SIGN_UP = "registrations/completions"
        const val PRODUCTS = "products"
        const val PRODUCTS_OFFERS = "products/offers"
        const val REGISTRATIONS = "registrations"
        const val ME = "me"
        const val ME_AVATAR = "me/avatar"
        const val AVATAR = "avatar"
        const val ME_PRODUCTS = "me/products"
        const val ME_PASSES = "me/passes"
        const val ME_PASSES_ID = "me/passes/{passId}"
        const val ME_PASSES_ID_RESIGNS = "me/passes/{passId}/resigns"

        const val INVOICES = "invoices"
        const val ME_INVOICES = "me/invoices"
        private const val AGREEMENTS = "agreements"
        const val ME_PASSWORDS = "me/passwords"
        const val ME_PASS = "passes/id/{passId}"
        const val SCHEDULE = "schedule"
        /**
         * {classId} matches Param.CLASS_ID. The v2 segment is a literal part of the path.
         */
        const val ENROLL_IN_COURSE = "me/reservations/v2/{classId}"
        /**
         * This placeholder is {id}, so it pairs with Param.ID, not Param.INSTRUCTOR_ID.
         */
        const val GET_ACTIVE_CLASSES = "instructors/{id}/schedule"
        const val ME_PASSES_ID_RESIGNS_CANCELS = "me/passes/{passId}/resigns/cancels"
        const val MY_PASSES_PAYMENTS = "me/passes/{passId}/payments/available"
        private const val PAYMENTS = "payments"
        private const val AVAILABLE_PAYMENTS = "payments/available"
        const val PAY_WITH_NEWLY_REGISTERED_CARD = "payments/items/{itemId}"
        const val PAY = "payments/orders"
        const val BENEFITS = "benefits"
        const val GET_ENTRY_PIN = "night/entry/pin"
        const val REGISTER_DEVICE_ID = "me/device"
        const val PASSWORDS = "passwords"
        const val MY_DOCUMENTS = "me/documents"
        const val FB_LOGIN = "tokens/v2/social/access/grant"
        /**
         * Extends FB_LOGIN with /confirmations.
         */
        const val FB_COMPLETE_REGISTRATION =
            "tokens/v2/social/access/grant/confirmations"
        const val REGISTER_BENEFIT_MEMEBR = "registrations/benefits"
        const val REGISTER_SPORT_PACKAGE = "me/passes/benefits"
        const val MGM = "me/mgm"
        const val GET_MGM_REFERRAL_LINK = "me/mgm/link"
        const val TOKENS = "tokens"
        const val REFRESH_TOKEN = "tokens/refreshes"
        const val DOWNLOADS = "downloads"
        const val PESEL_EXISTS = "registrations/exists/pesel"
        const val EXISTS = "registrations/exists"
        const val DASHBOARD = "me/dashboards"
        const val DASHBOARD_WIDGETS = "me/dashboards/widgets"
        /**
         * NOTIFICATION is a fixed literal segment, not a placeholder.
         */
        const val MARK_WIDGET = "me/dashboards/widgets/NOTIFICATION/marks"
        const val STATISTIC_SUMMURY = "me/dashboards/statistics/summaries"
        const val STATISTIC_DETAILS = "me/dashboards/statistics/details"
        const val GET_SINGLE_USE_TOKEN = "me/single-use-tokens"
        const val REGISTER_FIREBASE_TOKEN = "firebase"
        /**
         * This placeholder uses snake case, unlike the camelCase ones; Param.MEMBER_PASSES_ID uses
         * the same spelling. ME_UNFREEZES_PASSES shares it.
         */
        const val ME_FREEZES_PASSES = "me/passes/{member_passes_id}/freezes"
        const val ME_UNFREEZES_PASSES = "me/passes/{member_passes_id}/unfreezes"
        const val NOT_ACCEPTED_AGREEMENTS = "me/agreements/v2/not-accepted"
        const val PASS_FREEZE_PRICE = "me/passes/{passId}/price/freeze"
        const val TRAINING_SPECIALIZATIONS = "instructors/courses"
        /**
         * {uuid} matches Param.UUID.
         */
        const val GET_RESERVATION_STATUS = "me/reservations/status/{uuid}"
        const val GET_BARCODE_ACTIVATION_STATUS = "me/barcode"
        const val LOGIN_SOCIAL = "tokens/social"
        /**
         * {resultId} matches Param.RESULT_ID.
         */
        const val GET_ENTRANCE_STATUS = "me/authorization/result/{resultId}"
        /**
         * MEMBER_SURVEY, SEND_SURVEY_ANSWERS and CLOSE_MEMBER_SURVEY all take {memberSurveyId},
         * filled through Param.MEMBER_SURVEY_ID.
         */
        const val MEMBER_SURVEY = "me/surveys/{memberSurveyId}"
        const val NOTICE = "me/notice"
        const val SEND_SURVEY_ANSWERS = "me/surveys/{memberSurveyId}/answers"
        const val GET_TOKEN_TO_QR_CODE_GENERATION = "me/access/permit"
        const val CLOSE_MEMBER_SURVEY = "me/surveys/{memberSurveyId}/close"
        const val GET_MEMBER_SURVEYS_IDS = "me/surveys/ids"
    }

    /**
     * HTTP header names, each kept next to the value constants that go with it.
     */
    object Header {
        const val ACCEPT_KEY = "Accept"
        const val CONTENT_TYPE = "Content-Type"
        const val CONTENT_TYPE_VALUE = "application/json;charset=UTF-8"
        const val VERSION_CODE = "X-App-Version"
        /**
         * A single comma-separated string, sent as one Accept header value.
         */
        const val ACCEPT_VALUE = "text/plain, application/json, application/+json, /*"
        const val AUTHORIZATION = "Authorization"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        /**
         * Only the scheme word of the Authorization value. HTTP compares scheme names without
         * regard to case.
         */
        const val AUTHORIZATION_BEARER = "bearer"
    }

    /**
     * Wire names for path placeholders and query parameters. The constant names do not always
     * match the wire text.
     */
    object Param {
        const val AVATAR = "avatar"
        const val SORT = "sort"
        /**
         * PER_PAGE is sent on the wire as size.
         */
        const val PER_PAGE = "size"
        const val ID = "id"
        const val DICTIONARY_NAME = "dictionaryName"
        const val DICTIONARY_NAMES = "dictionaryNames"
        const val CLUB_ID = "clubId"
        const val INSTRUCTOR_ID = "instructorId"
        const val CLASS_ID = "classId"
        const val COURSES_IDS = "courseIds"
        const val PAGE = "page"
        const val PROMO_CODE = "promoCode"
        const val PASS_STATUS = "passStatus"
        const val CLUB_SCHEDULE = "clubSchedule"
        const val TRAINER_SCHEDULE = "trainerSchedule"
        const val TRAINER_ID = "trainerId"
        const val DATE_FROM = "dateFrom"
        const val DATE_TO = "dateTo"
        const val PASS_ID = "passId"
        const val ITEM_ID = "itemId"
        const val MOBILE_DEVICE_ID = "mobileDeviceId"
        const val PASS_IDS = "passIds"
        const val UUID = "uuid"
        const val MEMBER_PASSES_ID = "member_passes_id"
        const val END_DATE = "endDate"
        const val START_DATE = "startDate"
        const val CLUB_IDS = "clubIds"
        const val INBOX_ITEM_ID = "inboxItemId"
        /**
         * The wire name types is also used, repeated, in QueryParams.
         */
        const val PRODUCTS_OFFERS_TYPES = "types"
        const val PRODUCTS_OFFERS_VISIBILITY_TYPES = "visibilityTypes"
        const val MEMBER_SURVEY_ID = "memberSurveyId"
        const val RESERVATION_ID = "reservationId"
        const val RESULT_ID = "resultId"
        const val ONLY_RESERVED_CLASSES = "onlyReservedClasses"
    }

    /**
     * Ready-made query strings, without a leading question mark.
     */
    object QueryParams {
        /**
         * Built from Param constants with string templates of const vals, so it stays a
         * compile-time constant. It expands to
         * types=FOUNDATION&types=MEDICAL_CARE&types=MEDICAL_EXAMINATION&visibilityTypes=INDEPENDENT_PRODUCT,
         * where the repeated types key carries three values.
         */
        const val PRODUCTS_FOR_RECOMMENDED_LIST =
            "${Param.PRODUCTS_OFFERS_TYPES}=FOUNDATION&${Param.PRODUCTS_OFFERS_TYPES}=MEDICAL_CARE&${Param.PRODUCTS_OFFERS_TYPES}=MEDICAL_EXAMINATION&${Param.PRODUCTS_OFFERS_VISIBILITY_TYPES}=INDEPENDENT_PRODUCT"
    }
}
