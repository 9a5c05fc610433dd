/*
 * Gson-mapped group of notes that share one date string. A NoteResult holds a list of these, and a
 * missing key leaves its field null.
 */
package com.gartebex.app.gartebex_app.result;

import com.gartebex.app.gartebex_app.bean.Note;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The notes of one day.
 */
public class NotesRecordsResult {
    @SerializedName("date")
    String date;
    @SerializedName("notes")
    List<Note> notes;

    public String getDate() {
        return date;
    }

    public List<Note> getNotes() {
        return notes;
    }
}
