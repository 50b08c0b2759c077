/* Stand-in for xUtils 2's view injection: content view, views and click handlers from annotations. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
    /**
     * Only ViewInject fields and OnClick methods are wired here; xUtils 2 also injects ResInject
     * resources, handles its other event annotations, and has overloads for views and other
     * holders.
     */
    public static void inject(Activity activity) {
        Class<?> type = activity.getClass();
        ContentView content = type.getAnnotation(ContentView.class);
        if (content != null) {
            activity.setContentView(content.value());
        }
        try {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(inject.value()));
                }
            }
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
        for (Method method : type.getDeclaredMethods()) {
            OnClick click = method.getAnnotation(OnClick.class);
            if (click == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : click.value()) {
                activity.findViewById(id).setOnClickListener(view -> {
                    try {
                        method.invoke(activity, view);
                    } catch (ReflectiveOperationException ex) {
                        throw new RuntimeException(ex);
                    }
                });
            }
        }
    }
}
