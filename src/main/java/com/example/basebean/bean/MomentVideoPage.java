/*
 * Both fields start empty. An empty last_id is not the "1" that marks the last page.
 */
package com.example.basebean.bean;

import java.util.ArrayList;
import java.util.List;

/** One page of the video feed; last_id "1" marks the last page. */
public class MomentVideoPage {
    public List<MomentVideo> list = new ArrayList<>();
    public String last_id = "";
}
