package com.gartebex.app.gartebex_app.result;

import com.gartebex.app.common.bean.Evaluation;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The total number of evaluations and the ones of the current page.
 */
public class EvaluationResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("count")
    int count;
    @SerializedName("evaluations")
    List<Evaluation> evaluations;

    public int getCount() {
        return count;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }
}
