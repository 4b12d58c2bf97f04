package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The getData override keeps the same list type as the superclass.
 */
public class DynamicVideoResult extends TResult<List<DynamicVideoModel>> {
    @Override
    public List<DynamicVideoModel> getData() {
        return super.getData();
    }

    private List<AdDataModel> adData;

    /**
     * Never returns null. The list is created on first call and kept, so later calls share it.
     */
    public List<AdDataModel> getAdData() {
        if(adData == null) {
            adData = new ArrayList<>();
        }
        return adData;
    }

    /**
     * An advert of the video list. type "0" does nothing, "18" opens the line list, "19" a line,
     * "17" a butler and any other a web page.
     */
    public static class AdDataModel implements LRModel {
        private String type;
        private String pic;
        private int isShareShow;
        private ParamModel param;

        public String getType() {
            return type;
        }

        public String getPic() {
            return pic;
        }

        public boolean isShareShow() {
            return isShareShow == 1;
        }

        public ParamModel getParam() {
            return param;
        }

        public static class ParamModel implements LRModel {
            private String lineId;
            private String expertId;
            private String url;
            private String shareTitle;
            private String shareSubhead;
            private String sharePic;
            private String shareAddr;

            public String getLineId() {
                return lineId;
            }

            public String getExpertId() {
                return expertId;
            }

            public String getUrl() {
                return url;
            }

            public String getShareTitle() {
                return shareTitle;
            }

            public String getShareSubhead() {
                return shareSubhead;
            }

            public String getSharePic() {
                return sharePic;
            }

            public String getShareAddr() {
                return shareAddr;
            }
        }
    }
}
