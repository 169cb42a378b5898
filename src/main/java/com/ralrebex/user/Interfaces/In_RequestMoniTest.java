package com.ralrebex.user.Interfaces;

/**
 * Loads mock exam questions for the given page and type.
 */
public interface In_RequestMoniTest {
    /**
     * 请求模拟考试
     */
    void RequestMoniTest(int page, int type);
}
