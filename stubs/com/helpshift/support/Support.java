// Stand-in for the support-chat SDK's screens (no support server exists here).
// - showConversation starts the Activity set with setConversationActivity (by default ConversationActivity, the
//   chat screen), with the custom metadata as string extras in a Bundle under EXTRA_METADATA.
// - showFAQs / showSingleFAQ open setFaqUrl's URL (plus the FAQ id) with ACTION_VIEW in this app.
package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

public class Support {
    public static final String EXTRA_METADATA = "com.helpshift.support.METADATA";

    private static Class<? extends Activity> conversationActivity = ConversationActivity.class;
    private static String faqUrl = "http://localhost:8089/support/faq/";

    public static void setConversationActivity(Class<? extends Activity> activity) {
        conversationActivity = activity;
    }

    public static void setFaqUrl(String url) {
        faqUrl = url;
    }

    public static void showConversation(Activity activity, ApiConfig config) {
        if (conversationActivity == null) return;
        Bundle metadata = new Bundle();
        if (config != null && config.metadata != null) {
            for (Map.Entry<String, Object> e : config.metadata.values.entrySet()) {
                metadata.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        activity.startActivity(new Intent(activity, conversationActivity).putExtra(EXTRA_METADATA, metadata));
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        openFaq(activity, "");
    }

    public static void showSingleFAQ(Activity activity, String publishId, ApiConfig config) {
        openFaq(activity, publishId);
    }

    public static void showSingleFAQ(Activity activity, String publishId) {
        openFaq(activity, publishId);
    }

    private static void openFaq(Activity activity, String publishId) {
        // Limited to this app's own activities, so startActivity throws ActivityNotFoundException
        // when none matches; the SDK shows FAQs in its own screens.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl + Uri.encode(publishId)))
                .setPackage(activity.getPackageName()));
    }
}
