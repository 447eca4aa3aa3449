/*
 * Checks that a member saved as JSON under the "member" preference reads back unchanged and
 * survives a second parse through Member. It also checks that an unset "StayLoggedIn" preference
 * reads as an empty string.
 */
package com.meldato.apps.koretsales;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session that "stay logged in" restores: the member saved to the preferences comes back whole. */
@RunWith(RobolectricTestRunner.class)
public class SavedSessionTest {

    @Test
    public void savedMemberComesBackFromThePreferences() {
        // Nine properties cover every field Member is expected to write back, so any field that
        // Member drops or renames makes the JSON comparisons fail.
        JsonObject json = new JsonObject();
        json.addProperty("member_id", 7);
        json.addProperty("surname", "Okafor");
        json.addProperty("firstname", "Ada");
        json.addProperty("gender", "female");
        json.addProperty("phone", "+2348012345678");
        json.addProperty("email", "ada@shop.test");
        json.addProperty("date_registered", "2026-12-01");
        json.addProperty("plan", "Free");
        json.addProperty("country_code", "NG");
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // The member is stored through Member.toJsonString, not the raw object, so the test
        // exercises Member's own serialisation.
        prefs.saveSharedPreference("member", new Member(json).toJsonString());

        JsonObject saved = JsonParser.parseString(prefs.getSharedPreference("member")).getAsJsonObject();
        // Gson's JsonObject equality compares members by name and value, so the order in which
        // Member writes its fields does not matter.
        assertEquals(json, saved);
        assertEquals(json, JsonParser.parseString(new Member(saved).toJsonString()));
        // A preference never saved comes back as an empty string rather than null.
        assertEquals("", prefs.getSharedPreference("StayLoggedIn"));
    }
}
