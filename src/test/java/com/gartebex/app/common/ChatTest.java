/*
 * Exercises the chat screen against the app's local message store and unread badge: messages
 * arrive through push(), are kept as MessageEntity rows in the greenDAO session, and unread ones
 * raise the count kept under ConfigTool.BADGE in shared preferences. Tests open a chat from an
 * order's details or directly with shop 1's extras, then check the list shown, the rows stored,
 * the badge and the result handed back. Rows with status 1 count as read in these checks, as the
 * third test's inserted message shows by leaving the badge at 1.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.greendao.MessageEntityDao;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.gartebex_app.OrderDetailsTestCase;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends OrderDetailsTestCase {

    @Test
    public void chatWithTheShopOfAnOrderShowsHistorySendsAndReceives() throws Exception {
        OrderDetailsActivity details = openFirstOrder();
        // A push from shop 1 to user 1 before the chat is open is stored unread, so the badge
        // counts it.
        push("NEW_MESSAGE", message(1, "shop", 1, "user", "您的茶已备好"));
        assertEquals(1, badge());

        details.findViewById(com.gartebex.app.gartebex_app.R.id.chat_door).performClick();
        ChatActivity chat = next(details, ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("清茶小筑", texts(chat.findViewById(R.id.header_title)).get(0));
        // Opening the chat reads the shop's messages, which clears their unread count from the
        // badge.
        assertEquals(0, badge());

        ((EditText) chat.findViewById(R.id.message_content_edit)).setText("谢谢，马上到");
        chat.findViewById(R.id.send_button).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // stored() is in id order, so index 1 is the message just sent, after the pushed one at
        // index 0.
        MessageEntity sent = stored().get(1);
        assertEquals("谢谢，马上到", sent.getContent());
        assertEquals(1, sent.getSenderId());
        assertEquals("user", sent.getSenderType());
        assertEquals(1, sent.getReceiverId());
        assertEquals("shop", sent.getReceiverType());

        push("NEW_MESSAGE", message(1, "shop", 1, "user", "好的，已为您留座"));
        // Checked with no wait after push: a message for the open chat is already in its list when
        // push returns, is stored as read, and leaves the badge at 0.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, stored().get(2).getStatus());
        assertEquals(0, badge());

        chat.findViewById(R.id.go_back).performClick();
        // Going back hands result code 1 with changed set to true to the screen that opened the
        // chat, because its messages changed.
        assertEquals(1, shadowOf(chat).getResultCode());
        assertEquals(true, shadowOf(chat).getResultIntent().getBooleanExtra("changed", false));
    }

    @Test
    public void emptyMessageStaysAndABlankOneFailsToSend() {
        loginAsDemo();
        ChatActivity chat = openChatWithShop1();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        chat.findViewById(R.id.send_button).performClick();
        // An empty field is refused on the tap itself with a toast, so no wait is needed.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.message_content_edit)).setText("   ");
        chat.findViewById(R.id.send_button).performClick();
        // Spaces pass the empty check but the send then fails, so nothing is listed or stored.
        waitUntil(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, stored().size());
    }

    @Test
    public void messagesOfAnotherChatStayUnreadAndOutOfTheOpenOne() throws Exception {
        loginAsDemo();
        // Shop 2's push is unread and makes the badge 1; the shop 1 message inserted below with
        // status 1 adds nothing to it.
        push("NEW_MESSAGE", message(2, "shop", 1, "user", "竹林茶社新品上市"));
        MessageEntity read = new MessageEntity();
        read.setSenderId(1);
        read.setSenderType("shop");
        read.setReceiverId(1);
        read.setReceiverType("user");
        read.setContent("欢迎下次光临");
        read.setTime("2024-03-10 16:00:00");
        read.setStatus(1);
        MyApplication.getInstances().getDaoSession().getMessageEntityDao().insert(read);
        assertEquals(1, badge());

        ChatActivity chat = openChatWithShop1();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Only shop 1's message is listed, and opening that chat leaves shop 2's unread push
        // counted.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, badge());

        push("NEW_MESSAGE", message(2, "shop", 1, "user", "今日特价"));
        // A further shop 2 push while shop 1's chat is open stays out of the list and raises the
        // badge to 2.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, badge());
    }

    @Test
    public void historyShowsWhenTheOwnAvatarCannotBeLoaded() {
        loginAsDemo();
        UserProfile profile = MyApplication.getInstances().getDaoSession().getUserProfileDao().loadAll().get(0);
        profile.setIcon(backend.baseUrl() + "files/removed.png");
        MyApplication.getInstances().getDaoSession().getUserProfileDao().update(profile);
        MessageEntity old = new MessageEntity();
        old.setSenderId(1);
        old.setSenderType("shop");
        old.setReceiverId(1);
        old.setReceiverType("user");
        old.setContent("欢迎下次光临");
        old.setTime("2024-03-10 16:00:00");
        MyApplication.getInstances().getDaoSession().getMessageEntityDao().insert(old);

        ChatActivity chat = openChatWithShop1();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void pullingForOlderMessagesAfterSendingShowsEachOnce() {
        loginAsDemo();
        // 21 stored messages at 10:01 to 10:21; the first page shows 20 of them, leaving one older
        // message to pull.
        for (int i = 1; i <= 21; i++) {
            MessageEntity old = new MessageEntity();
            old.setSenderId(1);
            old.setSenderType("shop");
            old.setReceiverId(1);
            old.setReceiverType("user");
            old.setContent("第" + i + "条");
            old.setTime(String.format("2024-03-09 10:%02d:00", i));
            old.setStatus(1);
            MyApplication.getInstances().getDaoSession().getMessageEntityDao().insert(old);
        }
        ChatActivity chat = openChatWithShop1();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        ((EditText) chat.findViewById(R.id.message_content_edit)).setText("还有座位吗");
        chat.findViewById(R.id.send_button).performClick();
        // The sent message makes 21 rows shown.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);

        ((SmartRefreshLayout) chat.findViewById(R.id.refresh_layout)).autoRefresh();
        // Pulling for older messages must add only the one not yet shown: 20 shown + 1 sent + 1
        // older = 22, with no row repeated even though sending changed the count.
        waitUntil(() -> list.getAdapter().getItemCount() > 21);
        assertEquals(22, list.getAdapter().getItemCount());
    }

    private ChatActivity openChatWithShop1() {
        // Extras for a chat with shop 1 under the name the header shows.
        return start(ChatActivity.class, new Intent().putExtra(ChatActivity.SENDER_ID, 1)
                .putExtra(ChatActivity.SENDER_TYPE, "shop").putExtra(ChatActivity.SENDER_NAME, "清茶小筑"));
    }

    /** A chat message push's data, as PushServiceHandler reads it. */
    static String message(int senderId, String senderType, int receiverId, String receiverType, String content) {
        // Content is placed between quotes as it is, so callers pass text without quotes or
        // backslashes; every message gets the same time.
        return "{\"s_id\":" + senderId + ",\"s_type\":\"" + senderType + "\",\"r_id\":" + receiverId
                + ",\"r_type\":\"" + receiverType + "\",\"content\":\"" + content + "\",\"time\":\"2024-03-10 15:00:00\"}";
    }

    private static List<MessageEntity> stored() {
        // Ordered by ascending id, so the tests index rows in that order.
        return MyApplication.getInstances().getDaoSession().getMessageEntityDao().queryBuilder()
                .orderAsc(MessageEntityDao.Properties.Id).list();
    }

    private static int badge() {
        // The unread badge count from shared preferences, 0 when it was never written.
        return ConfigTool.getSharedPreferences(RuntimeEnvironment.getApplication()).getInt(ConfigTool.BADGE, 0);
    }
}
