/*
 * Adds no fields, so its whole content is whatever BaseInfo defines.
 */
package com.ralrebex.user.Bean.Data13;

import com.ralrebex.user.Bean.BaseInfo;

public class Data13_submitOrReserveSJ extends BaseInfo {
}
