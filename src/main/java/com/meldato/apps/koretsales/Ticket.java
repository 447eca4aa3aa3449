/*
 * Holds a ticket read from a JSON object and can write it back out.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

/**
 * A support ticket the user sent; status 1 means it has been answered.
 */
public class Ticket {
    private int id;
    private String subject;
    private String message;
    private String dateSent;
    private int status;

    public Ticket(JsonObject obj) {
        // All five keys are required: a missing one makes get return null, and the next call then
        // throws.
        this.id = obj.get("ticket_id").getAsInt();
        this.subject = obj.get("subject").getAsString();
        this.message = obj.get("message").getAsString();
        this.dateSent = obj.get("date_sent").getAsString();
        this.status = obj.get("status").getAsInt();
    }

    /**
     * Writes exactly the keys the constructor reads, so parsing this string and passing it to
     * Ticket(JsonObject) gives back the same values.
     */
    public String toJsonString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("ticket_id", id);
        obj.addProperty("subject", subject);
        obj.addProperty("message", message);
        obj.addProperty("date_sent", dateSent);
        obj.addProperty("status", status);
        return obj.toString();
    }

    public String getSubject() {
        return subject;
    }

    public String getDateSent() {
        return dateSent;
    }

    public int getStatus() {
        return status;
    }
}
