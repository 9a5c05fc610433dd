/*
 * Declares one method for returning the RequestManager now in use.
 */
package com.gartebex.app.common.adapter;

import com.gartebex.app.common.tool.RequestManager;

public interface NetWorkAdapter {
    RequestManager getCurrentRequestManager();
}
