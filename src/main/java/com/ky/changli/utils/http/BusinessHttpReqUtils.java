/*
 * Collects the server addresses the app calls and a singleton that sends the requests needing
 * extra handling before or after the network call. Most endpoint strings append a path to
 * SERVICE_DOMAIN, while the WEB pages, the four agreement pages, the help page and the upload call
 * use other bases. Request methods hand off to AsyncHttpUtils and deliver results to the caller's
 * TextHttpResponseHandler; many first check ZyUtils.isNetConnected and a required id, and return
 * silently if either fails. requestLogin wraps the caller's handler: it parses the body through
 * parseJsonObj into LoginResp, then routes a non-200 body code either to onFailure or to
 * autoPwdLogin. The token and phone code are written under fixed keys to both MMKV and
 * SharedPreferences, and the getters read only MMKV.
 */
package com.ky.changli.utils.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.model.response.LoginResp;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static address constants and request helpers. The single instance from getInstance keeps
 * no instance fields, so its methods act the same for every caller.
 */
public class BusinessHttpReqUtils {

    /**
     * The two bases differ only in port. SERVICE_DOMAIN chooses the first for nearly every
     * endpoint, while uploadFile names the second directly.
     */
    public final static String SERVICE_DOMAIN_78 = "https://203.0.113.10:17777";
    public final static String SERVICE_DOMAIN_88 = "https://203.0.113.10:18888";
    /**
     * Every constant built from this one is a compile-time constant, so Java inlines its value
     * into the classes that use it. Changing the base therefore means recompiling those callers
     * too. Switching it to SERVICE_DOMAIN_88 moves all of these endpoints, and the upload endpoint
     * stays on SERVICE_DOMAIN_88 either way.
     */
    public final static String SERVICE_DOMAIN = SERVICE_DOMAIN_78;
    public final static String LOGINH5 = SERVICE_DOMAIN + "/loginSso/loginH5";//登录
    /**
     * postZixingUserInfo uses this address and appends its own query string.
     */
    public final static String CHECK_USER_BINDING = SERVICE_DOMAIN + "/appApi/checkUserBinding";

    /**
     * This base ends in a slash, so the page names below are appended without one. For example,
     * WEB + "Tax" ends in "/Tax".
     */
    public final static String WEB = "http://203.0.113.10:10002/";
    public final static String WEB_TRAINSTATION = WEB + "TrainStation";//实时车站
    public final static String WEB_MOTORSTATION = WEB + "MotorStation";//实时客站
    public final static String WEB_REALTIMEROADSTATUS = WEB + "RealTimeRoadStatus";//实时路况
    public final static String WEB_Tax = WEB + "Tax";//纳税查询
    /**
     * The query string "type=1" is already part of this value, so a caller adding more parameters
     * must join them with "&", not "?".
     */
    public final static String WEB_etc = WEB + "etc?type=1";//etc查询
    public final static String WEB_gongjijin = WEB + "gongjijin?type=1";//公积金查询
    public final static String WEB_shebao = WEB + "shebao";//社保查询
    public final static String WEB_weizhang = WEB + "weizhang";//违章查询
    public final static String WEB_yibao = WEB + "yibao";
    public final static String WEB_zhengxin = WEB + "zhengxin";//征信查询
    public final static String WEB_PARK = WEB + "Park";//停车查询


    public static final String VERIFICATIONCODE = SERVICE_DOMAIN + "/appApi/verificationCode"; //登录获取验证码码
    /**
     * These four pages sit on a separate site outside SERVICE_DOMAIN, so changing the API base
     * leaves them unchanged.
     */
    public static final String DISANFANG = "http://www.company-site.example/disanfang_changli.html";//第三方列表和媒体列表
    public static final String FUWU = "http://www.company-site.example/fuwu.html";//服务协议
    public static final String YINSI = "http://www.company-site.example/yinsi.html";//隐私政策
    public static final String GERENXINXI = "http://www.company-site.example/gerenxinxi.html";//个人信息收集及授权同意书

    //电子巡检
    public static final String LINEAPP_LIST = SERVICE_DOMAIN + "/appApi/lineApp/list";//任务列表接口
    public static final String SELECT_LIST = SERVICE_DOMAIN + "/appApi/lineApp/select_list";//下拉公司列表
    public static final String LINEAPP_ADD = SERVICE_DOMAIN + "/appApi/lineApp/add";//新增任务
    public static final String POINTLIST = SERVICE_DOMAIN + "/appApi/lineApp/pointList";
    public static final String OUTDOORPROJECLIST = SERVICE_DOMAIN + "/appApi/lineApp/outdoorProjeclist";//获取室外巡检项目
    public static final String LINEAPP_ADDPOINT = SERVICE_DOMAIN + "/appApi/lineApp/addPoint";//新增任务点上报上传


    public static final String VERIFYCODE = SERVICE_DOMAIN + "/appApi/verifyCode"; //校验验证码
    /**
     * This value ends in a slash, so the caller appends a path segment rather than a query
     * parameter.
     */
    public static final String GETSMSCODE = SERVICE_DOMAIN + "/appApi/getSmsCode/";//获取验证码
    public static final String BINDDEVICE = SERVICE_DOMAIN + "/appApi/device/bindDevice";//绑定设备
    public static final String BINDDEVICESTAFF = SERVICE_DOMAIN + "/appApi/device/bindDevicestaff";


    /**
     * 版本更新接口
     */
    public static final String UPDATEVERSION = SERVICE_DOMAIN + "/updateVersion";
    /**
     * 存储设备ID
     */
    public static final String STORAGEDEVICEID = SERVICE_DOMAIN + "/appApi/storageDeviceId";
    /**
     * 首页通知
     */
    public static final String GETNOTICELIST = SERVICE_DOMAIN + "/appApi/getNoticeList";

    /**
     * 首页安全知识
     */
    public static final String NEWS_LIST = SERVICE_DOMAIN + "/appApi/newsList";

    /**
     * 发现信息资讯
     */
    public static final String GETNEWSINFO = SERVICE_DOMAIN + "/appApi/getNewsInfo";

    //分页定位查询接口
    public static final String SELECTUSERGASMETERNO = SERVICE_DOMAIN + "/appApi/selectUserGasMeterNo";

    //精准定位查询接口
    public static final String SELECTUSERGASMETERNOACCURATE = SERVICE_DOMAIN + "/appApi/selectUserGasMeterNoAccurate";
    /**
     * 获取机构信息
     */
    public static final String TREESELECT = SERVICE_DOMAIN + "/system/dept/treeselect";
    /**
     * 根据用户id查询用户信息
     */
    public static final String SELECTUSERINFO = SERVICE_DOMAIN + "/appApi/selectUserInfo";
    /**
     * 修改密码
     */
    public static final String UPDATEPWD = SERVICE_DOMAIN + "/system/user/profile/updatePwd";
    /**
     * 机构下拉
     */
    public static final String DEPTSELECT = SERVICE_DOMAIN + "/appApi/deptSelect";
    /**
     * 活动管理—资讯公告接口
     */
    public static final String GETNOTICECOUNT = SERVICE_DOMAIN + "/appApi/getNoticeCount";
    /**
     * 活动管理—资讯公告详情
     */
    public static final String GETNOTICEINFO = SERVICE_DOMAIN + "/appApi/getNoticeInfo/";
    /**
     * 查询更多菜单名称
     */
    public static final String QUERYMOREMENUS = SERVICE_DOMAIN + "/appApi/queryMoreMenus";
    /**
     * app修改登录手机号码接口
     */
    public static final String REPLACEPHONE = SERVICE_DOMAIN + "/appApi/replacePhone";
    /**
     * app修改通知开关接口
     */
    public static final String UPDATEMENUMODIFICATION = SERVICE_DOMAIN + "/appApi/updatemenuModification";

    /**
     * app修改用户信息接口
     */
    public static final String UPDATEUSERINFO = SERVICE_DOMAIN + "/appApi/updateUserInfo";
    public static final String GETUSERDEFINEDMENUS = SERVICE_DOMAIN + "/appApi/getUserDefinedMenus";
    /**
     * app端已读、未读状态更新接口
     */
    public static final String UPDATEREADINGSTATUS = SERVICE_DOMAIN + "/appApi/updateReadingStatus";
    /**
     * The help page lives outside both API bases.
     */
    public static final String HELPDESCRIPTION = "http://docs.group-site.example/";
    /**
     * 选择更多菜单名称
     */
    public static final String SELECTMOREMENUS = SERVICE_DOMAIN + "/appApi/selectMoreMenus";
    /**
     * APP失败意见反馈接口
     */
    public static final String PROBLEMFEEDBACK = SERVICE_DOMAIN + "/appApi/problemFeedback";
    public static final String ADDCRITICISM = SERVICE_DOMAIN + "/appApi/addCriticism";
    /**
     * 获取用户二维码接口
     */
    public static final String GETMYQRCODE = SERVICE_DOMAIN + "/appApi/getMyQrcode";
    public static final String ADDORDER = SERVICE_DOMAIN + "/appApi/addOrder";
    /**
     * 查询人员企业信息接口
     */
    public static final String GETCOMPANYINFO = SERVICE_DOMAIN + "/appApi/getCompanyInfo";
    /**
     * 自己主动绑定管辖接口
     */
    public static final String BINDINGUSERONESELF = SERVICE_DOMAIN + "/appApi/bindingUserOneself";
    /**
     * 指定下级绑定管辖接口
     */
    public static final String BINDINGUSER = SERVICE_DOMAIN + "/appApi/bindingUser";
    /**
     * 设备绑定记录查询
     */
    public static final String QUERYUSERBINDINGRECORDS = SERVICE_DOMAIN + "/appApi/device/queryUserBindingRecords";
    /**
     * 指定下级的绑定记录查询
     */
    public static final String EMPLOYEEQUERYUSERBINDINGRECORD = SERVICE_DOMAIN + "/appApi/device/employeeQueryUserBindingRecord";
    /**
     * 燃气设备安全隐患
     */
    public static final String QUERYEQUIPMENTGASSECURITYISSUES = SERVICE_DOMAIN + "/appApi/device/queryEquipmentGasSecurityIssues";
    /**
     * 燃气灶安装确认列表
     */
    public static final String QUERYUSERINSTALLATIONINFORMATION = SERVICE_DOMAIN + "/appApi/device/queryUserInstallationInformation";
    /**
     * 进度填写列表
     */
    public static final String PROJECTPROGRESS = SERVICE_DOMAIN + "/appApi/device/projectProgress";
    /**
     * 安全监察与验收列表
     */
    public static final String SECURITYINSPECTIONANDACCEPTANCE = SERVICE_DOMAIN + "/appApi/device/securityInspectionAndAcceptance";
    /**
     * 安全隐患列表
     */
    public static final String SECURITYINSPECTIONANDRECTIFICATION = SERVICE_DOMAIN + "/appApi/device/securityInspectionAndRectification";
    /**
     * 安全初检和整改验收列表
     */
    public static final String QUERYSECURITYINSPECTIONANDACCEPTANCE = SERVICE_DOMAIN + "/appApi/device/querySecurityInspectionAndAcceptance";
    public static final String EQUIPMENTINSTALLATIONVERIFICATION = SERVICE_DOMAIN + "/appApi/device/equipmentInstallationVerification";
    /**
     * 施工进度填写列表
     */
    public static final String CONSTRUCTIONTEAMSTATISTICS =  SERVICE_DOMAIN +"/appApi/device/constructionTeamStatistics";
    public static final String PERSONALINSTALLATIONSTATISTICS = SERVICE_DOMAIN + "/appApi/device/personalInstallationStatistics";
    /**
     * 巡检列表详情
     */
    public static final String GETINDOORINFO = SERVICE_DOMAIN + "/appApi/getIndoorInfo/";

    /**
     * 燃气灶安装确认提交
     * */
    public static final String CONFIRMATIONOFINSTALLATIONINFORMATION = SERVICE_DOMAIN +"/appApi/device/confirmationOfInstallationInformation";
    /**
     * 只获取预约详情
     * */
    public static final String VERIFICATIONRECORDDETAILS = SERVICE_DOMAIN + "/appApi/device/verificationRecordDetails";
    public static final String VERIFICATIONRECORDLIST = SERVICE_DOMAIN + "/appApi/device/verificationRecordList";
    /**
     *用户预约服务
     */
    public static final String USERRESERVATIONSERVICE = SERVICE_DOMAIN + "/appApi/device/userReservationService";

    /**
     * * 巡检
     **/
    //用户信息绑定第一步，获取设备ID
    public static final String GETINDOORLIST = SERVICE_DOMAIN + "/appApi/getIndoorList";

    //用户信息绑定第三步，更新用户信息
    public static final String INDOORUPDATE = SERVICE_DOMAIN + "/appApi/indoorUpdate";
    //根据用户绑定编号查询未登记的巡检信息
    public static final String GETINDOORUNSEENLIST = SERVICE_DOMAIN + "/appApi/unseen/getIndoorUnseenList";
    //根据巡检未登记编码查询单条未登记的巡检信息
    public static final String GETINDOORUNSEENINFO = SERVICE_DOMAIN + "/appApi/unseen/getIndoorUnseenInfo";
    //新增未登记巡检项目
    public static final String PROJECTRECHECKUNSEENADD = SERVICE_DOMAIN + "/appApi/unseen_recheck/projectRecheckUnseenAdd";
    //提交未登记巡检信息
    public static final String UNSEEN_RECHECK_SUBMITUNSEENRECHECK = SERVICE_DOMAIN + "/appApi/unseen_recheck/submitUnseenRecheck";
    //提交未登记巡检信息
    public static final String UNSEEN_RECHECK_SUBMITINDOORUNSEENRECHECK = SERVICE_DOMAIN + "/appApi/unseen_recheck/submitIndoorUnseenRecheck";
    public static final String UNSEEN_RECHECK_GETINDOORUNSEEN = SERVICE_DOMAIN + "/appApi/unseen_recheck/getIndoorUnseen";
    public static final String UNSEEN_RECHECK_GETINDOORUNSEENINFO = SERVICE_DOMAIN + "/appApi/unseen_recheck/getIndoorUnseenInfo";
    /**
     * This is one of three remark-list endpoints, each under a different prefix: unseen_recheck
     * here, check in GETREMARKLIST and checkOutdoor in CHECKOUTDOOR_GETREMARKLIST. The caller
     * picks the one matching its flow.
     */
    public static final String UNSEEN_RECHECK_GETREMARKLIST = SERVICE_DOMAIN + "/appApi/unseen_recheck/getRemarkList";
    public static final String UNSEEN_RECHECK_INDOOUNSEENRRECHECKUPDATE = SERVICE_DOMAIN + "/appApi/unseen_recheck/indooUnseenrRecheckUpdate";
    //待登记列表
    public static final String RECHECKINDOORUNSEENLIST = SERVICE_DOMAIN + "/appApi/unseen_recheck/recheckIndoorUnseenList";
    //已登记列表
    public static final String CHECKINDOORUNSEENLIST = SERVICE_DOMAIN + "/appApi/unseen_recheck/checkIndoorUnseenList";
    //查询该用户绑定的信息
    public static final String GETMOUNTINGSINFO = SERVICE_DOMAIN + "/appApi/getMountingsInfo/";
    //根据管辖id获取历史巡检记录，历史整改记录信息
    public static final String GETINDOORSYSLIST = SERVICE_DOMAIN + "/appApi/getIndoorSysList";
    //查询该用户绑定的信息
    public static final String GETMOUNTINGSLIST = SERVICE_DOMAIN + "/appApi/getMountingsList";
    //新增项目
    public static final String PROJECTADD = SERVICE_DOMAIN + "/appApi/projectAdd";
    //该项目复查填写详情
    public static final String GETPROJECTRECHECKINFO = SERVICE_DOMAIN + "/appApi/check/getProjectRecheckInfo";
    /**
     * This address differs from GETINDOORINFO: it sits under the check prefix and has no trailing
     * slash, so nothing is appended as a path segment.
     */
    public static final String CHECK_GETINDOORINFO = SERVICE_DOMAIN + "/appApi/check/getIndoorInfo";
    //更新项目
    public static final String CHECK_INDOORRECHECKUPDATE = SERVICE_DOMAIN + "/appApi/check/indoorRecheckUpdate";
    //新增项目
    public static final String PROJECTRECHECKADD = SERVICE_DOMAIN + "/appApi/check/projectRecheckAdd";
    //提交巡检信息
    public static final String CHECKSUBMITINDOORRECHECK = SERVICE_DOMAIN + "/appApi/check/submitIndoorRecheck";
    //重点备忘录列表
    public static final String GETREMARKLIST = SERVICE_DOMAIN + "/appApi/check/getRemarkList";
    //待复查巡检列表
    public static final String RECHECKINDOORLIST = SERVICE_DOMAIN + "/appApi/check/recheckIndoorList";
    //已复查巡检列表
    public static final String CHECKINDOORLIST = SERVICE_DOMAIN + "/appApi/check/checkIndoorList";
    //行政区域列表
    public static final String CNAREA_LIST = SERVICE_DOMAIN + "/qualifications/cnarea/list";

    //管道巡检获得坐标接口getDistance?orderId=…&lng1=…&lat1=…
    public static final String GETDISTANCE = SERVICE_DOMAIN + "/getDistance";
    /**
     * * 室内整改
     */
    //整改点列表
    public static final String GETINDOORMENDLIST = SERVICE_DOMAIN + "/appApi/getIndoorMendList";
    /**
     * The trailing slash means the caller appends an id as a path segment. INDOORMENDUPDATE,
     * SUBMITOUTDOORMEND, SUBMITOUTDOOR, GETGOODSDETAILS, ADDRESSDELETE and GETADDRESSDETAIL below
     * follow the same pattern.
     */
    public static final String GETINDOORMENDINFO = SERVICE_DOMAIN + "/appApi/getIndoorMendInfo/";
    public static final String PROJECTMENDADD = SERVICE_DOMAIN + "/appApi/projectMendAdd";
    /**
     * This value ends in checkIndoorMendList. The recheckIndoorMendList path is held by
     * checkMendRECHECKINDOORMENDLIST, so choose by the path, not by the constant name.
     */
    public static final String RECHECKINDOORMENDLIST = SERVICE_DOMAIN + "/appApi/check_mend/checkIndoorMendList";
    //已复查
    public static final String CHECKMENDGETINDOORMENDINFO = SERVICE_DOMAIN + "/appApi/check_mend/getIndoorMendInfo";
    //复查页面待复查整改项目
    public static final String GETPROJECTMENDRECHECKLIST = SERVICE_DOMAIN + "/appApi/check_mend/getProjectMendRecheckList";
    //复查页面已复查整改项目
    public static final String CHECK_MEND_GETPROJECTMENDRECHECKINFO = SERVICE_DOMAIN + "/appApi/check_mend/getProjectMendRecheckInfo";
    //复查页面提交
    public static final String SUBMITINDOORMENDRECHECK = SERVICE_DOMAIN + "/appApi/check_mend/submitIndoorMendRecheck";
    //复查页面新增项目
    public static final String PROJECTMENDRECHECKADD = SERVICE_DOMAIN + "/appApi/check_mend/projectMendRecheckAdd";
    //复查页面更新项目
    public static final String INDOORMENDRECHECKUPDATE = SERVICE_DOMAIN + "/appApi/check_mend/indoorMendRecheckUpdate";

    public static final String INDOORMENDUPDATE = SERVICE_DOMAIN + "/appApi/indoorMendUpdate/";
    public static final String checkMendRECHECKINDOORMENDLIST = SERVICE_DOMAIN + "/appApi/check_mend/recheckIndoorMendList";
    public static final String REPORTSPECIALPOINTS = SERVICE_DOMAIN + "/appApi/reportSpecialPoints";
    public static final String GETPOINTLIST = SERVICE_DOMAIN + "/appApi/getPointList";
    public static final String CHECKOUTDOORMEND = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/getPointMendList";
    public static final String CHECKOUTDOOR_GETPOINTLIST = SERVICE_DOMAIN + "/appApi/checkOutdoor/getPointList";
    public static final String CHECKOUTDOOR_GETPOINTINFO = SERVICE_DOMAIN + "/appApi/checkOutdoor/getPointInfo";
    public static final String CHECKOUTDOOR_OUTDOORRECHECKLIST = SERVICE_DOMAIN + "/appApi/checkOutdoor/outdoorRecheckList";
    public static final String CHECKOUTDOOR_REPORTSPECIALPOINTS = SERVICE_DOMAIN + "/appApi/checkOutdoor/reportSpecialPoints";
    public static final String CHECKOUTDOORBINDING = SERVICE_DOMAIN + "/appApi/checkOutdoorBinding";
    //复查点提交
    public static final String SUBMITOUTDOORMENDRECHECK = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/submitOutdoorMendRecheck";
    public static final String POINTMENDRECHECKADD = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/pointMendRecheckAdd";
    //更新项目
    public static final String POINTPROJECTMENDEDIT = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/pointProjectMendEdit";
    public static final String GETPOINTMENDINFO = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/getPointMendInfo";
    //已复查
    public static final String CHECKOUTDOORMENDLIST = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/checkOutdoorMendList";
    //待复查
    public static final String OUTDOORMENDRECHECKLIST = SERVICE_DOMAIN + "/appApi/checkOutdoorMend/outdoorMendRecheckList";
    public static final String CHECKOUTDOOR_GETREMARKLIST = SERVICE_DOMAIN + "/appApi/checkOutdoor/getRemarkList";
    //点列表
    public static final String GETPOINTMENDLIST = SERVICE_DOMAIN + "/appApi/getPointMendList";
    public static final String CHECKOUTDOOR_POINTPROJECTEDIT = SERVICE_DOMAIN + "/appApi/checkOutdoor/pointProjectEdit";
    public static final String CHECKOUTDOOR_POINTRECHECKADD = SERVICE_DOMAIN + "/appApi/checkOutdoor/pointRecheckAdd";
    public static final String POINTMENDEDIT = SERVICE_DOMAIN + "/appApi/pointMendEdit";
    public static final String POINTEDIT = SERVICE_DOMAIN + "/appApi/pointEdit";
    public static final String POINTMENDADD = SERVICE_DOMAIN + "/appApi/pointMendAdd";
    public static final String SUBMITOUTDOORMEND = SERVICE_DOMAIN + "/appApi/submitOutdoorMend/";
    public static final String GETOUTDOORMENDLIST = SERVICE_DOMAIN + "/appApi/getOutdoorMendList";
    //添加点
    public static final String POINTADD = SERVICE_DOMAIN + "/appApi/pointAdd";
    public static final String GETOUTDOORLIST = SERVICE_DOMAIN + "/appApi/getOutdoorList";
    public static final String OUTDOORRECHECKPOINTLIST = SERVICE_DOMAIN + "/appApi/checkOutdoor/outdoorRecheckPointList";
    public static final String CHECKOUTDOORLIST = SERVICE_DOMAIN + "/appApi/checkOutdoor/checkOutdoorList";
    public static final String INDOORADD = SERVICE_DOMAIN + "/appApi/indoorAdd";
    public static final String SUBMITOUTDOORRECHECK = SERVICE_DOMAIN + "/appApi/checkOutdoor/submitOutdoorRecheck";
    public static final String OUTDOORADD = SERVICE_DOMAIN + "/appApi/outdoorAdd";
    public static final String SUBMITOUTDOOR = SERVICE_DOMAIN + "/appApi/submitOutdoor/";
    /**
     * The value ends in "?typeId=", so the caller appends only the raw id. For example, appending
     * "5" produces .../getGoodsList?typeId=5.
     */
    public static final String GETGOODSLIST = SERVICE_DOMAIN + "/appApi/getGoodsList?typeId=";
    public static final String GETGOODSDETAILS = SERVICE_DOMAIN + "/appApi/getGoodsDetails/";
    /**
     * This holds exactly the same address as SHOPPINGCART_ADD, so both names reach one endpoint.
     */
    public static final String SHOPPINGCART = SERVICE_DOMAIN + "/appApi/shoppingCart";
    public static final String SHOPPINGCART_ADD = SERVICE_DOMAIN + "/appApi/shoppingCart";
    public static final String SHOPPINGCART_LIST = SERVICE_DOMAIN + "/appApi/shoppingCart/list";
    public static final String GETADDRESSLIST = SERVICE_DOMAIN + "/appApi/getAddressList";
    public static final String GETDEFAULTADDRESS = SERVICE_DOMAIN + "/appApi/getDefaultAddress";
    public static final String ADDRESSADD = SERVICE_DOMAIN + "/appApi/addressAdd";
    public static final String ADDRESSDELETE = SERVICE_DOMAIN + "/appApi/addressDelete/";
    public static final String GETADDRESSDETAIL = SERVICE_DOMAIN + "/appApi/getAddressDetail/";
    public static final String ADDRESSEDIT = SERVICE_DOMAIN + "/appApi/addressEdit";
    public static final String GETBUSINESSOUTLETSLIST = SERVICE_DOMAIN + "/appApi/getBusinessOutletsList";
    public static final String WEIXINSHARE = SERVICE_DOMAIN + "/appApi/weixinshare";
    public static final String GETORDERLIST = SERVICE_DOMAIN + "/appApi/getOrderList";
    /**
     * Like CLOSEORDER below, this value ends in "?orderCode=", and the order code is appended
     * directly after it.
     */
    public static final String QUERYORDERSTATUS = SERVICE_DOMAIN + "/appApi/queryOrderStatus?orderCode="; //订单状态
    public static final String CLOSEORDER = SERVICE_DOMAIN + "/appApi/closeOrder?orderCode=";//关闭订单
    public static final String CANCELLATIONOFORDER = SERVICE_DOMAIN + "/appApi/cancellationOfOrder";
    public static final String CREATEORDERPAY = SERVICE_DOMAIN + "/appApi/createOrderPay"; //微信创建订单
    public static final String INDOORUNSEENADD = SERVICE_DOMAIN + "/appApi/unseen/indoorUnseenAdd";
    public static final String COORDINATIONRECORD_ADD = SERVICE_DOMAIN + "/appApi/coordinationRecord/add";
    public static final String COORDINATIONRECORD_LIST = SERVICE_DOMAIN + "/appApi/coordinationRecord/list";//搜索记录
    public static final String COORDINATIONRECORD_GETINFO = SERVICE_DOMAIN + "/appApi/coordinationRecord/getInfo";//搜索记录列表信息
    public static final String COORDINATIONRECORD_TYPE = SERVICE_DOMAIN + "/appApi/coordinationRecord/type";
    public static final String UPDATEORDER = SERVICE_DOMAIN + "/appApi/updateOrder";//订单去更新订单
    public static final String GETREPAIRORDERLIST = SERVICE_DOMAIN + "/appApi/getRepairOrderList";//工单列表
    public static final String GETORDERINFO = SERVICE_DOMAIN + "/appApi/getOrderInfo";//工单详情
    public static final String QUERYLOG = SERVICE_DOMAIN + "/appApi/device/queryLog";//变更记录
    public static final String SELECTDEVICESLIST = SERVICE_DOMAIN + "/appApi/device/selectDevicesList";//分页全部数据查询
    public static final String SELECTDEVICESINFO = SERVICE_DOMAIN + "/appApi/device/selectDevicesInfo";//根据设备ID查询设备信息接口
    public static final String EQUIPMENTSWITCH = SERVICE_DOMAIN + "/appApi/device/equipmentSwitch";//设备开关状态
    public static final String GETGASSTOVE = SERVICE_DOMAIN + "/appApi/getGasStove";
    public static final String QUERYALARMWORKORDERS = SERVICE_DOMAIN + "/appApi/alarmWorkOrder/queryAlarmWorkOrders";//工单告警列表查询
    public static final String MODIFYALARMWORKORDER = SERVICE_DOMAIN + "/appApi/alarmWorkOrder/modifyAlarmWorkOrder";//工单告警状态修改
    public static final String WORKORDERDETAILS = SERVICE_DOMAIN + "/appApi/alarmWorkOrder/workOrderDetails";//工单告警详情查询
    public static final String FINGERPRINTLOGIN = SERVICE_DOMAIN + "/appApi/fingerprintLogin";//指纹登录接口
    public static final String USERCONFIRMSIGNATURE = SERVICE_DOMAIN + "/gas/equipment/app/userConfirmSignature";//用户签字
    public static final String YEHUAQIQUERYUSERINSTALLGASINSTALL = SERVICE_DOMAIN + "/gas/equipment/app/queryGasEquipmentInstallLedgerDetailByDeviceId";//用户安装信息查询
    public static final String QUERYUSERINSTALLCOUNTYTOWNINSTALL = SERVICE_DOMAIN + "/appApi/device/queryUserInstallCountyTownInstall";
    public static final String CONFIRMATIONOFCOUNTYTOWNINSTALL = SERVICE_DOMAIN + "/appApi/device/confirmationOfCountyTownInstall";

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from each building an object.
     */
    public static BusinessHttpReqUtils getInstance() {
        if (mInstance == null) {
            synchronized (BusinessHttpReqUtils.class) {
                if (mInstance == null) {
                    mInstance = new BusinessHttpReqUtils();
                }
            }
        }
        return mInstance;
    }

    private static BusinessHttpReqUtils mInstance;

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private BusinessHttpReqUtils() {
    }

    /**
     * Posts to the logout endpoint with no body parameters. Local sign-out happens only when the
     * server replies, and the failure path only logs, so the stored login survives a network
     * error.
     */
    public void logout() {
        AsyncHttpUtils.getInstance().post(SERVICE_DOMAIN + "/appApi/logout", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ZyUtils.getInstance().insertLog("logout", "onFailure statusCode = " + statusCode
                        + ", responseString = " + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                ZyUtils.getInstance().insertLog("logout", "onSuccess statusCode = " + statusCode
                        + ", responseString = " + response);
                // Only exactly 200 counts here. Any other status that reaches onSuccess leaves the
                // push alias, the stored user and the login state as they were.
                if (statusCode == 200) {
                    // Removes the JPush alias before the stored user is cleared.
                    JPushInterface.deleteAlias(BaseApplication.getContext(), 0);
                    ToastUtils.show("已退出登录");
                    // Passing null clears the stored login user, the same call autoPwdLogin uses.
                    BaseApplication.updateLoginUserInfo(null);
                }
            }
        });
    }

    // 清除登录信息并通知登录失效
    public void autoPwdLogin(Context context) {
        // Nobody signed in (never, or just signed out): there is no login to lose and nothing to tell.
        if (!BaseApplication.isValidLogin()) {
            return;
        }
        // Clearing comes before onConnectionConflict, so isValidLogin already reports false when
        // the conflict is signalled.
        BaseApplication.updateLoginUserInfo(null);
        // Logs the login state right after the clear, as text such as "false".
        Log.e("autoPwdLogin: ", BaseApplication.isValidLogin() + "");
        BaseApplication.onConnectionConflict();
    }

    /**
     * Checks the inputs, sends the credentials as a JSON body to /appApi/login, and wraps the
     * caller's handler. An HTTP-level success is passed on only when the body's own code is 200.
     * Only the user name is written to the log, never the password.
     */
    public void requestLogin(final Context context, final String userName, final String pwd,
                             final TextHttpResponseHandler callback) {
        ZyUtils.getInstance().insertLog("requestLogin", "userName = " + userName);
        // If either field is empty, the user sees a toast and the method returns without a
        // request. The callback is never invoked in that case, so a caller waiting on it gets no
        // answer.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请完善登录信息");
            return;
        }
        // The body keys are "username" and "password". JSONObject.put throws only for a null key
        // or a non-finite number, and neither can happen with these literal keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
        }


        AsyncHttpUtils.getInstance().postJson(context, SERVICE_DOMAIN + "/appApi/login", jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        ZyUtils.getInstance().insertLog("requestLogin", "onSuccess statusCode = " + statusCode + ", response = " + response);
                        // parseJsonObj returns null for an empty or malformed body, and the check
                        // below treats null as a failed login.
                        LoginResp loginResp = parseJsonObj(response, LoginResp.class);
                        // The code in the body is separate from the HTTP status. For example, HTTP
                        // 200 with a body code of 500 still takes this failure branch.
                        if (loginResp == null || loginResp.code != 200) {
                            // A body code of 401 or 502 shows the server message and calls
                            // autoPwdLogin, and the caller's callback is not called at all.
                            // autoPwdLogin returns at once when no login is valid, so for a first
                            // sign-in this branch only shows the message.
                            if (loginResp != null && (loginResp.code == 401 || loginResp.code == 502)) {
                                ToastUtils.show(loginResp.msg);
                                // The application context is passed so it does not depend on the
                                // lifetime of the calling screen.
                                BusinessHttpReqUtils.getInstance().autoPwdLogin(context.getApplicationContext());
                            } else {
                                if (loginResp != null) {
                                    ToastUtils.show(loginResp.msg);
                                }
                                if (callback != null) {
                                    // A status of -1 and an empty response mark a rejection by the
                                    // server's answer. This lets the caller tell it apart from a
                                    // transport failure, which forwards the real status.
                                    callback.onFailure(-1, headers, "", new Throwable("登陆失败"));
                                }
                            }

                        } else {
                            if (callback != null) {
                                // The raw response string is forwarded unchanged, so the caller
                                // parses it again for whatever it needs.
                                callback.onSuccess(statusCode, headers, response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        ZyUtils.getInstance().insertLog("requestLogin", "onFailure response = " + response);
                        // Every transport failure shows this toast before the caller's handler
                        // runs, whatever the status code.
                        ToastUtils.show("登录失败：请查看网络管理设置");
                        if (callback != null) {
                            callback.onFailure(statusCode, headers, response, throwable);
                        }
                    }
                });

    }

    /**
     * Issues a plain GET and passes the callback straight through, so all response handling
     * belongs to the caller. The log records only whether getToken is non-empty, never the token
     * itself.
     */
    public void getnewsType(final Context context, final TextHttpResponseHandler callback) {
        ZyUtils.getInstance().insertLog("requestLoginUserInfo", "start hasToken = " + !TextUtils.isEmpty(getToken()));
        Log.e("requestLoginUserInfo: ", "start hasToken = " + !TextUtils.isEmpty(getToken()));
        AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/newsType",
                callback);
    }

    /**
     * Builds the query as a raw string for getwenhao. For example, position 3 produces
     * "position=3". There is no network check here.
     */
    public void getbanner(final Context context,int position, final TextHttpResponseHandler callback) {
        ZyUtils.getInstance().insertLog("requestLoginUserInfo", "start hasToken = " + !TextUtils.isEmpty(getToken()));
        Log.e("requestLoginUserInfo: ", "start hasToken = " + !TextUtils.isEmpty(getToken()));
        AsyncHttpUtils.getInstance().getwenhao(SERVICE_DOMAIN + "/appApi/banner","position="+position,
                callback);
    }

    /**
     * Sends a GET for the signed-in user's details with no network check. The caller's handler
     * receives the response unchanged.
     */
    public void requestLoginUserInfo(final Context context, final TextHttpResponseHandler callback) {
        ZyUtils.getInstance().insertLog("requestLoginUserInfo", "start hasToken = " + !TextUtils.isEmpty(getToken()));
        Log.e("requestLoginUserInfo: ", "start hasToken = " + !TextUtils.isEmpty(getToken()));
        AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/getUserInfo",
                callback);
    }

    //巡检
    public void requestIndoorCheckItemListInfo(String indoorId, final TextHttpResponseHandler callback) {
        // When offline, the method returns without touching the callback, so a screen waiting for
        // data gets nothing. The methods below that make this check behave the same way.
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        // An empty or null indoorId also means no request and no callback.
        if (TextUtils.isEmpty(indoorId)) {
        } else {
            RequestParams params = new RequestParams();
            // The id goes as a query parameter, for example indoorId=7 on getProjectList.
            params.add("indoorId", indoorId);
            AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/getProjectList", params, callback);
        }
    }

    //室内整改
    public void requestIndoorgetProjectMendListInfo(String recordId, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        // Offline or an empty recordId produces no request and no callback; otherwise recordId is
        // sent as a query parameter.
        if (TextUtils.isEmpty(recordId)) {

        } else {
            RequestParams params = new RequestParams();
            params.add("recordId", recordId);
            AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/getProjectMendList", params, callback);
        }
    }

    /**
     * Follows the same guards: offline or an empty indoorRecheckId sends nothing. Otherwise it
     * GETs check/getProjectRecheckList with indoorRecheckId as a query parameter.
     */
    public void requestIndoorgetProjectRecheckList(String indoorRecheckId, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }

        if (TextUtils.isEmpty(indoorRecheckId)) {

        } else {
            RequestParams params = new RequestParams();
            params.add("indoorRecheckId", indoorRecheckId);
            AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/check/getProjectRecheckList", params, callback);
        }
    }

    //复查页面待复查整改项目
    public void requestIndoorgetProjectMendRecheckList(String recordRecheckId, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        if (TextUtils.isEmpty(recordRecheckId)) {
            return;
        } else {
            RequestParams params = new RequestParams();
            params.add("recordRecheckId", recordRecheckId);
            // This uses the GETPROJECTMENDRECHECKLIST constant, so a change to that constant's
            // path changes this call as well.
            AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETPROJECTMENDRECHECKLIST, params, callback);
        }
    }

    /**
     * Both qrcodeId and type must be non-empty, or nothing is sent. The values are placed in the
     * URL's query string and the POST has no body parameters. For example, qrcodeId "A1" and type
     * "2" give CHECK_USER_BINDING?qrcodeId=A1&type=2.
     */
    public void postZixingUserInfo(String qrcodeId, String type, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        if (TextUtils.isEmpty(qrcodeId) || TextUtils.isEmpty(type)) {
            return;
        } else {
            AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.CHECK_USER_BINDING + "?qrcodeId=" + qrcodeId + "&type=" + type, callback);
        }
    }

    public void requestunseenRecheckId(String unseenRecheckId, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        // As above, an empty unseenRecheckId means no request and no callback.
        if (TextUtils.isEmpty(unseenRecheckId)) {

        } else {
            RequestParams params = new RequestParams();
            params.add("unseenRecheckId", unseenRecheckId);
            AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/unseen_recheck/getProjectRecheckUnseenList", params, callback);
        }
    }

    //普通景区巡检项目列表
    public void requestOutdoorCheckItemListInfo(String lineId, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        // lineId becomes a path segment, not a query parameter. For example, "12" produces
        // .../getLineProject/12.
        if (TextUtils.isEmpty(lineId)) {
            return;
        } else {
            AsyncHttpUtils.getInstance().get(SERVICE_DOMAIN + "/appApi/getLineProject/" + lineId, callback);
        }
    }

    //点信息
    public void requestOutdoorPointCheckItemListInfo(String reportedId, String isitspecial, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        // Only reportedId is checked. A null isitspecial is concatenated as the text "null". For
        // example, reportedId "9" with isitspecial "1" gives "reportedId=9&isitspecial=1".
        if (TextUtils.isEmpty(reportedId)) {
            return;
        } else {
            AsyncHttpUtils.getInstance().getwenhao(SERVICE_DOMAIN + "/appApi/getPointInfo", "reportedId=" + reportedId + "&isitspecial=" + isitspecial,
                    callback);
        }
    }

    //整改点信息
    public void requestOutdoorPointMeedListInfo(String reportedId, String isitspecial, final TextHttpResponseHandler callback) {
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        // This uses the same query layout as requestOutdoorPointCheckItemListInfo but targets
        // getPointMendInfo.
        if (TextUtils.isEmpty(reportedId)) {
            return;
        } else {
            AsyncHttpUtils.getInstance().getwenhao(SERVICE_DOMAIN + "/appApi/getPointMendInfo", "reportedId=" + reportedId + "&isitspecial=" + isitspecial,
                    callback);
        }
    }

    //获取地址
    public void getaddress(String parentCode, final TextHttpResponseHandler callback) {
        // Only the network is checked here. Unlike the id lookups above, parentCode is never
        // tested for emptiness before it is added with put.
        if (!ZyUtils.getInstance().isNetConnected()) {
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("parentCode", parentCode);
            AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.CNAREA_LIST, params, callback);
        }
    }

    /**
     * There is no network or emptiness check, so qrCodeId is always sent, even when it is empty.
     */
    public void requestverificationRecordDetails(String qrCodeId, final TextHttpResponseHandler callback) {
        AsyncHttpUtils.getInstance().getwenhao(BusinessHttpReqUtils.VERIFICATIONRECORDDETAILS, "qrCodeId=" + qrCodeId,
                callback);
    }

    //室外巡检项目类型列表
    public void requestOutdoorProjeclist(String isType, final TextHttpResponseHandler callback) {
        // isType is passed as the whole query string, so the caller must supply the "name=value"
        // form itself. The other wrappers here add the parameter name for their callers.
        AsyncHttpUtils.getInstance().getwenhao(BusinessHttpReqUtils.OUTDOORPROJECLIST, isType,
                callback);
    }

    public void uploadFile(File file, final TextHttpResponseHandler callback) {
        ZyUtils.getInstance().insertLog("devuser", "uploadFile start");
        // A null or missing file is logged and the method returns. The callback is never called in
        // that case.
        if (file == null || !file.exists()) {
            ZyUtils.getInstance().insertLog("devuser", "uploadFile 文件不存在");
            return;
        }
        final RequestParams params = new RequestParams();
        try {
            // If put throws, the exception is logged and the upload below is still sent.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            ZyUtils.getInstance().insertLog("devuser", "uploadFile e = " + e.toString());
        }
        // This always goes to SERVICE_DOMAIN_88, whatever SERVICE_DOMAIN is set to.
        AsyncHttpUtils.getInstance().uploadFile(SERVICE_DOMAIN_88 + "/appApi/common/upload", params, callback);
    }

    public void saveToken(String token) {
        // Empty or null tokens are ignored, so this method cannot clear a saved token.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The token is written to both stores under the key "token", but getToken reads only the
        // MMKV copy.
        SharedPreferencesUtil.saveStringData("token", token);
        MMKVUtil.getInstance().saveStringToMMKV("token", token);
    }

    public String getUserType() {
        // This returns "" when no user type has been stored. Nothing in this class writes the
        // "userType" key.
        return MMKVUtil.getInstance().readStringFromMMKV("userType", "");
    }

    /**
     * This returns "" when no token exists, which is why the request logs above test emptiness.
     */
    public String getToken() {
        return MMKVUtil.getInstance().readStringFromMMKV("token", "");
    }

    public void setPhoneCode(String phoneCode) {
        // Unlike saveToken, this writes whatever it is given, including an empty string, to both
        // stores.
        SharedPreferencesUtil.saveStringData("getPhoneCode", phoneCode);
        MMKVUtil.getInstance().saveStringToMMKV("getPhoneCode", phoneCode);
    }

    public String getPhoneCode() {
        return MMKVUtil.getInstance().readStringFromMMKV("getPhoneCode", "");
    }

    public <T> T parseJsonObj(String jsonStr, Class<T> clazz) {
        // TextUtils.isEmpty covers both null and "", and returns null without creating a parser.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        T t = null;
        try {
            // A new Gson instance is made for each call. Any parse exception is swallowed, leaving
            // t as null, so callers must treat null as an unusable body.
            t = new Gson().fromJson(jsonStr, clazz);
        } catch (Exception unused) {
        }
        return t;
    }
}
