/*
 * Holds a news list of News_info items, whose ten fields, hit counters included, are all strings.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data18_NewsInfo extends BaseInfo {
    public List<News_info> news;

    /**
     * A non-static inner class; its instances exist only with an enclosing Data18_NewsInfo.
     */
    public class News_info {

        public String title;
        public String content;
        public String copyFrom;
        public String pic;
        public String url;
        public String hits;
        public String hitByDay;
        public String hitByWeek;
        public String hitByMonth;
        public String infoid;


    }


}
