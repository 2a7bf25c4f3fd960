/*
 * An empty Serializable type; unlike its neighbours it does not extend BaseResponse.
 */
package com.zenrolio.ethriftdmo.model.response

import java.io.Serializable

class ValidateEmailResponse : Serializable {
}
