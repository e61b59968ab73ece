package com.galmeto.base.constants

/**
 * Tracking event ids, grouped by feature rather than by number. No two constants here share a
 * value, so check the whole object before adding one. Being const, each value is inlined into
 * callers at compile time, so changing one means rebuilding every module that uses it.
 */
object BuryTypeConstant {

    const val WEIXIN_REGISTER = 2 // 微信注册
    /**
     * Each success id here is its register id plus 52: 2→54, 3→55, 4→56, 5→57, and tourist 6→58.
     */
    const val WEIXIN_SUCC = 54 // 微信注册成功
    const val QQ_REGISTER = 3 // qq注册
    const val QQ_SUCC = 55 // qq注册成功
    const val SHANYAN_REGISTER = 4 // 闪验注册
    const val SHANYAN_SUCC = 56 // 闪验成功
    const val CODE_REGISTER = 5 // 短信验证码注册
    const val CODE_SUCC = 57 // 短信验证码注册成功
    const val LOGIN_WX_LOGIN = 12 // 手机版微信登录
    const val LOGIN_QQ_LOGIN = 13// qq登录
    const val LOGIN_SY_LOGIN = 14// 闪验登录
    const val LOGIN_CODE_LOGIN = 15// 短信登录
    const val LOGIN_TOURIST_LOGIN = 16// 游客登录
    /**
     * Kept apart from LOGIN_TOURIST_LOGIN (16) despite the same description, so the two ids are
     * counted separately.
     */
    const val TOURIST_REGISTER = 6 // 游客登录
    const val TOURIST_SUCC = 58 // 游客登录成功
    const val LOGIN_PRO_AGREE = 8 // 协议同意
    const val LOGIN_PRO_CANCEL = 9 // 协议拒绝
    const val AUTO_SUCC = 59 // 自动登录

    const val LIVE_FOLLOW_LIVER = 24 // 关注主播


    const val LIVE_ROOM = 23//直播间
    const val LIVE_FANSGROUP = 25//粉丝团浮标点击数
    const val LIVE_FANSGROUP_JOIN_SUCCESS = 26//粉丝加入成功数
    const val LIVE_TURNTABLE = 27//大转盘入口点击量
    const val LIVE_DRAFT = 28//直播间送礼loading
    const val LIVE_GROWTH_FUND = 29//成长基金
    const val LIVE_GROWTH_FUND_PAY_SUCCESS = 30//付款成功
    const val LIVE_GIFT = 31//礼物面板礼物点击
    const val LIVE_GIFT_SEND_GIFT = 32//送礼
    const val LIVE_GIFT_GROWTH_FUND = 33//成长基金礼物面板
    const val LIVE_GIFT_GROWTH_FUND_PAY_SUCCESS = 34//付款成功
    const val LIVE_GIFT_MEMBER_OPEN = 35//开通会员点击
    const val LIVE_GIFT_MEMBER_PAY_SUCCESS = 36//开通会员付款成功
    const val LIVE_GIFT_OPEN_MEMBER = 37//礼物面板开通会员
    /**
     * Same description as LIVE_GIFT_MEMBER_PAY_SUCCESS, but 38 follows the gift-panel entry 37,
     * while 36 follows 35.
     */
    const val LIVE_GIT_OPEN_MEMBER_PAYSUCCESS = 38//开通会员付款成功
    const val LIVE_GIFT_DRAFT = 39//礼物面板礼物loading(没有请求到的数据不算)
    const val LIVE_GIFT_COIN = 40//礼物面板充值
    const val LIVE_GIFT_COIN_PAY_SUCCESS = 41//付款成功
    const val LIVE_MORE_REDPACKET = 42//更多红包弹窗_打开
    const val LIVE_UP_MIC = 43//上麦日志
    const val MAIN_DYNAMIC = 44//内首页我的关注顶部礼物日志
    const val DYNAMIC_HOT_GIFT = 46//动态内页 动态 券礼物中tap进入类型(跳活动，充值页面。)开刷
    const val DYNAMIC_SHORT_VIDRO_GIFT = 47//动态内页 短视频列表中tap进入类型(跳活动，充值页面。)开刷
    const val DYNAMIC_NEW_GIFT = 48//动态内页 最新礼物点击量
    const val MINE_NOBLE = 49//我的会员tab页
    const val MINE_NOBLE_PAY_MEMBER = 50//会员开通/续费 弹窗-支付
    const val MINE_NOBLE_PAY_NOBLE = 51//贵族开通/续费 弹窗-支付
    const val MINE_BALANCE = 52//我的余额tab页
    const val MINE_BALANCE_PAY = 53//余额充值动作
    const val TASK_COMPLETE = 70//日常任务 立即完成点击量
    const val TASK_CHARGE_SUCC = 71//项目任务 立即完成充值成功
    const val TASK_NORMAL = 72// 新手任务立即完成点击量
    const val TASK_NORMAL_SUCC = 73// 新手任务立即完成完成量
    const val USETINFO_CLICK = 74// 个人信息立即完成点击量
    const val USERINFO_CHARGE = 75// 个人信息方式支付
    const val ROOM_LUCK_CLICK = 76// 窗口进入房间量（粘贴房间号进房量）
    const val ROOM_LUCK_CHARGE = 77// 粘贴房间号本源支付
    const val ROOM_LUCK_LESS_CLICK = 78// 酒水不足点击量
    const val ROOM_LUCK_LESS_CHARGE = 79// 酒水不足 方式支付
    const val ROOM_LUCK_FOC_CLICK = 80// 强制充值的窗口进入房间量
    const val ROOM_LUCK_FOC_CHARGE = 81// 强制充值的本源支付
    const val NICKNAME_CLICK = 82// 修改昵称点击
    const val NICKNAME_CHARGE = 83// 修改昵称成功
    const val XUANXIU_LESS = 84// 选秀窗口返回（房间内送礼不足量）
    const val XUANXIU_CHARGE = 85// 本源充值
    const val XUANXIU_GIFT_LESS = 86// 礼物不足
    const val XUANXIU_GIFT_CHARGE = 87// 礼物充值本源
    const val FIRST_CLICK = 88// 房间底部中部充值主播选择确认 点击量（当前房间）
    const val FIRST_CHARGE = 89// 方式支付
    const val BIXIN_CLICK = 90// 房间底部右边充值pk窗口点击确认充值，（直播间）点击量
    const val BIXIN_CHARGE = 91// 本源支付
    const val ROOM_LUCK_FOC_LESS = 92// 强制充值的酒水不足
    const val ROOM_LUCK_FOC_LESS_CHARGE = 93// 强制充值的酒水不足 本源支付
    const val SEND_DOUBLE_CLICK = 94// 送礼双击点击量
    const val GIFT_CHARGE_LESS = 64// 礼物充值不送礼
    const val GIFT_CHARFE_SUCC = 65// 礼物充值成功
    const val LUNBO_GUIZ = 66// 轮播第一条点击
    const val LUNBO_CHARGE = 67// 轮播第一条充值成功
    const val VIDEO_GIFT_LEFF = 68// 轮播视频礼物没有充值不送返回
    const val VIDEO_GIFT_SUCC = 69// 轮播视频礼物充值成功
    const val RECHARGE_SUCC = 99// 充值成功
    const val LOGIN_ACCOUNT = 60// 账号登录
    const val LOGIN_ACCOUNT_SUCC = 61// 账号登录成功
    const val BANNER_LIANG_CLICK= 62// 凉房间主页右边轮播点击量
    const val BANNER_LIANG_CHARGE = 63// 凉房间主页右边轮播充值


    const val LIVE_ROOM_SHOW = 154// 直播间-新充值弹窗  展示数

    const val LIVE_ROOM_SHOW_RECHARGE = 155// 直播间-新充值弹窗  充值数

    const val LIVE_ROOM_SHOW_BOTTOM = 156// 直播间-新充值弹窗（键盘上方）  展示数

    const val LIVE_ROOM_SHOW_BOTTOM_RECHARGE = 157// 直播间-新充值弹窗（键盘上方） 充值数

    const val LIVE_ROOM_BOTTOM_BTN_RECHARGE = 161// 直播间底部充值按钮点击充值

    const val HOME_RECOM_LIVEROOM = 17// 首页-推荐-直播间 点击数

    const val HOME_DAILY_GIFT = 18// 首页-日常-礼物 点击数

    const val LIVE_DAILY_GIFT = 19// 房间-日常-礼物 点击数

    const val DANMU_MAOTAI = 102// 弹幕飞茅台(点击数)(galaxy)

    const val DANMU_OPEN_OPEN_MAGIC_BOX = 103// 弹幕开启PK1翻倍入口按钮(galaxy)

    /**
     * Pairs with 153 as show and recharge counts, parallel to LIVE_ROOM_SHOW 154 and 155.
     */
    const val DIALOG_LIVE_ROOM_SHOW = 152

    const val DIALOG_LIVE_ROOM_SHOW_RECHARGE = 153

    const val DANMU_GET_MAGIC_BOX = 104// 弹幕领取PK2盲盒入口(galaxy)

    const val DANMU_SEND_MAGIC_GIFT = 105// 弹幕送**礼物按钮(galaxy)
}
