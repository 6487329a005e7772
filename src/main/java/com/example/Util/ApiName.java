/*
 * Gathers the server endpoint addresses in one place, each made by appending an action path to a
 * single base address. Network code reads these constants instead of building strings itself, so
 * moving the server means changing only the base. Every address is a static final String built
 * only from literals, so each is a compile-time constant that the compiler copies into any class
 * using it. As a result, code compiled against an older value keeps that value until it is
 * rebuilt. The names often do not match the path they hold, so read the value and not the name
 * when picking an endpoint.
 */
package com.example.Util;

/**
 * Only static constants are defined here; nothing needs to be created or set up before use.
 */
public class ApiName {
    /**
     * Package-private, so classes outside com.example.Util reach only the full addresses and never
     * the base. Each address appends a path that begins with a slash, so the base must not end
     * with one; otherwise every address would contain a double slash.
     */
    final static String BASE_URL = "http://www.rideshare.example";

    /** 首页 HomePage.action */
    public static final String HOME_PAGE = BASE_URL + "/HomePage.action";
    /** 用户登录 member/login.action */
    public static final String USER_LOGIN = BASE_URL + "/member/login.action";
    /** 邀请码查询 findInvitationCode.action */
    public static final String FIND_INVITATION_CODE = BASE_URL + "/findInvitationCode.action";
    /** 绑定邀请码 updateInvitationCode.action */
    public static final String UPDATE_INVITATION_CODE = BASE_URL + "/updateInvitationCode.action";
    /** findPoint.action */
    public static final String MAIN_PAGE = BASE_URL + "/findPoint.action";
    /** 预约单车 Appointment.action */
    public static final String APPOINTMENT = BASE_URL + "/Appointment.action";
    /** 取消预约单车 CancelBooking.action */
    public static final String CANCELBOOKING = BASE_URL + "/CancelBooking.action";
    /** Appointments.action */
    public static final String APPOINTMENTS = BASE_URL + "/Appointments.action";
    /** 骑行结束 Details.action */
    public static final String RIDE_OVER = BASE_URL + "/Details.action";
    /** EndPoint.action */
    public static final String END_POINT = BASE_URL + "/EndPoint.action";
    /** sumData.action */
    public static final String SUN_DATA = BASE_URL + "/sumData.action";
    /**
     * Unlike every other entry, this one is not built from BASE_URL, so a change to the base does
     * not reach it.
     */
    public static final String BIKE_HTTP_DATA = "";
    /** 微信 APPID 和 APIKEY pay.action */
    public static final String WXAPPIDAPIKEY = BASE_URL + "/pay.action";
    /** 支付宝支付信息 getPayInfo.action */
    public static final String ZFBKEY = BASE_URL + "/getPayInfo.action";
    /** H5 网页 findH5.action */
    public static final String WEBVIEW_URL = BASE_URL + "/findH5.action";
    /** 网页地址 getUrlAddress.action */
    public static final String YAO_URL = BASE_URL + "/getUrlAddress.action";
    /** 邀请好友 InvitationCode.action */
    public static final String SHARE_FRIEND = BASE_URL + "/InvitationCode.action";
    /** 上传图片 byteImg.action */
    public static final String UPLOAD_FILE = BASE_URL + "/byteImg.action";
    /** Altogether.action */
    public static final String ZFB_YANQIAN = BASE_URL + "/Altogether.action";
    /** 登出 */
    public static final String EXIT_APP = BASE_URL + "/LogOff.action";
    /** 开启锁点击 */
    public static final String OPEN_UNLOCKING = BASE_URL + "/reqOrderquery.action";
    /** 单车问题上报 */
    public static final String BIKE_PROBLEM = BASE_URL + "/updateBikeFault.action";
    /** notOpenlock 开启单车失败 */
    public static final String NOT_OPEN_BIKE = BASE_URL + "/notOpenlock.action";
    /** sendMessage 短信验证码 */
    public static final String QUERY_VERIFY_CODE = BASE_URL + "/sendMessage.action";
    /** sendVoiceMessage 语音验证码 */
    public static final String VOICE_VERIFY_CODE = BASE_URL + "/sendVoiceMessage.action";
    /** refunds 支付宝退款 */
    public static final String ZFB_REFUND = BASE_URL + "/refunds.action";
    /** refundSuccess 微信退款 */
    public static final String WX_REFUND = BASE_URL + "/refundSuccess.action";
    /** saveReport_illegal_stop.action 违停上报 */
    public static final String STOP_REPORTING_STOP = BASE_URL + "/saveReport_illegal_stop.action";
    /** saveRefund_audit.action 七天未审核 */
    public static final String OVER_SEVEN_DAY = BASE_URL + "/saveRefund_audit.action";
    /** updateNickName.action 提交昵称 */
    public static final String NICKNAME = BASE_URL + "/updateNickName.action";
    /** ReplacePhone.action 换绑手机号码 */
    public static final String CHANGE_PHONE = BASE_URL + "/ReplacePhone.action";
    /** getAvatar.action 上传头像 */
    public static final String UPDATE_AVATAR = BASE_URL + "/getAvatar.action";
    /** 响铃提示 */
    public static final String FINDBEEP = BASE_URL + "/findBeep.action";
    /** 问题反馈 */
    public static final String NEED_HELP = BASE_URL + "/findHelpJourney.action";
    /** 信用积分负面记录 */
    public static final String CREDIT_NEGATIVE = BASE_URL + "/findAll.action";
    /** 信用分历史记录 */
    public static final String CREDIT_HISTORY = BASE_URL + "/findByPoint.action";
    /** Message 消息 */
    public static final String MESSAGE = BASE_URL + "/findMessage.action";
    /** 我的行程页面 */
    public static final String JOURNEY = BASE_URL + "/findJourney.action";
    /** 获取行程详情 */
    public static final String TRIP_DETAIL = BASE_URL + "/findDetails.action";
    /** 我的页面 findMyInformation.action */
    public static final String MY_INFORMATION = BASE_URL + "/findMyInformation.action";
    /** 钱包 */
    public static final String WALLET = BASE_URL + "/findMoney.action";
    /** 认证信息 findCertification.action */
    public static final String CERTIFICATION = BASE_URL + "/findCertification.action";
    /** 境外认证 findAbroadCertification.action */
    public static final String FOREIGNERNAME = BASE_URL + "/findAbroadCertification.action";
    /** 学生认证 findSchoolCertification.action */
    public static final String SCHOOL = BASE_URL + "/findSchoolCertification.action";
    /** 钱包明细 */
    public static final String WALLET_DETAIL = BASE_URL + "/findDetailed.action";
    /** 版本号 findAndroid.action */
    public static final String VERSION_CODE = BASE_URL + "/findAndroid.action";
    /** 单车照片地址 */
    public static final String BIKE_PHOTO = BASE_URL + "/BikeImg.action";
    /** app启动展示图片地址 */
    public static final String APP_SPLASH = BASE_URL + "/findStartImg.action";
    /** 引导页图片地址 */
    public static final String APP_GUIDE = BASE_URL + "/findImg.action";
    /** 单车数据 findBike.action */
    public static final String GET_BIKEDATA = BASE_URL + "/findBike.action";
    /** SSO.action */
    public static final String SSO = BASE_URL + "/SSO.action";


}
