/*
 * Groups string names used for key-value storage by feature area. Each nested object pairs a store
 * name, SpName, with the keys read and written in that store, so callers take a store name and a
 * key from the same object. Every value is a plain string, so a rename or typo addresses a
 * different entry rather than failing.
 */
package com.galmeto.base.constants

object SPConstant {

    //用户信息
    object User {
        /**
         * SpName is a var here and in Message, while the other objects use val. Code can reassign
         * it at runtime, and every later lookup through this object then uses the new store name.
         */
        var SpName = "config:user"
        val KEY_UID = "uid"
        val KEY_USER_INFO = "user_info"
        val KEY_USER_LOGIN_MODEL = "USER_LOGIN_MODEL"
        //动态草稿
        val MOMENT_DRAFT = "momentDraft"
    }

    //协议同意
    object Protocol {
        val SpName = "config:protocal"
        /**
         * The key keeps the spelling "protocal" exactly as written, and any code matching it must
         * use the same string.
         */
        val KEY_PROTOCAL = "protocal"
    }

    //消息相关
    object Message {
        var SpName = "config:message"
        val KEY_CONV_TOP = "conversation_top"
    }

    //用来存储配置
    object Config {
        /**
         * Changing a key's value here means reads look up a different stored entry.
         */
        val SpName = "config:server"
        val KEY_ENVIRONMENT = "KEY_ENVIRONMENT"
        /**
         * 比较特殊，修改的话一定要查看用到这个key的地方
         */
        val UUID = "UUID0721"
    }

    //app相关
    object AppConfig {
        val SpName = "config:app"
        val KEY_NEED_FIRST_PUSH = "key_need_first_push"
        //最后一次展示的ActiveId
        val KEY_LAST_SHOW_ACTIVE_DIALOG = "LastShowActiveDialog"
        //创建Moment已选择列表
        val KEY_MAIL_SELECT_LIST = "KEY_MAIL_SELECT_LIST"
        //是否是今天
        val KEY_BURY_GIFT_SEND_IS_TODAY = "KEY_BURY_GIFT_SEND_IS_TODAY"
        //是否是同一个人
        val KEY_BURY_GIFT_SEND_USERID = "KEY_BURY_GIFT_SEND_USERID"
        //升级跳过版本
        val KEY_UPDATE_SKIP_VERSION = "KEY_SKIP_VERSION"
        //广告配置
        val KEY_SPLASH_AD_CONF = "KEY_SPLASH_AD_CONF"
    }

    //新账号
    object NewAccount {
        val SpName = "config:newAccount"
        //玩家经历过的房间(新老用户展示不同页面使用)
        val KEY_HAS_IN_ROOM = "KEY_HAS_IN_ROOM"
        //配置流程(用以路由到外部配置的中转页面:标签页、个人信息页面、首页，选完后选择直接在主页展示)
        val KEY_CONFIG_STEP = "KEY_CONFIG_STEP"
    }

    object MaoTai {
        val SpName = "config:MaoTai"
        val KEY_HAS_SHOW = "key_has_show"
    }
    // 权限
    object PermissionConfig {
        val SpName = "config:permission"
        //用户一直拒绝授权
        val IS_USER_INFO_DENIED = "isUserInfoDenied"
        //视频录制拒绝权限
        val IS_VIDEO_RECORD_DENIED = "isVideoRecordDenied"

    }
}
