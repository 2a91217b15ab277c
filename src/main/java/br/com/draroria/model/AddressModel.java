/*
 * Immutable address row tied to a business by businessId, whose getPath, also used by toString,
 * turns the stored path into display text.
 */
package br.com.draroria.model;

import java.io.Serializable;

public class AddressModel implements Serializable{

    private int id;
    private int businessId;
    private String path;

    public AddressModel(int id, int businessId, String path)
    {
        this.id = id;
        this.businessId = businessId;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public int getBusinessId() {
        return businessId;
    }

    /**
     * The path must not be null, since equals is called on it. A lone space gives "", and
     * otherwise each occurrence of the listed words is shortened, e.g. "Avenida Jardim Sul"
     * becomes "Av. Jd. Sul".
     */
    public String getPath() {
        String tmpPath = this.path;
        if(this.path.equals(" "))
        {
            tmpPath = "";
        }
        else
        {
            tmpPath = tmpPath.replace("Avenida", "Av.").replace("Coronel", "Cel.").replace("Vila", "Vl.").replace("Jardim", "Jd.").replace("Parque", "Pq.");
        }
        return tmpPath;
    }

    @Override
    public String toString() {
        return getPath();
    }
}
