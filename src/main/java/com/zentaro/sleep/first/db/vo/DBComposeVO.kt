/*
 * Immutable record naming a compose and tying it to a category id.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBComposeVO (
    val composeId : Int,
    val categoryId : Int,
    val composeName : String
)
