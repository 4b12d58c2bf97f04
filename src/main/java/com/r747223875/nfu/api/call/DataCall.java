/*
 * Callback with one method that receives a single value of type T.
 */
package com.r747223875.nfu.api.call;

public interface DataCall<T> {
    void call(T data);
}
