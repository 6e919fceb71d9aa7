/*
 * Event payload for login status; each one-argument constructor fills only its own field, so one
 * built from an int has a null authCode and one built from a string has isLogin 0.
 */
package com.dalsatia.bean.busevent;

public class UserState {
    private int isLogin;
    private String authCode;

    public UserState() {
    }

    public UserState(int isLogin) {
        this.isLogin = isLogin;
    }

    public UserState(String authCode) {
        this.authCode = authCode;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
