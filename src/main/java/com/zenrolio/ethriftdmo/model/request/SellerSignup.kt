/*
 * Gathers a seller's sign-up data (store and account details, address, weekly hours, location,
 * device, store texts and images) in one mutable, Java-serializable object. Text fields start as
 * empty strings rather than null, so an untouched field reads as "", though the nullable types
 * still let a caller assign null.
 */
package com.zenrolio.ethriftdmo.model.request

import java.io.File
import java.io.Serializable
import java.util.ArrayList

class SellerSignup : Serializable {
    var storeName: String? = ""
    var firstName: String? = ""
    var lastName: String? = ""
    var phone: String? = ""
    var email: String? = ""
    var userName: String? = ""
    var password: String? = ""
    var addressOne: String? = ""
    var addressTwo: String? = ""
    var city: String? = ""
    var state: String? = ""
    var country: String? = ""
    var zipcode: String? = ""
    var mondayOpen: String? = ""
    var mondayClose: String? = ""
    var tuesdayOpen: String? = ""
    var tuesdayClose: String? = ""
    var wednesdayOpen: String? = ""
    var wednesdayClose: String? = ""
    var thursdayOpen: String? = ""
    var thursdayClose: String? = ""
    var fridayOpen: String? = ""
    var fridayClose: String? = ""
    var saturdayOpen: String? = ""
    var saturdayClose: String? = ""
    var sundayOpen: String? = ""
    var sundayClose: String? = ""
    var latitude: String? = ""
    var longitude: String? = ""
    var timezone: String? = ""
    var deviceID: String? = ""
    var deviceType: String? = ""
    var storeAboutus: String? = ""
    var storePolicies: String? = ""
    var storeSalesAndOffers: String? = ""
    var vendorID: String? = ""
    var eventStartDate: String? = ""
    var eventEndDate: String? = ""
    var haveHoldFee: String? = ""
    /**
     * Starts as an empty, mutable list, and Java serialization of a File keeps its path, not the
     * file's contents.
     */
    var storeImage: ArrayList<File>? = ArrayList()
}
