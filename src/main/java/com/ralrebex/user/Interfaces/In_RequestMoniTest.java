package com.ralrebex.user.Interfaces;

/**
 * Opens the mock exam of one class; typeid is the exam mode.
 */
public interface In_RequestMoniTest {
    /**
     * 请求模拟考试
     */
    void RequestMoniTest(int typeid, int classid);
}
