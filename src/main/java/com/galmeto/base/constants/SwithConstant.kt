package com.galmeto.base.constants

/**
 * Switch names as the server sends them. The strings must match exactly, while the Kotlin names
 * can be renamed freely.
 */
const val SHOP_SWITCH = "shopSwitch"
/**
 * AUTO_AGREE further down uses this same "privacyPolicy" string, so both constants read one switch
 * and can never hold different values.
 */
const val PRIVACY_POLICY = "privacyPolicy"
const val LIVING_APPPAY = "apppay"
const val LOGIN_SANYAN_SWITCH = "sylogin"
const val PHONE_PERMISSION = "phonePermiss"
//是否开启三国二，默认不开启，后台云平台下发字段sanguo2，1为开启，其余默认不开启
const val SAN_GUO2 = "sanguo2"
//是否开启直播审核：默认不开启，后台云平台下发字段reviewAnchor，1为开启，其余默认不开启
const val REVIEW_ANCHOR = "reviewAnchor"
//开启/关闭靓号页面弹窗广告
const val GRAB_SOCKET = "grabsocket"

//账号登录切换(游客模式/一键登录)  name = touristlogin
const val LOFIN_TOURIST_SWITCH = "touristlogin"


//开关自动同意是否显示为默认同意（默认不显示）
const val AUTO_AGREE = "privacyPolicy"

//小窗控制  如果 key = smallEntrance  value = 0 关闭小窗 1 开启小窗
const val SMALL_ENTRANCE = "smallEntrance"
//逻辑变换后的小窗，0缩小上一个界面，1直接跳转回上一个界面
const val SMALL_CONTROL_TRANSITION = "smallControlTransition"
//小视频不是第一个播放小窗
const val SMALL_CONTROL_TRANSITION_VIDEO="smallControlTransitionToVedio"
//动态不是第一个播放小窗
const val SMALL_CONTROL_TRANSITION_MOMENT="smallControlTransitionToMoment"

//首页小窗  如果 key = smallEntranceOne  value = 0 关闭首页小窗 1 开启首页小窗
const val SMALL_ENTRANCE_ONE = "smallEntranceOne"
//我的小窗   如果 key = smallEntranceTwo  value = 0 关闭我的小窗 1 开启我的小窗
const val SMALL_ENTRANCE_TWO = "smallEntranceTwo"
//动态小窗   如果 key = smallEntranceThree  value = 0 关闭动态小窗 1 开启动态小窗
const val SMALL_ENTRANCE_THREE = "smallEntranceThree"

//天天酒篮转换热酒榜 name = xbChargeShow 0 原逻辑 1 隐藏超省榜 展示超热榜
const val HOT_TOP_TWO_SWITCH = "xbChargeShow"

//微信解锁对话框控制, name = wxUnlockGuide
//value = '0' 原逻辑，点击不同步微信直接走未同步微信的引导解锁流程
//value = '1' 引导同步微信(登录信息), 微信同步返回后依然是原逻辑
//value = '2' 直接同步微信, 微信同步返回后依然是原逻辑
const val WX_UNLOCK_GUIDE = "wxUnlockGuide"
const val FIRST_RECHARGE_GUIDE = "firstRechargeGuide"
const val SHOW_AD_TOTAL = "spIsShowAdv"  //banner广告总开关
const val SHOW_MESSAGE = "imShowLast"  //是否展示最近联系人
