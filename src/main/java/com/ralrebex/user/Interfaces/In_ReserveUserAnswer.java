/*
 * Callback that passes on a user's answer together with its position.
 */
package com.ralrebex.user.Interfaces;

public interface In_ReserveUserAnswer {
    /**
     * 发送用户得到的答案
     */
    void sendUserAnswer(int position, String userAnswer) ;
}
