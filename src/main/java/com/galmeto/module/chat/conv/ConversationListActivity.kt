package com.galmeto.module.chat.conv

import android.os.Bundle
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.module.chat.R

class ConversationListActivity : SimpleBaseActivity() {
    override fun requestLayoutId(): Int {
        return R.layout.chat_activity_container
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.messageUiContainer, ConversationListFragment())
            commit()
        }
    }
}
