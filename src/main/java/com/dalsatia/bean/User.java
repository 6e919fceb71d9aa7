/*
 * Pairs a user's name and id, fixed at construction since there are no setters; either may be
 * null.
 */
package com.dalsatia.bean;

public class User {
    private String name;
    private String userId;

    public User(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
