/*
 * lazyVm obtains the activity's ViewModel through VmFactory, which builds it by reflection, so
 * each ViewModel needs a public constructor taking (Application, Bundle).
 */
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The activity's ViewModel of type VM, built on first use with (Application, intent extras). */
inline fun <reified VM : BaseViewModel> FragmentActivity.lazyVm(): Lazy<VM> = lazy {
    // The provider returns the kept instance after recreation, so this line installs a callback
    // pointing at the new activity over the old one.
    ViewModelProvider(this, VmFactory(application, intent?.extras)).get(VM::class.java).also { vm ->
        (this as? LoadingObserverView)?.let { view -> vm.setShowLoadingCall { view.showLoading(it) } }
    }
}

class VmFactory(private val application: Application, private val state: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, state)
}
