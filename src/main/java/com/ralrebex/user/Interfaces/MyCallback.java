/*
 * Adds no members to OkHttp's Callback, so any implementation works wherever an OkHttp Callback is
 * expected.
 */
package com.ralrebex.user.Interfaces;

import okhttp3.Callback;

public interface MyCallback extends Callback {
    //继承了 okhttp3.Callback
}
