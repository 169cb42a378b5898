package com.ralrebex.user.Interfaces;

/**
 * Loads after-class test questions for one course, by page and type.
 */
public interface In_RequestAfterClassTest {
    /**
     * 请求课后测试
     */
    void RequestAfterClassTest(int courseid, int courseautoid, int page, int type);
}
