/*
 * One period exam entry; isDone is a Boolean wrapper that may be null.
 */
package com.ralrebex.user.Bean.Data9;

public class Data9_User_Course_Period_Exam {
    public int periodid;
    public String periodname;
    public  Boolean isDone;
    public int TotolCount;
    public String maxScore;
    public String periodImg;
}
