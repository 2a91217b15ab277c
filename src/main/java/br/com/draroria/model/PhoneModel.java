/*
 * Immutable phone number row linked to a business by businessId.
 */
package br.com.draroria.model;

import java.io.Serializable;

public class PhoneModel implements Serializable{

    private int id;
    private int businessId;
    private String number;

    public PhoneModel(int id, int businessId, String number)
    {
        this.id = id;
        this.businessId = businessId;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns the raw number unchanged, unlike AddressModel, which abbreviates its path for
     * display.
     */
    @Override
    public String toString() {
        return getNumber();
    }
}
