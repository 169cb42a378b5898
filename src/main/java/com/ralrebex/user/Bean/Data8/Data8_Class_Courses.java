/*
 * Same counts as Data7_User_Classs_Exam, with a data8 list of Data8_Class_course.
 */
package com.ralrebex.user.Bean.Data8;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data8_Class_Courses extends BaseInfo {
    public int totalcount;
    public int finishcount;
    public int nofinishcount;
    public List<Data8_Class_course> data8;
}
