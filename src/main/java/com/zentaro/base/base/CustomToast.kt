package com.zentaro.base.base

import android.content.Context
import android.widget.Toast

/**
 * 自定义Toast: the app's short toast of a text.
 */
object CustomToast {

    fun makeText(context: Context, text: CharSequence?): Toast {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT)
    }
}
