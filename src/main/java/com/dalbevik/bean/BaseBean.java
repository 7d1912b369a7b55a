package com.dalbevik.bean;

/**
 * Base class for the beans in this package, carrying only a public tag string with no accessors.
 */
public class BaseBean {

    public String tag;
}
