/*
 * Holds one part line with id, name, unit price and amount all as strings. In
 * MountingsListBean.RowsDTO the same values are int and double, so moving values between the two
 * needs String.valueOf or parsing. toString prints all four fields.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class MountingsVoListBean implements Serializable {

    public String mountingsId;
    public String mountingsName;
    public String unitPrice;
    public String amount;

    @Override
    public String toString() {
        return "MountingsVoListBean{" +
                "mountingsId='" + mountingsId + '\'' +
                ", mountingsName='" + mountingsName + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
