/*
 * Shows notes grouped by date: each outer row holds a date label and a nested list of that date's
 * notes. The outer adapter stays abstract, so its owner must supply removal handling and, through
 * NetWorkAdapter, the current RequestManager. Each bind builds an inner NoteListInAdapter that
 * forwards both calls back to this adapter.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.adapter.NetWorkAdapter;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.Note;
import com.gartebex.app.gartebex_app.result.NotesRecordsResult;

public abstract class NoteListAdapter extends BaseAdapter<NotesRecordsResult, NoteListAdapter.ViewHolder>
        implements NetWorkAdapter {


    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.note_date)
        TextView noteDate;
        @BindView(R.id.note_list)
        RecyclerView noteList;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public NoteListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getViewById(parent, R.layout.note_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, NotesRecordsResult item, int position) {
        holder.noteDate.setText(item.getDate());

        // Every bind installs a fresh layout manager and inner adapter, so a recycled row never
        // shows the notes of its previous date.
        holder.noteList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The inner adapter receives the outer row position and this adapter; its overrides send
        // removals and request-manager lookups back to the outer adapter's owner.
        NoteListInAdapter adapter = new NoteListInAdapter(getContext(), position, this) {
            @Override
            public void onItemRemoved(Note note) {
                NoteListAdapter.this.onItemRemoved(note);
            }

            @Override
            public RequestManager getCurrentRequestManager() {
                return NoteListAdapter.this.getCurrentRequestManager();
            }
        };
        holder.noteList.setAdapter(adapter);
        // The notes are set after the adapter is attached, and notifyDataSetChanged then redraws
        // the nested list.
        adapter.setData(item.getNotes());
        adapter.notifyDataSetChanged();
    }

    /**
     * Called for each note removed from any inner list, letting the owner update its data.
     */
    public abstract void onItemRemoved(Note note);
}
