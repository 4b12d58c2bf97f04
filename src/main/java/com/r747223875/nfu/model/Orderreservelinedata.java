package com.r747223875.nfu.model;

public class Orderreservelinedata implements LRModel {
}
