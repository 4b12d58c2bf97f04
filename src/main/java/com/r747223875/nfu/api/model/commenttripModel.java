/*
 * Comment request pairing a tripVideoId with the comment content.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class commenttripModel extends ReqModelBase implements LRModel {

    public String tripVideoId;
    public String content;

}
