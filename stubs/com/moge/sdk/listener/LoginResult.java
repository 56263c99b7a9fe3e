package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK: the account that signed in. */
public class LoginResult {
    public String username;
    public String sign;
    public String memkey;
    public long logintime;
}
