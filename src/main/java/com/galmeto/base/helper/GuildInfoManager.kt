/*
 * Keeps the guild bean in memory and pushes each update to the registered callbacks.
 */
package com.galmeto.base.helper

import com.example.basebean.bean.OrganizeUserTypeBean
import com.quararen.ut.callback.Callback

/** The user's guild place as last fetched; kept when a fetch fails. Listeners hear each update. */
object GuildInfoManager {
    private var organizeUserType: OrganizeUserTypeBean? = null
    /**
     * An insertion-ordered set: a listener registered twice is held once, and calls follow
     * registration order.
     */
    private val userTypeListeners = LinkedHashSet<Callback<OrganizeUserTypeBean>>()

    @JvmStatic
    fun updateOrganizeUserType(bean: OrganizeUserTypeBean?) {
        organizeUserType = bean
        // Walks a copy so a listener may unregister itself while being called; a null bean is
        // passed on as well.
        for (listener in userTypeListeners.toList()) listener.onCall(bean)
    }

    /** Registers a listener of guild place updates, or with false unregisters it. */
    @JvmStatic
    fun registUserTypeListener(listener: Callback<OrganizeUserTypeBean>, register: Boolean) {
        if (register) userTypeListeners.add(listener) else userTypeListeners.remove(listener)
    }

    @JvmStatic
    fun getUserType(): Int = organizeUserType?.organize_user_type ?: 0

    @JvmStatic
    fun getGroupId(): String = organizeUserType?.group_id ?: ""
}
