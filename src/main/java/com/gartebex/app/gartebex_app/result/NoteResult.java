package com.gartebex.app.gartebex_app.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A month of notes: the win and lose totals and the entries grouped by day.
 */
public class NoteResult {
    @SerializedName("win")
    float win;
    @SerializedName("lose")
    float lose;
    @SerializedName("records")
    List<NotesRecordsResult> records;

    public float getWin() {
        return win;
    }

    public void setWin(float win) {
        this.win = win;
    }

    public float getLose() {
        return lose;
    }

    public void setLose(float lose) {
        this.lose = lose;
    }

    public List<NotesRecordsResult> getRecords() {
        return records;
    }
}
