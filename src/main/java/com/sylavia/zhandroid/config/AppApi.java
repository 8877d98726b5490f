/*
 * Holds the server base address and the full request URLs built from it, one public static string
 * per server action. SERVER is read from the zhandroid.server system property, falling back to a
 * built-in default; every other constant is SERVER plus a fixed path, joined once when the class
 * initializes.
 */
package com.sylavia.zhandroid.config;

/**
 * 服务端接口地址
 *
 */
public class AppApi {

	/**
	 * Because the other fields are computed from SERVER during class initialization, assigning
	 * SERVER later does not change them; set the system property before AppApi is first used.
	 */
	public static String SERVER=System.getProperty("zhandroid.server", "http://api.example:5556");//接口地址
	/**
	 * None of these fields are final, so any code can reassign a URL at run time.
	 */
	public static String ZA_LOGIN = SERVER + "/appf/UserApp_islogin.action";//登录接口
	public static String ZA_VISITOR = SERVER + "/appf/VisitorInfoApp_visitorRecord.action";//访客查看
	public static  String ZA_VISITOR_DELETE=SERVER + "/appf/VisitorInfoApp_deleteVisitRecord.action";//删除访客
	public static String ZA_COMMUN = SERVER + "/appf/CommunityInfoApp_retCommuInfo.action";//小区信息
	public static String ZA_HEADLINE = SERVER + "/appf/PoltNoticeApp_findNotice.action";//头条
	public static String ZA_VOTE =SERVER+ "/appf/VoteApp_findVoteList.action"; // 投票
	public static String ZA_VOTE_ID = SERVER+"/appf/VoteApp_findVoteOptionList.action";//查询投票
	public static String ZA_VOTE_SUB  = SERVER+"/appf/VoteApp_addVote.action";//投票结果提交
	public static String ZA_VISITOR_SUBCODE =SERVER+"/appf/VisitorInfoApp_isState.action";//提交访客申请 
	public static String ZA_GUARANTEE_SUB=SERVER+"/appf/RepairApp_AddInfo.action";//维修申报
	public static String ZA_GUARANTEE_RED=SERVER+"/appf/RepairApp_checkInfo.action";//保修查看
	/**
	 * ZA_EDITPASSWORD_SEE, ZA_INFOR_SEE and ZA_MYHOME all resolve to the same getUserInfo path.
	 */
	public static String ZA_EDITPASSWORD_SEE=SERVER+"/appf/UserApp_getUserInfo.action";//查看基本资料
	/**
	 * ZA_EDITPASSWORD_SUB, ZA_INFOR_EDIT_AD and ZA_INFOR_EDIT_IMAGE likewise share the
	 * editUserInfo path.
	 */
	public static String ZA_EDITPASSWORD_SUB=SERVER+"/appf/UserApp_editUserInfo.action";//基本资料消息提交
	/**
	 * Unlike the others, this path sits under /biz rather than /appf.
	 */
	public static String ZA_UPIMAGE = SERVER +"/biz/ImageInfo_addImage.action";//上传图片
	public static String ZA_INFOR_SEE = SERVER +"/appf/UserApp_getUserInfo.action";//查看信息
	public static String ZA_INFOR_EDIT_AD = SERVER +"/appf/UserApp_editUserInfo.action";//修改信息
	public static String ZA_INFOR_EDIT_IMAGE = SERVER +"/appf/UserApp_editUserInfo.action";//修改头像
	public static String ZA_MYFAMILY = SERVER+ "/appf/UserApp_findUserByuserid.action";// 房主查看
	public static String ZA_MYFAMILY_SUB  = SERVER+"/appf/UserApp_ownerReviewed.action";//房主查询提交
	public static String ZA_MYHOME  = SERVER+"/appf/UserApp_getUserInfo.action";//我的家打开信息
	public static String ZA_SHARE = SERVER+"/appf/VisitorInfoApp_shareVisit.action";//分享 用
	/**
	 * Same path as ZA_COMMUN.
	 */
	public static String ZA_GET_VILLAGEMESSAGE = SERVER+"/appf/CommunityInfoApp_retCommuInfo.action";//注册获取小区资料
	public static String ZA_GET_COMUMEMESSAGE = SERVER+"/appf/CommunityBuildingApp_findByBuilding.action";//楼号信息
	public static String ZA_GET_HOUSEIDMESSAGE = SERVER+"/appf/OwnerApp_isOwnerInfo.action";//房号信息
	public static String ZA_REGISTER = SERVER +"/appf/UserApp_regUser.action"; // 注册接口
	public static String ZA_VISITOR_ADD = SERVER+"/appf/VisitorInfoApp_addOtherVisitor.action";// 邀请有权访客添加
	public static String ZA_VISITOR_OWNER_SELECT = SERVER + "/appf/UserApp_findUserByHouseId.action";//访客  获取其他业主姓名
	public static String ZA_VISITOR_READ = SERVER + "/appf/VisitorInfoApp_findByTelephone.action";//访客邀请  自读
	public static String ZA_UP_APP = SERVER + "/appf/VersionApp_findNewVersion.action"; // 检查新版本
	public static String ZA_RETRIEVE_PWD = SERVER + "/appf/UserApp_updateUserPassWd.action"; // 找回密码
	public static String ZA_MYHOME_REC = SERVER + "/appf/OwnerFamilyApp_findOwnerFamily.action"; // 我的家推荐
	public static String ZA_MYHOME_REC_DEL = SERVER + "/appf/OwnerFamilyApp_deleteOwnerFamily.action"; // 我的家推荐删除
}
