/*
 * Key and category names for push handling. The keys are child, parent, extra, display_type and
 * body. The categories are order, manage, activity, action and custom. It also holds login, data,
 * push and msg.
 */
package com.gartebex.app.common.constants;

public interface PushConstants {

    String CHILD = "child";
    String PARENT = "parent";
    String EXTRA = "extra";
    String DISPLAY_TYPE = "display_type";
    String BODY = "body";
    String ORDER = "order";
    String MANAGE = "manage";
    String ACTIVITY = "activity";
    String ACTION = "action";
    String CUSTOM = "custom";

    String LOGIN = "login";

    String DATA = "data";

    String PUSH = "push";
    String MSG = "msg";
}
