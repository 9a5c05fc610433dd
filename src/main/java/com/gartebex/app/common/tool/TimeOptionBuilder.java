/*
 * Stores the settings a caller fills in through chained setters, each of which keeps its argument
 * and returns the same builder. The getters hand the values back unchanged to whatever reads them.
 * Nothing is checked or converted on the way. Unset fields stay null or false, the height stays -1
 * and the select flag starts true.
 */
package com.gartebex.app.common.tool;

import com.gartebex.app.common.bean.TimeArea;

import java.util.Date;
import java.util.List;

/**
 * Options of TimeDialog and TimeChooseWidget, set in a chain.
 */
public class TimeOptionBuilder {

    /**
     * The caller implements this and hands it in through selectListener; the builder only stores
     * it and never calls it.
     */
    public interface SelectListener {
        /**
         * The selection changed; end is null while only a start is chosen.
         */
        void onConfirm(Date start, Date end);

        /**
         * A booked slot was tapped.
         *
         * @param idx index in the booked time list
         */
        void onOrderTimeClick(int idx);
    }

    /**
     * Booked ranges as given; onOrderTimeClick reports an index into this same list.
     */
    private List<TimeArea> hasOrderedTimes;
    /**
     * Start and end stay null until set, and nothing here checks that start comes before end.
     */
    private Date startTime;
    private Date endTime;
    private boolean follow = false;
    private boolean hasEndTime = false;
    private boolean selectable = true;
    /**
     * Business hours are kept as raw strings, with no parsing or format check here.
     */
    private String businessTimeStart;
    private String businessTimeEnd;
    private SelectListener selectListener;
    /**
     * Height of the time list in px; -1 keeps the layout's height.
     */
    private int height = -1;

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * the getter.
     */
    public TimeOptionBuilder hasOrderedTimes(List<TimeArea> hasOrderedTimes) {
        this.hasOrderedTimes = hasOrderedTimes;
        return this;
    }

    public TimeOptionBuilder startTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }

    public TimeOptionBuilder endTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public TimeOptionBuilder follow(boolean follow) {
        this.follow = follow;
        return this;
    }

    public TimeOptionBuilder hasEndTime(boolean hasEndTime) {
        this.hasEndTime = hasEndTime;
        return this;
    }

    public TimeOptionBuilder businessTimeStart(String businessTimeStart) {
        this.businessTimeStart = businessTimeStart;
        return this;
    }

    public TimeOptionBuilder businessTimeEnd(String businessTimeEnd) {
        this.businessTimeEnd = businessTimeEnd;
        return this;
    }

    public TimeOptionBuilder selectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Any int is stored as given; only -1 has the meaning described on the field.
     */
    public TimeOptionBuilder height(int height) {
        this.height = height;
        return this;
    }

    public List<TimeArea> getHasOrderedTimes() {
        return hasOrderedTimes;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isHasEndTime() {
        return hasEndTime;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getBusinessTimeStart() {
        return businessTimeStart;
    }

    public String getBusinessTimeEnd() {
        return businessTimeEnd;
    }

    public SelectListener getSelectListener() {
        return selectListener;
    }

    public int getHeight() {
        return height;
    }
}
