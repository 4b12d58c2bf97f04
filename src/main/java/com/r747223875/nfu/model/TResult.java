/*
 * Extends Result with a typed payload and paging numbers; getPid and getLimit return the page and
 * pageSize fields under different names. There are no setters.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class TResult<T> extends Result {


    private T data;
    private int page;
    private int pageSize;
    private int total;

    public T getData() {
        return data;
    }

    public int getPid() {
        return page;
    }

    public int getLimit() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }
}
