/*
 * Serializable business record: the constructor sets id, name and image, while category, phones
 * and addresses are filled in afterwards through setters and stay null until then.
 */
package br.com.draroria.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class BusinessModel implements Serializable{

    private int id;
    private CategoryModel category;
    private List<PhoneModel> phones;
    private List<AddressModel> addresses;
    private String name;
    private Bitmap image;

    public BusinessModel(int id, String name, Bitmap image)
    {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public CategoryModel getCategory() {
        return category;
    }

    public List<PhoneModel> getPhones() {
        return phones;
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    public String getName() {
        return name;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getPhones.
     */
    public void setPhones(List<PhoneModel> phones) {
        this.phones = phones;
    }

    public void setCategory(CategoryModel category) {
        this.category = category;
    }

    /**
     * Like setPhones, keeps the caller's list rather than a copy.
     */
    public void setAddresses(List<AddressModel> addresses) {
        this.addresses = addresses;
    }
}
