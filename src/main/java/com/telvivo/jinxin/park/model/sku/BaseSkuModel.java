package com.telvivo.jinxin.park.model.sku;

/**
 * Price and stock of one SKU, or of a group of SKUs sharing some property values.
 */
public class BaseSkuModel {

    private int id;
    private double price;
    private int stock;

    public BaseSkuModel(int id, double price, int stock) {
        this.id = id;
        this.price = price;
        this.stock = stock;
    }

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
