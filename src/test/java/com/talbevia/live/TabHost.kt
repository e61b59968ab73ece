/*
 * Gives tests a bare activity that hosts one fragment, and a way to read the latest toast. show
 * launches the activity through Screen, adds the fragment synchronously and calls screen.run(100)
 * before returning the host.
 */
package com.talbevia.live

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galmeto.base.BaseActivity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import org.robolectric.shadows.ShadowToast

/** Test host for a page of the main pager: a screen of the app showing one fragment. */
class TabHost : BaseActivity<BaseViewModel>() {
    override fun requestLayoutId() = R.layout.toast_layout

    companion object {
        fun show(screen: Screen, fragment: Fragment): TabHost {
            val host = screen.launch(TabHost::class.java, null) as TabHost
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            screen.run(100)
            return host
        }

        /** The text of the latest toast once it is shown (the app's own shows 200 ms late), or a plain one. */
        fun toast(screen: Screen): String? {
            screen.run(300)
            val own = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)
            // The app's own toast puts its text in a tvMsg view. A plain toast has no such view,
            // so the text recorded by the shadow is used instead.
            return own?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
        }
    }
}
