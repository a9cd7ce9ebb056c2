/*
 * Keeps one process-wide stack of activities. Callers push each activity and remove it again, so
 * peek returns the newest one, and finishAll and containsActivity walk the whole stack.
 */
package com.renvarex.wukong.util

import android.app.Activity
import java.util.Stack

object ActivityStack {

	var activityStack = Stack<Activity>() //activity栈

	fun push(activity: Activity) {
		activityStack.add(activity)
	}

	fun peek(): Activity? {
		return try {
			// lastElement throws on an empty stack, and the catch turns that into null.
			activityStack.lastElement()
		} catch (ex: Exception) {
			null
		}
	}

	fun getCurrentActivity(): Activity? = peek()

	fun remove(activity: Activity) {
		activityStack.remove(activity)
	}

	fun finishAll() {
        for(temp in activityStack){
            if(temp == null) continue
			temp.finish()
        }
        activityStack.clear()
	}

    /**
     * 是否包含某个activity
     */
    fun containsActivity(cls: Class<*>): Boolean {
        for (activity in activityStack) {
            // Matches by canonical class name, not by object, so any instance of the class counts.
            if(activity::class.java.canonicalName == cls.canonicalName) {
                return true
            }
        }
        return false
    }

}
