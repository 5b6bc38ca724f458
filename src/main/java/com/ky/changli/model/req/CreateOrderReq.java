/*
 * Builds the request for creating an order: client, address, warranty and type flags, goods and
 * price values, service point, and the list of part lines. Most fields are package-private and
 * reached through getter and setter pairs, while orderId, address and addressList are public and
 * can also be set directly. Part lines use the inner Mountings class, whose four fields match the
 * part entries returned in OrderDelBean.
 */
package com.ky.changli.model.req;

import java.util.List;

public class CreateOrderReq {
    /**
     * receivingId:,
     * [createOrderEle]:,
     * takeAddress:,
     * goodsCount:, 物品数量
     * goodsPrice:, 物品价格单价
     * repairPrice":1,维修价格
     * getgasstoveId":"16695432211168526848",人房编号
     * visitPrice":0,备件价格
     * isWarrantyUser:"2", 是否在保，1否 2是
     * repairType:"1",工单类型
     * mountingsVoList:,
     * clientName:, 用户姓名
     * clientTel:, 用户手机号
     * takeGoodsTime:,
     * allotOrderTime:,
     * roofPrice:,
     * remark:
     */
    String clientName;
    String clientTel;
    String takeAddress;
    /**
     * An int here, while the field list above shows it quoted as "2"; repairType is held the same
     * way.
     */
    int isWarrantyUser;
    int repairType;
    /**
     * Defaults to 0 if never set, as do all the numeric fields of this class.
     */
    int goodsCount;
    double goodsPrice;
    double repairPrice;
    /**
     * Sent as visitPrice, the key in the field list above; the getter and setter keep the name
     * visitPprice.
     */
    double visitPrice;
    /**
     * Not in the field list above; with netPointName it stays at 0 and null until its setter is
     * called.
     */
    int netPointId;
    String netPointName;
    /**
     * Public, unlike the fields above it, so it can be set directly as well as through setOrderId.
     */
    public String orderId;
    /**
     * Starts as null; setMountingsVoList stores the given list itself, so later changes to that
     * list show up in this request.
     */
    List<Mountings> mountingsVoList;
    /**
     * Two public String fields on one declaration; neither appears in the field list above.
     */
    public String address, addressList;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientTel() {
        return clientTel;
    }

    public void setClientTel(String clientTel) {
        this.clientTel = clientTel;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    public int getIsWarrantyUser() {
        return isWarrantyUser;
    }

    public void setIsWarrantyUser(int isWarrantyUser) {
        this.isWarrantyUser = isWarrantyUser;
    }

    public int getRepairType() {
        return repairType;
    }

    public void setRepairType(int repairType) {
        this.repairType = repairType;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getRepairPrice() {
        return repairPrice;
    }

    public void setRepairPrice(double repairPrice) {
        this.repairPrice = repairPrice;
    }

    public double getVisitPprice() {
        return visitPrice;
    }

    public void setVisitPprice(double visitPprice) {
        this.visitPrice = visitPprice;
    }

    public List<Mountings> getMountingsVoList() {
        return mountingsVoList;
    }

    public void setMountingsVoList(List<Mountings> mountingsVoList) {
        this.mountingsVoList = mountingsVoList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressList() {
        return addressList;
    }

    public void setAddressList(String addressList) {
        this.addressList = addressList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getNetPointId() {
        return netPointId;
    }

    public void setNetPointId(int netPointId) {
        this.netPointId = netPointId;
    }

    public String getNetPointName() {
        return netPointName;
    }

    public void setNetPointName(String netPointName) {
        this.netPointName = netPointName;
    }

    /**
     * An inner class, not static, so an instance is made from an existing request as req.new
     * Mountings() and holds a reference to that request.
     */
    public class Mountings {
        int amount;
        String mountingsName;
        int mountingsId;
        double unitPrice;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getMountingsName() {
            return mountingsName;
        }

        public void setMountingsName(String mountingsName) {
            this.mountingsName = mountingsName;
        }

        public int getMountingsId() {
            return mountingsId;
        }

        public void setMountingsId(int mountingsId) {
            this.mountingsId = mountingsId;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
    }

}
