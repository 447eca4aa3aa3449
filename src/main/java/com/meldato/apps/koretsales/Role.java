/*
 * Built only from a JSON object with "role_id" and "name", both required, and holds them
 * read-only.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * A permission that a staff member can be given.
 */
public class Role {
    private int id;
    private String name;

    public Role(JsonObject obj) {
        this.id = obj.get("role_id").getAsInt();
        this.name = obj.get("name").getAsString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
