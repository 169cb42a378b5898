/*
 * One course entry with string fields and a primitive after_class_exam_status flag.
 */
package com.ralrebex.user.Bean.Data8;

public class Data8_Class_course {
    public int courseid;
    public String coursename;
    public String order_test;
    public String course_img;
    public String after_class_exam;
    public boolean after_class_exam_status;
}
