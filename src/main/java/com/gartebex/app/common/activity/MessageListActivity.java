package com.gartebex.app.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.MessageListAdapter;
import com.gartebex.app.common.bean.MessageListItem;
import com.gartebex.app.common.bean.NameAndIconResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.greendao.MessageEntityDao;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.MessageService;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

/**
 * 我的消息: one row per conversation of the stored messages, with its latest message and unread
 * count; the other sides' names and icons come from the server.
 */
public class MessageListActivity extends BaseHeaderBarActivity {
    private final String TAG_INFO = getRandomTag();

    private int userId;
    private String userType;
    private MessageListAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteHeaderBar(R.string.my_message);
        // The local account, as ChatActivity takes it.
        userId = (int) MyApplication.getInstances().getUser().getId();
        userType = AppUtil.isApp(this) ? "user" : "shop_user";

        adapter = new MessageListAdapter(this) {
            @Override
            public void onChatClick(int position) {
                // ChatActivity marks the stored messages read and lowers the badge.
                getData(position).setHasNotReadCount(0);
            }

            @Override
            public void deleteChat(int position) {
                List<MessageEntity> messages = conversation(getData(position).getMessageEntity());
                ConfigTool.addBadgeCount(MessageListActivity.this, -unread(messages));
                getMessageEntityDao().deleteInTx(messages);
                removeData(position);
                // Every row is bound again, so the rows after it take their new positions.
                notifyDataSetChanged();
            }
        };
        adapter.setData(new ArrayList<>());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DiverDecoration(this));
        list.setAdapter(adapter);
        setActivityContent(list);

        addReceiver(new MessageReceiver(), BroadAction.getBroadAction(this, "NEW_MESSAGE"));
    }

    @Override
    public void loadData() {
        // Newest first, so a conversation's first message is its latest.
        QueryBuilder<MessageEntity> builder = getMessageEntityDao().queryBuilder();
        List<MessageEntity> messages = builder.whereOr(
                builder.and(MessageEntityDao.Properties.SenderId.eq(userId),
                        MessageEntityDao.Properties.SenderType.eq(userType)),
                builder.and(MessageEntityDao.Properties.ReceiverId.eq(userId),
                        MessageEntityDao.Properties.ReceiverType.eq(userType)))
                .orderDesc(MessageEntityDao.Properties.Time).list();
        for (MessageEntity entity : messages) {
            if (positionOf(entity) == -1) {
                addRow(entity);
            }
        }
        adapter.notifyDataSetChanged();
        loadNamesAndIcons(adapter.getData());
    }

    private void addRow(MessageEntity entity) {
        MessageListItem item = new MessageListItem();
        update(item, conversation(entity));
        adapter.addData(item);
    }

    /**
     * Takes the conversation's latest message and unread count into its row.
     */
    private void update(MessageListItem item, List<MessageEntity> messages) {
        item.setMessageEntity(messages.get(0));
        item.setReverse(isMine(messages.get(0)));
        item.setHasNotReadCount(unread(messages));
    }

    private boolean isMine(MessageEntity entity) {
        return entity.getSenderId() == userId && userType.equals(entity.getSenderType());
    }

    private String otherSide(MessageEntity entity) {
        return isMine(entity) ? entity.getReceiverType() + ":" + entity.getReceiverId()
                : entity.getSenderType() + ":" + entity.getSenderId();
    }

    /**
     * Position of the row of the message's conversation, -1 if it has none.
     */
    private int positionOf(MessageEntity entity) {
        String otherSide = otherSide(entity);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (otherSide(adapter.getData(i).getMessageEntity()).equals(otherSide)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The stored messages between the message's two sides, newest first.
     */
    private List<MessageEntity> conversation(MessageEntity entity) {
        return ChatActivity.queryConversation(getMessageEntityDao(), entity.getSenderId(), entity.getSenderType(),
                entity.getReceiverId(), entity.getReceiverType())
                .orderDesc(MessageEntityDao.Properties.Time).list();
    }

    private static int unread(List<MessageEntity> messages) {
        int unread = 0;
        for (MessageEntity entity : messages) {
            if (entity.getStatus() != 1) {
                unread++;
            }
        }
        return unread;
    }

    /**
     * Asks the server for the other sides' names and icons of the rows, sent as [{id, type}].
     */
    private void loadNamesAndIcons(List<MessageListItem> rows) {
        List<MessageListItem> items = new ArrayList<>(rows);
        JsonArray body = new JsonArray();
        for (MessageListItem item : items) {
            MessageEntity entity = item.getMessageEntity();
            JsonObject side = new JsonObject();
            side.addProperty("id", item.isReverse() ? entity.getReceiverId() : entity.getSenderId());
            side.addProperty("type", item.isReverse() ? entity.getReceiverType() : entity.getSenderType());
            body.add(side);
        }
        new Request<List<NameAndIconResult>>(this, "获取联系人信息") {
            @Override
            public void onSuccess(List<NameAndIconResult> data, int code, String msg) {
                for (int i = 0; i < data.size() && i < items.size(); i++) {
                    items.get(i).setName(data.get(i).getName());
                    items.get(i).setIcon(data.get(i).getIcon());
                    // A row deleted in the meantime is not found and stays out.
                    int position = adapter.getData().indexOf(items.get(i));
                    if (position != -1) {
                        adapter.notifyItemChanged(position, MessageListAdapter.PAY_LOADS.NAME);
                        adapter.notifyItemChanged(position, MessageListAdapter.PAY_LOADS.ICON);
                    }
                }
            }

            @Override
            public Call<Result<List<NameAndIconResult>>> getRequest() {
                Call<Result<List<NameAndIconResult>>> call = RequestTool.create(MessageService.class, true)
                        .getMessageListInfo(RequestBody.create(MediaType.parse("application/json"), body.toString()));
                addRequest(call, TAG_INFO);
                return call;
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChatActivity answers 1 with the row's position and whether a message came or went.
        if (requestCode == 1 && resultCode == 1) {
            int position = data.getIntExtra(ChatActivity.POSITION, -1);
            MessageListItem item = adapter.getData(position);
            update(item, conversation(item.getMessageEntity()));
            adapter.notifyItemChanged(position, MessageListAdapter.PAY_LOADS.HAS_READ);
            if (data.getBooleanExtra("changed", false)) {
                adapter.notifyItemChanged(position, MessageListAdapter.PAY_LOADS.CHANGED);
            }
        }
    }

    private MessageEntityDao getMessageEntityDao() {
        return MyApplication.getInstances().getDaoSession().getMessageEntityDao();
    }

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // PushServiceHandler has stored the message before this runs.
            MessageEntity message = new Gson().fromJson(intent.getStringExtra("data"), MessageEntity.class);
            if (message == null) {
                return;
            }
            int position = positionOf(message);
            if (position == -1) {
                // A new conversation goes to the end, so the positions of open chats stay.
                addRow(message);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                loadNamesAndIcons(adapter.getData().subList(adapter.getItemCount() - 1, adapter.getItemCount()));
            } else {
                update(adapter.getData(position), conversation(message));
                adapter.notifyItemChanged(position, MessageListAdapter.PAY_LOADS.NEW_MESSAGE);
            }
        }
    }
}
