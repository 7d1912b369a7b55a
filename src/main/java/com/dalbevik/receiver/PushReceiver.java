/*
 * Handles JPush broadcasts in two ways. When a notification arrives, its alert text is posted to
 * the server's notice endpoint. When the user opens one, the JSON extras choose the screen: target
 * "message" starts the message screen, and "action" starts the activity details with a numeric
 * promotion id. Any other target, and any other broadcast action, does nothing.
 */
package com.dalbevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalbevik.activity.ActivityDatailsActivity;
import com.dalbevik.activity.MessageActivity;
import com.dalbevik.bean.PushBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PushReceiver extends BroadcastReceiver {

    public PushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A received notification is forwarded right away, so the server gets its alert text, and
        // the same text is then logged.
        if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
            submit(intent.getExtras().getString(JPushInterface.EXTRA_ALERT));
            Log.e("tag", intent.getExtras().getString(JPushInterface.EXTRA_ALERT));
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            // Extras are parsed as a PushBean, and a missing bean or an empty target returns
            // without starting anything.
            String json = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            PushBean bean = new Gson().fromJson(json, PushBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getTarget())) {
                return;
            }
            Intent intent1 = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is needed because a broadcast receiver's context is not an
            // activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bean.getTarget().equals("message")) {
                intent1.setClass(context, MessageActivity.class);
            } else if (bean.getTarget().equals("action")) {
                // The parameter must be all digits before parseInt: "42" opens promotion 42, while
                // "4a" or an empty string returns early.
                if (TextUtils.isEmpty(bean.getParameter()) || !isNumeric(bean.getParameter())) {
                    return;
                }
                intent1.setClass(context, ActivityDatailsActivity.class);
                intent1.putExtra("promotionId", Integer.parseInt(bean.getParameter()));
            } else {
                return;
            }
            context.startActivity(intent1);
        }
    }

    /**
     * Sends the alert text as the "context" form field in an xUtils POST; success and error are
     * only logged.
     */
    private void submit(String context) {
        RequestParams params = new RequestParams("http://203.0.113.10/sktProject/appNotice/addMessage.html");
        params.addBodyParameter("context", context);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("tag", "Ok Notice Submit");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("tag", "Error Notice Submit");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Matches the whole string against zero or more digits, so it returns true for "" and "007"
     * and false for any sign, space or decimal point.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
