/*
 * Replaces injectInputEvent so that injected events are kept in a static list instead of going
 * further. Tests read the list after a gesture, and the resetter empties it.
 */
package com.cm.webos.meet;

import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.ArrayList;
import java.util.List;

/** Records the touch events that Instrumentation injects, where a phone's input system would take them. */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class RecordedInput extends ShadowInputManagerGlobal {
    static final List<MotionEvent> events = new ArrayList<>();

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        // Copies the event with obtain so the record doesn't depend on what happens to the passed
        // event afterwards. A non-motion event would fail the cast.
        events.add(MotionEvent.obtain((MotionEvent) event));
        return true;
    }

    @Resetter
    public static void reset() {
        events.clear();
        ShadowInputManagerGlobal.reset();
    }
}
