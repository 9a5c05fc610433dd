/*
 * Drives the notebook screen of income and expense notes. The tests add and delete notes, then
 * read the month's total, the rows and the pie chart. They also check that an empty or zero amount
 * is refused, and that without login the notebook asks to log in and closes. Reopening the
 * notebook after finish shows that changes outlast the screen. Rows are found inside nested day
 * lists, and the chart is read through its entries' labels and its center text.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.NoteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NoteTest extends ScreenTestCase {

    private NoteActivity openNotebook() {
        MainActivity main = startMain();
        main.findViewById(R.id.note_door).performClick();
        return next(main, NoteActivity.class);
    }

    /** Types an amount on the add page, picks income or expense and saves. */
    private void add(NoteActivity notes, String rmb, boolean income) {
        ((TextView) notes.findViewById(R.id.note_rmb)).setText(rmb);
        ((android.widget.RadioButton) notes.findViewById(income ? R.id.income_radio : R.id.disburse_radio)).setChecked(true);
        notes.findViewById(R.id.submit_door).performClick();
    }

    private static String total(NoteActivity notes) {
        return ((TextView) notes.findViewById(R.id.note_total_rmb)).getText().toString();
    }

    /**
     * Returns the trimmed entry labels and then the center text, so the list reads income,
     * expense, center.
     */
    private static List<String> pieLabels(NoteActivity notes) {
        List<String> labels = new ArrayList<>();
        PieChart chart = notes.findViewById(R.id.pie_chart);
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            labels.add(e.getLabel().trim());
        }
        labels.add(chart.getCenterText().toString());
        return labels;
    }

    /** The row of the month's list whose texts include the given one. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView day = list.getChildAt(i).findViewById(R.id.note_list);
            for (int j = 0; j < day.getChildCount(); j++) {
                if (texts(day.getChildAt(j)).contains(text)) {
                    return day.getChildAt(j);
                }
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void addTwoNotesSeeTheMonthAndTheChartThenDeleteTheExpense() {
        loginAsDemo();
        NoteActivity notes = openNotebook();
        // A fresh notebook for demo totals 0.00.
        waitUntil(() -> "0.00".equals(total(notes)));

        // The first header end button opens the add page, index 1 of the pager.
        notes.getHeaderBarEnd().getChildAt(0).performClick();
        idle();
        assertEquals(1, ((ViewPager) notes.findViewById(R.id.view_pager)).getCurrentItem());
        add(notes, "100", true);
        // A save clears the amount field, and waiting for that keeps the second save from
        // overlapping the first.
        waitUntil(() -> ((TextView) notes.findViewById(R.id.note_rmb)).length() == 0);
        add(notes, "30", false);
        waitUntil(() -> ((TextView) notes.findViewById(R.id.note_rmb)).length() == 0);

        notes.getBackButton().performClick();
        RecyclerView list = notes.findViewById(R.id.note_list);
        // 100 of income less 30 of expense gives 70.00, and the chart's center shows + ¥70.0.
        waitUntil(() -> "70.00".equals(total(notes)));
        idle();
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("收入  +100.0", "支出  -30.0")));
        assertEquals(Arrays.asList("收入  ¥ 100.0", "支出  ¥ 30.0", "+ ¥70.0"), pieLabels(notes));

        // A long press opens a popup whose first item deletes the row.
        row(list, "支出  -30.0").performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        waitUntil(() -> !texts(list).contains("支出  -30.0"));
        // Without the expense the total is back to 100.00 and the expense slice reads 0.0.
        assertEquals("100.00", total(notes));
        assertEquals(Arrays.asList("收入  ¥ 100.0", "支出  ¥ 0.0", "+ ¥100.0"), pieLabels(notes));

        notes.finish();
        NoteActivity again = openNotebook();
        // Reopening after finish must still give 100.00, so the deletion was kept.
        waitUntil(() -> "100.00".equals(total(again)));
    }

    @Test
    public void anEmptyOrZeroAmountIsRefusedAndNothingIsAdded() {
        loginAsDemo();
        NoteActivity notes = openNotebook();
        // changeFragment(1) goes straight to the add page without the header button.
        notes.changeFragment(1);
        idle();
        add(notes, "", true);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        add(notes, "0", true);
        // Neither refused amount is saved: the reopened notebook totals 0.00 and its center reads
        // 持平.
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());

        notes.finish();
        NoteActivity again = openNotebook();
        waitUntil(() -> "0.00".equals(total(again)));
        assertEquals("持平", pieLabels(again).get(2));
    }

    @Test
    public void withoutLoginTheNotebookAsksToLogInAndClosesOnConfirm() {
        NoteActivity notes = openNotebook();
        // Without login a dialog asks to log in; the screen stays open until 确定 is clicked.
        Dialog dialog = dialogWith("请登录后再使用本功能");
        assertFalse(notes.isFinishing());
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertTrue(notes.isFinishing());
    }
}
