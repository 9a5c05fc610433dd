package com.gartebex.app.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.bean.MessageListItem;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.common.util.ImageTool;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Abstract list of conversations. Subclasses decide what happens when a chat with unread messages
 * is opened and when a chat is deleted. It is built from either a Fragment or an Activity, and
 * only that one is stored.
 */
public abstract class MessageListAdapter extends BaseAdapter<MessageListItem, MessageListAdapter.ViewHolder>  {

    /**
     * Payload keys for partial updates. Every payload sent to notifyItemChanged must be one of
     * these, because each is cast to this type.
     */
    public enum PAY_LOADS{
        NEW_MESSAGE,HAS_READ,CHANGED,ICON,NAME
    }

    private QMUIPopup deletePopup;
    private int deletePosition;
    private Fragment fragment;
    private Activity activity;

    public MessageListAdapter(Fragment fragment) {
        super(fragment.getContext());
        this.fragment=fragment;
    }

    public MessageListAdapter(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(getViewById(viewGroup, R.layout.message_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, MessageListItem messageListItem, int position) {
        MessageEntity messageEntity=messageListItem.getMessageEntity();
        GlideTool.load(getContext(),viewHolder.senderIcon,messageListItem.getIcon());
        viewHolder.senderName.setText(messageListItem.getName());
        viewHolder.messageTime.setText(getTimeStr(messageEntity.getTime()));
        viewHolder.messageContent.setText(messageEntity.getContent());
        // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift when the
        // badge disappears.
        if(messageListItem.getHasNotReadCount() >0) {
            viewHolder.messageBadge.setVisibility(View.VISIBLE);
            viewHolder.messageBadge.setText(String.valueOf(messageListItem.getHasNotReadCount()));
        }else {
            viewHolder.messageBadge.setVisibility(View.INVISIBLE);
        }

        MessageListAdapter messageListAdapter=this;
        viewHolder.itemView.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            // With isReverse set, the s_ extras take the receiver's values and the r_ extras take
            // the sender's.
            bundle.putInt("s_id",messageListItem.isReverse()?messageEntity.getReceiverId():messageEntity.getSenderId());
            bundle.putInt("r_id",messageListItem.isReverse()?messageEntity.getSenderId():messageEntity.getReceiverId());
            bundle.putString("s_type",messageListItem.isReverse()?messageEntity.getReceiverType():messageEntity.getSenderType());
            bundle.putString("r_type",messageListItem.isReverse()?messageEntity.getSenderType():messageEntity.getReceiverType());
            bundle.putString("s_name",messageListItem.getName());
            bundle.putInt("position",position);
            // The icon currently shown in the row is passed to ChatActivity as PNG bytes. PNG
            // ignores the quality value 100.
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            Drawable drawable=viewHolder.senderIcon.getDrawable();
            Bitmap bitmap=ImageTool.drawableToBitmap(drawable);
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            bundle.putByteArray("s_icon",bytes);
            // Only one of fragment and activity is non-null, so exactly one start call runs.
            // Request code 1 returns the result to that component.
            if(messageListAdapter.fragment!=null){
                messageListAdapter.fragment.startActivityForResult(new Intent(messageListAdapter.getContext(), ChatActivity.class)
                        .putExtras(bundle),1);
            }
            if(messageListAdapter.activity!=null){
                messageListAdapter.activity.startActivityForResult(new Intent(messageListAdapter.getContext(), ChatActivity.class)
                        .putExtras(bundle),1);
            }


            // onChatClick is called only when the chat had unread messages.
            if(messageListItem.getHasNotReadCount() !=0) {
                messageListAdapter.onChatClick(position);
            }
        });

        viewHolder.itemView.setOnLongClickListener(v -> {
            // The popup is built once per adapter, 80dp wide with 10dp padding, and reused for
            // every row's long press.
            if(messageListAdapter.deletePopup == null){
                messageListAdapter.deletePopup =new QMUIPopup(messageListAdapter.getContext(),QMUIPopup.DIRECTION_BOTTOM);
                TextView popupViewLayout=new TextView(messageListAdapter.getContext());
                ViewGroup.LayoutParams layoutParams=messageListAdapter.deletePopup.generateLayoutParam(QMUIDisplayHelper.dp2px(messageListAdapter.getContext(),80),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupViewLayout.setLayoutParams(layoutParams);
                popupViewLayout.setLineSpacing(QMUIDisplayHelper.dp2px(messageListAdapter.getContext(), 4),1.f);
                int padding=QMUIDisplayHelper.dp2px(messageListAdapter.getContext(), 10);
                popupViewLayout.setPadding(padding,padding,padding,padding);
                popupViewLayout.setText("删除");
                popupViewLayout.setTextColor(ContextCompat.getColor(messageListAdapter.getContext(),R.color.darkGray));

                popupViewLayout.setOnClickListener(v1 -> {
                            messageListAdapter.deletePopup.dismiss();
                            messageListAdapter.deleteChat(messageListAdapter.deletePosition);
                        }
                );

                messageListAdapter.deletePopup.setContentView(popupViewLayout);



            }
            messageListAdapter.deletePosition = viewHolder.getAdapterPosition();
            messageListAdapter.deletePopup.show(viewHolder.itemView);
            return true;
        });


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        if(payloads==null){
            onBindViewHolder(viewHolder,position);
        }else{
            for(Object payLoad : payloads){
                // Several payloads may arrive together and are applied in order. A payload of any
                // other type throws ClassCastException.
                switch ((PAY_LOADS) payLoad){
                    case NEW_MESSAGE:
                        long hasNotReadCount=getData(position).getHasNotReadCount();
                        viewHolder.messageBadge.setText(String.valueOf(hasNotReadCount));
                        viewHolder.messageTime.setText(getTimeStr(getData(position).getMessageEntity().getTime()));
                        viewHolder.messageContent.setText(getData(position).getMessageEntity().getContent());
                        break;
                    case HAS_READ:
                        // Only hides the badge and leaves its text as it is.
                        viewHolder.messageBadge.setVisibility(View.INVISIBLE);
                        break;
                    case CHANGED:
                        viewHolder.messageContent.setText(getData(position).getMessageEntity().getContent());
                        viewHolder.messageTime.setText(getTimeStr(getData(position).getMessageEntity().getTime()));
                        break;
                    case ICON:
                        // Loads through Glide directly, with a loading placeholder and the default
                        // header icon on failure.
                        Glide.with(getContext()).load(getData(position).getIcon())
                                .apply(new RequestOptions().placeholder(R.drawable.image_loading)
                                        .error(R.drawable.icon_user_header_default)).into(viewHolder.senderIcon);
                        break;
                    case NAME:
                        viewHolder.senderName.setText(getData(position).getName());
                        break;
                }
            }
        }
    }

    class ViewHolder extends BaseViewHolder{
        @BindView(R.id.sender_icon)
        ImageView senderIcon;

        @BindView(R.id.sender_name)
        TextView senderName;

        @BindView(R.id.message_content)
        TextView messageContent;

        @BindView(R.id.message_time)
        TextView messageTime;

        @BindView(R.id.message_badge)
        TextView messageBadge;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public abstract void onChatClick(int position);

    public abstract void deleteChat(int position);






    // Formats the message time: clock time for today, "yesterday", the weekday within a week, else the date
    private String getTimeStr(String time){
        // Indexed by Calendar.DAY_OF_WEEK - 1, since DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String resultTime;
        Date msgTime;
        Date today;
        int days;
        try {
            msgTime=simpleDateFormat.parse(time);
            // Formatting and then reparsing today drops the clock time, so both dates are at
            // midnight.
            today=simpleDateFormat.parse(simpleDateFormat.format(new Date()));
        }catch (ParseException e){
            // A time that cannot be parsed is shown as given.
            return time;
        }

        // difference in whole days between the message date and today
        days=(int) Math.round((msgTime.getTime()-today.getTime())/(24*60*60*1000.0));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(msgTime);
        simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm");
        try {
            // Reparsed with the clock time. If the string has no time part, this parse fails and
            // the midnight value stays, so a message from today shows 00:00.
            msgTime=simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar.setTime(msgTime);
        if(days <0){
            if(days == -1){
                resultTime="昨天";
            }else if (days <= -7){
                // Seven or more days back shows year-month-day. MONTH counts from 0, hence the +1,
                // and neither month nor day is zero-padded.
                resultTime=calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE);
            }else {
                // Two to six days back shows the weekday name.
                resultTime=weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
        }else {
            // Today or a later day shows HH:mm with single digits padded, so 9 and 5 become 09:05.
            String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            String min = String.valueOf(calendar.get(Calendar.MINUTE));
            if(hour.length()==1){
                hour="0"+hour;
            }
            if(min.length()==1){
                min="0"+min;
            }
            resultTime=hour+":"+min;
        }
        return resultTime;
    }

}
