/*
 * Handles a raw push message body in two steps. First it parses the message, reads action and data
 * from its custom JSON field and broadcasts an Intent with that action, limited to this app's
 * package. Then it reflectively calls handleAction(Context, String, String) on a new instance of
 * the app's push.PushServiceHandler class. Any reflection failure is logged under the caller's
 * tag, but the broadcast has already been sent.
 */
package com.gartebex.app.common.other;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: PushHandler
 * 三方推送处理
 * 此外各自项目还需要在push包下添加PushServiceHandler类并提供handleAction（Context context,String action,String data）方法
 */
public class PushHandler {

    public static void handleMessage(Context context,String body ,String tag){
        UMessage msg = null;
        String action = null;
        String data = null;
        try {
            msg = new UMessage(new JSONObject(body));
            // custom must itself be JSON holding "action" and "data". If only data is missing,
            // getString throws after action is set, so the broadcast still goes out, just without
            // the data extra.
            JSONObject custom = new JSONObject(msg.custom);
            action = custom.getString("action");
            data = custom.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body that fails to parse or has no action is dropped, with no broadcast and no handler
        // call.
        if(action == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if(data !=null){
            intent.putExtra("data",data);
        }
        context.sendBroadcast(intent);

        //然后找到项目中的PushServiceHandler类并执行（方便对应项目的消息做出响应）
        try{
            // The handler class must sit in the push subpackage of the app's package and have a
            // public no-argument constructor, because newInstance uses it.
            String className = context.getPackageName()+".push.PushServiceHandler";
            Class clazz = Class.forName(className);
            Method m = clazz.getMethod("handleAction", Context.class, String.class,String.class);
            m.invoke(clazz.newInstance(), context, action,data);
        } catch (ClassNotFoundException e) {
            Log.e(tag,"友盟推送->找不到push包下PushServiceHandler类");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(tag,"友盟推送->调用方法异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(tag,"友盟推送->调用方法异常");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(tag,"友盟推送->未声明handleAction方法");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(tag,"友盟推送->调用方法异常");
            e.printStackTrace();
        }
    }
}
