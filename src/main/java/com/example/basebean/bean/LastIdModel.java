/*
 * Paging holder. Callers pass last_id to ask for the following page and stop when it is "-1".
 */
package com.example.basebean.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of moments: the rows, the id of the last row ("-1" when there are no more pages) and
 * whether the rows are sample ("fake") ones, passed on to the detail page.
 */
public class LastIdModel {
    private List<MomentModel> list = new ArrayList<>();
    /**
     * Because of this default, an answer that lacks the key reads as the last page.
     */
    private String last_id = "-1";
    private int is_fake;

    public List<MomentModel> getList() {
        // A list that was replaced by null comes back as a new empty list, so loops need no null
        // check. Anything added to that temporary list is lost.
        return list == null ? new ArrayList<>() : list;
    }

    public String getLast_id() {
        return last_id;
    }

    public int getIs_fake() {
        return is_fake;
    }
}
