/*
 * Status flags where 0 means error and 1 means success.
 */
package com.gartebex.app.common.constants;

public interface Status {
    int ERROR = 0;
    int SUCCESS = 1;
}
