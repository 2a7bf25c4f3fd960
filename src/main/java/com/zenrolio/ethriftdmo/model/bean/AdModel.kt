package com.zenrolio.ethriftdmo.model.bean

/**
 * Marks the place of an ad cell among the stores of a list.
 */
class AdModel
