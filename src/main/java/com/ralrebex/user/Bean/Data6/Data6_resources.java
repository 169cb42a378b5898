/*
 * Empty subclass; its content is only what BaseInfo declares.
 */
package com.ralrebex.user.Bean.Data6;

import com.ralrebex.user.Bean.BaseInfo;

public class Data6_resources extends BaseInfo {
}
