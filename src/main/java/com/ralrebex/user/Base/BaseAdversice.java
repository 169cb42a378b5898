/*
 * Holds app-wide constants: string keys for stored settings and login details, integer codes for
 * the exam answer page's mode, and Chinese prompt texts for loading and request errors. The string
 * keys and texts are public static but not final, so an assignment anywhere changes them for every
 * reader; only the four exam-mode codes are fixed.
 */
package com.ralrebex.user.Base;

public class BaseAdversice {
    public static String isFirstIn = "isFirstIn";
    public static String score = "score";
    public static String answer = "answer";
    public static String realname = "realname";
    public static String errorTmids = "errorTmids";
    public static String examid = "examid";

    /**
     * 考试答卷页面的考试方式。正常课程考试学员中第一个考试是classtest 0 ，错题重做为1，模拟考试为2，智能顺序考试为3
     */
    public static final int After_classtest = 0;
    public static final int errorTest = 1;
    public static final int MoniTest = 2;
    public static final int OrderTest=3;

    //考试类型
    public static String examtype="examtype";
    public static String coursename="coursename";
    /**
     * Preferences key under which the id of the app update's download is kept.
     */
    public static String downloadid="locationid";
    public static String user="user";

    //本地登录信息
    public static String islogin = "islogin";
    /**
     * Keys for the saved login: user id, password, user name, and class, course, period and type
     * ids, plus the add time.
     */
    public static String userid = "userid";
    public static String password = "password";
    public static String username = "username";
    public static String classid = "classid";
    public static String courseid = "courseid";
    public static String periodid = "periodid";
    public static String addtime = "addtime";
    public static String typeid = "typeid";

    public static String data = "data";


    public static int zero = 0;
    public static String no_ = "";

    //提示语
    public static String loading = "正在加载中，请稍等...",
    data_error = "参数有误，请联系管理员",
            //请求失败
    error = "请求失败，请稍后重试",
            //超时
    time_out = "加载超时，请重试",
            //未登录提示
    login = "您还未登录吗，点击登录",
            //地址
    addressError = "请求地址有误，请联系管理员",
            //解析错误
    responseError = "解析错误";

    //app下载部分
    public static String download_app = "downloadApp";
}
