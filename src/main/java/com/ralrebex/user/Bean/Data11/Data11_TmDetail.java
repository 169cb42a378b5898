/*
 * Describes one tm: its text, tm_type, correct and user answers, an optional picture and its
 * options. Every field is public and also reachable through a getter and setter pair that only
 * reads or assigns it, so both access paths see the same state.
 */
package com.ralrebex.user.Bean.Data11;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field here, options included, and throws
 * NotSerializableException if the list object assigned is not itself serializable.
 */
public class Data11_TmDetail implements Serializable {
    public int tmid;
    public String tittle;
    public int tm_type; //题型
    public String correct_answer; //正确答案
    public String user_answer;  //用户答案
    /**
     * A Boolean wrapper, so it may be null; an unboxing use such as if (isexistPic) then throws
     * NullPointerException.
     */
    public Boolean isexistPic; //判断是否有题目图片
    public String tm_pic; //题目图片url
    /**
     * Kept apart from options, and nothing ties it to options.size(); for example, option_num 4
     * with a three-element list is accepted as is.
     */
    public int option_num; //选项个数
    public List<Data11_Option> options; //选项Array

    public int getTmid() {
        return tmid;
    }

    public void setTmid(int tmid) {
        this.tmid = tmid;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public int getTm_type() {
        return tm_type;
    }

    public void setTm_type(int tm_type) {
        this.tm_type = tm_type;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public Boolean getIsexistPic() {
        return isexistPic;
    }

    public void setIsexistPic(Boolean isexistPic) {
        this.isexistPic = isexistPic;
    }

    public String getTm_pic() {
        return tm_pic;
    }

    public void setTm_pic(String tm_pic) {
        this.tm_pic = tm_pic;
    }

    public int getOption_num() {
        return option_num;
    }

    public void setOption_num(int option_num) {
        this.option_num = option_num;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up in this
     * object.
     */
    public List<Data11_Option> getOptions() {
        return options;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list are
     * visible here.
     */
    public void setOptions(List<Data11_Option> options) {
        this.options = options;
    }
}
