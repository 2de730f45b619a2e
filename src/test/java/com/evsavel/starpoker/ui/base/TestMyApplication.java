package com.evsavel.starpoker.ui.base;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application for tests (robolectric.properties: application=...). Robolectric makes a new
 * application for every test while static state stays; like a new process, each start
 * (MyApplication.onCreate installs the default EventBus) finds none installed.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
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
