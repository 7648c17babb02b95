/*
 * Immutable holder for a category's id, name and image, all passed as strings and returned
 * unchanged by the getters.
 */
package com.velravio.user.model;

/**
 * Category entry (video/catch-up or music genre) with its id, name and image.
 */
public class CategoryModel {

    String categoryId;
    String categoryName;
    String categoryImage;

    public CategoryModel(String categoryId, String categoryName, String categoryImage) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
