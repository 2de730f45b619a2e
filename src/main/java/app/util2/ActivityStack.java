/*
 * Keeps a static stack of weak references to activities in push order, so index 0 is the root and
 * the last element is the top. The finish methods work down from the top, dropping references
 * whose activity was already collected and calling finish on live ones. The lookup methods search
 * by local class name. Weak references let the stack hold activities without keeping them alive.
 */
package app.util2;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

//堆栈操纵类(管理类)之一
public class ActivityStack {
	/**
	 * Created lazily on the first push, so every reader must handle it being null.
	 */
	private static Stack<WeakReference<Activity>> activities;

	public static void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new Stack<WeakReference<Activity>>();
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	public static void finishAll() {
		finishUntil(null);
	}
	
	//从栈顶依次结束Activity，直到遇到指定Class对应的Activity
	public static void finishUntil(Class<?> cls) {
		while (activities != null && !activities.isEmpty()) {
			// finishActivity removes the top reference, so each pass shrinks the stack and the
			// loop ends.
			Activity activity = activities.lastElement().get();
			if(activity == null) {
				activities.pop();
				continue;
			}
			// The match is on the exact class, so a subclass of cls does not stop the loop. With
			// cls null no live activity matches, so finishAll empties the stack.
			if (activity.getClass() == cls) {
				break;
			}
			finishActivity(activity);
		}
	}
	
	//判断activity栈是否为空
	public static boolean isEmpty() {
		return activities == null || activities.isEmpty();
	}
	
	//从栈中移除指定的Activity，并在其未结束时结束它
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			Iterator<?> ite = activities.iterator();
			boolean containsActivity = false;
			while(ite.hasNext()){
				WeakReference<?> weekRef = (WeakReference<?>)ite.next();
				// Removes every reference to this activity, so one call clears a duplicate push.
				if(weekRef.get() == activity){
					ite.remove();
					containsActivity = true;
				}
			}
			
			// Finishes the activity only if it was on the stack, and skips one that is already
			// finishing.
			if (containsActivity && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static int getActivityCount() {
		return activities != null ? activities.size() : 0;
	}
	
	//判断是否只剩一个Activity
	public static boolean isOnlyActivity(String name) {
		if (getActivityCount() == 1) {
			Activity only = activities.get(0).get();
			if(only != null && only.getLocalClassName().equals(name)){
				return true;
			}
		} else if (getActivityCount() == 0) return true;
		return false;
	}
	
	//根据类名获取对应的Activity
	public static Activity findActivity(String name) {
		for (int i = 0; i < getActivityCount(); i++) {
			Activity activity = activities.get(i).get();
			if (activity != null && activity.getLocalClassName().equals(name)) {
				return activity;
			}
		}
		return null;
	}
	
	// 获取根Activity
	public static Activity getRootActivity() {
		return isEmpty() ? null : activities.get(0).get();
	}
	
	// 获取最顶层Activity
	public static Activity getTopActivity() {
		return activities.empty() ? null : activities.lastElement().get();
	}
}
