/*
 * Keeps a static registry of live activities, keyed by class simple name, so network code can
 * close screens without holding references of its own. addActivity and removeActivity maintain
 * mListOfStackActivity. canExit checks it for a LoginActivity, exitToReLogin finishes everything
 * else, and exitApp finishes all. The lists are not synchronized; the HTTP helpers call into them
 * from mHandler or the main-thread scheduler.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PublicWay {


    public static List<StackActivity> mListOfStackActivity = new LinkedList<StackActivity>();
    // 存放需要终止的activity
    public static List<Activity> detailActivity = new LinkedList<Activity>();
    public static List<Activity> ScanList = new LinkedList<Activity>();
    public static List<Activity> exitActivity = new LinkedList<Activity>();
    private static final String LoginActivitySimpleName = "LoginActivity";

    /**
     * 封装Activity及Name到此栈对象
     *
     * @param pActivity
     */
    public static void addActivity(Activity pActivity) {
        StackActivity stackActivity = new StackActivity();
        // 通过Activity对象的getClass()得到Class对象，再调用getSimpleName()得到类的简单名称
        stackActivity.setActivityName(pActivity.getClass().getSimpleName());
        stackActivity.setActivity(pActivity);
        mListOfStackActivity.add(stackActivity);
    }

    /**
     * Matches by simple class name, not by instance, so when one instance is removed, every
     * registered activity of that class drops out. The iterator's remove avoids
     * ConcurrentModificationException during the loop.
     */
    public static void removeActivity(Activity pActivity) {
        Iterator<StackActivity> mIterator = mListOfStackActivity.iterator();
        while (mIterator.hasNext()) {
            StackActivity stackActivity = mIterator.next();
            String name = pActivity.getClass().getSimpleName();
            if (stackActivity.getActivityName().equals(name))
                mIterator.remove();
        }
    }

    /**
     * 封装一个Activity的栈对象
     */
    public static class StackActivity {
        /**
         * Activity的名
         */
        private String mActivityName;
        /**
         * Activity对象
         */
        private Activity mActivity;

        public Activity getActivity() {
            return mActivity;
        }

        public void setActivity(Activity activity) {
            mActivity = activity;
        }

        public String getActivityName() {
            return mActivityName;
        }

        public void setActivityName(String activityName) {
            mActivityName = activityName;
        }

    }

    /**
     * Finishes and unregisters every activity whose simple name is not LoginActivity.
     * LoginActivity entries stay, which is why callers check canExit first.
     */
    public static void exitToReLogin() {
        Iterator<StackActivity> mIterator = mListOfStackActivity.iterator();
        while (mIterator.hasNext()) {
            StackActivity ba = mIterator.next();
            Activity activity = ba.getActivity();
            String name = activity.getClass().getSimpleName();
            LogUtil.d("name="+name+",activity="+activity);
            if (!LoginActivitySimpleName.equals(name)){
                activity.finish();
                mIterator.remove();
            }

        }
    }

    /**
     * Returns true only if at least one registered activity is named LoginActivity; an empty
     * registry gives false.
     */
    public static boolean canExit(){
        boolean hasExit = false;
        for (StackActivity ba : mListOfStackActivity) {
            Activity activity = ba.getActivity();
            String name = activity.getClass().getSimpleName();
            LogUtil.d("name="+name+",activity="+activity);
            if (LoginActivitySimpleName.equals(name)){
                hasExit = true;
            }

        }
        return hasExit;
    }

    /**
     * Finishes every registered activity and leaves the registry empty.
     */
    public static void exitApp() {
        Iterator<StackActivity> mIterator = mListOfStackActivity.iterator();
        while (mIterator.hasNext()) {
            StackActivity ba = mIterator.next();
            Activity activity = ba.getActivity();
            activity.finish();

            mIterator.remove();

        }
    }

}
