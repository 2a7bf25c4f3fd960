/*
 * Shared base for responses: a numeric status that defaults to 0 and an optional error text, open
 * so subclasses inherit both.
 */
package com.zenrolio.ethriftdmo.model

import java.io.Serializable

open class BaseResponse : Serializable {
    var status: Int = 0

    var error: String? = null
}
