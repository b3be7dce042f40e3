/*
 * Runnable that copies a push payload map into a Bundle, one string extra per entry, and attaches
 * it to a new, otherwise empty Intent. It then hands that Intent with the stored context to the
 * delegate's handlePush.
 */
package support.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import support.core.util.Logger;

import java.util.Map;
import java.util.Set;

final class PushMessageTask implements Runnable {

    final Map extras;
    final Context context;

    PushMessageTask(Map extras, Context context) {
        this.extras = extras;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The raw Map is read as String-to-String entries, so a key or value of another type
        // throws ClassCastException when it is read in the loop.
        Set<Map.Entry<String, String>> entries = extras.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtras(bundle);
        Logger.log("Helpshift_CoreInternal", "Handling push on main thread");
        SupportImpl.delegate.handlePush(context, intent);
    }
}
