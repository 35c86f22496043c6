/*
 * Shared reply envelope; because msg is typed as Object, Gson parses it into plain maps and lists.
 */
package com.milenor.redscore.model;

public class MyResponse {

    private int success;
    private Object msg;

    public int getSuccess() {
        return success;
    }

    public Object getMsg() {
        return msg;
    }
}
