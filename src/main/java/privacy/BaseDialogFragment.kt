package privacy

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.injection.ViewModelComponentBase
import com.zentaro.sleep.first.R

/**
 * The app's one base dialog: configure() is called before show(); the dialogs' view models come
 * from ViewModelComponent's map.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * The app's dialog look: no title, transparent window, dimmed background.
     */
    fun configure() {
        setStyle(STYLE_NORMAL, R.style.CustomDialog)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelComponentBase.Factory(requireContext())

    /**
     * Closes the dialog, [allowingStateLoss] after the host saved its state too, and with
     * [closeActivity] the host activity as well.
     */
    fun dismissDialog(allowingStateLoss: Boolean, closeActivity: Boolean) {
        if (allowingStateLoss) {
            dismissAllowingStateLoss()
        } else {
            dismiss()
        }
        if (closeActivity) {
            activity?.finish()
        }
    }
}
