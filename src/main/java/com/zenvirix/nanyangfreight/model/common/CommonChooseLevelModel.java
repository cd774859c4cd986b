/*
 * Holds the result of a multi-level picker and is Serializable so it can pass between screens. The
 * caller fills the id and name of each level as it is chosen, raises level and sets pid to the
 * chosen id when there is a lower level.
 */
package com.zenvirix.nanyangfreight.model.common;

import java.io.Serializable;

/**
 * 多级选择的结果：每选一级填入对应的id和名称，有下级时level加1、pid为所选id
 */
public class CommonChooseLevelModel implements Serializable {

    /**
     * Starts at 0 on a new instance. Each step down raises it by one, so after two steps it is two
     * higher than at the start.
     */
    private int level;
    /**
     * Write-only here: it is set to the id just chosen, so the next level is queried beneath it.
     */
    private String pid;
    private String first_level_id;
    private String first_level_name;
    private String second_level_id;
    private String second_level_name;
    private String third_level_id;
    private String third_level_name;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFirst_level_id() {
        return first_level_id;
    }

    public void setFirst_level_id(String first_level_id) {
        this.first_level_id = first_level_id;
    }

    public String getFirst_level_name() {
        return first_level_name;
    }

    public void setFirst_level_name(String first_level_name) {
        this.first_level_name = first_level_name;
    }

    /**
     * The second and third levels have setters only. Of the chosen values, only the first level's
     * can be read back from this class.
     */
    public void setSecond_level_id(String second_level_id) {
        this.second_level_id = second_level_id;
    }

    public void setSecond_level_name(String second_level_name) {
        this.second_level_name = second_level_name;
    }

    public void setThird_level_id(String third_level_id) {
        this.third_level_id = third_level_id;
    }

    public void setThird_level_name(String third_level_name) {
        this.third_level_name = third_level_name;
    }
}
