/*
 * Plain holder of three integer margins (left, middle and right), each 0 until set.
 */
package com.velvivio.core.model;

public class Margins {
    private int left;

    private int middle;

    private int right;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getMiddle() {
        return middle;
    }

    public void setMiddle(int middle) {
        this.middle = middle;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
