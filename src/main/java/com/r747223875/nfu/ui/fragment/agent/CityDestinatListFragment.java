/*
 * Sends each search keyword to the destination city list call with a fixed "0" first argument;
 * listing, result handling and picking all come from CityListBase.
 */
package com.r747223875.nfu.ui.fragment.agent;

/**
 * Choosing a destination (cities/destinations, searched by name on the server).
 */
public class CityDestinatListFragment extends CityListBase {

    @Override
    protected String onBindTitle() {
        return "选择目的地";
    }

    @Override
    protected void onSearch(String keyword) {
        apiManager().getDestinatCityList("0", keyword, createObserver());
    }
}
