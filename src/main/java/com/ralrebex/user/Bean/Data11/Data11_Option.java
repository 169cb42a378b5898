/*
 * Wraps a single option string and is Serializable, which Data11_TmDetail needs for its options
 * elements when it is serialized.
 */
package com.ralrebex.user.Bean.Data11;

import java.io.Serializable;

public class Data11_Option implements Serializable {
    public String option;
}
