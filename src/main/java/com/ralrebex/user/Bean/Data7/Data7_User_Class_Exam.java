/*
 * One class exam entry; after_class_exam and Max_score each have a primitive boolean status field,
 * which defaults to false.
 */
package com.ralrebex.user.Bean.Data7;

public class Data7_User_Class_Exam {
    public int classid;
    public String classname;
    public String class_img;
    public int examtype;
    public String after_class_exam;
    public boolean after_class_exam_status;
    public String Max_score;
    public boolean Max_score_status;
}
