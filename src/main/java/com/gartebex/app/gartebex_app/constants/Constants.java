/*
 * Shared string keys for a start time and an end time.
 */
package com.gartebex.app.gartebex_app.constants;

public interface Constants {

    String START_TIME = "start_time";
    String END_TIME = "end_time";

}
