/*
 * Shows a result dialog with one or two prize entries from a PinganResultBean, then closes itself
 * after about five seconds. newInstance stores the bean in the arguments, and init reads it back
 * under the same key, so the prize slots are filled only for instances built through newInstance.
 * init binds the entries, then starts a coroutine on lifecycleScope that counts down and
 * dismisses. onDestroyView cancels that job so that no dismiss runs after the view is gone.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.example.basebean.bean.PinganResultBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyPinganMagicDialog : BaseDialogFragment() {
    private var pinganResult: PinganResultBean? = null

    private var job: Job? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {
        @JvmName("newInstance")
        fun newInstance(result: PinganResultBean): LuckyPinganMagicDialog {
            val dialog = LuckyPinganMagicDialog()
            val bundle = Bundle()
            // The key must match the one read in init. With any other key the bean comes back null
            // and no prize slot is filled.
            bundle.putParcelable("ARG_PINGAN_OTHERARR", result)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getViewLayoutId() = R.layout.dialog_luckymagic_pingan

    override fun init() {
        arguments?.let {
            pinganResult = it.getParcelable("ARG_PINGAN_OTHERARR")

            // Only lists of size one and two are handled. With zero entries, or three or more, the
            // slots are left as the layout defines them.
            pinganResult?.let { result ->
                if (result.otherPrArr.size == 1) {
                    val otherArr = result.otherPrArr[0]
                    requireView().findViewById<ImageView>(R.id.iv_gift1).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_gift1).visibility = View.GONE
                    ImageLoader.with(context).load(otherArr.img)
                        .into(requireView().findViewById<ImageView>(R.id.iv_gift2))
                    requireView().findViewById<TextView>(R.id.tv_gift2).text = otherArr.prop
                } else if (result.otherPrArr.size == 2) {
                    val otherArr1 = result.otherPrArr[0]
                    val otherArr2 = result.otherPrArr[1]
                    ImageLoader.with(context).load(otherArr1.img)
                        .into(requireView().findViewById<ImageView>(R.id.iv_gift1))
                    requireView().findViewById<TextView>(R.id.tv_gift1).text = otherArr1.prop
                    ImageLoader.with(context).load(otherArr2.img)
                        .into(requireView().findViewById<ImageView>(R.id.iv_gift2))
                    requireView().findViewById<TextView>(R.id.tv_gift2).text = otherArr2.prop
                }
            }
        }

        // Close the dialog automatically after five seconds
        job = lifecycleScope.launch(Dispatchers.Main) {
            // The range 0 until 5 is fixed before the body changes totalP, so the loop makes five
            // passes. totalP becomes 4, 3, 2, 1 and 0, and the loop waits one second after each
            // decrement. dismiss runs once after the fifth pass, about five seconds in.
            var totalP = 5
            for (i in 0 until totalP) {
                totalP-=1
                delay(1000)
                if(totalP == 0){
                    dismiss()
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }
}
