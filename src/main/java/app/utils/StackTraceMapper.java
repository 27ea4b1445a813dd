/*
 * Maps a throwable's stack to report frames. A frame is in-app unless its class belongs to the
 * platform or the language runtime.
 */
package app.utils;

import java.util.ArrayList;

import report.StackFrame;

public class StackTraceMapper {
    private static final String[] SYSTEM_PREFIXES = {"java.", "javax.", "jdk.", "sun.", "kotlin.", "kotlinx.",
            "android.", "androidx.", "com.android.", "dalvik.", "libcore."};

    public static ArrayList<StackFrame> toFrames(StackTraceElement[] elements) {
        if (elements == null) {
            return null;
        }
        ArrayList<StackFrame> frames = new ArrayList<>(elements.length);
        for (StackTraceElement element : elements) {
            frames.add(new StackFrame(element, isInApp(element.getClassName())));
        }
        return frames;
    }

    private static boolean isInApp(String className) {
        for (String prefix : SYSTEM_PREFIXES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
