/*
 * Supplies the topic details page's sort keys as plain strings; each function returns the same
 * constant on every call.
 */
package com.quararen.moment.dynamic

import androidx.lifecycle.ViewModel

/** The topic details page's model: the sort orders its moments are listed in. */
class TopicDetailsVm : ViewModel() {
    companion object {
        /** Newest first. */
        fun defaultType() = "new"

        fun likeType() = "like"

        fun hotType() = "hot"
    }
}
