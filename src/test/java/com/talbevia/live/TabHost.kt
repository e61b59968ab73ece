package com.talbevia.live

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.basebean.bean.LoginModel
import androidx.test.core.app.ApplicationProvider
import com.galmeto.base.BaseActivity
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.quararen.frame.mvvm.architecture.BaseViewModel
import org.robolectric.shadows.ShadowToast

/** Test host for a page of the main pager (the lead brings MainActivity in later): a screen of the app showing one fragment. */
class TabHost : BaseActivity<BaseViewModel>() {
    override fun requestLayoutId() = R.layout.toast_layout

    companion object {
        /** Points the app at the server and signs the seed user in, as the splash flow would have. */
        fun signIn() {
            EnvironmentConfig.init(ApplicationProvider.getApplicationContext())
            UserInfoManager.updateLoginModel(
                Gson().fromJson("{\"uid\":10001,\"token\":\"seed-token-10001\",\"username\":\"Lily\"}", LoginModel::class.java)
            )
        }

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
            return own?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
        }
    }
}
