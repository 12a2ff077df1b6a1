/*
 * Holds the app's shared constants: server base addresses, key strings for stored and passed
 * values, request header names, order and service tags, and user-facing Chinese prompt texts, plus
 * a few mutable ints. The only logic is server(), which returns the dcone.server system property
 * when it is set and non-empty, and otherwise the given default. uploadZone uses the same lookup
 * to replace a Qiniu upload zone with a fixed zone aimed at that server. The URL fields call
 * server() once, during class initialization, so the property must be set before the class is
 * first loaded. Most fields are public static but not final, so any code can reassign them at
 * runtime, and every later reader sees the new value.
 */
package com.zalneno.dcone.engineer.Global;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;

/**
 * 常量类
 *
 */

public class Global {

    //服务器地址；系统属性 dcone.server 设置时（如 http://127.0.0.1:8080）取代下面每一个
    public static String SERVER_URL = server("http://203.0.113.10:8080");
    /**
     * Like SERVER_URL, this field and the two after it are resolved only once, when the class
     * initializes. Setting dcone.server after that changes none of them, although server() itself
     * reads the property again on each call.
     */
    public static String SERVER2_URL = server("http://203.0.113.1:8080");
    public static String HELP_URL = server("http://203.0.113.10");
    //微信登录服务
    public static String WEIXIN_URL = server("https://api.weixin.qq.com");

    //七牛上传区域；设置了 dcone.server 时上传也发往它
    public static Zone uploadZone(Zone given) {
        // A null default is passed so that a null result means no override: both an unset property
        // and an empty one come back as null here.
        String server = server(null);
        if (server == null) {
            // Without an override the caller's zone is returned as it was passed, including a null
            // zone.
            return given;
        }
        // The one override address is passed as both FixedZone constructor arguments, so the
        // returned zone names no address other than the dcone.server value.
        ServiceAddress address = new ServiceAddress(server);
        return new FixedZone(address, address);
    }

    /**
     * Reads the property on every call, with no caching. Example: with the property unset,
     * server(d) returns d; with it set to a value v, server(d) returns v whatever d is.
     */
    public static String server(String given) {
        String server = System.getProperty("dcone.server");
        // Because of the isEmpty check, an empty property behaves exactly like an unset one and
        // never yields an empty base address.
        return server == null || server.isEmpty() ? given : server;
    }

    /**
     * Keys for the ticket id and status carried by a received message.
     */
    public static String RECEIVER_MESSGAE_TICKET_ID = "rev_message_ticket_id";
    public static String RECEIVER_MESSGAE_TICKET_STATUS = "rev_message_ticket_status";
    /**
     * Not final, so code elsewhere can overwrite it, and readers get whatever value was assigned
     * last.
     */
    public static int XG_BY_MAIN = 9;

    /**
     * Static final fields with constant initializers, like this one, are inlined by the Java
     * compiler into the classes that use them, so changing one takes effect only after those
     * classes are recompiled. Non-final fields are read at runtime.
     */
    public static final int OPTIONS = 40;

    public static final String ORDER_DETAIL_BEAN = "order_detail_bean";
    /**
     * Starts at -1 and is not final. Any code reading it before an assignment gets -1.
     */
    public static int ORDER_KIND = -1;


    /**
     * Keys for the three audit statuses, each with its own distinct string.
     */
    public static String BUSINESSLICENCEAUDITSTATUS = "businessLicenceAuditStatus";
    public static String TAXREGISTRATIONAUDITSTATUS = "taxRegistrationAuditStatus";
    public static String TAXPAYERAUDITSTATUS = "taxpayerAuditStatus";
    public static String DEPARTMENTID = "departmentId";
    public static String EMPLOYEEID = "employeeId";
    public static String ENTERPRISEMARK = "enterpriseMark";
    public static String ENTERPRISENAME = "enterpriseName";
    /**
     * LOGIN_NAME, declared further down, holds the same "loginName" string, so either constant
     * reads and writes the same entry.
     */
    public static String LOGINNAME = "loginName";
    public static String ESTABLISHMENTDATE = "establishmentDate";
    public static String ROLE = "role";
    public static String STAFFNUM = "staffNum";
    public static String ISREALNAME = "isRealname";

    /**
     * Marker strings, compared by value wherever a result is checked.
     */
    public static String SUCCESS = "success";
    public static String ERROR = "error";

    //技能
    public static String SKILL = "skill";
    //收益
    public static String TOTALINCOME = "totalIncome";
    public static String VALIDPERIOD = "validperiod";

    public static String ACOUNT = "acount";
    public static String HXPASSWORD = "hxPassword";

    public static String MESSAGE = "message";
    /**
     * Key for the access token. The string differs from TOKEN-style keys such as XGTOKEN and
     * DEVICE_TOKEN, so these never collide.
     */
    public static String ACCESS_TOKEN = "access_token";
    public static String USER_ID = "userId";
    public static String TICKET_ID = "ticketId";
    //请求头
    public static String CONTENT_TYPE = "Content-type";
    public static String APPLICATION_JSON = "application/json";
    /**
     * Paging parameter key, used together with PAGE_SIZE.
     */
    public static String PAGE_INDEX ="pageIndex";
    //任务大厅的数量
    public static String PAGE_SIZE = "pageSize" ;
    //任务大厅的种类，大厅和秒单
    public static String TAB_NAME = "tabName";

    /**
     * TAG_IS_REAL_NAME is the key. IS_REAL_NAME is display text ("not certified"), not a key.
     */
    public static String TAG_IS_REAL_NAME = "real_name";
    public static String IS_REAL_NAME = "未认证";


    //照片类型和服务类型 通用
    public static String PHOTOCATEGORY ="photoCategory";

    //存照片路径
    public static String PHOTOPATH ="photoPath";

    /**
     * Paired start and end keys.
     */
    public static String START = "start" ;
    public static String END = "end";

    public static String DEVICETOKEN = "deviceToken";
    public static String ACCESSID = "accessId";
    public static String CODE = "code";
    /**
     * CERTIFY1 to CERTIFY3 hold three distinct method values. CERTIFY holds a separate string of
     * its own and is none of them.
     */
    public static final String CERTIFY1 = "alipay";
    public static final String CERTIFY2 = "wechat";
    public static final String CERTIFY3 = "idcard";
    public static final String CERTIFY = "cerfity";


    /**
     * Final and constant, so it is inlined into every class that uses it.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID" ;
    public static String CHANGE_PHONE_NUMBER = "changePhonenumber" ;

    public static final String PICTURE_LIST = "pictureList";
    public static String BITMAP = "bitmap";
    public static String HEADPORTRAIT = "headPortrait";
    public static String NICKNAME = "nickName";

    //头像
    public static String HEADPORTRAITURL = "headPortraiturl";
    public static String CHANGEPW = "changePw";
    /**
     * IS_UPDATE_VERSION and VERSION are separate keys, and VERSION_CHECK further down is a third
     * one.
     */
    public static final String IS_UPDATE_VERSION = "Is_update_version";
    public static final String VERSION = "version";

    /**
     * HOST and TAG are mutable, while the TIME1 to TIME4 keys below are four separate strings.
     */
    public static String HOST = "DCG";
    public static String TAG = "detailTag";
    public static String BEAN1 = "bean1";
    public static String TIME1 = "time1";
    public static String TIME2 = "time2";
    public static String TIME3 = "time3";
    public static String TIME4 = "time4";

    public static String TAG_PREVIEW_LOGOUT = "tag_preview_logout";


    public static String RESULT = "result";

    //权限
    public static final String ISMANAGER = "ismanager";
    public static final String FLAG = "flag";
    public static final String REGISTER_PROTOCAL = "register_protocal";

    //拍照
    public static final int CAMERA_CODE = 345;

    /**
     * Despite its name, this key's string is "time".
     */
    public static final String KEYVALUE = "time";

    public static String LOGIN_NAME = "loginName";

    //保存名
    public static final String SHORT_LOGIN_PHONE_NUMBER = "short_Login_phone_Number";
    public static final String SHORT_LOGIN_PASSWORD = "short_login_password";
    public static final String SHORT_REGISTER_PHONE_NUMBER = "short_register_phone_number";
    public static final String SHORT_REGISTER_CHECK_NUMBER = "short_register_check_number";
    public static final String SHORT_REGISTER_PASSWORD = "short_register_password";
    public static final String SHORT_CHANGEPASSWORD_OLDPASSWORD = "short_changepassword_oldpassword";
    public static final String SHORT_CHANGEPASSWORD_NEWPASSWORD = "short_changepassword_newpassword";
    public static final String SHORT_CHANGEPASSWORD_NEWPASSWORDAGAIN = "short_changepassword_newpasswordagain";
    public static final String SHORT_CHANGEPHONENUMBER_PHONENUMBER = "short_changephonenumber_phonenumber";
    public static final String SHORT_CHANGEPHONENUMBER_CHECKCODE = "short_changephonenumber_checkcode";
    /**
     * STATUS sits among the saved-field keys but is a general "status" key.
     */
    public static final String STATUS = "status";
    public static final String SHORT_INFOR_WORKLIFE = "short_infor_worklife";
    public static final String SHORT_INFOR_SEX = "short_infor_sex";
    public static final String SHORT_INFOR_INTRODUCE = "short_infor_introduce";
    /**
     * ISFIRSTENTER and ISFIRSTENTER1, declared further down, are different strings, so they track
     * first entry separately.
     */
    public static final String ISFIRSTENTER = "isFirstEnter";
    public static final String INTEGRAL = "integral";
    /**
     * EMAIL ("eMail") and PRIZE_EMAIL ("email") differ only in letter case. Keys are
     * case-sensitive, so they address different entries.
     */
    public static String EMAIL = "eMail";


    //注册
    public static String PHONENUMBER = "phonenumber";
    public static String PASSWORD = "password";
    public static String RESET_PASSWORD = "resetPassword";
    public static String BODY = "body";


    //我的银行卡信息
    public static String CARDID = "cardId";
    public static String BANKNAME = "bankName";
    public static String CARDUSERNAME = "cardUserName";
    public static String KEY = "key";

    //基本资料
    public static String FULLNAME = "fullName";
    public static String SEX = "sex";
    public static String GRADUATEDSCHOOL = "graduatedSchool";
    public static String DISCIPLINE = "discipline";
    public static String EDUCATION = "education";
    public static String GRADUATETIME = "graduateTime";
    public static String WORKLIFE = "workLife";
    public static String INTRODUCTION = "introduction";

    public static final String INVOICEID = "invoiceId";

    public static final String CONTACTINFORMATION = "contactInformation";
    public static final String BILLHELP = "billHelp";

    public static final String ISFIRSTSHOWTHREEIMAGE = "isFirstShowThreeImage";

    //下单
    public static final String USERTYPE = "userType";
    public static final String SUPPLEMENT = "supplement";
    public static final String FULLADDRESS = "fullAddress";

    //评估服务
    public static final String STAFFNAME = "staffname";
    /**
     * Holds supplementary data under its own key, separate from SUPPLEMENT.
     */
    public static final String SUPPLEMENTJSON = "supplementJson";

    //详情
    public static final String ISCONFIRMORDER = "isConfirmOrder";

    // 选地址定位服务
    public static final String ADDRESS = "address";
    /**
     * Location and contact keys. PRIZEID and USERIDARRAY are separate keys in the same group.
     */
    public static final String STREET = "street";
    public static final String CONTACTS = "contacts";
    public static final String PRIZE_EMAIL = "email";
    public static final String PRIZEID = "prizeId";
    public static final String USERIDARRAY = "userIdArray";

    //bundle
    public static final String TYPE = "type";
    /**
     * Bundle keys. TYPE and STATUS_TYPE are different strings.
     */
    public static final String STATUS_TYPE = "statusType";

    //第一次进入抽奖
    public static final String ISFIRSTENTER1 = "isFirstEnter1";
    //抽到的是哪个奖品
    public static final String LUCK_DRAWID_ARRAY = "luckDrawIdArray";

    //股权抽奖
    public static String USE_INTERFACE = "useInterface";
    /**
     * Identity-related keys. IDENTIFY_CARD_NUMBER and ID_NUMBER are different strings.
     */
    public static String ACCESS_PHONE_NUMBER = "accessPhonenumber";
    public static String IDENTIFY_CARD_NUMBER = "identifyCardNumber";
    public static String ID_NUMBER = "idNumber";
    public static String ID_CARD_PICTURE = "idCardPicture";
    public static final String HEAD_IMAGE_URL = "headImageUrl";
    public static final String ACCESSEMAIL = "accessEmail";

    //为防止多次重新下单
    public static final String ISORNOTCREATEORDERAGAIN = "IsOrNotCreateOrderAgain";

    public static String TAG_FIRST_ENTER_PRIZE = "first_ENter_prize";
    public static String TAG_GRIDVIEW = "tag_gridview";

    //最近一次刷新的时间
    public static int refreshTime = 1000;
    /**
     * Both ints are mutable, so code elsewhere can retune them. Their units are set by whatever
     * code reads them.
     */
    public static int delaytime = 300;

    //orderFragment的刷新状态
    public static String ORDERTHREEISREFRESH = "orderThreeIsRefresh";
    /**
     * Refresh-state keys. The first two and the last two differ in the letter case of their
     * values, and all four are distinct.
     */
    public static String ORDERTHREEISREFRESHTwo = "orderThreeIsRefreshtwo";

    public static String ORDERTHREEISREFRESHthree = "ORDERTHREEISREFRESHthree";
    public static String ORDERTHREEISREFRESHfour = "ORDERTHREEISREFRESHfour";


    /**
     * User-facing text shown when the call or camera permission is refused.
     */
    public static String youDenidCall = "您拒绝了拨打电话";
    public static String youDenidCamera = "您拒绝了拍照";
    public static String isOrNotCreateOrderAgain = "isOrNotCreateOrderAgain";



    //存储的来自消息的ticketId的key
    public static final String SP_XG_TICKET_ID = "sp_xg_ticket_id";
    /**
     * Storage keys for the message ticket id and status, separate from the RECEIVER_MESSGAE_ keys
     * above.
     */
    public static final String SP_XG_TICKET_STATUS = "sp_xg_ticket_status";
    public static final String AD_IS_VISIBLE = "ad_is_visible";

    /**
     * Mutable key string for the push token.
     */
    public static String XGTOKEN = "XGTOKEN";
    public static final String VERSION_CHECK = "version_check";
    /**
     * Version-service keys, plus keys for the help, invitation, about, protocol and team pages. No
     * two share a value.
     */
    public static final String VERSION_FIRST_SERVICE = "version_first_service";
    public static final String VERSION_SECOND_SERVICE = "version_second_service";
    public static final String VERSION_THIRD_SERVICE = "version_third_service";
    public static final String HELP = "help";
    public static final String INVITATION = "invitation";
    public static final String ABOUT_US = "about_us";
    public static final String SERVICE_PROTOCAL = "service_protocal";
    public static final String REGISTER_PROTOCAL_SERVICE = "register_team";

    //webview页面
    public static final String WEBVIEW_TAG = "webview_Tag";
    /**
     * Web page tags, one per order screen. They are distinct from the WEBVIEW_TAG key itself.
     */
    public static final String WEBVIEW_ORDER_ONE = "webview_order_one";
    public static final String WEBVIEW_ORDER_TWO = "webview_order_two";
    public static final String WEBVIEW_ORDER_THREE = "webview_order_three";
    public static final String WEBVIEW_ORDER_FOUR = "webview_order_four";
    public static final String WEBVIEW_ORDER_FIVE = "webview_order_five";



    /**工程师端的接口协议*/
//基本信息
    public static final String DEVICE_TOKEN = "device_token";
    public static String ENTERPRISEEMAIL = "enterpriseEmail";
    public static String ACHIEVEMENT_TAG = "achievement_tag";

    /**
     * The value is the lowercase "auditstate".
     */
    public static String AUDIT_STATE = "auditstate";
    /**
     * Keys for the three certificate documents. They match the three audit status keys at the top
     * of the class.
     */
    public static String BUSINESSLICENCE = "businessLicence";
    public static String TAXREGISTRATIONCERTIFICATE = "taxRegistrationCertificate";
    public static String TAXPAYERQUALIFICATION = "taxpayerQualification";


    //评估任务
    public static String TICKETNO = "ticketNo";
    /**
     * Evaluation and education keys. ALLAREA's value is uppercase, unlike most keys.
     */
    public static final String SERVICE_TYPE = "serviceType";
    public static final String DEGREE = "degree";
    public static final String SCHOOL_NAME = "schoolName";
    public static final String MAJORNAME = "majorName";
    public static final String EDU_BACKGROUND = "eduBackground";
    public static final String ENTRANCETIME = "entranceTime";
    public static final String GRADUATIONTIME = "graduationTime";
    public static final String APPELLATION = "appellation";
    public static final String ALLAREA = "ALLAREA";
    public static final String ALL_DEMEND_RIGHT = "all_Demend_Right";
    public static String EVALUATETYPE = "evaluateType";

    //项目详情
    public static String CFNAME = "cfName";
    /**
     * Project detail keys. TECHNOLOGY and TECHNOLOGY_DIRECTION are distinct.
     */
    public static String CFPHOTO = "cfPhoto";
    public static String TECHNOLOGY = "technology";
    public static final String TECHNOLOGY_DIRECTION = "technologyDirection";

    /**
     * APPID holds "appId", a key, while APP_ID above holds a value.
     */
    public static final String APPID = "appId";

    //项目列表
    public static final String TOTALPRICE = "totalPrice";
    /**
     * The value begins with a capital C, so a lowercase "ctime" would not match it.
     */
    public static final String CTIME = "Ctime";



    //项目评估
    public static final String SERVICEDATE = "serviceDate";
    /**
     * Assessment keys. EXPECTTYPE and WORKAREA are mutable.
     */
    public static final String SERVICE_LOCATION = "serviceLocation";
    public static final String SERVICECONTENT = "serviceContent";
    public static final String CERTIFICATENAME = "certificateName";
    public static String EXPECTTYPE = "expectType";
    public static String WORKAREA = "workArea";

    //意见反馈
    public static String ADVICE_TITLE = "adviceTitle";
    /**
     * Feedback keys.
     */
    public static String CONTANT_MAIL = "contantMail";
    public static String CANCONTANT = "canContant";


    /**
     * Description and advice photo/info keys. Each string is distinct.
     */
    public static String DESCRIBEINFO = "describeInfo";
    public static String DESCRIBEPHOTO = "describePhoto";
    public static String ADVICEPHOTO = "advicePhoto";
    public static String ADVICEINFO = "adviceInfo";
    public static String ADVICE_ID = "adviceId";
    public static String REVENUE = "revenue";

    //成功页面
    public static String PLAN = "plan";
    /**
     * PLAN is a key, while PLANSERVICE is the display name of a service, comparable with the
     * service names below.
     */
    public static final String PLANSERVICE ="售前方案服务";

    public static String COORDINATE = "coordinate";
    /**
     * ADVICE_IMAGE_URI and IMAGEID are final keys. The skill-tree and operate-time keys after them
     * are mutable.
     */
    public static final String ADVICE_IMAGE_URI = "adviceImageUri";
    public static final String IMAGEID = "imageId";
    public static String MONEY_LIMIT_TEXT = "moneyLimitText";
    public static String PARENTNODE_ID = "parentNodeId";
    public static String SKILLTREE_NODE_ID = "skillTreeNodeId";
    public static String DESCRIBE = "describe";
    public static String OPERATETIME = "operateTime";

    //多服务选择服务
    public static final String REMOTE_SERVICE = "远程专家服务";
    /**
     * Display names of the service kinds.
     */
    public static final String TRAINING_SERVICE = "培训服务";
    public static final String REPAIR_SERVICE = "故障维修服务";
    public static final String EQUIP_CHECK = "设备巡检服务";
    public static final String INSTALL_SERVICE = "安装调试服务";
    public static final String OTHER_SERVICE = "其它服务";
    /**
     * OTHER_SERVICE and OTHER_SERVICE2 differ by one character, so a check against only one of
     * them will not match text spelled the other way.
     */
    public static final String OTHER_SERVICE2 = "其他服务";

    //====消息页面，标签
    public static final String TAG_ONE = "marketOrderDetail";
    /**
     * Message page tags, one per detail or service screen.
     */
    public static final String TAG_TWO = "myOrderDetail";
    public static final String TAG_THREE = "carryOutService";




    //服务选择
    public static String SELF_FIRSTVALUE = "selfFirstValue";
    /**
     * Three separate keys, one per selection level.
     */
    public static String SELF_SECONDVALUE = "selfSecondValue";
    public static String SELF_THIRD_VALUE = "selfThirdValue";

    //分享返回积分的
    public static final String INVITATION_NO = "invitationNo";
    /**
     * Keys for the invitation number, the friend and own points, and the exchange flag.
     */
    public static final String FRIEND_INTEGRAL = "friendIntegral";
    public static final String SELF_INTEGRAL = "selfIntegral";
    public static final String IS_EXCHANGE = "isExchange";


    //消息页面
    // 环信common类
    /**
     * 聊天类型：单聊
     */
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * 聊天类型：群聊
     */
    public static final int CHATTYPE_GROUP = 2;
    /**
     * 聊天类型：直播聊天室
     */
    public static final int CHATTYPE_CHATROOM = 3;



    /**
     * message attribute *
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * The value that goes under the em_at_list attribute to mark a message for everyone.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    /**
     * Key tagging a large image being sent.
     */
    public static final String SEND_IMAGE_TAG = "bigImage";

    /**
     * Equal to the HTTP 401 Unauthorized status, so it can be compared directly with a response
     * code.
     */
    public static final int RESTARTLOGIN = 401;










    //提示文字
    public static final String dialogReadyZhongBiao = "亲，此订单您已报名，可以在“我的订单”中的“中标订单”里找到此订单，是否前往查看?";
    /**
     * Prompts for an order already signed up for. Each one names a different tab of "my orders".
     */
    public static final String dialogReadyComplete = "亲，此订单您已报名，可以在“我的订单”中的“已完成”里找到此订单，是否前往查看?";
    public static final String dialogReadyShiShi = "亲，此订单您已报名，可以在“我的订单”中的“实施中”里找到此订单，是否前往查看?";
    public static final String dialogReadySignUp = "亲，此订单您已报名，可以在“我的订单”中的“我的报名”里找到此订单，是否前往查看?";
    public static final String dialogIdentify = "请完善个人信息再进行抢单哦～\n请到“个人中心”界面完善个人信息。";
    /**
     * These two prompts are not final, unlike the rest, so they can be replaced at runtime.
     */
    public static String dialogIdentifyGT = "亲,请到“管理中心”的“服务商信息管理”界面,上传您的纳税人资格证,并等待审核通过!\n为保护您的权益,只有完整信息并通过平台审核您才能接单,敬请谅解和支持!";
    public static String dialogsimplePhone = "亲,您不能报名自己发的订单哦";
    /**
     * Has the same text as dialogReadySignUp except that it ends with a full-width question mark,
     * so the two strings are not equal.
     */
    public static final String signUpLater = "亲，此订单您已报名，可以在“我的订单”中的“我的报名”里找到此订单，是否前往查看？";
    /**
     * Status texts shown step by step while the service agreement is created, confirmed and paid
     * into escrow.
     */
    public static final String signUpSuccessContent = "•您已经报名这个服务项目。\n•客户正在选择工程师中...\n•您可以联系客户，沟通越畅，您获得项目的机会就越大。";
    public static final String youIsReadySelect = "•您已被客户选中为项目的服务工程师，下一步是生成服务协议。\n•客户正在选择生成服务协议的方法，请保持与客户的联系和沟通。";
    public static final String createOrderIng = "•客户正在生成服务协议，请耐心等待并和客户保持沟通!";
    public static final String engineerCreateOrder = "•客户选择由你来生成服务协议，请尽快按双方约定好的服务细节和价格，生成服务协议。";
    public static final String kehuyishengcheng = "•客户已生成服务协议，请务必确认服务细节和服务费是否与双方协商的一致，检查无误后，请尽快确认服务协议。";
    public static final String kehuquerenxieyi = "•客户正在确认服务协议，请耐心等待并和客户保持沟通。";
    public static final String tongyikehushengcheng = "同意客户生成的服务协议，确认此服务协议？";
    public static final String butongyikehushengcheng = "不同意客户生成的服务协议，拒绝此服务协议？";
    public static final String yijingquerenxieyi = "已经确认协议，请等待客户托管服务费";
    public static final String zhengzaituoguan = "•客户正在托管服务费，请耐心等待并和客户保持沟通。";
    public static final String wenxintishi = "温馨提示";

    //订单状态文字
    public static final String DOING = "实施中";
    /**
     * Order status display texts.
     */
    public static final String SIGN_UP = "已签到";
    public static final String WAITING_CHECK = "等待验收";

    public static final String TAG_WANCHENG = "wancheng";
    /**
     * Order-state tag strings. Each one is distinct.
     */
    public static final String TAG_YIXUANZE = "yixuanze";
    public static final String TAG_DINGDANYISHENGCHENG = "dingdanyishengcheng";
    public static final String TAG_BAOMINGZHONG = "baomingzhong";
    public static final String TAG_QUXIAO = "quxiao";
    public static final String TAG_SHIFOU_RESET = "shifou_reset";
    public static final String TAG_SHIFOU_RESET_FROMZHONGBIAO = "shifou_reset_fromzhongbiao";

    public static final String TAG_KEHU_SHENGCHENG_DINGDAN_ZHONG = "kehushengchengdingdanzhong";
    /**
     * Tags for which side is currently creating or confirming the order.
     */
    public static final String TAG_KEHU_QUEREN_DINGDAN_ZHONG = "kehuquerendingdanzhong";
    public static final String TAG_GONGCHENGSHI_SHENGCHENG_DINGDAN_ZHONG = "gongchengshishengchengdingdanzhong";
    public static final String TAG_GONGCHENGSHI_QUEREN_DINGDAN_ZHONG = "gongchengshiquerendingdanzhong";


    public static final String TAG_ZONGBIAOQIAN = "zongbiaoqian";
    /**
     * Tag for waiting on the customer's payment.
     */
    public static final String TAG_DENGDAI_KEHU_FUKUAN = "dengdaikehufukuan";

    //服务内容
    public static final String TAG_SHEBEI_XUNJIAN = "shebei_xunjian";
    /**
     * Service-content tags, one per service kind, matching the display names above plus the
     * pre-sales plan.
     */
    public static final String TAG_PEIXUN_FUWU = "peixun_fuwu";
    public static final String TAG_GUZHANG_WEIXIU = "guzhang_weixiu";
    public static final String TAG_ANZHUANG_TIAOSHI = "anzhuang_tiaoshi";
    public static final String TAG_YUANCHENG_ZHUANJIA = "yuancheng_zhuanjia";
    public static final String TAG_QITA_FUWU = "qita_fuwu";
    public static final String TAG_SHOUQIAN_FANGAN = "shouqian_fangan";



    //是否绑定微信的账号
    public static final String IS_BIND_WECHAT_ACCOUNT = "isBindWechatAccount";
    /**
     * Keys for WeChat binding, the hash and the unionid.
     */
    public static final String HASH = "hash";
    public static String UNIONID = "unionid";

    public static String OFFER_PLAN = "offerPlan";

    /**
     * Offer price and guarantee keys.
     */
    public static String OFFER_PRICE = "offerPrice";
    public static String GUARANTEE_PORIED = "guaranteePoried";


    /**
     * The entry is stored under "isSetingSkill", which is the value and not the field name.
     */
    public static String IS_SKILL_SET = "isSetingSkill";


    //银行卡下面的子支行
    public static String SUBBRANCHBANK = "subbranchBank";

    /**
     * Generic "name" key. It differs from the fullName and nickName keys.
     */
    public static final String NAME = "name";
}
