package com.ralrebex.user.Interfaces;

/**
 * Opens the ordered exam of one course; typeid is the exam mode.
 */
public interface In_RequestOrderTest {
    /**
     * 请求每课的考试
     */
    void RequestOrderTest(int typeid, int classid, int courseid);
}
