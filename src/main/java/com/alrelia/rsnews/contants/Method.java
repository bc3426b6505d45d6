/*
 * String names for calls such as Login or GetUrl, grouped under the existing feature comments.
 * Most values repeat their identifier exactly. The exceptions include LOGIN, UPDATE,
 * UPDATE_STATUS, NEWSLIST and S_UPDATE_HEAD_PORTRAIT, whose values are mixed case or drop the S_
 * prefix. All fields are compile-time constant strings, so javac inlines them into calling
 * classes, and changing a value only takes effect once those callers are recompiled too.
 */
package com.alrelia.rsnews.contants;

public class Method {
	public static final String XMPP_PASSWORD = "XMPP_PASSWORD_PLACEHOLDER";
	/**
	 * LOGIN, LOGIN2 and LOGIN3 are separate constants with distinct values. Nothing here chooses
	 * between them; each caller names the one it sends.
	 */
	public static final String LOGIN = "Login";
	public static final String LOGIN2= "Login2";//login未使用机制
	public static final String LOGIN3 = "Login3";
	
	public static final String GetUrl = "GetUrl";
	public static final String GetClassID = "GetClassID";
	
	//社区
	public static final String MonadDetailed = "MonadDetailed";
	public static final String S_GetClassID = "S_GetClassID";
	public static final String S_CommunityInsert= "S_CommunityInsert";
	public static final String S_Convenience = "S_Convenience";
	public static final String S_ProductSearch = "S_ProductSearch";
	public static final String S_EnterpriseSearch = "S_EnterpriseSearch";
	public static final String S_RecruitmentSearch = "S_RecruitmentSearch";
	public static final String S_ConvenienceCommentList = "S_ConvenienceCommentList";
	public static final String S_ConvenienceCommentAdd = "S_ConvenienceCommentAdd";
	public static final String S_GetBackPassword = "S_GetBackPassword";
	public static final String S_GetBackPassword2 = "S_GetBackPassword2";
	public static final String S_Community = "S_Community";
	public static final String S_Ad = "S_Ad";
	/**
	 * Identifier and value differ here: the value has no S_ prefix and is mixed case, so searching
	 * the code for the value text won't find this constant's name.
	 */
	public static final String S_UPDATE_HEAD_PORTRAIT  = "UpdateHeadPortrait";
	public static final String S_ScenicSpot = "S_ScenicSpot";
	public static final String S_Comment_Share_Praise = "S_Comment_Share_Praise";
	public static final String S_CheckUser = "S_CheckUser";
	public static final String S_FeedBack = "S_FeedBack";
	public static final String GetScenicSpot = "GetScenicSpot";
	public static final String UPDATE = "Update";
	public static final String UPDATE_STATUS = "UpdateStatus";
	public static final String EnterpriseInformation = "EnterpriseInformation";
	public static final String EnterpriseProduct = "EnterpriseProduct";
	public static final String EnterpriseRecruitment = "EnterpriseRecruitment";
	public static final String Register = "Register";
	public static final String S_CallOffSomePraise = "S_CallOffSomePraise";
	public static final String GetLifeSharing = "GetLifeSharing";
	public static final String AddLifeSharing = "AddLifeSharing";
	public static final String GetTopicComment = "GetTopicComment";
	public static final String AddTopicComment = "AddTopicComment";
	public static final String DictionaryList = "DictionaryList";
	public static final String S_UpdateUser = "S_UpdateUser";
	
	//好友
	public static final String S_SelecgtFriend="S_SelecgtFriend";
	public static final String S_SelecgtFriend2="S_SelecgtFriend2";
	public static final String S_FriendList="S_FriendList";
	public static final String S_SeekFriend="S_SeekFriend";//用户名,邮箱,手机 提交方案
	public static final String S_SeekFriend2="S_SeekFriend2";//随机字符串 提交方案
	public static final String S_SeekFriend3="S_SeekFriend3";// 二维码直连
	public static final String S_FriendRequest="S_FriendRequest";
	public static final String S_FriendeRply="S_FriendeRply";
	public static final String S_IsFriend="S_IsFriend";
	public static final String S_FriendeDelete="S_FriendeDelete";
	
	//业务办理
	public static final String GetSelfService = "GetSelfService";
	public static final String UserDrop = "UserDrop";
	public static final String UserDrop2 = "UserDrop2";

	/**
	 * The identifier is upper case, but the value is "NewsList".
	 */
	public static final String NEWSLIST = "NewsList";
	
	//----------------------余热开通微信版客户端----------------------
	public static final String S_SelectQuestionComment = "S_SelectQuestionComment";	// 获取问题回复
	// 家政咨询
	public static final String GetQuestion = "GetQuestion";	//获取问题列表
	public static final String InfoQuestion = "InfoQuestion"; // 提问信息	
	public static final String S_AddQuestionComment = "S_AddQuestionComment";	// 提问回复
		
	// 我的提问
	public static final String GetMyQuestion = "GetMyQuestion";
		
	//余热开通
	public static final String GetDepID = "GetDepID";	
	public static final String BM_Get = "BM_Get";	
	public static final String BM_Add = "BM_Add";	
	public static final String BM_Close = "BM_Close";	
	public static final String BM_CommentGet = "BM_CommentGet";	
	public static final String BM_CommentAdd = "BM_CommentAdd";	
	public static final String BM_CommunityGet = "BM_CommunityGet";
	public static final String BM_CountyGet = "BM_CountyGet";
	
	// 数据库相关
	public static final String DB_NAME = "ssl.db";
	public static final int DB_VERSION = 6;
}
