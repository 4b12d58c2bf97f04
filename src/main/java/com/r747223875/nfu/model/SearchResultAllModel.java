/*
 * Groups a combined search response into five result lists (experts, lines, topics, darens,
 * trips), each with its own total, on top of the Result base type. Every getter returns its field
 * directly, so a list that was never filled comes back null rather than empty.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class SearchResultAllModel extends Result {

    /**
     * experts
     * :
     * <p>
     * lines
     * :
     * <p>
     * topics
     * :
     * <p>
     * darensTotal
     * : 123456,
     * expertsTotal
     * : 123456,
     * linesTotal
     * : 123456,
     * topicsTotal
     * : 123456
     **/

    private List<SearchResultButlerModel> experts;
    private List<SearchResultLinesModel> lines;
    private List<SearchResultQAndAModel> topics;
    private List<SearchResultMasterModel> darens;
    private List<SearchResultTripVideoModel> trips;

    /**
     * The totals are strings, so callers must parse them before doing any arithmetic; a field that
     * was never filled reads as null.
     */
    private String darensTotal;
    private String expertsTotal;
    private String linesTotal;
    private String topicsTotal;
    private String tripsTotal;

    public List<SearchResultButlerModel> getExperts() {
        return experts;
    }

    public List<SearchResultLinesModel> getLines() {
        return lines;
    }

    public List<SearchResultMasterModel> getDarens() {
        return darens;
    }

    public List<SearchResultQAndAModel> getTopics() {
        return topics;
    }

    public List<SearchResultTripVideoModel> getTrips() {
        return trips;
    }

    public String getDarensTotal() {
        return darensTotal;
    }

    public String getExpertsTotal() {
        return expertsTotal;
    }

    public String getLinesTotal() {
        return linesTotal;
    }

    public String getTopicsTotal() {
        return topicsTotal;
    }

    public String getTripsTotal() {
        return tripsTotal;
    }

}
