/*
 * Holds the signed-in user's profile as String fields that Gson fills by field name, so each field
 * name must match its JSON key. Only getters are exposed, and because every field is a String the
 * whole object can be serialized when it is put in an Intent.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 登录用户信息. Filled by Gson from the login response, kept by UserCache and passed in an
 * Intent, hence Serializable.
 */
public class UserEntity implements Serializable {
    private String userId; // 用户id
    private String name; // 真实姓名
    private String uname; // 用户名
    private String mobile; // 手机号
    private String phone; // 绑定手机号
    private String inviteFriend; // 邀请好友地址

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUname() {
        return uname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getInviteFriend() {
        return inviteFriend;
    }
}
