/*
 * Kotlin holders for fan-group answers. Every class is Serializable so it can pass between
 * screens. Only MemberData and ChatRoomListBean have state, and it is read-only vals fixed by
 * their constructors.
 */
package com.example.basebean.bean

import java.io.Serializable

/** The fan-group answers the fan-group screens read. */
class MemberData(val allList: ArrayList<AllListBean>, val selfList: AllListBean) : Serializable

class AllListBean : Serializable

class ChatRoomListBean(val list: List<ChatRoomBean>) : Serializable

class ChatRoomBean : Serializable

class GroupGoalBean : Serializable

class RealLoveBean : Serializable

class FinishTask : Serializable

class PrivilegeBean : Serializable

class FanMemberBean : Serializable
