/*
 * Keeps two values in a private preferences file: whether a widget instance has been placed, and
 * which widget type was chosen. A tap on the widget also animates its progress bar. onUpdate
 * attaches a click PendingIntent to each instance; the click broadcasts ACTION_UPDATE to
 * HeartWidgetProvider1. onUpdate then marks the widget as added and broadcasts
 * ACTION_WIDGET_ADD_SUCCESS. onReceive answers ACTION_UPDATE on a background thread that counts
 * the bar down from the static progress to zero, picks a new random target, and counts up to it.
 * onDeleted recomputes the shown flag from the HeartWidgetProvider1 instances that remain.
 */
package com.cyvotro.common.component;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.cyvotro.common.R;
import com.xiangzi.adsdk.utils.JkLogUtils;

import java.util.Random;

public class BaseHeartWidgetProvider extends AppWidgetProvider {

    public static final String TAG = "HeartWidgetProvider";
    /**
     * Set before the animation thread starts and cleared when it ends, so taps that arrive during
     * an animation are ignored; static, so it is shared across provider objects in the process.
     */
    public static boolean isUpdating = false;
    /**
     * The last target the bar was animated to; it starts at 0, so the first tap skips the
     * count-down, and after that it lies in 0..99.
     */
    public static int progress;

    //用来标识广播是否是我们的小挂件广播
    public static final String ACTION_UPDATE = "com.mactool.cls.heart.action.UPDATE";

    public static final String PREFS_NAME = "WIDGET_DB";
    public static final String KEY_SHOW_STATUS = "widget_show_status";

    public static final String ACTION_WIDGET_ADD_SUCCESS = "com.mactool.cls.heart.WIDGET_ADD_SUCCESS";
    public static final String TYPE_KEY = "widget_type";

    public static void markWidgetAdded(Context context) {
        if (null == context) {
            return;
        }
        // The flag is written only once; if it is already true, the commit is skipped.
        if (isWidgetShown(context)) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_STATUS, true);
        // commit writes synchronously, so isWidgetShown sees true as soon as this returns.
        editor.commit();
        JkLogUtils.e("LJQ","保存小组件状态");
    }

    public static String getWidgetType(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no type has been stored.
        String widgetType = sp.getString(TYPE_KEY, "");
        JkLogUtils.e("LJQ","getWidgetType : "+widgetType);
        return widgetType;
    }


    public static void setWidgetType(Context context,String widgetType){
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(TYPE_KEY, widgetType);
        // apply updates the in-memory value at once and writes to disk in the background.
        ed.apply();
    }

    public static boolean isWidgetShown(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_STATUS, false);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is cleared only when no instance remains.
        editor.putBoolean(KEY_SHOW_STATUS, AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, HeartWidgetProvider1.class)).length > 0);
        editor.commit();

        JkLogUtils.e("LJQ","小组件被删除");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // 这里判断是自己的Action，做自己的事情，比如小部件被点击时，触发这里  
        JkLogUtils.e(TAG, "onReceive: action" + intent.getAction());
        // Only this action is handled here; standard widget broadcasts are dispatched by
        // super.onReceive to onUpdate and onDeleted.
        if (ACTION_UPDATE.equals(intent.getAction())) {
            if (!isUpdating) {
                isUpdating = true;
                // Each frame sleeps, so the animation runs on a new thread instead of blocking
                // onReceive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        //RemoteView，可以理解为一个远程View的Parcel对象，
                        // 是一个View的描述，即通过它才能更新桌面widget
                        // 它所支持的方法很少，因为桌面本身就没有那么多控件，它只支持最基本的布局和基本的View
                        RemoteViews remoteViews = new RemoteViews(
                                context.getPackageName(), R.layout.heart_widget);


                        // Example: with progress 40 the bar shows 40%, 39% … 1%, about 5 ms apart;
                        // the loop stops before 0.
                        for (int i = progress; i > 0; i--) {//进度归零
                            remoteViews.setTextViewText(R.id.tv_progress, i + "%");
                            remoteViews.setProgressBar(R.id.progress, 100, i, false);
                            //PendingIntent,相当于一个Intent的遥控器
                            Intent intentClick = new Intent(context, HeartWidgetProvider1.class);
                            intentClick.setAction(ACTION_UPDATE);
                            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, 0, intentClick, 0);
                            // Every frame re-attaches the click so that each full RemoteViews push
                            // keeps its tap handling.
                            remoteViews.setOnClickPendingIntent(R.id.rl_wi, pendingIntentClick);

                            ComponentName componentName = new ComponentName(context,
                                    HeartWidgetProvider1.class);
                            // Updating by ComponentName pushes the same views to every
                            // HeartWidgetProvider1 instance, not only the tapped one.
                            appWidgetManager.updateAppWidget(componentName, remoteViews);
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                            }
                        }

                        // The new target is 0..99; a 0 leaves the next loop empty.
                        progress = new Random().nextInt(100);

                        // Example: with progress 57 the bar shows 0% up to 56%, 30 ms apart, so it
                        // stops one below progress, and the next tap counts down from 57.
                        for (int i = 0; i < progress; i++) {//进度累加
                            remoteViews.setTextViewText(R.id.tv_progress, i + "%");
                            remoteViews.setProgressBar(R.id.progress, 100, i, false);
                            //PendingIntent,相当于一个Intent的遥控器
                            Intent intentClick = new Intent(context, HeartWidgetProvider1.class);
                            intentClick.setAction(ACTION_UPDATE);
                            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, 0, intentClick, 0);
                            remoteViews.setOnClickPendingIntent(R.id.rl_wi, pendingIntentClick);

                            ComponentName componentName = new ComponentName(context,
                                    HeartWidgetProvider1.class);
                            appWidgetManager.updateAppWidget(componentName, remoteViews);
                            try {
                                Thread.sleep(30);
                            } catch (Exception e) {
                            }
                        }
                        // Cleared only after both loops finish, so a later tap can start a new
                        // animation.
                        isUpdating = false;
                    }
                }).start();
            }
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        JkLogUtils.e(TAG, "onUpdate: ");
        // 每个appWidgetIds相当于该应用程序小部件的一个实例，可能存在几个实例  
        final int counter = appWidgetIds.length;
        JkLogUtils.e(TAG, "counter =  " + counter);
        for (int i = 0; i < counter; i++) {
            int appWidgetId = appWidgetIds[i];
            //PendingIntent,相当于一个Intent的遥控器
            Intent intent = new Intent(context,HeartWidgetProvider1.class);
            intent.setAction(ACTION_UPDATE);
            // Request code 0 and an identical intent, so all instances share one PendingIntent
            // that broadcasts ACTION_UPDATE.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            //RemoteView，可以理解为一个远程View的Parcel对象，
            // 是一个View的描述，即通过它才能更新桌面widget
            // 它所支持的方法很少，因为桌面本身就没有那么多控件，它只支持最基本的布局和基本的View
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.heart_widget);

            //给控件设置点击事件，点击时发送更新广播
            remoteViews.setOnClickPendingIntent(R.id.rl_wi, pendingIntent);

            //更新小部件
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        // Runs on every onUpdate, not only on the first add; the flag is written once, but the
        // success broadcast is sent each time.
        markWidgetAdded(context);
        Intent addIntent = new Intent();
        addIntent.setAction(ACTION_WIDGET_ADD_SUCCESS);
        context.sendBroadcast(addIntent);

        JkLogUtils.e("LJQ","更新小组件状态");

    }
}
