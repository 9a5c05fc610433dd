package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.other.MyApplication;

import org.junit.Test;

public class ChatTest extends AppTestCase {
    @Test
    public void explore() {
        loginAsDemo();
        MessageEntity m = new MessageEntity();
        m.setSenderId(1);
        m.setSenderType("shop");
        m.setReceiverId(1);
        m.setReceiverType("user");
        m.setContent("您好，包间已备好");
        m.setTime("2024-03-10 14:05:00");
        MyApplication.getInstances().getDaoSession().getMessageEntityDao().insert(m);
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("s_id", 1).putExtra("s_type", "shop").putExtra("s_name", "清茶小筑"));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        for (int i = 0; i < 50; i++) { idle(); try { Thread.sleep(50);} catch (Exception e) {} }
        System.out.println("items " + list.getAdapter().getItemCount() + " " + texts(list));
    }
}
