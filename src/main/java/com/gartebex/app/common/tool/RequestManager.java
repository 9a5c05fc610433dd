package com.gartebex.app.common.tool;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;

/**
 * Keeps the calls of one page by tag, so they can be run again or cancelled together.
 */
public class RequestManager {
    private final Map<String, Call> requests = new HashMap<>();

    /**
     * A new unique tag.
     */
    public static String getRandomTag() {
        return UUID.randomUUID().toString();
    }

    /**
     * Stores the call under the tag, replacing any call stored before.
     */
    public void addRequest(Call call, String tag) {
        requests.put(tag, call);
    }

    /**
     * The call stored under the tag, or null.
     */
    public Call getRequest(String tag) {
        return requests.get(tag);
    }

    /**
     * A clone of the call stored under the tag, or null. The clone takes the place of the stored
     * call, so cancelAll reaches it too.
     */
    public Call getCloneRequest(String tag) {
        Call call = requests.get(tag);
        if (call == null) {
            return null;
        }
        Call clone = call.clone();
        requests.put(tag, clone);
        return clone;
    }

    /**
     * Cancels every stored call and forgets them.
     */
    public void cancelAll() {
        for (Call call : requests.values()) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        requests.clear();
    }
}
