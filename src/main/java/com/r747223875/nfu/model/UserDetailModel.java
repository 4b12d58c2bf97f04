package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class UserDetailModel extends Result {
    private BaseModel base;

    public BaseModel getBase() {
        return base;
    }

    public static class BaseModel implements LRModel {
    }
}
