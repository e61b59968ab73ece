/*
 * Holds one purchasable product for a price list: its id, display price, diamond amount, selection
 * flag and the product's raw JSON. The package-private constructor fills the product fields from a
 * Play Billing SkuDetails. GooglePlayBillingHelper later parses that stored JSON back into a
 * SkuDetails to start checkout.
 */
package com.quararen.googlepay;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

public class ChargePriceModel implements Serializable {

    /**
     * 是否被选中
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Expects a product's raw JSON. Any other string fails to parse when checkout is started from
     * it, and checkout is then skipped.
     */
    public void setSkuDetails(String skuDetails) {
        this.skuDetails = skuDetails;
    }

    public String getSkuDetails() {
        return skuDetails;
    }

    private String sku;
    private String price;
    /**
     * 钻石数量
     */
    private String diamond;

    /**
     * 购买明细
     */
    private String skuDetails;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    @Override
    public String toString() {
        return "ChargePriceModel{" +
                "sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", diamond='" + diamond + '\'' +
                ", skuDetails='" + skuDetails + '\'' +
                '}';
    }

    public ChargePriceModel() {

    }

    ChargePriceModel(SkuDetails details) {
        this.skuDetails = details.getOriginalJson();
        this.price = details.getPrice();
        this.sku = details.getSku();
        // The diamond amount is taken as the product title text from the store listing.
        this.diamond = details.getTitle();
    }
}
