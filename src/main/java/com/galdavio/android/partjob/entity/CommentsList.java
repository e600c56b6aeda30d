/*
 * Holds one page of review results as response data: the total and good-review counts, the
 * good-review ratio, the Comment list and the page count. Every field is stored and returned
 * through plain accessors, with no checks and no values derived from one another.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.List;

public class CommentsList extends BaseData {
    private int total;
    private int goodReviewCount;
    /**
     * Kept as a String, so it is shown exactly as received and is never recomputed from
     * goodReviewCount and total here.
     */
    private String goodReviewRatio;
    /**
     * Null until setReviewContent runs. The getter returns the stored list itself, so edits by a
     * caller change this object.
     */
    private List<Comment> reviewContent;
    private int totalPages;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getGoodReviewCount() {
        return goodReviewCount;
    }

    public void setGoodReviewCount(int goodReviewCount) {
        this.goodReviewCount = goodReviewCount;
    }

    public String getGoodReviewRatio() {
        return goodReviewRatio;
    }

    public void setGoodReviewRatio(String goodReviewRatio) {
        this.goodReviewRatio = goodReviewRatio;
    }

    public List<Comment> getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(List<Comment> reviewContent) {
        this.reviewContent = reviewContent;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
