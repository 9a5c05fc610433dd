/*
 * Turns each Credit record into a list row showing a type label, a signed score and a time. The
 * type code maps to a fixed Chinese label. The score's sign decides its text color and whether a
 * plus sign is shown.
 */
package com.gartebex.app.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Credit;
import com.gartebex.app.common.util.BaseViewHolder;

public class CreditListAdapter extends BaseAdapter<Credit, CreditListAdapter.ViewHolder> {


    public CreditListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(getViewById(viewGroup,R.layout.credit_list_item));
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, Credit credit, int i) {
        String typeResult;
        String type= credit.getType();
        // Codes "co", "rf" and "ct" get their own labels and any other code gets the generic
        // label; a null type throws NullPointerException from the string switch.
        switch (type){
            case "co":
                typeResult="连续取消订单";
                break;
            case "rf":
                typeResult="推荐给其他人";
                break;
            case "ct":
                typeResult="个人消费";
                break;
            default:
                typeResult="其他";
        }
        viewHolder.creditType.setText(typeResult);
        // Throws NumberFormatException if the grade string is not an integer.
        int grade=Integer.valueOf(credit.getGrade());
        // Zero and negative grades stay pink-red; only positive ones turn green.
        int color=R.color.pinkRed;
        if(grade>0){
            color=R.color.green;
        }
        viewHolder.creditGrade.setTextColor(ContextCompat.getColor(getContext(),color));
        String gradeStr="";
        // Only positive values get an explicit plus: grade 5 shows "+5", -3 shows "-3", and 0
        // shows "0".
        if(grade>0){
            gradeStr="+"+grade;
        }else{
            gradeStr= String.valueOf(grade);
        }

        viewHolder.creditGrade.setText(gradeStr);
        viewHolder.creditTime.setText(credit.getTime());
    }

    /**
     * Its three fields are filled by CreditListAdapter$ViewHolder_ViewBinding from the matching
     * view ids in credit_list_item.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.credit_type)
        TextView creditType;
        @BindView(R.id.credit_grade)
        TextView creditGrade;
        @BindView(R.id.credit_time)
        TextView creditTime;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
