/*
 * Carries search criteria as a mutable, Java-serializable object. Every field is a nullable String
 * that starts as null, so a caller fills in only the criteria it needs and leaves the rest unset.
 */
package com.zenrolio.ethriftdmo.model.request

import java.io.Serializable

class SearchRequest : Serializable {
    var storeID: String? = null
    var keywordOne: String? = null
    var keywordTwo: String? = null
    var keywordThree: String? = null
    var keywordFour: String? = null
    var keywordFive: String? = null
    var categoryID: String? = null
    var limitOffset: String? = null
    var rating: String? = null
    var haveHoldRating: String? = null
    var priceRange: String? = null
    var ageRange: String? = null
    var discountRange: String? = null
    var optionID: String? = null
    var optionValue: String? = null
    var oneDay: String? = null
    var twoDay: String? = null
    var threeMore: String? = null
    var eightMore: String? = null
    var sixteenMore: String? = null
    /**
     * Coordinates are text as well, and nothing here parses or range-checks them.
     */
    var latitude: String? = null
    var longitude: String? = null
}
