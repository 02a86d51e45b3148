/*
 * Wraps a typed payload with a numeric code and message.
 */
package com.zentaro.base.base

data class BaseResult<T>(val code:Int,val message:String,val data:T)
