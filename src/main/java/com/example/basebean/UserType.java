/*
 * Maps the guild roles named here to their organize_user_type numbers, which callers read through
 * the public final value field.
 */
package com.example.basebean;

/** The user's place in a guild (organize_user_type); 1 is a guild member. */
public enum UserType {
    Normal(0), GuildPresident(2);

    public final int value;

    UserType(int value) {
        this.value = value;
    }
}
