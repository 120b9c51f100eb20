/*
 * Response wrapper carrying an RspBuilderOrderData payload on top of the base response fields.
 */
package com.caldatia.platform.content.response;

public class RspBuilderOrder extends ResponseContentBase {
    private RspBuilderOrderData data;

    public RspBuilderOrderData getData() {
        return data;
    }

    public void setData(RspBuilderOrderData data) {
        this.data = data;
    }
}
