/*
 * Lists the four kinds of answer a survey question can take.
 */
package com.mibemex.mobile.data.api.model.surveys

enum class AnswerType {

    POINT, CUSTOM, MULTIPLE, SINGLE

}
