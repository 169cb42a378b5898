package com.ralrebex.user.Interfaces;

/**
 * Opens the after-class test of one period; typeid is the exam mode.
 */
public interface In_RequestAfterClassTest {
    /**
     * 请求课后测试
     */
    void RequestAfterClassTest(int typeid, int classid, int courseid, int periodid);
}
