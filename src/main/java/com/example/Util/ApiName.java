package com.example.Util;

public class ApiName {
    final static String ZFBBASE_URL = "http://www.rideshare.example";

    /** 首页 HomePage.action */
    public static final String HOME_PAGE = ZFBBASE_URL + "/HomePage.action";
    /** 用户登录 member/login.action */
    public static final String USER_LOGIN = ZFBBASE_URL + "/member/login.action";
    /** 邀请码查询 findInvitationCode.action */
    public static final String NICE_NAME = ZFBBASE_URL + "/findInvitationCode.action";
    /** 绑定邀请码 updateInvitationCode.action */
    public static final String NICE_NAME_1 = ZFBBASE_URL + "/updateInvitationCode.action";
    /** findPoint.action */
    public static final String MAIN_PAGE = ZFBBASE_URL + "/findPoint.action";
    /** 预约单车 Appointment.action */
    public static final String APPOINTMENT = ZFBBASE_URL + "/Appointment.action";
    /** 取消预约单车 CancelBooking.action */
    public static final String CANCELBOOKING = ZFBBASE_URL + "/CancelBooking.action";
    /** Appointments.action */
    public static final String APPOINTMENTS = ZFBBASE_URL + "/Appointments.action";
    /** 骑行结束 Details.action */
    public static final String RIDE_OVER = ZFBBASE_URL + "/Details.action";
    /** EndPoint.action */
    public static final String END_POINT = ZFBBASE_URL + "/EndPoint.action";
    /** sumData.action */
    public static final String SUN_DATA = ZFBBASE_URL + "/sumData.action";
    public static final String BIKE_HTTP_DATA = "";
    /** 微信 APPID 和 APIKEY pay.action */
    public static final String WXAPPIDAPIKEY = ZFBBASE_URL + "/pay.action";
    /** 支付宝支付信息 getPayInfo.action */
    public static final String ZFBKEY = ZFBBASE_URL + "/getPayInfo.action";
    /** H5 网页 findH5.action */
    public static final String WEBVIEW_URL = ZFBBASE_URL + "/findH5.action";
    /** 网页地址 getUrlAddress.action */
    public static final String YAO_URL = ZFBBASE_URL + "/getUrlAddress.action";
    /** 邀请好友 InvitationCode.action */
    public static final String SHARE_FRIDEND = ZFBBASE_URL + "/InvitationCode.action";
    /** 上传图片 byteImg.action */
    public static final String UPLOAD_FILE = ZFBBASE_URL + "/byteImg.action";
    /** Altogether.action */
    public static final String ZFB_YANQIAN = ZFBBASE_URL + "/Altogether.action";
    /** 登出 */
    public static final String EXIT_APP = ZFBBASE_URL + "/LogOff.action";
    /** 开启锁点击 */
    public static final String OPEN_UNLOCKING = ZFBBASE_URL + "/reqOrderquery.action";
    /** 单车问题上报 */
    public static final String BIKE_PROBLEM = ZFBBASE_URL + "/updateBikeFault.action";
    /** notOpenlock 开启单车失败 */
    public static final String NOT_OPEN_BIKE = ZFBBASE_URL + "/notOpenlock.action";
    /** sendMessage 短信验证码 */
    public static final String QUERY_VERIFY_CODE = ZFBBASE_URL + "/sendMessage.action";
    /** sendVoiceMessage 语音验证码 */
    public static final String VOICE_VERIFY_CODE = ZFBBASE_URL + "/sendVoiceMessage.action";
    /** refunds 支付宝退款 */
    public static final String ZFB_REFUND = ZFBBASE_URL + "/refunds.action";
    /** refundSuccess 微信退款 */
    public static final String WX_REFUND = ZFBBASE_URL + "/refundSuccess.action";
    /** saveReport_illegal_stop.action 违停上报 */
    public static final String STOP_REPORTING_STOP = ZFBBASE_URL + "/saveReport_illegal_stop.action";
    /** saveRefund_audit.action 七天未审核 */
    public static final String OVER_SEVEN_DAY = ZFBBASE_URL + "/saveRefund_audit.action";
    /** updateNickName.action 提交昵称 */
    public static final String NICKNAME = ZFBBASE_URL + "/updateNickName.action";
    /** ReplacePhone.action 换绑手机号码 */
    public static final String CHANGE_PHONE = ZFBBASE_URL + "/ReplacePhone.action";
    /** getAvatar.action 上传头像 */
    public static final String UPDATE_AVATAR = ZFBBASE_URL + "/getAvatar.action";
    /** 响铃提示 */
    public static final String FINDBEEP = ZFBBASE_URL + "/findBeep.action";
    /** 问题反馈 */
    public static final String NEED_HELP = ZFBBASE_URL + "/findHelpJourney.action";
    /** 信用积分负面记录 */
    public static final String CREDIT_NEGATIVE = ZFBBASE_URL + "/findAll.action";
    /** 信用分历史记录 */
    public static final String CREDIT_HISTORY = ZFBBASE_URL + "/findByPoint.action";
    /** Message 消息 */
    public static final String Message = ZFBBASE_URL + "/findMessage.action";
    /** 我的行程页面 */
    public static final String JOURNEY = ZFBBASE_URL + "/findJourney.action";
    /** 获取行程详情 */
    public static final String TRIP_DETAIL = ZFBBASE_URL + "/findDetails.action";
    /** 我的页面 findMyInformation.action */
    public static final String MY_INFORMATION = ZFBBASE_URL + "/findMyInformation.action";
    /** 钱包 */
    public static final String WALLET = ZFBBASE_URL + "/findMoney.action";
    /** 认证信息 findCertification.action */
    public static final String CERTIFICATION = ZFBBASE_URL + "/findCertification.action";
    /** 境外认证 findAbroadCertification.action */
    public static final String FOREIGNERNAME = ZFBBASE_URL + "/findAbroadCertification.action";
    /** 学生认证 findSchoolCertification.action */
    public static final String SCHOOL = ZFBBASE_URL + "/findSchoolCertification.action";
    /** 钱包明细 */
    public static final String WALLET_DETAIL = ZFBBASE_URL + "/findDetailed.action";
    /** 版本号 findAndroid.action */
    public static final String VERSION_CODE = ZFBBASE_URL + "/findAndroid.action";
    /** 单车照片地址 */
    public static final String BIKE_PHOTIO = ZFBBASE_URL + "/BikeImg.action";
    /** app启动展示图片地址 */
    public static final String APP_SPLASH = ZFBBASE_URL + "/findStartImg.action";
    /** 引导页图片地址 */
    public static final String APP_GUIDE = ZFBBASE_URL + "/findImg.action";
    /** 单车数据 findBike.action */
    public static final String GET_BIKEDATA = ZFBBASE_URL + "/findBike.action";
    /** SSO.action */
    public static final String OOS = ZFBBASE_URL + "/SSO.action";


}
