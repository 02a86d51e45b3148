/*
 * When the animation ends, removes the play control layout from the layout pass and resets
 * llLayout's bottom margin to 0. Start, repeat and cancel do nothing, and the cast needs
 * llLayout's parent to be a RelativeLayout.
 */
package app.ui.handlers

import android.animation.Animator
import android.view.View
import android.widget.RelativeLayout
import com.zentaro.sleep.first.ui.MainActivity

class PlayControlAnimatorListener(val activity: MainActivity): Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        activity.rlPlayControlLayout.visibility = View.GONE
        // The params are reassigned, not only edited, so the view is laid out again with the new
        // margin.
        val llLayoutParams = activity.llLayout.layoutParams as RelativeLayout.LayoutParams
        llLayoutParams.bottomMargin = 0
        activity.llLayout.layoutParams = llLayoutParams
    }
}
