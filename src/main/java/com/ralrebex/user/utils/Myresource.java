/*
 * Extends Application and holds the web-service endpoint URLs as constants. Numbered endpoints
 * prefixed "In" are built by concatenating BaseUrl and BaseRequestUrL onto the Course/XyAppWs.asmx
 * service. The other entries spell out in full the older course/AppXyWS.asmx service path. Callers
 * append query text directly to entries that end in "?".
 */
package com.ralrebex.user.utils;

import android.app.Application;

public class Myresource extends Application {
   /**
    * Changing this constant does not move RequestURL13 through RequestURL30; the entries on the
    * old path repeat the full address rather than building on it.
    */
   public static final String old_BaseRequestUrL = "http://www.course-host.example/course/AppXyWS.asmx/";
   public static final String BaseUrl = "http://www.course-host.example/";
   /**
    * For example, RequestURL1 resolves to BaseUrl followed by
    * "Course/XyAppWs.asmx/In1_getMainfragmentResource"; this path starts with capital "Course",
    * while the old path uses lowercase "course".
    */
   public static final String BaseRequestUrL = BaseUrl+"Course/XyAppWs.asmx/";
   /**
    * RequestURL1 through RequestURL12 have no trailing "?", so a caller must add the separator
    * before any query string.
    */
   public static final String RequestURL1 = BaseRequestUrL + "In1_getMainfragmentResource";

   public static final String RequestURL2 = BaseRequestUrL + "In2_getStudyFragmentResource";
   public static final String RequestURL3 = BaseRequestUrL + "In3_getStudyClassCoursesResource";
   public static final String RequestUrl4 = BaseRequestUrL + "In4_getStudyCoursePeriodsResource";
    public static final String RequestUrl5 = BaseRequestUrL + "In5_GetUserVideoRecord";
    public static final String RequestUrl6 = BaseRequestUrL + "In6_UpdateLearnRecord";
    public static final String RequestUrl7 = BaseRequestUrL + "In7_GetUserClassTest";
    public static final String RequestUrl8 = BaseRequestUrL + "In8_GetUserClass_CourseTests";
   public static final String RequestUrl9 = BaseRequestUrL + "In9_GetUserCourse_Periods_Exam";
   public static final String RequestURL10 = BaseRequestUrL + "In10_GetUserSjPaper";
   public static final String RequestURL11 = BaseRequestUrL + "In11_GetUserSjPaperDetail";
   public static final String RequestURL12 = BaseRequestUrL + "In12_UserLogin";
   /**
    * This and the other old-path entries ending in "?" expect parameters to be appended straight
    * after the mark.
    */
   public static final String RequestURL13 = "http://www.course-host.example/course/AppXyWS.asmx/GetAllFamousTc?";
      public static final String RequestURL14 = "http://www.course-host.example/course/AppXyWS.asmx/GetFamousTeacher_xiangqing?";
      public static final String RequestURL15 = "http://www.course-host.example/course/AppXyWS.asmx/GetFamousTeacher_Kclist?";
      public static final String RequestURL16 = "http://www.course-host.example/course/AppXyWS.asmx/GetKc_xiangqing?";
      public static final String RequestURL17 = "http://www.course-host.example/course/AppXyWS.asmx/GetKc_mulu?";
      public static final String RequestURL18 = "http://www.course-host.example/course/AppXyWS.asmx/GetAllNews?";
      public static final String RequestURL19 = "http://www.course-host.example/course/AppXyWS.asmx/GetAllCourse_Paixu?";
      public static final String RequestURL20 = "http://www.course-host.example/course/AppXyWS.asmx/GetAllKindsOfkc_list?";
      public static final String RequestURL21 = "http://www.course-host.example/course/AppXyWS.asmx/GetAllKC_list?";
   /**
    * This entry belongs to the new service despite its number and is separate from RequestURL13 on
    * the old path.
    */
   public static final String RequestURL13_new = BaseUrl+"Course/XyAppWs.asmx/In13_SubmitOrReserveSj?";
      public static final String RequestURL22 = "http://www.course-host.example/course/AppXyWS.asmx/GetAllWxInfo?";
      public static final String RequestURL23 = "http://www.course-host.example/course/AppXyWS.asmx/GetWxDetailInfo?";
      public static final String RequestURL24 = "http://www.course-host.example/course/AppXyWS.asmx/GetUserDetailInfo?";
      /**
       * This is the only BaseRequestUrL entry that already ends with "?".
       */
      public static final String RequestURL25= BaseRequestUrL + "In25_GetAppVersion?";
      /**
       * RequestURL26, RequestURL27 and RequestURL30 use the old path without a trailing "?".
       */
      public static final String RequestURL26= "http://www.course-host.example/course/AppXyWS.asmx/GetUserMoneyAndKCPrice";
      public static final String RequestURL27= "http://www.course-host.example/course/AppXyWS.asmx/UserBuyCourse";
   public static final String RequestURL28= BaseRequestUrL+"In28_GetUserEnterprise";
   public static final String RequestURL29= BaseRequestUrL+"In29_GetUserMoney";
   public static final String RequestURL30= "http://www.course-host.example/course/AppXyWS.asmx/DownloadZS";

}
