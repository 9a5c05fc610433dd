/*
 * Shows a list of notes nested inside row parentPosition of a NoteListAdapter, each note as an
 * income or expense line with a time and an optional remark. A long press opens one shared delete
 * popup, and its button calls deleteNote. On status 200, deleteNote reports the note to the
 * subclass through onItemRemoved. It then removes either that note or, when it was the last one,
 * the whole parent row from the outer adapter.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.adapter.NetWorkAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.Note;
import com.gartebex.app.gartebex_app.service.NoteService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import retrofit2.Call;

public abstract class NoteListInAdapter extends BaseAdapter<Note,
        NoteListInAdapter.ViewHolder> implements NetWorkAdapter {
    /**
     * Tag under which every delete call is registered with the current request manager, taken from
     * RequestManager.getRandomTag once per adapter instance.
     */
    private final String TAG_DELETE = RequestManager.getRandomTag();
    private NoteListAdapter adapter;
    /**
     * Index of this list's row in the outer adapter, removed there once the last note is deleted.
     */
    private int parentPosition;
    /**
     * Created on the first long press and reused afterwards, so its button reads deletePosition
     * instead of a position captured at creation.
     */
    private QMUIPopup deletePopup;
    // Position of the item whose long click opened the shared delete popup
    private int deletePosition;

    public NoteListInAdapter(Context context, int parentPosition, NoteListAdapter adapter) {
        super(context);
        this.parentPosition = parentPosition;
        this.adapter = adapter;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, Note note, int position) {
        // A positive amount is income with a plus sign. Zero or a negative amount takes the
        // expense branch with the absolute value, e.g. -12 gives "支出  -12".
        if (note.getRmb() > 0) {
            holder.noteImage.setImageResource(R.drawable.icon_money_increase);
            holder.noteText.setText("收入  +" + note.getRmb());
        } else {
            holder.noteImage.setImageResource(R.drawable.icon_money_reduce);
            holder.noteText.setText("支出  -" + Math.abs(note.getRmb()));
        }
        holder.noteTime.setText(note.getTime());
        // Rows are recycled, so the remark view is cleared and hidden for a note without one;
        // otherwise an earlier note's remark would stay visible.
        if (note.getNote() != null) {
            holder.noteNoteText.setText(note.getNote());
            holder.noteNoteText.setVisibility(View.VISIBLE);
        } else {
            holder.noteNoteText.setText(null);
            holder.noteNoteText.setVisibility(View.GONE);
        }
        holder.itemView.setOnLongClickListener(view -> {
            if (deletePopup == null) {
                deletePopup = new QMUIPopup(getContext(), QMUIPopup.DIRECTION_NONE);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(deletePopup.generateLayoutParam(
                        getContext().getResources().getDimensionPixelSize(R.dimen.popup_delete_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
                int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
                textView.setPadding(padding, padding, padding, padding);
                textView.setText("删除");
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.darkGray));
                textView.setOnClickListener(myView -> {
                    deletePopup.dismiss();
                    deleteNote(deletePosition);
                });
                deletePopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                deletePopup.setContentView(textView);
            }
            // Set on every long press before showing, so the shared popup deletes the item pressed
            // last.
            deletePosition = position;
            deletePopup.show(holder.itemView);
            // Returning false reports the long press as not consumed.
            return false;
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(getViewById(parent, R.layout.note_list_in_item));
    }

    /**
     * Receives the deleted note before it is taken out of either adapter.
     */
    public abstract void onItemRemoved(Note deleteData);

    public void deleteNote(int position) {
        new Request(getContext(), "删除") {
            @Override
            public void onSuccess(Object data, int status, String message) {
                // Any status other than 200 leaves both adapters unchanged.
                if (status == 200) {
                    NoteListInAdapter.this.onItemRemoved(NoteListInAdapter.this.getData(position));
                    // A single remaining note means the deleted one was the last, so the outer
                    // adapter drops the whole parent row instead of this list shrinking.
                    if (NoteListInAdapter.this.getData().size() == 1) {
                        adapter.removeData(parentPosition);
                        adapter.notifyItemRemoved(parentPosition);
                    } else {
                        NoteListInAdapter.this.removeData(position);
                        NoteListInAdapter.this.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public Call<Result> getRequest() {
                // Builds the delete call for the note's id and registers it under TAG_DELETE
                // before returning it to Request.
                Call<Result> request = RequestTool.create(
                        NoteService.class, true).delete(NoteListInAdapter.this.getData(position).getId());
                NoteListInAdapter.this.getCurrentRequestManager().addRequest(request, TAG_DELETE);
                return request;
            }
        }.options(new Options().dataNullable().showLoading()).execute();
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.note_image)
        ImageView noteImage;
        @BindView(R.id.note_text)
        TextView noteText;
        @BindView(R.id.note_note_text)
        TextView noteNoteText;
        @BindView(R.id.note_time)
        TextView noteTime;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
