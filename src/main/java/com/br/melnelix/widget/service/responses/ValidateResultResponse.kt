/*
 * Holds an optional error code and message, both null unless set.
 */
package com.br.melnelix.widget.service.responses

import kotlinx.serialization.Serializable

@Serializable
open class ValidateResultResponse(
    val errorCode: String? = null,
    val errorMessage: String? = null
) : java.io.Serializable
