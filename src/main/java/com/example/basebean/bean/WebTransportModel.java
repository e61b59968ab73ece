/*
 * Serializable, so the web dialog gets it whole. burType defaults to 0 and every string field
 * defaults to null.
 */
package com.example.basebean.bean;

import java.io.Serializable;

/** What a web dialog opens: the page and the statistic type reported for it. */
public class WebTransportModel implements Serializable {
    /** The points shown in the page, as text. */
    public String diamond;
    public String url;
    public int burType;
    public String title;
    /** The anchor whose page it is. */
    public String auid;
}
