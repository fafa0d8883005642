// Stand-in for the JPush SDK's JPushInterface: no push service, only the tags and alias this device registers, kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Applies at once, without the JPush SDK's asynchronous receiver callbacks.
 */
public class JPushInterface {

    private static final Set<String> tags = new LinkedHashSet<>();
    private static String alias;

    /** Replaces all tags of this device. */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) tags.addAll(newTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Reads back the registered tags. */
    public static synchronized Set<String> getAllTags(Context context, int sequence) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** Reads back the registered alias, null when none. */
    public static synchronized String getAlias(Context context, int sequence) {
        return alias;
    }
}
