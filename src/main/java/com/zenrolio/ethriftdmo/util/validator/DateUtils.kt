package com.zenrolio.ethriftdmo.util.validator

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun String.convertTo12Hour(): String {
    if (this == "N/A") {
        return "N/A"
    } else if (this == "25:00:00") { //25:00:00 is treated as no time
        return "N/A"
    } else {
        try {
            // For example, "13:05:00" becomes "01:05 PM"; a parse failure is caught below and
            // yields "N/A".
            val df = SimpleDateFormat("HH:mm:ss", Locale.US)
            val dateRepresentation = df.parse(this)
            val pattern = "hh:mm a"
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
            val date = simpleDateFormat.format(dateRepresentation)
            return date
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    return "N/A"
}

fun String.convertTo24Hour(): String {
    if (this == "N/A") {
        return "N/A"
    } else if (this == "25:00:00") { //25:00:00 is treated as no time
        return "N/A"
    } else {
        try {
            // Reverse of convertTo12Hour: "01:05 PM" becomes "13:05:00"; unparseable input yields
            // "N/A".
            val df = SimpleDateFormat("hh:mm a", Locale.US)
            val dateRepresentation = df.parse(this)
            val pattern = "HH:mm:ss"
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
            val date = simpleDateFormat.format(dateRepresentation)
            return date
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    return "N/A"
}

//Creates 12 Hour time Format from (dash separated) 24hr time using
//convert12Hour function
fun String.formatted12Hour(): String {
    var time = "N/A"
    try {
        val timeOnly = this.split("-")
        val size = timeOnly.size
        if (size == 1) {
            // With no dash there is no end time, so the second half is always "N/A".
            time = timeOnly[0].trim().convertTo12Hour() + " - " + "N/A"
        } else if (size == 2) {
            //Converts military/24 hour time to 12 hour time
            val t1 = timeOnly[0].trim().convertTo12Hour()
            val t2 = timeOnly[1].trim().convertTo12Hour()
            time = t1 + " - " + t2
        } else {
            // More than one dash is not interpreted; both halves show "N/A".
            time = "N/A - N/A"
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return time
}

//American "03/01/2018" <= "2018-03-01",
//Locale.US keeps the result independent of the device locale
fun String.getAppPrefferedDate(): String {
    if (this == "0000-00-00 0:00:00") {
        return "N/A"
    } else {
        // Unlike the time converters, a parse failure here is not caught and the exception reaches
        // the caller.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this)
        val prefferedDate = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date)
        return prefferedDate
    }
}

//"2018-03-01" <= American "03/01/2018",
//Locale.US keeps the result independent of the device locale
fun String.getAPIPrefferedDate(): String {
    if (this == "0000-00-00 0:00:00") {
        return "N/A"
    } else {
        //input format is "03/01/2018"
        val date = SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(this)
        val prefferedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        return prefferedDate
    }
}

fun Calendar.getFormatedDate(): String {
    //Locale.US keeps the "MM/dd/yyyy" result independent of the device locale
    val prefferedDate = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(this.time)
    return prefferedDate
}
