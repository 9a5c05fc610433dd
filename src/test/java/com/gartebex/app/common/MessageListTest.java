/*
 * Feeds chat pushes to a logged-in demo and follows them through the Mine tab's unread badge, the
 * conversation list, a reply in the chat screen, and a delete by long press. Pushes carry JSON
 * built by message, one conversation per sending shop id. Results between activities are passed
 * back by hand with receiveResult, and after each step the row order, unread counts, badge and
 * stored message count are checked.
 */
package com.gartebex.app.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.activity.MessageListActivity;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.OrderDetailsTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageListTest extends OrderDetailsTestCase {

    @Test
    public void mineTabListsConversationsReadsOneAndDeletesAnother() throws Exception {
        loginAsDemo();
        main = startMain();
        // Two shops send one message each, so the badge reads 2.
        push("NEW_MESSAGE", message(1, "包间已为您备好", "2024-03-10 15:00:00"));
        push("NEW_MESSAGE", message(2, "今日特价", "2024-03-10 16:00:00"));
        ViewGroup mine = MineTestCase.openMine(main);
        TextView mineBadge = mine.findViewById(com.gartebex.app.gartebex_app.R.id.message_badge);
        assertEquals("2", mineBadge.getText().toString());

        mine.findViewById(com.gartebex.app.gartebex_app.R.id.my_message_door).performClick();
        MessageListActivity messages = next(main, MessageListActivity.class);
        // The list has no id of its own; it is the first child of the activity's content area.
        RecyclerView list = (RecyclerView) messages.getActivityContent().getChildAt(0);
        // Waiting for the second shop's name makes sure both rows are bound.
        waitUntil(() -> texts(list).contains("清茶小筑"));
        // Shop 2's row is above shop 1's. Each row reads name, date without zero padding, last
        // message and unread count.
        assertEquals(asList(asList("竹林茶社", "2024-3-10", "今日特价", "1"),
                asList("清茶小筑", "2024-3-10", "包间已为您备好", "1")), MineTestCase.rows(list));

        // Shop 2's second message lifts its count to 2, and shop 3 opens a third conversation,
        // which lands in the last row.
        push("NEW_MESSAGE", message(2, "新品上市", "2024-03-10 17:00:00"));
        push("NEW_MESSAGE", message(3, "包厢有空位", "2024-03-10 18:00:00"));
        waitUntil(() -> texts(list).contains("悦享棋牌会所"));
        assertEquals(asList("竹林茶社", "2024-3-10", "新品上市", "2"), texts(list.getChildAt(0)));
        assertEquals(asList("悦享棋牌会所", "2024-3-10", "包厢有空位", "1"), texts(list.getChildAt(2)));

        // Row 1 is shop 1's conversation.
        list.getChildAt(1).performClick();
        ChatActivity chat = next(messages, ChatActivity.class);
        assertEquals("清茶小筑", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.message_content_edit)).setText("谢谢，马上到");
        chat.findViewById(R.id.send_button).performClick();
        waitUntil(() -> ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        chat.findViewById(R.id.go_back).performClick();
        // The chat's result is handed to the list by hand so the list can refresh the row just
        // read.
        shadowOf(messages).receiveResult(chat.getIntent(), shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        idle();
        // After the reply, the row shows the sent text and hides its badge, keeping the badge's
        // layout space.
        assertEquals("谢谢，马上到", ((TextView) list.getChildAt(1).findViewById(R.id.message_content)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.message_badge).getVisibility());

        // A long press let go of leaves the popup to the row pressed next.
        list.getChildAt(2).performLongClick();
        // This popup belongs to the third row and is dismissed unused.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        list.getChildAt(0).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        idle();
        assertEquals(asList("清茶小筑", "悦享棋牌会所"), asList(texts(list.getChildAt(0)).get(0), texts(list.getChildAt(1)).get(0)));
        // Three stored messages remain: shop 1's push and reply, and shop 3's push. Shop 2's two
        // are gone.
        assertEquals(3, MyApplication.getInstances().getDaoSession().getMessageEntityDao().count());

        messages.finish();
        // Even a cancelled result makes the main screen recount. Only shop 3's unread message is
        // left, so the badge reads 1.
        shadowOf(main).receiveResult(messages.getIntent(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("1", mineBadge.getText().toString());
    }

    /** A chat message push's data from a shop to demo, as PushServiceHandler reads it. */
    private static String message(int shopId, String content, String time) {
        // Content and time are pasted in without escaping, so they must not contain quotes or
        // backslashes. Receiver 1 of type user stands for demo.
        return "{\"s_id\":" + shopId + ",\"s_type\":\"shop\",\"r_id\":1,\"r_type\":\"user\",\"content\":\""
                + content + "\",\"time\":\"" + time + "\"}";
    }
}
