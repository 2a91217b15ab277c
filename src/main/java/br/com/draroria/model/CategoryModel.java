package br.com.draroria.model;

import java.io.Serializable;

/**
 * Category row; BusinessActivity reads it from its "category" extra, and an id of 0 there carries
 * a free-text search term as the name.
 */
public class CategoryModel implements Serializable{

    private int id;
    /**
     * When id is 0 this holds a free-text search term, not a category name.
     */
    private String name;

    public CategoryModel(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name so adapters can display the object directly.
     */
    @Override
    public String toString() {
        // Adapters show this value, so it must stay the name.
        return getName();
    }
}
