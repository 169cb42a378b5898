/*
 * The totalcount, finishcount and nofinishcount totals beside a data7 list of
 * Data7_User_Class_Exam.
 */
package com.ralrebex.user.Bean.Data7;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data7_User_Classs_Exam extends BaseInfo {
    public int totalcount;
    public int finishcount;
    public int nofinishcount;
    public List<Data7_User_Class_Exam> data7;
}
