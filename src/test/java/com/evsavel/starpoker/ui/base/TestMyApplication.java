package com.evsavel.starpoker.ui.base;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application for tests (robolectric.properties: application=...). Robolectric makes a new
 * application for every test while static state stays; like a new process, each start
 * (MyApplication.onCreate installs the default EventBus) finds none installed. The lock that
 * EventBus.getDefault takes is held until then, so a thread left from the test before (a socket
 * closing, a late reply) waits for the new default instead of making one first.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        synchronized (EventBus.class) {
            try {
                Field field = EventBus.class.getDeclaredField("defaultInstance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }
}
