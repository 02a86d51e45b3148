package com.zentaro.sleep.first.bean.result

/**
 * 版本更新
 */
data class AppUpdateResult(val code : Int, val content: String, val title: String,val type:Int, val url: String)
