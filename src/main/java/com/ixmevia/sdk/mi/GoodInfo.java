package com.ixmevia.sdk.mi;

/**
 * A good of the fixed-pay list: the game's productID and the Xiaomi waresid it is sold as.
 */
public class GoodInfo {

    private String productID;
    private String waresid;

    public GoodInfo(String productID, String waresid) {
        this.productID = productID;
        this.waresid = waresid;
    }

    public String getWaresid() {
        return waresid;
    }
}
