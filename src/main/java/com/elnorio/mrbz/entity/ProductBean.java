package com.elnorio.mrbz.entity;

/**
 * A VIP product from productList; id 4 is the lifetime product.
 */
public class ProductBean {
    public int id;
    public String productId;

    public int getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }
}
