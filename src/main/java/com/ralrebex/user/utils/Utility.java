/*
 * Converts JSON response text from the server into typed bean objects, with one static method per
 * bean class. Every method takes the same path: the text is parsed with org.json's JSONObject,
 * turned back into a string, and handed to a fresh Gson instance that maps it onto the method's
 * return class. Input that org.json rejects is reported by printing the stack trace and yields
 * null, so callers must test the result before using it. The class has no fields, so the methods
 * share no state and can be called in any order.
 */
package com.ralrebex.user.utils;

import com.google.gson.Gson;
import com.ralrebex.user.Bean.Data1.Data1_resources;
import com.ralrebex.user.Bean.Data10.Data10_Sjinfos;
import com.ralrebex.user.Bean.Data11.Data11_GetUserSJDetail;
import com.ralrebex.user.Bean.Data12.Data12_Login;
import com.ralrebex.user.Bean.Data13.Data13_submitOrReserveSJ;
import com.ralrebex.user.Bean.Data2.Data2_Resources;
import com.ralrebex.user.Bean.Data25.Data25_getAppUpdateInfo;
import com.ralrebex.user.Bean.Data28.Data28_getEnterpriseInfo;
import com.ralrebex.user.Bean.Data3.Data3_Resources;
import com.ralrebex.user.Bean.Data4.Data4_Resources;
import com.ralrebex.user.Bean.Data5.Data5_resources;
import com.ralrebex.user.Bean.Data6.Data6_resources;
import com.ralrebex.user.Bean.Data7.Data7_User_Classs_Exam;
import com.ralrebex.user.Bean.Data8.Data8_Class_Courses;
import com.ralrebex.user.Bean.Data9.Data9_User_Course_Periods_Exam;
import com.ralrebex.user.Bean.old_database.Data13_GetAllFamousTeacher;
import com.ralrebex.user.Bean.old_database.Data14_GetFamousTeacher_xiangqing;
import com.ralrebex.user.Bean.old_database.Data15_GetFamousTeacher_KCmulu;
import com.ralrebex.user.Bean.old_database.Data16_GetKc_xiangqing;
import com.ralrebex.user.Bean.old_database.Data17_GetKc_mulu;
import com.ralrebex.user.Bean.old_database.Data18_NewsInfo;
import com.ralrebex.user.Bean.old_database.Data19_GetAllCourse_paixu;
import com.ralrebex.user.Bean.old_database.Data20_GetAllKinds_list;
import com.ralrebex.user.Bean.old_database.Data21_GetAllCourse_paixu;
import com.ralrebex.user.Bean.old_database.Data22_GetAllWxInfo;
import com.ralrebex.user.Bean.old_database.Data23_GetWxDetailInfo;
import com.ralrebex.user.Bean.old_database.Data24_UserDetailInfo;
import com.ralrebex.user.Bean.old_database.Data26_GetUserMoneyAndKCMoney;
import com.ralrebex.user.Bean.old_database.Data27_UserBuyCourse;
import com.ralrebex.user.Bean.old_database.Data30_GetUserZSInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    // 主界面fragment
    public static Data1_resources getmainfragmentResponse(String response) {
        // Parsing first means the text must be a single JSON object. For example, an empty string,
        // "[]" or an HTML error page raises JSONException, and the method falls through to return
        // null.
        try {
            JSONObject json = new JSONObject(response);
            // Gson reads this re-serialized text, not the raw response.
            String message = json.toString();
            // A new Gson is built on every call, so no configuration or cache carries over between
            // calls.
            Gson g = new Gson();
            // Gson matches JSON keys to field names. Unknown keys are ignored and absent keys
            // leave fields at their defaults, so "{}" returns a non-null object whose fields are
            // all default. A value of the wrong type throws Gson's JsonSyntaxException, which is
            // not a JSONException and so escapes this method.
            return g.fromJson(message, Data1_resources.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, and it is the only failure signal the caller gets.
        return null;
    }

    // 学习界面fragment
    public static Data2_Resources getstudyfragmentResponse(String response) {
        // Same steps as getmainfragmentResponse, with Data2_Resources as the target; a body that
        // is not a JSON object gives null.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data2_Resources.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 班级课程详情
    public static Data3_Resources getstudyClassCoursesResponse(String response) {
        // Maps onto Data3_Resources. Null means org.json could not parse the text as an object,
        // while a non-null result may still hold default fields if keys were missing.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data3_Resources.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 课程课时列表
    public static Data4_Resources getstudyCourse_periodsResponse(String response) {
        // Maps onto Data4_Resources through the same JSONObject-to-Gson round trip.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data4_Resources.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取课程记录
    public static Data5_resources getstudyUser_Periods_record_Response(String response) {
        // Maps onto Data5_resources; a Gson type mismatch is thrown to the caller rather than
        // turned into null.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data5_resources.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 更新用户学习记录
    public static Data6_resources Update_User_Learning_Record(String response) {
        // Nothing is sent or updated here: the given response text is only parsed into
        // Data6_resources.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data6_resources.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取用户班级考试
    public static Data7_User_Classs_Exam data7_GetUserClassExams(String response) {
        // Parses into Data7_User_Classs_Exam; invalid JSON gives null after the stack trace is
        // printed.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data7_User_Classs_Exam.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取用户班级下课程考试列表
    public static Data8_Class_Courses data8_GetUserClassCourseExams(String response) {
        // Parses into Data8_Class_Courses; as elsewhere, the text must be a JSON object, not an
        // array.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data8_Class_Courses.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取用户课程下课时考试列表
    public static Data9_User_Course_Periods_Exam data9_GetUserCoursePeriodsExams(String response) {
        // Parses into Data9_User_Course_Periods_Exam with the same null-on-JSONException rule.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data9_User_Course_Periods_Exam.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取用户测试和调查列表
    public static Data10_Sjinfos Data10_GetUserTestSj(String response) {
        // Parses into Data10_Sjinfos; this method name starts with an upper-case letter, unlike
        // its neighbours, so callers must spell it that way.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data10_Sjinfos.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取用户测试和调查详情
    public static Data11_GetUserSJDetail data11_GetUserTestSjDetail(String response) {
        // Parses into Data11_GetUserSJDetail with the same round trip as the other methods.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data11_GetUserSJDetail.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // APP-用户登录
    public static Data12_Login data12_UserLogin(String response) {
        // Parses the login reply into Data12_Login. A null result means the text was not a JSON
        // object, not that the server refused the login.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data12_Login.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取名师列表
    public static Data13_GetAllFamousTeacher data13_FamousTeacher(String response) {
        // Maps onto Data13_GetAllFamousTeacher from the old_database package. It shares the number
        // 13 with data13_submitOrReserveSJ below, which targets a different class, so callers must
        // choose by the full method name.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data13_GetAllFamousTeacher.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 提交或保存试卷
    public static Data13_submitOrReserveSJ data13_submitOrReserveSJ(String response) {
        // Maps onto Data13_submitOrReserveSJ from the Data13 package, not the old_database class
        // used by data13_FamousTeacher.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data13_submitOrReserveSJ.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 名师详情
    public static Data14_GetFamousTeacher_xiangqing data14_FamousTeacher_detail(String response) {
        // Maps onto Data14_GetFamousTeacher_xiangqing; an empty body gives null because org.json
        // rejects it.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data14_GetFamousTeacher_xiangqing.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 名师课程目录
    public static Data15_GetFamousTeacher_KCmulu data15_FamousTeacher_detail(String response) {
        // Returns Data15_GetFamousTeacher_KCmulu even though the method name ends in _detail; the
        // return type decides which fields get filled.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data15_GetFamousTeacher_KCmulu.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 选课课程目录
    public static Data17_GetKc_mulu data17_GetKc_mulu(String response) {
        // Appears before data16_getKc_xiangqing, but order within the class has no effect because
        // each method stands alone.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data17_GetKc_mulu.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 选课课程详情
    public static Data16_GetKc_xiangqing data16_getKc_xiangqing(String response) {
        // Maps onto Data16_GetKc_xiangqing.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data16_GetKc_xiangqing.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // APP:获取新闻列表
    public static Data18_NewsInfo data18_NewsInfo(String response) {
        // Maps onto Data18_NewsInfo; missing keys leave default field values rather than causing
        // null.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data18_NewsInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取课程排序列表
    public static Data19_GetAllCourse_paixu data19_GetAllCourse_paixu(String response) {
        // Maps onto Data19_GetAllCourse_paixu.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data19_GetAllCourse_paixu.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 获取课程种类列表
    public static Data20_GetAllKinds_list data20_GetAllKinds_list(String response) {
        // Maps onto Data20_GetAllKinds_list; a top-level JSON array is rejected by JSONObject and
        // gives null.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data20_GetAllKinds_list.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 根据课程种类Id获取课程详情
    public static Data21_GetAllCourse_paixu data21_GetAllCourse_paixu(String response) {
        // Maps onto Data21_GetAllCourse_paixu, a different class from Data19_GetAllCourse_paixu
        // despite the shared suffix, so the two methods are not interchangeable.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data21_GetAllCourse_paixu.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // APP:获取微校资讯列表
    public static Data22_GetAllWxInfo data22_GetAllWxInfo(String response) {
        // Maps onto Data22_GetAllWxInfo.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data22_GetAllWxInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // APP:获取微校资讯详情
    public static Data23_GetWxDetailInfo data23_GetWxDetailInfo(String response) {
        // Maps onto Data23_GetWxDetailInfo.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data23_GetWxDetailInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // APP:获取用户信息
    public static Data24_UserDetailInfo data24_UserDetailInfo(String response) {
        // Maps onto Data24_UserDetailInfo from the old_database package.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data24_UserDetailInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 获取APP更新信息
    public static Data25_getAppUpdateInfo data25_getAppUpdateInfo(String response) {
        // Maps onto Data25_getAppUpdateInfo, which comes from the Data25 package rather than
        // old_database.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data25_getAppUpdateInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 获取用户充值和学习情况
    public static Data26_GetUserMoneyAndKCMoney data26_GetUserMoneyAndKCMoney(String response) {
        // Maps onto Data26_GetUserMoneyAndKCMoney; any numeric fields stay at their default zero
        // when their keys are absent.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data26_GetUserMoneyAndKCMoney.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 用户购买课程
    public static Data27_UserBuyCourse data27_UserBuyCourse(String response) {
        // Only parses the purchase reply into Data27_UserBuyCourse; no purchase request is made
        // here.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data27_UserBuyCourse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取企业信息
    public static Data28_getEnterpriseInfo data28_getEnterpriseInfo(String response) {
        // Maps onto Data28_getEnterpriseInfo from the Data28 package.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data28_getEnterpriseInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 获取用户证书信息
    public static Data30_GetUserZSInfo data30_GetUserZSInfo(String response) {
        // Maps onto Data30_GetUserZSInfo, with the same null-on-JSONException rule as every other
        // method here.
        try {
            JSONObject json = new JSONObject(response);
            String message = json.toString();
            Gson g = new Gson();
            return g.fromJson(message, Data30_GetUserZSInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
