/*
 * A line list limited to one butler: it adds the "ButlerId" argument as "expertId" and then lets
 * the inherited search, filter and sort parameters follow.
 */
package com.r747223875.nfu.ui.fragment.things;

import java.util.Map;

public class LineListButlerFragment extends LineListFragment{
    @Override
    protected Map<String, Object> requestParames(Map<String, Object> parames) {
        parames.put("expertId", getSupportArguments().getString("ButlerId"));
        return super.requestParames(parames);
    }
}
