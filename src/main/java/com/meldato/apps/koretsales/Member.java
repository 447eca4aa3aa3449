/*
 * Holds one member record and converts it to and from JSON with Gson, using snake_case keys such
 * as member_id, date_registered and country_code. The JsonObject constructor and toJsonString use
 * the same nine keys, so a string from toJsonString can be parsed back into a JsonObject and
 * passed to that constructor to rebuild an equal record. The other members are plain getters and
 * setters.
 */
package com.meldato.apps.koretsales;

import com.google.gson.JsonObject;

public class Member
{
    /**
     * Stays 0 unless it is set by setId or read from the member_id key; neither of the other
     * constructors assigns it.
     */
    private int id;
    private String surname;
    private String firstname;
    private String gender;
    private String phone;
    private String email;
    private String dateRegistered;
    private String plan;
    private String countryCode;

    /**
     * Starts every text field as an empty string except countryCode, which stays null, so
     * getFullname on a fresh instance returns a single space.
     */
    public Member() {
        surname = "";
        firstname = "";
        gender = "";
        phone = "";
        email = "";
        dateRegistered = "";
        plan = "";
    }
    /**
     * Takes no id or country code; id stays 0 and countryCode stays null until their setters are
     * called.
     */
    public Member(String surname, String firstname, String gender,
                  String phone, String email, String dateRegistered,
                  String plan) {
        this.surname = surname;
        this.firstname = firstname;
        this.gender = gender;
        this.phone = phone;
        this.email = email;
        this.dateRegistered = dateRegistered;
        this.plan = plan;
    }

    /**
     * Every key must be present: JsonObject.get returns null for a missing key, so the chained
     * getAsInt or getAsString throws a NullPointerException, and a JSON null value makes
     * getAsString throw as well.
     */
    public Member(JsonObject member) {
        id = member.get("member_id").getAsInt();
        surname = member.get("surname").getAsString();
        firstname = member.get("firstname").getAsString();
        gender = member.get("gender").getAsString();
        phone = member.get("phone").getAsString();
        email = member.get("email").getAsString();
        dateRegistered = member.get("date_registered").getAsString();
        plan = member.get("plan").getAsString();
        countryCode = member.get("country_code").getAsString();
    }

    public String toJsonString() {
        JsonObject member = new JsonObject();
        member.addProperty("member_id", id);
        member.addProperty("surname", surname);
        member.addProperty("firstname", firstname);
        member.addProperty("gender", gender);
        member.addProperty("phone", phone);
        member.addProperty("email", email);
        member.addProperty("date_registered", dateRegistered);
        member.addProperty("plan", plan);
        member.addProperty("country_code", countryCode);

        return member.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDateRegistered() {
        return dateRegistered;
    }

    public void setDateRegistered(String dateRegistered) {
        this.dateRegistered = dateRegistered;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    /**
     * Puts the surname first, then the firstname, with one space between them; surname "Smith" and
     * firstname "Ann" give "Smith Ann".
     */
    public String getFullname() {
        return surname + " " + firstname;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
