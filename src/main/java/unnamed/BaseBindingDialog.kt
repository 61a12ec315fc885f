/*
 * A dialog base that inflates its binding by reflection from the subclass's type argument and
 * applies a settable window gravity.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A dialog whose view is the binding named by the subclass's type argument.
 */
abstract class BaseBindingDialog<VB : ViewBinding> : DialogFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    var callback: Callback? = null
    private var gravity = Gravity.CENTER

    interface Callback {
        fun onSuccess(dialog: BaseBindingDialog<*>)
        fun onFail(dialog: BaseBindingDialog<*>)
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needs a direct subclass with a concrete binding type, or a cast here throws.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Boolean::class.java is the primitive boolean that the generated static inflate takes.
        binding = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, false) as VB
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so a later setGravity waits for the
        // next start.
        dialog?.window?.setGravity(gravity)
    }
}
