/*
 * Response wrapper holding an RspHandRegData payload alongside the base response fields.
 */
package com.caldatia.platform.content.response;

public class UserHandRegisterResponseContent extends ResponseContentBase {

    private RspHandRegData data;

    public RspHandRegData getData() {
        return data;
    }

    public void setData(RspHandRegData data) {
        this.data = data;
    }
}
