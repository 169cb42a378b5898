// A stand-in for the app's course server (and payment service), written for running and testing
// the app here; it is not the real service. This file is the data model: the shape of seed.json
// (read with Gson) plus the in-memory state the stand-in keeps while it runs.
package stubs;

import java.util.ArrayList;
import java.util.List;

class Seed {
    int passScore = 60;
    AppVersion appVersion;
    List<User> users = new ArrayList<>();
    List<Pxb> classes = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Teacher> teachers = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Question> questions = new ArrayList<>();
    List<Record> records = new ArrayList<>();
    List<Paper> papers = new ArrayList<>();
    List<School> schools = new ArrayList<>();
    List<News> news = new ArrayList<>();
    List<Enterprise> enterprises = new ArrayList<>();
    Home home;

    static class AppVersion { int version; String datetime, download_url, update_describe, notice; boolean isfource; }

    static class User {
        int userid, logintimes;
        String username, password, realname, sex, mobile, idcard, company_name, company_address, duty, regdate, lastlogintime;
        double money;
        List<Integer> classes = new ArrayList<>(), enterprises = new ArrayList<>(), bought = new ArrayList<>();
    }

    static class Pxb { int classid, examtype; String classname, classimg; List<Integer> courses = new ArrayList<>(); }

    static class Category { int id, parentid; String name; }

    static class Teacher {
        int teacherid;
        String teachername, sex, address, grade, photo, Thonor, Tscience, Tpaper, Tresearch, Tprobably, Twork, tintro;
    }

    static class Course {
        int courseid, teacherid, lookcount;
        String coursename, pic, created, brief;
        double price;
        List<Integer> category = new ArrayList<>();
        List<Period> periods = new ArrayList<>();
    }

    static class Period { int periodid, orderid, timecount; String periodname, video, aliyun_url, local_url; }

    static class Question { int tmid, periodid, tm_type; String tittle, answer, pic; List<String> options = new ArrayList<>(); }

    /** Seconds of one period a user has watched. */
    static class Record { int userid, periodid, seconds; }

    /** An exam paper: made by In10, filled in by In13 (save or hand in). */
    static class Paper {
        int sjid, userid, typeid, classid, courseid, periodid, tmindex, score;
        boolean saved, handedIn;
        String addtime, title;
        List<Integer> tmids = new ArrayList<>();
        List<String> answers = new ArrayList<>();
    }

    static class School { int Wx_id, Wx_lookcount; String Wx_name, Wx_pic, Wx_address, Wx_intro, Wx_businesslisence; }

    static class News {
        int infoid, hits, hitByDay, hitByWeek, hitByMonth;
        String url, title, content, copyFrom, pic, created;
    }

    static class Enterprise { int enterpriseid; String enterprise_name, Mobile, dial_phone; }

    static class Home { List<Group> groups = new ArrayList<>(); List<String> ads = new ArrayList<>(); }

    static class Group { String typename; List<Integer> courses = new ArrayList<>(), schools = new ArrayList<>(); }
}
