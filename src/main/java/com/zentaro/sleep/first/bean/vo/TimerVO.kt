package com.zentaro.sleep.first.bean.vo

//定时器
data class TimerVO(
    val type:Int,//类型
    val time:Int,//时间
    val desc:String,//显示名称
)
