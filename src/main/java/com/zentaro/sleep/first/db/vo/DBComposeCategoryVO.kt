/*
 * Immutable record of a category's id, name and integer position.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBComposeCategoryVO (
    val categoryId : Int,
    val categoryName : String,
    val position : Int
)
