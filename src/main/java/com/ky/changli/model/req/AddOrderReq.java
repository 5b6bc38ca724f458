/*
 * Carries the fields for adding an order, every one a String, so counts and prices travel as text,
 * e.g. goodsCount "1".
 */
package com.ky.changli.model.req;

public class AddOrderReq {
    /**
     * goodsCount : 1
     * remarks : null
     * getgasstoveId : 1694662182284
     * goodsPrice : 1
     * timeOfAppointment : 2023-09-14
     * receivingId : 1694504671850
     */

    public String goodsCount;
    public String remarks;
    public String getgasstoveId;
    public String goodsPrice;
    public String timeOfAppointment;
    public String receivingId;

    public String count;


}
