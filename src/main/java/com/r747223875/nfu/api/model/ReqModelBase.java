/*
 * Base for request models; it turns an object's public fields into a parameter map by reflection.
 */
package com.r747223875.nfu.api.model;

import android.text.TextUtils;

import com.r747223875.nfu.model.LRModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReqModelBase implements LRModel {
    // Collects every non-null public field as a request parameter
    public Map<String, Object> getParams() {
        Map<String, Object> mParams = new HashMap<>();
        // getFields returns public fields, including inherited ones; private fields never appear.
        Field[] mFields = this.getClass().getFields();
        for (Field mField : mFields) {
            try {
                String key = mField.getName();
                Object value = mField.get(this);
                // Primitive fields are boxed and never null. For example, an unset int orderId
                // enters the map as 0.
                if (!TextUtils.isEmpty(key) && value != null)
                    mParams.put(key, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mParams;
    }
}
