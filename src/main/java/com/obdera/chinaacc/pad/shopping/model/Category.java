/*
 * Holds one course category's id, name and type, set once in the constructor; only id and name can
 * be read back.
 */
package com.obdera.chinaacc.pad.shopping.model;

import java.io.Serializable;

public class Category implements Serializable {
    private int id;
    private String name;
    private int type;

    public Category(int id, String name, int type){
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
