package com.zenrolio.ethriftdmo.model.bean

/**
 * The opening hours of one day, as shown: e.g. ("Monday", "09:00 AM - 05:00 PM").
 */
class Schedule(var day: String, var workingHours: String)
