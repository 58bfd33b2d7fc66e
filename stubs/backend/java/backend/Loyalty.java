// Stand-in for the app's backend (a test replacement, not the real service): loyalty members (whose
// id is their PIN), punch cards, punches, redemptions and PIN reminders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import static backend.Backend.envelope;
import static backend.Backend.str;

final class Loyalty {
    private final Seed seed;
    private final State state;

    Loyalty(Seed seed, State state) {
        this.seed = seed;
        this.state = state;
    }

    /** A new member; the id is the PIN. The app reads the capital "Data" object. */
    void register(Call c) throws IOException {
        String email = c.field("email");
        if (!email.contains("@")) {
            c.located(envelope(false, "Please enter a valid email", null));
            return;
        }
        JsonObject member;
        synchronized (state) {
            if (state.find(state.members, "email", email) != null) {
                c.located(envelope(false, "This email is already registered; use Forgot PIN to get your PIN", null));
                return;
            }
            member = new JsonObject();
            member.addProperty("id", state.nextId("pin", 1001));
            for (String f : new String[]{"first_name", "last_name", "email", "phone", "dob", "anniversary", "deviceid", "plateform"}) {
                member.addProperty(f, c.field(f));
            }
            member.addProperty("created_at", Backend.now());
            state.members.add(member);
        }
        JsonObject reply = envelope(true, "Registered successfully", null);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(member, "id"));
        reply.add("Data", data);
        c.located(reply);
    }

    /** Check the PIN and answer the member's card of that programme ("nopunch":"1" when none yet). */
    void validatePin(Call c) throws IOException {
        String pin = c.field("pin");
        String programme = c.field("loyality_id");
        JsonObject member = pin.isEmpty() ? null : state.find(state.members, "id", pin);
        JsonArray rows = new JsonArray();
        if (member == null) {
            c.located(withData(envelope(false, "Invalid Pin", null), "Data", rows));
            return;
        }
        if (seed.programme(programme) == null) {
            c.located(withData(envelope(false, "Unknown loyalty programme", null), "Data", rows));
            return;
        }
        JsonObject card = cardOf(pin, programme);
        JsonObject row = new JsonObject();
        row.addProperty("nopunch", card == null ? "1" : "0");
        row.addProperty("punch", card == null ? "0" : str(card, "punch"));
        row.addProperty("entity_id", card == null ? "" : str(card, "entity_id"));
        row.addProperty("userid", pin);
        row.addProperty("total_redeem", card == null ? "0" : str(card, "total_redeem"));
        rows.add(row);
        c.located(withData(envelope(true, "Valid Pin", null), "Data", rows));
    }

    /** "Send" the member's PIN to the email (kept in the forgot-PIN outbox). */
    void forgotPin(Call c) throws IOException {
        String email = c.field("email");
        JsonObject member = state.find(state.members, "email", email);
        if (member == null) {
            c.located(envelope(false, "No loyalty member is registered with this email", null));
            return;
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("email", str(member, "email"));
        mail.addProperty("pin", str(member, "id"));
        mail.addProperty("subject", "Your loyalty PIN");
        mail.addProperty("body", "Hello " + str(member, "first_name") + ", your loyalty PIN is " + str(member, "id") + ".");
        mail.addProperty("created_at", Backend.now());
        state.forgotPinOutbox.add(mail);
        c.located(envelope(true, "PIN sent to your email", null));
    }

    /**
     * Action "punch" adds punches to the member's card of the programme (made if needed, capped
     * at the programme's punches); action "redeem" needs a full card, empties it and counts the
     * redemption. The app reads data[0].punchid after any punch reply, so every reply carries it.
     */
    void punchOrRedeem(Call c) throws IOException {
        String action = c.field("action");
        String pin = c.field("userid");
        String message;
        JsonObject card = null;
        synchronized (state) {
            JsonObject member = pin.isEmpty() ? null : state.find(state.members, "id", pin);
            if (member == null) {
                message = "Invalid Pin";
            } else if (action.equals("punch")) {
                JsonObject programme = seed.programme(c.field("loyality_id"));
                int add = number(c.field("punch"));
                if (programme == null) {
                    message = "Unknown loyalty programme";
                } else if (add < 1) {
                    message = "Please select at least one punch";
                } else {
                    card = cardOf(pin, str(programme, "entity_id"));
                    if (card == null) {
                        card = new JsonObject();
                        card.addProperty("entity_id", state.nextId("card", 501));
                        card.addProperty("loyality_id", str(programme, "entity_id"));
                        card.addProperty("userid", pin);
                        card.addProperty("punch", "0");
                        card.addProperty("redeem", "0");
                        card.addProperty("status", "1");
                        card.addProperty("total_redeem", "0");
                        card.addProperty("created_at", Backend.now());
                        state.punchCards.add(card);
                    }
                    int max = number(str(programme, "punches"));
                    int have = number(str(card, "punch"));
                    if (have >= max) {
                        message = "This card is full; redeem it first";
                    } else {
                        int now = Math.min(max, have + add);
                        card.addProperty("punch", String.valueOf(now));
                        card.addProperty("redeem", now >= max ? "1" : "0");
                        card.addProperty("updated_at", Backend.now());
                        message = now >= max ? "Card punched successfully; the reward can be redeemed" : "Card punched successfully";
                    }
                }
            } else if (action.equals("redeem")) {
                card = state.find(state.punchCards, "entity_id", c.field("punchid"));
                if (card == null) {
                    card = cardOf(pin, c.field("loyality_id"));
                }
                JsonObject programme = card == null ? null : seed.programme(str(card, "loyality_id"));
                if (card == null || !str(card, "userid").equals(pin) || programme == null) {
                    card = null;
                    message = "No punch card found for this PIN";
                } else if (number(str(card, "punch")) < number(str(programme, "punches"))) {
                    message = "This card is not full yet (" + str(card, "punch") + " of " + str(programme, "punches") + " punches)";
                } else {
                    card.addProperty("punch", "0");
                    card.addProperty("redeem", "0");
                    card.addProperty("total_redeem", String.valueOf(number(str(card, "total_redeem")) + 1));
                    card.addProperty("updated_at", Backend.now());
                    JsonObject r = new JsonObject();
                    r.addProperty("punchid", str(card, "entity_id"));
                    r.addProperty("userid", pin);
                    r.addProperty("loyality_id", str(card, "loyality_id"));
                    r.addProperty("punches", str(programme, "punches"));
                    r.addProperty("created_at", Backend.now());
                    state.redemptions.add(r);
                    message = "Reward redeemed";
                }
            } else {
                message = "Unknown action";
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("punchid", card == null ? "" : str(card, "entity_id"));
        boolean done = message.startsWith("Card punched") || message.equals("Reward redeemed");
        c.located(envelope(done, message, Backend.one(row)));
    }

    /** One punch card by its id. */
    void card(Call c) throws IOException {
        JsonObject card = state.find(state.punchCards, "entity_id", c.group(1));
        if (card == null) {
            c.json(envelope(false, "No punch card found", new JsonArray()));
            return;
        }
        JsonObject row = new JsonObject();
        for (String f : new String[]{"entity_id", "loyality_id", "userid", "punch", "redeem", "status", "total_redeem"}) {
            row.addProperty(f, str(card, f));
        }
        c.json(envelope(true, "", Backend.one(row)));
    }

    private JsonObject cardOf(String pin, String programme) {
        for (JsonObject card : state.findAll(state.punchCards, "userid", pin)) {
            if (str(card, "loyality_id").equals(programme)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject withData(JsonObject reply, String name, JsonArray data) {
        reply.add(name, data);
        return reply;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
