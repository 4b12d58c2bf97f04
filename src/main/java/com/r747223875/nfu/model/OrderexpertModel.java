/*
 * A Result holding two separate ExpertData lists: recommendExpert and consultedExpert.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class OrderexpertModel extends Result{
    public ArrayList<ExpertData> recommendExpert;
    public ArrayList<ExpertData> consultedExpert;
}
