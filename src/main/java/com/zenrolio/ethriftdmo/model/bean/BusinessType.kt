package com.zenrolio.ethriftdmo.model.bean

import java.io.Serializable

/**
 * A kind of seller the sign-up offers (1 store, 2 boutique, 3 event, 4 single item): its vendor id,
 * the picture of its card, its title, and the title and text of its info pop-up.
 */
class BusinessType(
    val vendorId: Int,
    val resourceId: Int,
    val title: String,
    val infoTitle: String,
    val infoMessage: String
) : Serializable
