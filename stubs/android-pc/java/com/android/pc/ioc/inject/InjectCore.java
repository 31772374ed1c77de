// Stand-in for the com.android.pc IoC library (no registry serves it): what the app's base activity
// runs before renderContentView to lay out the screen and fill and bind its annotated fields.
package com.android.pc.ioc.inject;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjectCore {

	/** Lays out the activity's {@link InjectLayer}; false when it has none. */
	public static boolean injectLayer(Activity activity) {
		InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
		if (layer == null) {
			return false;
		}
		if (layer.parent() == -1) {
			activity.setContentView(layer.value());
		} else {
			ViewGroup parent = (ViewGroup) activity.findViewById(layer.parent());
			activity.getLayoutInflater().inflate(layer.value(), parent, true);
		}
		return true;
	}

	/** Fills the {@link InjectView} and {@link InjectAll} fields of the activity and its superclasses. */
	public static void injectViews(Activity activity) {
		try {
			for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(InjectView.class)) {
						field.setAccessible(true);
						field.set(activity, findView(activity, field.getName()));
					} else if (field.isAnnotationPresent(InjectAll.class)) {
						field.setAccessible(true);
						field.set(activity, fillViews(activity, field.getType()));
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object fillViews(Activity activity, Class<?> type) throws ReflectiveOperationException {
		Constructor<?> constructor = type.getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		Object views = constructor.getParameterTypes().length == 0 ? constructor.newInstance()
				: constructor.newInstance(activity);
		for (Field field : type.getDeclaredFields()) {
			if (field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			View view = findView(activity, field.getName());
			field.set(views, view);
			InjectBinder binder = field.getAnnotation(InjectBinder.class);
			if (binder == null) {
				// one annotation on "a, b" is compiled onto each field
				continue;
			}
			bindClick(activity, view, binder.method());
		}
		return views;
	}

	private static View findView(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return id == 0 ? null : activity.findViewById(id);
	}

	private static void bindClick(final Activity activity, View view, String name) throws NoSuchMethodException {
		final Method method = findMethod(activity.getClass(), name);
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(activity, v);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static Method findMethod(Class<?> c, String name) throws NoSuchMethodException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, View.class);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(name);
	}
}
