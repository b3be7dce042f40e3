/*
 * Callback for screenshot requests, giving the screenshot kind and the attached flag.
 */
package com.helpshift.support.fragments;

/**
 * Told when the chat screen asks for a screenshot: attached is false to pick one, true when one is attached.
 */
public interface ConversationEventListener {
    void sendScreenshotEvent(ScreenshotType type, boolean attached);
}
