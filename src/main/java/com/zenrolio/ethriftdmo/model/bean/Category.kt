/*
 * Category record whose six nullable string properties are all set through the primary constructor
 * and mapped from JSON keys by Gson.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class Category(
    @field:Expose


    @field:SerializedName("category_id")
    var categoryId: String?, @field:Expose


    @field:SerializedName("category_name")
    var categoryName: String?, @field:Expose


    @field:SerializedName("parent_id")
    var parentId: String?, @field:Expose


    @field:SerializedName("route")
    var route: String?, @field:Expose


    @field:SerializedName("category_image")
    var categoryImage: String?, @field:Expose


    @field:SerializedName("is_child")
    var isChild: String?
) : Serializable
