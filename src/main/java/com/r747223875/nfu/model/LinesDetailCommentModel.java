package com.r747223875.nfu.model;

/**
 * A comment of lines/comment; the same JSON as ProductDetailCommentModel.
 */
public class LinesDetailCommentModel extends ProductDetailCommentModel {
}
