/*
 * Member list result whose partnerData and expertData getters never return null. A missing list is
 * replaced by an empty one stored in the field, so later calls return that same list.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class LinesGroupAllMemberResult extends TResult<List<LinesGroupPartnerModel>> {

    private List<LinesGroupPartnerModel> partnerData;
    private List<LinesGroupPartnerModel> expertData;

    public List<LinesGroupPartnerModel> getPartnerData() {
        if (partnerData == null) {
            partnerData = new ArrayList<>();
        }
        return partnerData;
    }

    public List<LinesGroupPartnerModel> getExpertData() {
        if (expertData == null) {
            expertData = new ArrayList<>();
        }
        return expertData;
    }
}
