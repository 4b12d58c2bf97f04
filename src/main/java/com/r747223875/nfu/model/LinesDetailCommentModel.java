package com.r747223875.nfu.model;



public class LinesDetailCommentModel implements LRModel {
}
