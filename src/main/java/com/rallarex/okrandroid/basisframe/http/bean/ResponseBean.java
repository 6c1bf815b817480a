/*
 * Wraps a server reply: result code res, message text and a typed payload, with checks that
 * compare res against fixed codes.
 */
package com.rallarex.okrandroid.basisframe.http.bean;

public class ResponseBean<T> {
    private int res;
    private String msg;
    private T data;

    public int getCode() {
        return res;
    }

    public String getMessage() {
        return msg;
    }

    public T getValues() {
        return data;
    }

    /**
     * Any code other than 200, including 0, counts as an error.
     */
    public boolean isError() {
        return res != 200;
    }

    public boolean isNullDataNeedShow() {
        boolean filter = res == 230003;
        return !filter;
    }

    public boolean isNullDataNeedShowCode0() {
        boolean filter = res == 0;
        return !filter;
    }
}
