/*
 * Leaves and paints a gap of SPACE pixels under each item outside the last row of a grid with
 * spanCount columns. getItemOffsets reserves the room and onDraw fills it with the colour.
 */
package com.zentaro.base.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [SPACE] pixels under every row but the last of a list laid out [spanCount] items a row,
 * painted in [color].
 */
class CustomItemDecoration(private val spanCount: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // An item's row is position / spanCount; with span 3 and 7 items the last row is 6 / 3 =
        // 2, so positions 0 to 5 get a gap and 6 does not.
        if (hasGap(parent.getChildAdapterPosition(view), state)) {
            outRect.bottom = SPACE
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasGap(parent.getChildAdapterPosition(child), state)) continue
            // Fills the child's width directly below it, which is the strip getItemOffsets
            // reserved.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + SPACE).toFloat(), paint)
        }
    }

    // 最后一行不留间距
    private fun hasGap(position: Int, state: RecyclerView.State) =
        position / spanCount < (state.itemCount - 1) / spanCount

    companion object {
        const val SPACE = 20
    }
}
