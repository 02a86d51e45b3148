/*
 * Makes the privacy-policy title in PrivacyDialog's text clickable. A tap notifies the dialog's
 * listener, then opens WebActivity with the policy page's address and title passed in a Bundle.
 * The link is drawn white and underlined.
 */
package privacy

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import util.ActivityUtils
import com.zentaro.sleep.first.ui.WebActivity

class PrivacyLinkSpan(val dialog : PrivacyDialog) : ClickableSpan() {

    override fun onClick(widget: View) {


        Log.d("aaa","隐私政策")
        dialog.listener?.click()

        val bundle = Bundle()
        bundle.putString("url","https://sleepapp.example/sq_private.html")
        bundle.putString("title","隐私政策")
        ActivityUtils.startActivity(dialog.activity, WebActivity::class.java,bundle)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.WHITE
        ds.isUnderlineText = true
    }
}
