/*
 * Keeps up to five Category slots in a fixed order. Each slot is written and read through its own
 * accessor pair, or read by zero-based position through getCategory. Slots start null and stay
 * null until set, so callers reading by position must handle null. The set is Serializable
 * together with the Category values it holds.
 */
package com.obdera.chinaacc.pad.shopping.model;

import java.io.Serializable;

/**
 * 课程全部的类别集合
 */
public class CategorySet implements Serializable {
    private Category firstCategory;
    private Category secondCategory;
    private Category thirdCategory;
    private Category fourthCategory;
    private Category fifthCategory;

    public Category getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(Category firstCategory) {
        this.firstCategory = firstCategory;
    }

    public Category getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(Category secondCategory) {
        this.secondCategory = secondCategory;
    }

    public Category getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(Category thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public Category getFourthCategory() {
        return fourthCategory;
    }

    public void setFourthCategory(Category fourthCategory) {
        this.fourthCategory = fourthCategory;
    }

    public Category getFifthCategory() {
        return fifthCategory;
    }

    public void setFifthCategory(Category fifthCategory) {
        this.fifthCategory = fifthCategory;
    }

    /**
     * 根据分类顺序下标获取相应分类
     * @param index 分类顺序下标（从0开始）
     */
    public Category getCategory(int index){
        Category category = null;
        // Maps positions 0 to 4 onto the first to fifth slots; for example getCategory(2) returns
        // thirdCategory.
        switch (index){
            case 0:
                category = this.firstCategory;
                break;
            case 1:
                category = this.secondCategory;
                break;
            case 2:
                category = this.thirdCategory;
                break;
            case 3:
                category = this.fourthCategory;
                break;
            case 4:
                category = this.fifthCategory;
                break;
            // Any index outside 0 to 4, negatives included, falls through and returns null. That
            // is the same result as an unset slot, so callers cannot tell the two cases apart.
            default:
                break;
        }
        return category;
    }
}
