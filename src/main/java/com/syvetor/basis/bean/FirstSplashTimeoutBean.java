package com.syvetor.basis.bean;

/** One entry of the first splash's timeout setting: the seconds it waits for users of one test group. */
public class FirstSplashTimeoutBean {

    public Integer userGroup;

    public Integer timeout;
}
