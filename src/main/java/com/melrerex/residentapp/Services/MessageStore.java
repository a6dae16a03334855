/*
 * Hands the photos of one request from the step that adds them to the step that reads them. One
 * process-wide instance holds them until clear is called. Every access is synchronized on that
 * instance, so the adding step and the reading step may run on different threads.
 */
package com.melrerex.residentapp.Services;

import e.d.a.b.model.ImagePart;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photos of a new request between two screens, so the bitmaps need not travel in an
 * intent: one step adds them, the next takes them and clears the store.
 */
public class MessageStore {
    private static MessageStore instance;

    private final List<ImagePart> messages = new ArrayList<>();

    private MessageStore() {
    }

    /**
     * The method is synchronized so that two threads calling it together cannot each create an
     * instance and then hold different stores.
     */
    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    /**
     * Appends rather than replaces. Two calls without a clear in between keep both batches,
     * duplicates included.
     */
    public synchronized void addAll(List<ImagePart> parts) {
        messages.addAll(parts);
    }

    /**
     * A copy, so clearing the store afterwards leaves the caller's list whole.
     */
    public synchronized List<ImagePart> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * Callers that took a copy with getMessages keep it, because clear only empties the internal
     * list.
     */
    public synchronized void clear() {
        messages.clear();
    }
}
