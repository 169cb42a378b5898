/*
 * Period totals and coursename beside a data9 list of Data9_User_Course_Period_Exam entries.
 */
package com.ralrebex.user.Bean.Data9;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data9_User_Course_Periods_Exam extends BaseInfo {
    public int totalPeriods;
    public int finishPeroids;
    public int nofinishPeriods;
    public String coursename;
    public List<Data9_User_Course_Period_Exam> data9;
}
