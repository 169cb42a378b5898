/*
 * Two process-wide static ints, both starting at 0 and shared by every reader.
 */
package com.ralrebex.user.Bean;

public class MyVideoPlayerData {

    public static int reserve_position = 0;
    public static int reserve_Max_position = 0;


}
