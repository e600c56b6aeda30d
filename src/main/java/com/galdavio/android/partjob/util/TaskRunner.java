/*
 * Triggers a pull-down refresh on the first, second or both of the order list tasks cached in
 * CacheManager, chosen by a code of 1, 2 or 3. It also removes background tasks from the cache by
 * key. Failures are caught inside each method and only logged or printed, so callers never see an
 * exception from a refresh.
 */
package com.galdavio.android.partjob.util;

import android.content.Context;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.ui.order.MyOrderListTask;
import com.velvivio.core.manager.Logger;

import java.util.List;

/**
 * 任务执行器
 * 
 */
public class TaskRunner {

	/**
	 * 运行指定的任务
	 * 
	 * @param from 1: 第一个任务, 2: 第二个任务, 3: 两个任务
	 *
	 * @return void
	 */
	public static void runTasksFrom(Context context, int from) {
		// Tasks are looked up by position, so code 1 needs at least one cached task and codes 2
		// and 3 need two; a shorter list throws inside the try and is only logged.
		List<MyOrderListTask> tasks = CacheManager.getInstance().getTasks();
		Logger.errorObject(context, "taskStart:"+tasks.size());
		// Any code other than 1, 2 or 3 matches no case and does nothing after the size log.
		switch (from) {
			case 1: {
				try {
					tasks.get(0).onPullDownToRefresh();
				} catch (Exception e) {
					Logger.errorObject(context, "error:" + e.getMessage());
				}
				break;
			}
			case 2: {
				try {
					tasks.get(1).onPullDownToRefresh();
				} catch (Exception e) {
					Logger.errorObject(context, "error:" + e.getMessage());
				}
				break;
			}
			// Both refreshes share one try block, so if the first throws, the second is skipped.
			case 3: {
				try {
					tasks.get(0).onPullDownToRefresh();
					tasks.get(1).onPullDownToRefresh();
				} catch (Exception e) {
					Logger.errorObject(context, "error:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 直接运行指定任务
	 * 
	 * @param index 1: 第一个任务, 2: 第二个任务, 3: 两个任务
	 *
	 * @return void
	 */
	public static void runTask(int index) {
		// Same selection as runTasksFrom, without the size log and without a context; errors go to
		// printStackTrace instead of Logger.
		List<MyOrderListTask> tasks = CacheManager.getInstance().getTasks();
		switch (index) {
			case 1: {
				try {
					tasks.get(0).onPullDownToRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					tasks.get(1).onPullDownToRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 3: {
				try {
					tasks.get(0).onPullDownToRefresh();
					tasks.get(1).onPullDownToRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 移除后台任务
	 * 
	 * @param className 任务的键
	 *
	 * @return void
	 */
	public static void removeBackgroundTask(String className) {
		// Removes the handler stored under className in the same map that CommonBroadCast messages
		// for code 1003. Any exception is swallowed, so a failed removal goes unnoticed.
		try {
			CacheManager.getInstance().getBackgroundTasks().remove(className);
		} catch (Exception e) {

		}
	}
}
