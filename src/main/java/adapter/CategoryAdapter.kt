/*
 * Binds each entry of categories to a tile and keeps one selection in selectedCategory, compared
 * by categoryId rather than by object identity. A tap changes that selection, tells
 * categoryListener, and redraws every tile, so the old tile loses its highlight and next button
 * while the new one gains them. Assigning categories or selectedCategory does not redraw the list
 * by itself.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO

/**
 * The category bar. Tapping a category selects it and plays a mix of it, tapping the selected one
 * stops the mix, and the selected one's next button plays the category's next mix.
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    var categories: List<DBComposeCategoryVO> = emptyList()
    /**
     * A null value means no tile is selected; only this value's categoryId is compared against the
     * tiles.
     */
    var selectedCategory: DBComposeCategoryVO? = null
    var categoryListener: CategoryListener? = null

    interface CategoryListener {
        fun stopCompose()
        fun selectCategory(categoryVO: DBComposeCategoryVO)
        fun nextCompose(categoryVO: DBComposeCategoryVO)
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: View = view.findViewById(R.id.fl_layout)
        val icon: ImageView = view.findViewById(R.id.iv_image)
        val next: ImageView = view.findViewById(R.id.iv_next)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.recycler_audio_type_list_item, parent, false)
        return CategoryViewHolder(v)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        // The value is captured when the tile is bound, so the click handler acts on the state
        // that was drawn; each tap's notifyDataSetChanged rebinds the tile and refreshes it.
        val selected = category.categoryId == selectedCategory?.categoryId
        holder.title.text = category.categoryName
        holder.icon.setImageResource(icon(category.categoryId))
        holder.layout.setBackgroundResource(if (selected) R.drawable.audio_type_bg_select else R.drawable.audio_type_bg)
        // GONE rather than INVISIBLE, so an unselected tile reserves no room for the next button.
        holder.next.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (selected) {
                selectedCategory = null
                categoryListener?.stopCompose()
            } else {
                selectedCategory = category
                categoryListener?.selectCategory(category)
            }
            // Every tile is rebound, because the previously selected tile, wherever it sits, must
            // drop its background and next button too.
            notifyDataSetChanged()
        }
        // The next button is visible only on the selected tile, and this tap leaves the selection
        // unchanged.
        holder.next.setOnClickListener { categoryListener?.nextCompose(category) }
    }

    /**
     * Ids 1 to 8 each map to their own drawable, for example 3 maps to category_study; any other
     * id, including 0 or a negative one, gets category_random.
     */
    private fun icon(categoryId: Int): Int = when (categoryId) {
        1 -> R.drawable.category_sleep
        2 -> R.drawable.category_relax
        3 -> R.drawable.category_study
        4 -> R.drawable.category_thinking
        5 -> R.drawable.category_write
        6 -> R.drawable.category_motivation
        7 -> R.drawable.category_ambients
        8 -> R.drawable.category_noise
        else -> R.drawable.category_random
    }
}
