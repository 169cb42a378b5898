package com.ralrebex.user.Interfaces;

/**
 * Loads per-lesson test questions between two order IDs, one page at a time.
 */
public interface In_RequestOrderTest {
    /**
     * 请求每课的考试
     */
    void RequestOrderTest(int minOrderid, int maxOrderid, int page);
}
