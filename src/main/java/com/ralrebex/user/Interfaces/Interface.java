/*
 * Result callback for a data request, with one success path that carries the response string and
 * three separate failure paths.
 */
package com.ralrebex.user.Interfaces;

public interface Interface {
    /**
     * 数据请求成功
     */
    void Susccess(String s);

    /**
     * 错误
     */
    void Error();


    /**
     * Timeout
     */
    void TimeOut();

    /**
     * 地址错误
     */
    void AddressError();

}
