/*
 * Banner calls this for every page it instantiates, so each page gets its own holder.
 */
package com.ibanner.interfaces;

/** Makes a holder for each banner page. */
public interface ViewPagerHolderCreator {
    ViewPagerHolder createViewHolder();
}
