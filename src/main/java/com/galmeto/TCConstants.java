/*
 * Holds the shared constants for the rest of the program: room codes, integer event and result
 * codes, text keys, user-facing Chinese notice strings, a chained run of mode numbers, and one
 * mutable static flag. There are no methods, so callers simply read the fields by name. Every
 * `final` field with a literal or constant initializer is a compile-time constant, so Java inlines
 * it into each class that uses it, and changing a value here takes effect only once those classes
 * are recompiled. Several fields share a value with another field, so those names cannot tell
 * their cases apart.
 */
package com.galmeto;

/**
 * 常量
 */
public class TCConstants {


    /**
     * The two room codes are strings, not ints, so code that matches them must compare text
     * ("1000", "1001") rather than numbers.
     */
    public final static String roomCodeFirst = "1000";
    public final static String roomCodeSecond = "1001";
    /**
     * Alpha through Mu run from 260 to 271 with no gaps. The same numbers are declared again as
     * codeTwoSixtyG through codeTwoSeventyOneR further down, so a switch that uses an event code
     * and its twin as two case labels will not compile.
     */
    public final static int eventCodeAlpha = 260;
    public final static int eventCodeBeta = 261;
    public final static int eventCodeGamma = 262;
    public final static int eventCodeDelta = 263;
    public final static int eventCodeEpsilon = 264;
    public final static int eventCodeZeta = 265;
    public final static int eventCodeEta = 266;
    public final static int eventCodeTheta = 267;
    public final static int eventCodeIota = 268;
    public final static int eventCodeKappa = 269;
    public final static int eventCodeLambda = 270;
    public final static int eventCodeMu = 271;

    /**
     * Nu through Rho continue at 275–279, skipping 272–274. Sigma and Tau then break the run with
     * 60004 and 60005. Upsilon through Chi return to 280–282, the same values as codeTwoEightyA
     * through codeTwoEightyTwoC.
     */
    public final static int eventCodeNu = 275;
    public final static int eventCodeXi = 276;
    public final static int eventCodeOmicron = 277;
    public final static int eventCodePi = 278;
    public final static int eventCodeRho = 279;
    public final static int eventCodeSigma = 60004;
    public final static int eventCodeTau = 60005;
    public final static int eventCodeUpsilon = 280;
    public final static int eventCodePhi = 281;
    public final static int eventCodeChi = 282;
    public final static int eventCodePsi = 20000;
    public final static int eventCodeOmega = 5100;
    public final static String activityResultKey = "activity_result";
    /**
     * The menu item values are the consecutive integers 10 to 13.
     */
    public final static int menuItemTen = 10;
    public final static int menuItemEleven = 11;
    public final static int menuItemTwelve = 12;
    public final static int menuItemThirteen = 13;
    /**
     * These short lowercase keys are plain strings, matched by their exact, case-sensitive
     * spelling. Renaming a value breaks any lookup that was stored or sent under the old text.
     */
    public static final String scKey = "sc";
    public static final String lwlKey = "lwl";
    public static final String grzxKey = "grzx";
    public static final String gzsjKey = "gzsj";
    public static final String shKey = "sh";
    public static final String rytxKey = "rytx";
    public static final String lwlyebzKey = "lwlyebz";
    public static final String zwwKey = "zww";
    public static final String xbKey = "xb";
    public static final String sgKey = "sg";
    public static final String fshbKey = "fshb";

    /**
     * Because this is a compile-time constant, its value is copied into the initializer of
     * isEnabledFlag and into every class that reads it.
     */
    public static final boolean isEnabledByDefault = true;

    /**
     * The values run from 10001 to 10006. The blank line after 10001 carries no meaning, since
     * each field is independent.
     */
    public final static int codeTenThousandOne = 10001;

    public final static int codeTenThousandTwo = 10002;
    public final static int codeTenThousandThree = 10003;
    public final static int codeTenThousandFour = 10004;
    public final static int codeTenThousandFive = 10005;
    public final static int codeTenThousandSix = 10006;

    public final static int codeHundredThousandTwelve = 100012;
    /**
     * flagOne and flagTwo are just the integers 1 and 2, with no wider range implied.
     */
    public final static int flagOne = 1;
    public final static int flagTwo = 2;

    public final static int codeNinetyThousandThree = 90003;

    /**
     * This 51xx group is declared out of numeric order (5107 comes before 5106). Declaration order
     * has no effect on the values.
     */
    public final static int codeFiveThousandOneHundredOne = 5101;
    public final static int codeFiveThousandOneHundredThree = 5103;
    public final static int codeFiveThousandOneHundredSeven = 5107;
    public final static int codeFiveThousandOneHundredNine = 5109;
    public final static int codeFiveThousandOneHundredSix = 5106;
    public final static int codeFiveThousandOneHundredEight = 5108;
    public final static int codeFiveThousandOneHundredEleven = 5111;


    /**
     * The 53xx group is also unordered (5313 comes before 5309). It shares only the 5000s prefix
     * with the 51xx and 54xx groups.
     */
    public final static int codeFiveThreeHundred = 5300;
    public final static int codeFiveThreeHundredOne = 5301;
    public final static int codeFiveThreeHundredThree = 5303;
    public final static int codeFiveThreeHundredSix = 5306;
    public final static int codeFiveThreeHundredEleven = 5311;
    public final static int codeFiveThreeHundredThirteen = 5313;
    public final static int codeFiveThreeHundredNine = 5309;
    public final static int codeFiveThreeHundredTwelve = 5312;

    public final static int codeFiveFourHundredOne = 5401;
    public final static int codeFiveFourHundredTwo = 5402;

    /**
     * codeTwoFiftySevenA and codeTwoFiftySevenB both equal 257, and codeTwoFiftySevenD below does
     * too. A switch cannot list more than one of them as separate cases.
     */
    public final static int codeTwoFiftySevenA = 257;
    public final static int codeTwoFiftyEightA = 258;
    public final static int codeTwoFiftyFive = 255;
    public final static int codeTwoFiftySixA = 256;
    public final static int codeTwoFiftySevenB = 257;


    /**
     * These are the consecutive integers 6 to 9.
     */
    public final static int codeSix = 6;
    public final static int codeSeven = 7;
    public final static int codeEight = 8;
    public final static int codeNine = 9;

    public final static String isShowKey = "isShow";

    /**
     * These keys mix upper-case and camel-case spellings. Each must be used exactly as written,
     * because string keys are compared case-sensitively.
     */
    public final static String isLiverKey = "IS_LIVER";
    public final static String isShowBackpackKey = "IS_SHOW_BACKPACK";
    public final static String orderNumKey = "order_num";
    public final static String giftMembersKey = "gift_members";
    public final static String roomTypeKey = "ROOM_TYPE";
    public final static String giftGiftIdKey = "GIFT_GIFT_ID";
    public final static String giftInitTabKey = "GIFT_INIT_TAB";
    public final static String giftReceiveIdKey = "GIFT_RECEIVE_ID";
    public final static String fragmentDataKey = "fragmentData";
    public final static String fragmentTypeKey = "fragmentType";

    public final static String liverIdKey = "LIVER_ID";

    public final static String firstChargeUrlKey = "FIRST_CHARGE_URL";
    public final static String auidKey = "auid";
    public final static String loginDataKey = "loginData";
    public final static String qiyuKey = "qiyu";
    public final static String chatRoomMsgKey = "chatRoomMsg";
    public final static String entenModelKey = "entenModel";
    public final static String roomListKey = "roomList";

    public final static String chatAvRoomIdKey = "chatAvRoomId";

    public final static String cameraKey = "camera";
    public final static String upapkKey = "upapk";
    public final static String qiyuhttpKey = "qiyuhttp";
    public final static String systemMsgKey = "systemMsg";
    public final static String chatlistKey = "chatlist";
    public final static String giftShowMembersKey = "giftShowMembers";
    public final static String selectBackpackKey = "selectBackpack";

    /**
     * This block is declared out of order (90017 sits between 90004 and 90005). Together with
     * codeNinetyThousandThree and the pair at 90018–90019, it covers 90003 to 90011 plus 90017 to
     * 90019.
     */
    public final static int codeNinetyThousandFour = 90004;
    public final static int codeNinetyThousandSeventeen = 90017;
    public final static int codeNinetyThousandFive = 90005;
    public final static int codeNinetyThousandSeven = 90007;
    public final static int codeNinetyThousandEight = 90008;
    public final static int codeNinetyThousandNine = 90009;
    public final static int codeNinetyThousandTen = 90010;
    public final static int codeNinetyThousandEleven = 90011;
    public final static int codeNinetyThousandSix = 90006;

    public final static int codeNinetyThousandEighteen = 90018;
    public final static int codeNinetyThousandNineteen = 90019;

    public final static int codeTenThousandTen = 10010;

    public final static int codeSixThousandThirteen = 6013;

    public final static int codeTenThousandFifteen = 10015;

    public final static int codeThousandTwo = 1002;

    /**
     * codeTwoFiftySixB repeats the 256 already held by codeTwoFiftySixA.
     */
    public final static int codeTwelveSixtyFive = 1265;
    public final static int codeTwoFiftySixB = 256;

    /**
     * The digits are held as strings, so they must be compared with equals(). For example,
     * "1".equals(oneText) is true, while oneText == 1 does not compile.
     */
    public final static String zeroText = "0";
    public final static String oneText = "1";
    public final static String twoText = "2";
    public final static String threeText = "3";

    /**
     * fromFragmentNameKey's value starts with a capital "From_" followed by upper case, and
     * lookups must reproduce that exact spelling.
     */
    public static final String userInfoKey = "userinfo";
    public static final String msgBannerKey = "msgBanner";
    public static final String userAvatarKey = "USER_AVATAR";
    public static final String nickNameKey = "NICK_NAME";
    public static final String fromFragmentNameKey = "From_FRAGMENT_NAME";
    public static final String showDialogKey = "showDialog";

    /**
     * This run goes from 280 to 306 but skips 295: codeTwoNinetyFourO is 294 and codeTwoNinetySixP
     * is 296. The letter suffixes therefore do not track the numbers one-to-one.
     */
    public final static int codeTwoEightyA = 280;
    public final static int codeTwoEightyOneB = 281;
    public final static int codeTwoEightyTwoC = 282;
    public final static int codeTwoEightyThreeD = 283;
    public final static int codeTwoEightyFourE = 284;
    public final static int codeTwoEightyFiveF = 285;
    public final static int codeTwoEightySixG = 286;
    public final static int codeTwoEightySevenH = 287;
    public final static int codeTwoEightyEightI = 288;
    public final static int codeTwoEightyNineJ = 289;
    public final static int codeTwoNinetyK = 290;
    public final static int codeTwoNinetyOneL = 291;
    public final static int codeTwoNinetyTwoM = 292;
    public final static int codeTwoNinetyThreeN = 293;
    public final static int codeTwoNinetyFourO = 294;
    public final static int codeTwoNinetySixP = 296;
    public final static int codeTwoNinetySevenQ = 297;
    public final static int codeTwoNinetyEightR = 298;
    public final static int codeTwoNinetyNineS = 299;
    public final static int codeThreeHundredT = 300;
    public final static int codeThreeHundredOneU = 301;
    public final static int codeThreeHundredTwoV = 302;
    public final static int codeThreeHundredThreeW = 303;
    public final static int codeThreeHundredFourX = 304;
    public final static int codeThreeHundredFiveY = 305;
    public final static int codeThreeHundredSixZ = 306;


    /**
     * This is the only non-final field, so any class can overwrite it at run time. It starts as
     * true, copied from isEnabledByDefault during class initialization, and later writes never
     * change isEnabledByDefault.
     */
    public static boolean isEnabledFlag = isEnabledByDefault;

    public static final String multiClickKey = "MULTI_CLICK";
    public static final String giftDataKey = "GIFT_DATA";
    /**
     * 257 to 279 are declared again here, so each of these values also exists under an earlier
     * name. For example, codeTwoSixtyG equals eventCodeAlpha, both being 260.
     */
    public final static int codeTwoFiftySevenD = 257;
    public final static int codeTwoFiftyEightE = 258;
    public final static int codeTwoFiftyNineF = 259;

    public final static int codeTwoSixtyG = 260;
    public final static int codeTwoSixtyOneH = 261;
    public final static int codeTwoSixtyTwoI = 262;
    public final static int codeTwoSixtyThreeJ = 263;
    public final static int codeTwoSixtyFourK = 264;
    public final static int codeTwoSixtyFiveL = 265;
    public final static int codeTwoSixtySixM = 266;
    public final static int codeTwoSixtySevenN = 267;
    public final static int codeTwoSixtyEightO = 268;
    public final static int codeTwoSixtyNineP = 269;
    public final static int codeTwoSeventyQ = 270;
    public final static int codeTwoSeventyOneR = 271;
    public final static int codeTwoSeventyTwoS = 272;
    public final static int codeTwoSeventyThreeT = 273;
    public final static int codeTwoSeventyFourU = 274;
    public final static int codeTwoSeventyFiveV = 275;
    public final static int codeTwoSeventySixW = 276;
    public final static int codeTwoSeventySevenX = 277;
    public final static int codeTwoSeventyEightY = 278;
    public final static int codeTwoSeventyNineZ = 279;
    public static final String fileWordMaskKey = "file_word_mask";
    /**
     * These continue the 280–306 run above without a gap, covering 307 to 315.
     */
    public final static int codeThreeHundredSeven = 307;
    public final static int codeThreeHundredEight = 308;
    public final static int codeThreeHundredNine = 309;
    public final static int codeThreeHundredTen = 310;
    public final static int codeThreeHundredEleven = 311;
    public final static int codeThreeHundredTwelve = 312;
    public final static int codeThreeHundredThirteen = 313;
    public final static int codeThreeHundredFourteen = 314;
    public final static int codeThreeHundredFifteen = 315;

    /**
     * This field holds 259, the same value as the public codeTwoFiftyNineF, but being private it
     * can be read only inside this class.
     */
    private static final int privateCodeTwoFiftyNine = 259;



    public final static String wordMaskKey = "word_mask";

    /**
     * This is a custom-scheme URI kept as a plain string. Any code that parses or matches it
     * depends on its exact text.
     */
    public final static String exitAppUrl = "lorbevik://wqioq/exitApp";
    /**
     * These notice strings are shown to users as-is. noticeTextH and noticeTextK end in "Error:"
     * with no trailing space, so anything concatenated after them follows the colon directly.
     */
    public static final String noticeTextG = "直播已结束，加入失败";
    public static final String noticeTextH = "加入房间失败，Error:";
    public static final String noticeTextI = "直播已结束";
    public static final String noticeTextJ = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String noticeTextK = "视频流播放失败，Error:";
    public static final String noticeTextL = "当前正在直播，是否退出直播？";
    public static final String noticeTextM = "离开了";
    public static final String noticeTextN = "点亮了直播间";
    public static final String noticeTextO = "进入了直播间";
    public static final String noticeTextP = "关注了主播";
    public static final String noticeTextQ = "分享了主播，助力主播攒人气";
    public static final String noticeTextR = "房间";
    public static final String noticeTextS = "弹幕";
    public static final String noticeTextT = "世界";
    public static final String noticeTextU = "传送门";

    /**
     * Each mode is defined as the previous one plus one, giving 0 to 4. For example, modeThree =
     * modeTwo + 1 = 2 + 1 = 3. Inserting a new mode in the middle of the chain shifts every value
     * after it.
     */
    public static final int modeZero = 0;
    public static final int modeOne = modeZero + 1;
    public static final int modeTwo = modeOne + 1;
    public static final int modeThree = modeTwo + 1;
    public static final int modeFour = modeThree + 1;
}
