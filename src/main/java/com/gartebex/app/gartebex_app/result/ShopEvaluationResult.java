/*
 * A Gson-mapped shop rating response: three float grades (environment, service, total) and a list
 * of Evaluation items, each bound to its snake_case JSON key. A grade missing from the JSON stays
 * 0.0, so callers cannot tell an absent grade from a real zero, and a missing list stays null.
 */
package com.gartebex.app.gartebex_app.result;

import com.google.gson.annotations.SerializedName;
import com.gartebex.app.common.bean.Evaluation;

import java.util.List;

public class ShopEvaluationResult
{

    /**
     * environment_grade
     */
    @SerializedName("environment_grade")
    float environmentGrade;
    /**
     * service_grade
     */
    @SerializedName("service_grade")
    float serviceGrade;
    /**
     * total_grade
     */
    @SerializedName("total_grade")
    float totalGrade;
    /**
     * evaluations
     */
    @SerializedName("evaluations")
    List<Evaluation> evaluations;

    /**
     * 获取环境评分
     */
    public float getEnvironmentGrade()
    {
        return environmentGrade;
    }

    /**
     * 设置环境评分
     */
    public void setEnvironmentGrade(float environmentGrade)
    {
        this.environmentGrade = environmentGrade;
    }

    /**
     * 获取服务评分
     */
    public float getServiceGrade()
    {
        return serviceGrade;
    }

    /**
     * 设置服务评分
     */
    public void setServiceGrade(float serviceGrade)
    {
        this.serviceGrade = serviceGrade;
    }

    /**
     * 获取综合评分
     */
    public float getTotalGrade()
    {
        // total_grade is returned as sent; it is not computed from the environment and service
        // grades.
        return totalGrade;
    }

    /**
     * 设置综合评分
     */
    public void setTotalGrade(float totalGrade)
    {
        this.totalGrade = totalGrade;
    }

    /**
     * 获取评论列表
     */
    public List<Evaluation> getEvaluations()
    {
        // This returns the stored list itself, or null when the response had no "evaluations" key.
        return evaluations;
    }

    /**
     * 设置评论列表
     */
    public void setEvaluations(List<Evaluation> evaluations)
    {
        this.evaluations = evaluations;
    }
}
