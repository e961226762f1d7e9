/*
 * String keys shared across screens: intent extra names, input-type flag values and
 * SharedPreferences key names.
 */
package com.zenlevio.ask.utils;

public class AppConstant {
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_TITLE = "title";

    //用于区分页面用于输入手机号或者密码
    public static final String INPUTTYPE = "intputtype";
    /**
     * These two values are what the INPUTTYPE extra carries, telling the input screen whether it
     * is entering text or a number.
     */
    public static final String INPUTTYPE_STRING = "intputtype_string";
    public static final String INPUTTYPE_NUMBER = "intputtype_number";

    public static final String intent_fromType = "intent_fromType";
    /**
     * Key strings keep their spelling as shown; reads and writes must both use these constants
     * rather than retyped literals, or they will not match.
     */
    public static final String SP_LOGIN_DEFAULTE_ACCOUNT = "login_defaul_account";
    public static final String SP_LOGIN_DEFAULTE_PASSWORD = "login_defaul_password";
    public static final String SP_LOGIN_DEFAULTE_AVATER = "login_defaul_avatar";
    public static final String SP_LOGIN_DEFALUTE_VALUE = "login_defaul_pref";
    public static final String SP_LOGIN_ACCOUNT = "sp_login_account";
}
