package com.zentaro.base.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between a list's items, as wide and as high as the drawable's intrinsic size: the width
 * after each item, the height below it.
 */
class RecyclerGridDecoration(val context: Context, private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, divider.intrinsicWidth, divider.intrinsicHeight)
    }
}
