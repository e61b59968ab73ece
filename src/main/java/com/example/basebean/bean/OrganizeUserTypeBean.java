/*
 * organize_user_type holds the numbers given by UserType.value and defaults to 0, which is Normal.
 */
package com.example.basebean.bean;

/** The user's place in a guild: the type and the guild's group. */
public class OrganizeUserTypeBean {
    public int organize_user_type;
    public String group_id;
}
