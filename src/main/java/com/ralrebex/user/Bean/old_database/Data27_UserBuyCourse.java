/*
 * Adds no fields; only BaseInfo's members carry its content.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data27_UserBuyCourse extends BaseInfo {
}
