/*
 * Callback contract for placing a phone call to a given number.
 */
package com.ralrebex.user.Interfaces;

public interface In_CallPhone {
    /**
     * 拨打电话
     */
    void callphone(String phone);
}
