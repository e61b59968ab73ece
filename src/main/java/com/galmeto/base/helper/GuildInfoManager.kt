package com.galmeto.base.helper

import com.example.basebean.bean.OrganizeUserTypeBean

/** The user's guild place as last fetched; kept when a fetch fails. */
object GuildInfoManager {
    private var organizeUserType: OrganizeUserTypeBean? = null

    @JvmStatic
    fun updateOrganizeUserType(bean: OrganizeUserTypeBean?) {
        organizeUserType = bean
    }

    @JvmStatic
    fun getUserType(): Int = organizeUserType?.userType ?: 0

    @JvmStatic
    fun getGroupId(): String = organizeUserType?.groupId ?: ""
}
