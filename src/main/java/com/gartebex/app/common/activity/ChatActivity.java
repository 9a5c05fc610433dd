/*
 * Shows one conversation between two sides, read from the local message database, and lets the
 * local side send text and emoji. init reads both sides from the intent extras into static fields,
 * marks the stored conversation read and registers a receiver for new messages. initView wires the
 * views and then picks the receiver icon, and loadData pulls the first page only once that icon is
 * ready. Pull-to-refresh puts older pages at the front of the adapter's list, while sent and
 * broadcast messages are appended at the end. On leaving, the activity returns its position and
 * whether messages were added.
 */
package com.gartebex.app.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.NameAndIconResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.greendao.MessageEntityDao;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.MessageService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.AppUtil;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.ViewTool;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

public class ChatActivity extends BaseActivity {
    public static final String SENDER_NAME = "s_name";
    public static final String SENDER_ID = "s_id";
    public static final String SENDER_TYPE = "s_type";
    public static final String SENDER_ICON = "s_icon";
    public static final String RECEIVER_ID = "r_id";
    public static final String RECEIVER_TYPE = "r_type";
    public static final String POSITION = "position";

    /**
     * Response code that sendMessage treats as the other side being offline.
     */
    private final int CODE_OFFLINE = 1;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 matches Calendar.SUNDAY, whose value
     * is 1.
     */
    private final String[] WEEK_STRINGS =
            new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * These are static so isCurrentChat can compare against them without an instance. Every init
     * overwrites them, so they hold the sides of the last chat opened. The receiver side falls
     * back to the signed-in user, and outgoing messages name it as sender, so each stored message
     * of the chat has one side as sender and the other as receiver.
     */
    public static int senderId, receiverId;
    public static String senderType, receiverType;

    /**
     * List position passed in by the caller, -1 when the extra is absent, and handed back
     * unchanged by setResultAndFinish.
     */
    private int position;
    private String senderName;
    /**
     * senderIcon is drawn beside bubbles from the sender side and receiverIcon beside those whose
     * sender matches the receiver side. receiverIcon stays null until setReceiverIcon has chosen
     * one.
     */
    private Bitmap senderIcon;
    private Bitmap receiverIcon;
    @BindView(R.id.menu_icon)
    ImageView menuIcon;

    private MessageEntityDao messageEntityDao;

    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.message_content_edit)
    EditText messageContentEdit;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.btn_go_back)
    ImageView btnGoBack;
    @BindView(R.id.send_type_icon)
    ImageView senderTypeIcon;
    @BindView(R.id.swipeRefresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.resycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.send)
    Button sendButton;
    @BindView(R.id.faces_choose)
    ImageView facesChoose;
    @BindView(R.id.faces_gird_view)
    GridView facesGridView;

    private FacesGirdViewAdapter girdViewAdapter;
    private ChatListAdapter adapter;
    /**
     * Rows read per pull. The offset for each pull is the number of messages already in the
     * adapter.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Set once a message is sent or received in this screen, and reported back to the caller on
     * finish.
     */
    private boolean changed = false;
    /**
     * Tag under which send calls are registered through addRequest.
     */
    private final String TAG_SEND = getRandomTag();

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * False because the first load has to wait for the receiver icon; setReceiverIcon calls
     * loadData instead.
     */
    @Override
    public boolean loadDataAutomatic() {
        return false;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        senderName = bundle.getString(SENDER_NAME);
        senderId = bundle.getInt(SENDER_ID);
        senderType = bundle.getString(SENDER_TYPE);
        receiverId = bundle.getInt(RECEIVER_ID);
        receiverType = bundle.getString(RECEIVER_TYPE);
        // -1 stands for no position given.
        position = bundle.getInt(POSITION, -1);

        // An id of 0 means no receiver extra was given, so the signed-in user is used, with its
        // type chosen by AppUtil.isApp.
        if (receiverId == 0) {
            receiverId = (int)MyApplication.getInstances().getUser().getId();
            if (AppUtil.isApp(this)) {
                receiverType = "user";
            } else {
                receiverType = "shop_user";
            }
        }
        // The sender avatar arrives as encoded image bytes; without them the default avatar is
        // decoded.
        byte[] icon = intent.getByteArrayExtra(SENDER_ICON);
        if (icon != null) {
            senderIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        } else {
            senderIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_header_default);
        }
        // 注册广播接口
        addReceiver(new MessageReceiver(), BroadAction.getBroadAction(this, "NEW_MESSAGE"));
        List<MessageEntity> messageList = queryConversation(getMessageEntityDao(),
                senderId, senderType, receiverId, receiverType).list();
        // 把消息标记为已读
        int unread = 0;
        // Counts only rows whose status was not already 1 before setting every row to 1, so
        // reopening a chat that is fully read leaves unread at 0 and skips the badge call.
        for (MessageEntity entity: messageList) {
            if (entity.getStatus() != 1) {
                unread++;
            }
            entity.setStatus(1);
        }
        // Writes every row of the conversation back in one transaction, including those already
        // read.
        getMessageEntityDao().updateInTx(messageList);

        // The badge is reduced by the number of messages that were still unread.
        if (unread != 0) {
            // 扣除未读消息
            ConfigTool.addBadgeCount(this, -unread);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        // Back goes through setResultAndFinish so the caller still gets the result.
        btnGoBack.setOnClickListener(v -> setResultAndFinish());
        headerTitle.setText(senderName);
        // The official "gartebex" sender is read-only: input, the emoji picker and the send button
        // are disabled.
        switch (senderType) {
            case "shop":
                senderTypeIcon.setVisibility(View.VISIBLE);
                senderTypeIcon.setImageResource(R.drawable.icon_shop_color);
                break;
            case "repair":
                senderTypeIcon.setVisibility(View.VISIBLE);
                senderTypeIcon.setImageResource(R.drawable.icon_repairman);
                break;
            case "gartebex":
                senderTypeIcon.setVisibility(View.VISIBLE);
                senderTypeIcon.setImageResource(R.drawable.icon_logo);
                headerTitle.setTextColor(getColorByRes(R.color.blue));
                messageContentEdit.setHint("官方消息，请勿回复");
                messageContentEdit.setEnabled(false);
                facesChoose.setEnabled(false);
                sendButton.setEnabled(false);
                break;
            default:
                break;
        }
        // Only pull-down is used, for older messages; load-more at the bottom is turned off.
        refreshLayout.setEnableLoadMore(false);
        adapter = new ChatListAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bindListener();
        initFacesView();
        // Must come last: it ends in loadData, which uses the adapter and recyclerView set up
        // above.
        loadLocalReceiverIcon();
    }

    private void bindListener() {
        sendButton.setOnClickListener(v -> {
            String content = messageContentEdit.getText().toString();
            // Empty input is refused with a toast. The box is cleared before the request, so the
            // text of a failed send is not put back.
            if (content.length() == 0) {
                toast("请输入消息内容");
                return ;
            }
            messageContentEdit.setText("");
            Map<String, String> msg = new HashMap<>();
            // The receiver side goes out under the s_ keys and the open chat's sender side under
            // the r_ keys, the reverse of how incoming messages name them.
            msg.put("s_id", receiverId + "");
            msg.put("s_type", receiverType);
            msg.put("r_id", senderId + "");
            msg.put("r_type", senderType);
            msg.put("content", content);
            sendMessage(msg);
        });

        facesChoose.setOnClickListener(v -> {
            // Opening the emoji grid hides the soft keyboard first; tapping the button again hides
            // the grid.
            if (facesGridView.getVisibility() == View.GONE) {
                ViewTool.closeInput(this, messageContentEdit);
                facesGridView.setVisibility(View.VISIBLE);
            } else {
                facesGridView.setVisibility(View.GONE);
            }
        });
        // Tapping the text box, or giving it focus below, hides the grid.
        messageContentEdit.setOnClickListener(v -> {
            if (facesGridView.getVisibility() == View.VISIBLE) {
                facesGridView.setVisibility(View.GONE);
            }
        });
        messageContentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (facesGridView.getVisibility() == View.VISIBLE) {
                    facesGridView.setVisibility(View.GONE);
                }
            }
        });
        // Touching the list hides both the grid and the keyboard. Returning false leaves the touch
        // to the list so it still scrolls.
        recyclerView.setOnTouchListener((v, event) -> {
            if (facesGridView.getVisibility() == View.VISIBLE) {
                facesGridView.setVisibility(View.GONE);
            }
            ViewTool.closeInput(this, messageContentEdit);
            return false;
        });
        // When the list's bottom edge moves, the last message is scrolled back into view. An empty
        // list is skipped, since position -1 is not valid.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom) {
                if (adapter.getData().size() > 0) {
                    recyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        });
        // Pull-down reads the next older page.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
    }



    private void initFacesView() {
        girdViewAdapter = new FacesGirdViewAdapter();
        facesGridView.setAdapter(girdViewAdapter);
        // Adds the 80 code points U+1F600 to U+1F64F inclusive, the Unicode Emoticons block.
        for (int emoji = 0x1F600; emoji <= 0x1F64F; emoji++){
            girdViewAdapter.getData().add(emoji);
        }
        girdViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // Sorted newest first, skipping the messages already shown, so each pull reads the next 20
        // rows counted from the newest message.
        List<MessageEntity> messageList = queryConversation(getMessageEntityDao(),
                senderId, senderType, receiverId, receiverType)
                .orderDesc(MessageEntityDao.Properties.Time)
                .offset(adapter.getData().size())
                .limit(PAGE_SIZE).list();
        // An empty page means every stored message is already shown, so the spinner is stopped and
        // toNextPage is not called.
        if (messageList.size() == 0) {
            refreshLayout.finishRefresh();
            return ;
        }
        // 数据加载到adapter中
        setMessageData(messageList);
        toNextPage();
    }

    private void setMessageData(List<MessageEntity> messageList) {
        if (messageList != null) {
            // The page comes newest first, so putting each at the front leaves it oldest first
            // ahead of the rows already shown. For example, a page with times 9, 8, 7 in front of
            // loaded rows 10, 11 becomes 7, 8, 9, 10, 11.
            for (MessageEntity entity: messageList) {
                adapter.getData().addFirst(entity);
            }
            adapter.notifyDataSetChanged();
        }
        // finishRefresh(0) stops the pull-down spinner with no delay.
        refreshLayout.finishRefresh(0);
        // 如果是第一次加载，则停留在消息列表的最后一条
        if (isFirstLoadData()) {
            setFirstLoadData(false);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void loadLocalReceiverIcon() {
        // When AppUtil.isApp is true, or the receiver type is shop_user or repair, the local
        // profile's icon is used through setReceiverIcon(null). Otherwise the receiver's info is
        // fetched from the server first.
        if (AppUtil.isApp(this) || receiverType.equals("shop_user")
                || receiverType.equals("repair")) {
            setReceiverIcon(null);
        } else {
            loadReceiverIcon();
        }
    }

    private void loadReceiverIcon() {
        // Asks MessageService.getInfo for the receiver's name and icon, and uses only the icon
        // URL.
        new Request<NameAndIconResult>(this, "获取用户信息") {

            @Override
            public void onSuccess(NameAndIconResult data, int code, String message) {
                setReceiverIcon(data.getIcon());
            }

            @Override
            public Call<Result<NameAndIconResult>> getRequest() {
                MessageService api = RequestTool.create(MessageService.class, true);

                return api.getInfo(receiverId, receiverType);
            }
        }.execute();
    }

    private void setReceiverIcon(String url) {
        // Every branch ends in loadData once an icon is chosen; an icon that fails to load gives
        // way to the default one.
        if (url != null) {
            // Loads the URL as a bitmap. Both callbacks set receiverIcon before loadData, so the
            // first bind already has it.
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.image_loading)
                            .error(R.drawable.icon_user_header_default))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            receiverIcon = resource;
                            loadData();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            receiverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_header_default);
                            loadData();
                        }
                    });
        } else {
            // With no URL, the icon of the first stored UserProfile row is used. A null icon URL
            // skips the network and uses the default avatar.
            UserProfile userProfile = MyApplication.getInstances().getDaoSession()
                    .getUserProfileDao().queryBuilder().list().get(0);
            String senderIconUrl = userProfile.getIcon();
            if (senderIconUrl != null) {
                Glide.with(this)
                        .asBitmap()
                        .load(senderIconUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.image_loading)
                                .error(R.drawable.icon_user_header_default))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                receiverIcon = resource;
                                loadData();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                receiverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_header_default);
                                loadData();
                            }
                        });
            } else {
                receiverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_header_default);
                loadData();
            }
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" string into a chat label. Today and later dates give just HH:mm,
     * and one day back gets the yesterday prefix. Two to six days back get the weekday name, and
     * seven or more get year-month-day without zero padding. Input whose date part doesn't parse
     * is returned as given.
     */
    private String getTimeStr(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date itemDate, today;
        try {
            // parse(String) reads only the leading date and ignores the time after it.
            itemDate = f.parse(time);
            // Today is formatted and parsed back to cut it to midnight, so both dates are compared
            // at day level.
            today = f.parse(f.format(new Date()));
        } catch (ParseException e) {
            return time;
        }
        String day = null;
        // 与今天相差的天数
        int compare = (int) Math.round((itemDate.getTime() - today.getTime()) / 86400000.0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(itemDate);
        if (compare < 0) {
            if (compare == -1) {
                day = "昨天";
            } else if (compare <= -7){
                // Calendar months are 0-based, hence the +1. The fifth of March prints as the year
                // followed by -3-5.
                day = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                // Reached for two to six days back; DAY_OF_WEEK runs from 1 to 7 starting with
                // Sunday.
                day = WEEK_STRINGS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
        }
        // 时间精确到分钟
        f.applyPattern("yyyy-MM-dd HH:mm");
        try {
            // The same string is parsed again, now with its time of day. If that fails, itemDate
            // keeps the midnight value and the label shows 00:00.
            itemDate = f.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(itemDate);
        String hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        // Pads to two digits, so 9 becomes 09.
        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        String minutes = String.valueOf(calendar.get(Calendar.MINUTE));
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        String hoursAndMinutes = hours + ":" + minutes;
        if (day != null) {
            time = day + " " + hoursAndMinutes;
        } else {
            time = hoursAndMinutes;
        }
        return time;
    }

    /**
     * Posts the map. On code 200 the message is shown and stored locally, with the response's
     * message text used as its timestamp.
     */
    private void sendMessage(Map<String, String> map) {
        new Request(this, "发送信息") {

            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    // 消息添加到list中
                    MessageEntity messageEntity = new MessageEntity();
                    // Ids are turned back from strings into ints. The entity gets status 1 because
                    // it was written here.
                    messageEntity.setSenderId(Integer.valueOf(map.get("s_id")));
                    messageEntity.setSenderType(map.get("s_type"));
                    messageEntity.setReceiverId(Integer.valueOf(map.get("r_id")));
                    messageEntity.setReceiverType(map.get("r_type"));
                    messageEntity.setContent(map.get("content"));
                    messageEntity.setTime(message);
                    messageEntity.setStatus(1);
                    // Appended at the end, so the offset in loadData now counts this row too,
                    // matching the row inserted into the database below.
                    adapter.getData().add(messageEntity);
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    // 保存数据
                    getMessageEntityDao().insert(messageEntity);
                    changed = true;
                } else if (code == CODE_OFFLINE) {
                    ChatActivity.this.toast("发送失败，对方不在线");
                } else {
                    ChatActivity.this.toast("消息发送失败");
                }
            }

            @Override
            public Call<Result> getRequest() {
                MessageService api = RequestTool.create(MessageService.class, true);
                Call<Result> call = api.sendMessage(map);
                // Registered under TAG_SEND with the activity before being handed to Request.
                ChatActivity.this.addRequest(call, TAG_SEND);
                return call;
            }

        }.options(new Options().dataNullable())
                .execute();
    }

    /**
     * Registered in init for the NEW_MESSAGE action; the message JSON comes in the data extra.
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 解析json字符串
            String json = intent.getStringExtra("data");
            if (json == null) {
                return;
            }
            Gson gson = new Gson();
            // Gson returns null for empty JSON, hence the check. Only a message of this
            // conversation is appended; PushServiceHandler stores it.
            MessageEntity newMessage = gson.fromJson(json, MessageEntity.class);
            if (newMessage == null || !isCurrentChat(newMessage)) return ;

            // 处理数据
            adapter.getData().add(newMessage);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            changed = true;
        }
    }

    /**
     * Backs the message list in oldest-first order. Older pages are added at the front and new
     * messages at the end.
     */
    class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
        private final int LEFT = 0;
        private final int RIGHT = 1;
        /**
         * A LinkedList, so older pages can be put at the front with addFirst.
         */
        private LinkedList<MessageEntity> data = new LinkedList<>();

        public LinkedList<MessageEntity> getData() {
            return data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId;
            // RIGHT rows use chat_bubble_right, and every other type uses chat_bubble_left.
            if (viewType == RIGHT) {
                layoutId = R.layout.chat_bubble_right;
            } else {
                layoutId = R.layout.chat_bubble_left;
            }
            return new ViewHolder(getLayoutInflater().inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MessageEntity messageEntity = data.get(position);
            // 根据SenderId判断是发送的还是接收的
            int senderId = messageEntity.getSenderId();
            String sendType = messageEntity.getSenderType();
            // A message whose sender is the receiver side gets receiverIcon and any other message
            // gets senderIcon. The default avatar covers a null bitmap.
            if (senderId == receiverId && sendType.equals(receiverType)) {
                if (receiverIcon != null) {
                    holder.senderIcon.setImageBitmap(receiverIcon);
                } else {
                    holder.senderIcon.setImageResource(R.drawable.icon_user_header_default);
                }
            } else {
                if (senderIcon != null) {
                    holder.senderIcon.setImageBitmap(senderIcon);
                } else {
                    holder.senderIcon.setImageResource(R.drawable.icon_user_header_default);
                }
            }

            holder.messageContent.setText(messageEntity.getContent());
            String time = getTimeLabel(messageEntity);
            // 判断显示时间戳
            if (position == 0 || !time.equals(getTimeLabel(data.get(position - 1)))) {
                holder.messageTime.setText(time);
                holder.messageTime.setVisibility(View.VISIBLE);
            } else {
                holder.messageTime.setVisibility(View.GONE);
            }
        }

        /**
         * The message's time to the minute, formatted for display.
         */
        private String getTimeLabel(MessageEntity entity) {
            String time = entity.getTime();
            // Drops the last three characters before formatting, so a stored time ending in
            // HH:mm:ss is passed on ending in HH:mm.
            return getTimeStr(time.substring(0, time.length() - 3));
        }

        @Override
        public int getItemViewType(int position) {
            MessageEntity messageEntity = data.get(position);
            // Uses the same sender test as onBindViewHolder, so the receiver side's messages take
            // the left bubble and the rest take the right.
            if (messageEntity != null) {
                int senderId = messageEntity.getSenderId();
                String sendType = messageEntity.getSenderType();
                return senderId == receiverId && sendType.equals(receiverType) ? LEFT : RIGHT;
            }
            return LEFT;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.user_icon)
            QMUIRadiusImageView senderIcon;
            @BindView(R.id.message_time)
            TextView messageTime;
            @BindView(R.id.message_content)
            TextView messageContent;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Feeds the emoji grid with code points. Each cell appends its emoji to the text box when
     * tapped.
     */
    class FacesGirdViewAdapter extends BaseAdapter {
        private List<Integer> data = new ArrayList<>();

        public List<Integer> getData() {
            return data;
        }

        public void setData(List<Integer> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Integer getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are not used; every item reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call; convertView is not reused.
            TextView textView = new TextView(ChatActivity.this);
            textView.setGravity(Gravity.CENTER);
            // Character.toChars gives a surrogate pair for these code points, which lie above
            // U+FFFF.
            String emojiUnicode = new String(Character.toChars(data.get(position)));
            textView.setText(emojiUnicode);
            textView.setTextSize(22);
            textView.setPadding(0, 10, 0, 10);
            textView.setOnClickListener((v) -> {
                // append adds the emoji at the end of the text, not at the cursor.
                getChatActivity().messageContentEdit.append(emojiUnicode);
            });
            return textView;
        }

        private ChatActivity getChatActivity() {
            return ChatActivity.this;
        }
    }

    public MessageEntityDao getMessageEntityDao() {
        // Fetched from the application's DAO session on first use and cached. The static
        // queryConversation takes the dao as a parameter instead.
        if (messageEntityDao == null) {
            messageEntityDao = MyApplication.getInstances().getDaoSession().getMessageEntityDao();
        }
        return messageEntityDao;
    }

    @Override
    public void onKeyBack() {
        setResultAndFinish();
    }

    /**
     * Result code 1 carries the opening position and the changed flag, and finish then closes the
     * screen.
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra(POSITION, position);
        intent.putExtra("changed", changed);
        setResult(1, intent);
        finish();
    }

    /**
     * The stored messages between the two sides. Matches both directions of the conversation, so
     * messages sent either way are found.
     */
    public static QueryBuilder<MessageEntity> queryConversation(MessageEntityDao dao, int id, String type,
                                                                int otherId, String otherType) {
        QueryBuilder<MessageEntity> builder = dao.queryBuilder();
        return builder.whereOr(
                builder.and(MessageEntityDao.Properties.SenderId.eq(id),
                        MessageEntityDao.Properties.SenderType.eq(type),
                        MessageEntityDao.Properties.ReceiverId.eq(otherId),
                        MessageEntityDao.Properties.ReceiverType.eq(otherType)),
                builder.and(MessageEntityDao.Properties.SenderId.eq(otherId),
                        MessageEntityDao.Properties.SenderType.eq(otherType),
                        MessageEntityDao.Properties.ReceiverId.eq(id),
                        MessageEntityDao.Properties.ReceiverType.eq(type)));
    }

    /**
     * Compares against the static fields, so it follows whichever chat's init ran last, and it
     * matches a message in either direction.
     */
    public static boolean isCurrentChat(MessageEntity entity) {
        return (entity.getSenderId() == senderId && entity.getSenderType().equals(senderType)
                && entity.getReceiverId() == receiverId && entity.getReceiverType().equals(receiverType))
                || (entity.getSenderId() == receiverId && entity.getSenderType().equals(receiverType)
                && entity.getReceiverId() == senderId && entity.getReceiverType().equals(senderType));
    }
}
