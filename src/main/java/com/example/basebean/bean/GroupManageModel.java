package com.example.basebean.bean;

/** The answer of a group list query: how many entries match. */
public class GroupManageModel {
    public int countNum;
}
