package app.util;

import android.support.annotation.NonNull;
import android.util.Log;

public class StringUtils {
    @NonNull
    public static StringBuilder newBuilder(String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        return builder;
    }

    @NonNull
    public static String appendPair(StringBuilder builder, String s1, String s2) {
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }

    @NonNull
    public static String concat(String prefix, Object o) {
        return prefix + o;
    }

    @NonNull
    public static String concat(String s0, Object object, String s1) {
        return s0 + object + s1;
    }

    @NonNull
    public static String concat(String value, @NonNull String finish) {
        return value + finish;
    }

    public static void logVerbose(String msg, Object value, String tag) {
        Log.v(tag, msg + value);
    }
}
