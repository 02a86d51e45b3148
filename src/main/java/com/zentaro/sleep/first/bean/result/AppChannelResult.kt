package com.zentaro.sleep.first.bean.result

/**
 * 版本
 */
data class AppChannelResult(val showSetting:Boolean, val versionCode: Int)
