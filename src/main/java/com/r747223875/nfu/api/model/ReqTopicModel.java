/*
 * Topic post request with text, media and line fields. All are optional strings, left out of
 * getParams while null.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqTopicModel extends ReqModelBase implements LRModel {

    public String topicId;
    public String content;
    public String images;
    public String video;
    public String cover;
    public String lineId;
    public String videoId;
}
