/*
 * Serializable profile-and-listing bean carrying identity, location, counters and status flags,
 * with fields declared between their accessors rather than in one block. Only title starts as an
 * empty string; other strings start null, ints start at 0 and secret starts false. No
 * serialVersionUID is declared, so Java computes one from the class shape, and adding or removing
 * a field stops earlier serialized instances from being read back.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class MeetModel implements Serializable {

    /**
     * The empty default lets getTitle return a non-null value until a setter passes null.
     */
    private String title = "";
    private String cover;
    private String uid;
    private String avatar;
    private String username;
    /**
     * Counts are kept as strings and must be parsed before comparison or arithmetic.
     */
    private String admire_count;//评价个数
    private String watch_count;//益友数量
    private String time_span;//距离时间
    /**
     * Coordinates are strings, so parse them before any distance calculation and expect null when
     * unset.
     */
    private String longitude;
    private String latitude;
    private String address;
    private String init_time;
    private boolean secret; //是否ID公开
    private String inxx; //个性
    private String level;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAdmire_count() {
        return admire_count;
    }

    public void setAdmire_count(String admire_count) {
        this.admire_count = admire_count;
    }

    public String getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(String watch_count) {
        this.watch_count = watch_count;
    }

    public String getTime_span() {
        return time_span;
    }

    public void setTime_span(String time_span) {
        this.time_span = time_span;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public String getInxx() {
        return inxx;
    }

    public void setInxx(String inxx) {
        this.inxx = inxx;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * starLevel and rocket are ints with no range check; the setters store whatever is given,
     * including negatives.
     */
    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    private int starLevel;

    public int getRocket() {
        return rocket;
    }

    public void setRocket(int rocket) {
        this.rocket = rocket;
    }

    private int rocket;
    /**
     * total is a String like the counts above, so parse it before use; app, prop_rocket,
     * rocket_type and sign are passed through their accessors unchanged.
     */
    private String app;
    private String total;
    private String prop_rocket;
    private String rocket_type;
    private String sign;
    /**
     * These int flags, like is_new_anchor, is_activity and is_talent below, read 0 both when set
     * to 0 and when never set.
     */
    private int is_push;
    private int is_fine_anchor;
    private int pk_id;
    private String punishment_uid;

    public int getIs_new_anchor() {
        return is_new_anchor;
    }

    public void setIs_new_anchor(int is_new_anchor) {
        this.is_new_anchor = is_new_anchor;
    }

    private int is_new_anchor;

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    private int is_activity;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getProp_rocket() {
        return prop_rocket;
    }

    public void setProp_rocket(String prop_rocket) {
        this.prop_rocket = prop_rocket;
    }

    public String getRocket_type() {
        return rocket_type;
    }

    public void setRocket_type(String rocket_type) {
        this.rocket_type = rocket_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    public int getIs_fine_anchor() {
        return is_fine_anchor;
    }

    public void setIs_fine_anchor(int is_fine_anchor) {
        this.is_fine_anchor = is_fine_anchor;
    }

    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public String getPunishment_uid() {
        return punishment_uid;
    }

    public void setPunishment_uid(String punishment_uid) {
        this.punishment_uid = punishment_uid;
    }


    public int getIs_talent() {
        return is_talent;
    }

    public void setIs_talent(int is_talent) {
        this.is_talent = is_talent;
    }

    private int is_talent;

    /**
     * signxxx and absxxx are plain ints that start at 0, and nothing here checks their range.
     */
    public int getSignxxx() {
        return signxxx;
    }

    public void setSignxxx(int signxxx) {
        this.signxxx = signxxx;
    }

    public int getAbsxxx() {
        return absxxx;
    }

    public void setAbsxxx(int absxxx) {
        this.absxxx = absxxx;
    }

    private int signxxx;
    private int absxxx;

    private String constellation;//星座
    private String cp_rate;//适合度
    /**
     * age is a primitive int, so an unknown age reads as 0 rather than null.
     */
    private int age;//年龄

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCp_rate() {
        return cp_rate;
    }

    public void setCp_rate(String cp_rate) {
        this.cp_rate = cp_rate;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }


    /**
     * Both strings start null and are passed through unchanged by their accessors.
     */
    private String professional;//职业
    private String hope;//缘识-想说的话

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    /**
     * Returns the stored reference as is, with no trimming or default value.
     */
    public String getHope() {
        return hope;
    }

    public void setHope(String hope) {
        this.hope = hope;
    }
}
