/*
 * Holds compile-time constants shared by the app. They cover endpoint URLs built by appending a
 * path to one common base, fetch counts for news and expert replies, a splash wait time and
 * numeric business category codes.
 */
package com.zenlevio.ask.utils;

/**
 * App配置类
 */
public class AppConfig {
	
	/**
	 * Every endpoint below is concatenated onto this base, so changing it moves all requests at
	 * once; it ends with a slash, so the paths omit a leading one.
	 */
	public static final String APP_API = "https://www.api.example:8080/";
	
	//用户
	public static final String API_LOGIN = APP_API + "main/Login";
	public static final String API_SENDPHONECODE = APP_API + "main/sendPhoneCode"; // 发送手机验证码
	public static final String API_REGISTER = APP_API + "main/Register"; // 注册
	public static final String API_UPDATENICKNAME = APP_API + "main/updateNickName"; // 更新昵称
	public static final String API_UPDATEAVATAR = APP_API + "main/updateAvatar"; // 更新头像
	public static final String API_UPDATEPASSWORDV2 = APP_API + "main/updatePasswordV2"; // 更新密码
	
	//Start - 新闻
	public static final String API_GETNEWSLIST = APP_API + "main/GetNewsList"; // 获取新闻列表
    
    /**
     * Fetch count kept beside the news list endpoint; expert replies use the same value of 10.
     */
    public static final int FETCHNUM_ARTICLE = 10;
	//End - 新闻
	
	//Start - 问题
    public static final String API_GETCATEGORYS = APP_API + "main/getCategorys"; // 获取大类列表
    public static final String API_GETCHOICEQUESTIONS = APP_API + "main/getChoiceQuestions"; // 获取选择题列表
    /**
     * Although named for answer questions, this constant points to the getEssayQuestions path.
     */
    public static final String API_GETANSWERQUESTIONS = APP_API + "main/getEssayQuestions";  //  获取问答题列表
    public static final String API_ADDCOMMENT = APP_API + "main/AddComment"; // 添加评论
    public static final String API_ADDANSWER = APP_API + "main/AddAnswer"; // 添加问答记录
    //End - 问题
    
    //Start - 专家回复
    public static final String API_GETEXPERTREPLYS = APP_API + "main/getExpertReplys";  //  获取专家回复
    public static final String API_READEXPERTREPLY = APP_API + "main/ReadExpertReply";  //  查看专家回复
    public static final int FETCHNUM_EXPERTREPLY = 10;
    //End - 专家回复
    
   
    
    //启动画面等待时间
	public static final int SPLASH_SLEEPTIME = 2000;
	
	// 业务类别
	public static final int TYPE_GENERIC_SKILL = 1;		// 通用技能
	/**
	 * Category codes run consecutively from 1 to 5, starting with the generic skill above; a new
	 * category needs a value not already used.
	 */
	public static final int TYPE_BASIC_SKILL = 2;		// 基础技能
	public static final int TYPE_SPECIAL_SKILL = 3;		// 专项技能
	public static final int TYPE_DISASTER_KNOWLEDGE = 4;	// 灾害常识
	public static final int TYPE_SEARCH_ANDRESCUE = 5;		// 搜索与救援
	
   
}
