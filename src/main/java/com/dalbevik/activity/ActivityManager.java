/*
 * Keeps a static list of activities so that groups of them can be finished together. Callers add
 * an activity with addActivity and take it out with removeActivity. closeAll and close(name)
 * finish matching activities but leave them in the list. closeOthersExcept both removes and
 * finishes every activity whose simple class name differs from the given name. getActivity
 * searches from the most recently added entry backwards.
 */
package com.dalbevik.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定义一个activity堆栈管理activity<br>
 * 提供 <tt>addActivity</tt> 添加新的activity到对内，<br>
 * 提供 <tt>close</tt> 关闭制定的activity<br>
 * 提供 <tt>closeAll</tt> 关闭所有activity<br>
 * 提供 <tt>closeOthersExcept</tt> 关闭除指定activity外的所有activity <br>
 */
public class ActivityManager {
	
	/**
	 * Shared by all callers. It holds a reference to each activity until removeActivity is called
	 * for it.
	 */
	private static final List<Activity> list=new ArrayList<Activity> ();
	
	/**
	 * 将activity添加到列表中
	 */
	public static  void addActivity(Activity activity){
		// Nulls are ignored. The same activity added twice appears twice.
		if(activity!=null){
		    list.add(activity);
	     }
	
	}
	/**
	 * 将销毁的activity从列表中移除
	 */
	public static void removeActivity(Activity activity){
		list.remove(activity);
	}
	/**
	 * 关闭所有的activity
	 */
	public static void closeAll(){
		// Activities already finishing are skipped, and no entry is removed from the list here.
		for(Activity activity : list){
			if(!activity.isFinishing()){
				activity.finish();
			}
		}	
	}
	/**
	 * 根据类名获取activity，activityName是Activity的类名
	 * @return 如果没有找到返回null，否则返回activity
	 */
	public static Activity getActivity(String activityName){
		// Scans from the end, so when several entries match, the most recently added one is
		// returned.
		for(int i=list.size()-1; i >= 0;i--){
			Activity activity = list.get(i);
			String tmp = activity.getClass().getSimpleName();
			boolean b = tmp.equals(activityName);
			if(b){
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关闭指定类名的activity
	 */
	public static void close(String activityName){
		for(Activity activity:list){
			String tmp=activity.getClass().getSimpleName();
			// Matches by simple class name, so classes with the same simple name from different
			// packages are all closed.
			boolean b=activityName.equals(tmp);
			if(!activity.isFinishing()&&b){
				activity.finish();
				
			}
		}
	}
	
	/**
	 * 关闭除指定类名之外的activity
	 */
	public static void closeOthersExcept(String activityName){
		Iterator<Activity> iterator=list.iterator();
		while(iterator.hasNext()){
			Activity activity=iterator.next();
			String tmp=activity.getClass().getSimpleName();
			boolean b=activityName.equals(tmp);
			//将不是finishing状态下的且不是指定的activity从列表中删除并结束掉
			if(!activity.isFinishing()&&!b){
				// Removing through the iterator keeps the loop valid while entries are deleted
				// during the scan.
				iterator.remove();
				activity.finish();
			}
		}
		
	}
	
	

}
