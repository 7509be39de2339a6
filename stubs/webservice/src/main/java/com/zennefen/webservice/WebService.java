/*
 * Stand-in for the maker's web service, which can't be had here. A small HTTP server on loopback
 * that answers the app's WSUnsecured, WSUsers, WSCards and WSDecks calls: it keeps users, their
 * decks and the votes in memory, checks the X-WSSE header of every .../api/... call against the
 * stored password digest, and serves the cards of the units.csv the app bundles.
 */
package com.zennefen.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

    private static final Pattern WSSE_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private static class User {
        String name;
        String email;
        String salt;
        String digest;
    }

    private static class Deck {
        long id;
        User owner;
        String name;
        String faction;
        int units;
        int spells;
        int artifacts;
        boolean privatedeck;
        long dateAt;
        JSONArray cards = new JSONArray();
        int positives;
        int negatives;
    }

    private final HttpServer server;
    private final JSONArray cards = new JSONArray();
    private final long cardsDate;
    private final Map<String, User> users = new HashMap<>();
    private final List<Deck> decks = new ArrayList<>();
    private long lastDeckId = 0;
    private final SecureRandom random = new SecureRandom();

    private WebService(int port, File unitsCsv) throws IOException {
        cardsDate = unitsCsv.lastModified() / 1000;
        readCards(unitsCsv);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                WebService.this.handle(exchange);
            }
        });
    }

    /**
     * Starts the service on 127.0.0.1 at the given port (0 takes a free one) with the cards of the
     * given units.csv.
     */
    public static WebService start(int port, File unitsCsv) throws IOException {
        WebService webService = new WebService(port, unitsCsv);
        webService.server.start();
        return webService;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The base address to give the app as deckmaker.service.url.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: [port, default 8080] [units.csv, default src/main/assets/units.csv].
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File csv = new File(args.length > 1 ? args[1] : "src/main/assets/units.csv");
        WebService webService = start(port, csv);
        System.out.println("Web service running at " + webService.getUrl()
                + " (point the app at it with -Ddeckmaker.service.url=" + webService.getUrl() + ")");
        Thread.currentThread().join();
    }

    // region Cards: one per row of units.csv after the header, ids from 1 in row order like the app's
    private void readCards(File unitsCsv) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(unitsCsv), StandardCharsets.UTF_8));
        try {
            in.readLine();
            String line;
            int id = 1;
            while ((line = in.readLine()) != null) {
                String[] row = line.split("\\t");
                JSONObject card = new JSONObject();
                card.put("id", id);
                card.put("faction", row[0]);
                card.put("name", row[1]);
                card.put("type", row[2]);
                card.put("cost", Integer.parseInt(row[3]));
                card.put("attack", Integer.parseInt(row[4]));
                card.put("health", Integer.parseInt(row[5]));
                card.put("text", row[6]);
                card.put("rarity", row[7]);
                card.put("deprecated", row[8].equals("true"));
                card.put("starter", row[9].equals("true"));
                card.put("spirit", Integer.parseInt(row[10]));
                cards.put(card);
                id++;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
    // endregion

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getRawPath().split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], "UTF-8");
            }
            // path[0] is the empty text before the first slash.
            if (path.length > 3 && path[1].equals("unsecured") && path[2].equals("api")) {
                unsecured(exchange, method, path);
            } else if (path.length > 2 && path[1].equals("api")) {
                User user = authenticate(exchange.getRequestHeaders().getFirst("X-WSSE"));
                if (user == null) {
                    // WSCards takes a 204 as "not authenticated"; the other calls see a refusal.
                    if (path[2].equals("cards")) {
                        send(exchange, 204, null);
                    } else {
                        send(exchange, 401, result("Unauthorized"));
                    }
                } else {
                    secured(exchange, method, path, user);
                }
            } else {
                send(exchange, 404, result("Not found"));
            }
        } catch (JSONException e) {
            send(exchange, 400, result("Bad request"));
        } catch (IllegalArgumentException e) {
            send(exchange, 400, result("Bad request"));
        }
    }

    // region Unsecured: salt and register
    private void unsecured(HttpExchange exchange, String method, String[] path) throws IOException, JSONException {
        if (method.equals("GET") && path.length == 5 && path[3].equals("salt")) {
            User user = users.get(path[4]);
            if (user == null) {
                send(exchange, 404, result("User not found"));
            } else {
                send(exchange, 200, result("Get Salt").put("salt", user.salt));
            }
        } else if (method.equals("POST") && path.length == 4 && path[3].equals("user")) {
            JSONObject jsonUser = body(exchange).getJSONObject("user");
            String name = jsonUser.getString("username");
            if (users.containsKey(name)) {
                // Status 200 with another result: the register screen reports "user exists".
                send(exchange, 200, result("User exists"));
            } else {
                User user = new User();
                user.name = name;
                user.email = jsonUser.getString("email");
                byte[] salt = new byte[16];
                random.nextBytes(salt);
                StringBuilder hex = new StringBuilder();
                for (byte b : salt) {
                    hex.append(String.format("%02x", b));
                }
                user.salt = hex.toString();
                user.digest = hashPassword(user.salt, jsonUser.getString("password"));
                users.put(name, user);
                // "regiter" is the protocol's spelling, the one the app compares with.
                send(exchange, 200, result("User regiter").put("salt", user.salt));
            }
        } else {
            send(exchange, 404, result("Not found"));
        }
    }

    /**
     * The same iterated SHA-512 as the app's WebServices.hashPassword: "password{salt}", 180
     * rounds, each after the first over the previous digest followed by the salted password;
     * Base64 without line breaks. Like the app, it encodes with the platform's default charset.
     */
    static String hashPassword(String salt, String clearPassword) {
        String password;
        if (salt != null && !"".equals(salt)) {
            password = clearPassword + "{" + salt + "}";
        } else {
            password = clearPassword;
        }
        byte[] passwordBytes = password.getBytes();
        MessageDigest md = messageDigest("SHA-512");
        byte[] digest = md.digest(passwordBytes);
        for (int i = 1; i < 180; i++) {
            md.update(digest);
            digest = md.digest(passwordBytes);
        }
        return Base64.getEncoder().encodeToString(digest);
    }
    // endregion

    /**
     * Checks a WSSE UsernameToken header: PasswordDigest must be Base64(SHA-1(nonce + created +
     * stored digest)), where the header carries the nonce Base64-encoded. Returns the user, or
     * null when the header is missing, the user is unknown or the digest does not match.
     */
    private User authenticate(String header) {
        if (header == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = WSSE_FIELD.matcher(header);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
        User user = users.get(fields.get("Username"));
        String passwordDigest = fields.get("PasswordDigest");
        String nonce = fields.get("Nonce");
        String created = fields.get("Created");
        if (user == null || passwordDigest == null || nonce == null || created == null) {
            return null;
        }
        MessageDigest sha1 = messageDigest("SHA-1");
        try {
            sha1.update(Base64.getDecoder().decode(nonce));
            sha1.update(created.getBytes(StandardCharsets.UTF_8));
            sha1.update(user.digest.getBytes(StandardCharsets.UTF_8));
            if (MessageDigest.isEqual(sha1.digest(), Base64.getDecoder().decode(passwordDigest))) {
                return user;
            }
        } catch (IllegalArgumentException e) {
            // Not Base64: refused like a wrong digest.
        }
        return null;
    }

    // region Secured: login, cards, decks, vote
    private void secured(HttpExchange exchange, String method, String[] path, User user) throws IOException, JSONException {
        String what = path[2];
        if (method.equals("GET") && path.length == 3 && what.equals("login")) {
            send(exchange, 200, result("ok"));
        } else if (method.equals("GET") && path.length == 3 && what.equals("cards")) {
            send(exchange, 200, new JSONObject().put("date", cardsDate).put("cards", cards));
        } else if (what.equals("decks") && path.length == 3) {
            if (method.equals("GET")) {
                JSONArray jsonDecks = new JSONArray();
                for (Deck deck : decks) {
                    if (deck.owner == user) {
                        jsonDecks.put(deckJson(deck));
                    }
                }
                send(exchange, 200, new JSONObject().put("decks", jsonDecks));
            } else if (method.equals("POST")) {
                Deck deck = new Deck();
                deck.id = ++lastDeckId;
                deck.owner = user;
                readDeck(deck, body(exchange));
                decks.add(deck);
                send(exchange, 200, new JSONObject().put("id", deck.id));
            } else if (method.equals("PUT")) {
                JSONObject json = body(exchange);
                Deck deck = findDeck(json.getLong("id"));
                if (deck == null || deck.owner != user) {
                    send(exchange, 404, result("Deck not found"));
                } else {
                    readDeck(deck, json);
                    send(exchange, 200, new JSONObject().put("id", deck.id));
                }
            } else {
                send(exchange, 405, result("Method not allowed"));
            }
        } else if (method.equals("GET") && path.length == 5 && what.equals("decks") && path[3].equals("id")) {
            Deck deck = findDeck(Long.parseLong(path[4]));
            if (deck == null || (deck.privatedeck && deck.owner != user)) {
                send(exchange, 404, result("Deck not found"));
            } else {
                send(exchange, 200, new JSONObject().put("deck", deckJson(deck)));
            }
        } else if (method.equals("PUT") && path.length == 4 && what.equals("decks") && path[3].equals("public")) {
            JSONObject json = body(exchange);
            Deck deck = findDeck(json.getLong("decks"));
            if (deck == null || deck.owner != user) {
                send(exchange, 404, result("Deck not found"));
            } else {
                deck.privatedeck = json.getBoolean("private");
                send(exchange, 200, result("ok"));
            }
        } else if (method.equals("DELETE") && path.length == 4 && what.equals("decks")) {
            Deck deck = findDeck(Long.parseLong(path[3]));
            if (deck == null || deck.owner != user) {
                send(exchange, 404, result("Deck not found"));
            } else {
                decks.remove(deck);
                send(exchange, 204, null);
            }
        } else if (method.equals("GET") && path.length == 4 && what.equals("decks")) {
            // Public decks of every user, ten from the given offset, oldest first.
            int position = Integer.parseInt(path[3]);
            JSONArray jsonDecks = new JSONArray();
            int index = 0;
            for (Deck deck : decks) {
                if (!deck.privatedeck) {
                    if (index >= position && index < position + 10) {
                        jsonDecks.put(deckJson(deck));
                    }
                    index++;
                }
            }
            send(exchange, 200, new JSONObject().put("decks", jsonDecks));
        } else if (method.equals("POST") && path.length == 3 && what.equals("vote")) {
            JSONObject json = body(exchange);
            Deck deck = findDeck(json.getLong("deck"));
            if (deck == null || deck.privatedeck) {
                send(exchange, 404, result("Deck not found"));
            } else {
                if (json.getBoolean("value_vote")) {
                    deck.positives++;
                } else {
                    deck.negatives++;
                }
                send(exchange, 200, result("ok"));
            }
        } else {
            send(exchange, 404, result("Not found"));
        }
    }

    /**
     * Reads a POST or PUT body: {"date_at": seconds, "decks": {name, faction, units, spells,
     * artifacts, private}, "cards": [{id, count}]}.
     */
    private void readDeck(Deck deck, JSONObject json) throws JSONException {
        JSONObject jsonDeck = json.getJSONObject("decks");
        JSONArray jsonCards = json.getJSONArray("cards");
        JSONArray cards = new JSONArray();
        for (int i = 0; i < jsonCards.length(); i++) {
            JSONObject card = jsonCards.getJSONObject(i);
            cards.put(new JSONObject().put("id", card.getLong("id")).put("count", card.getInt("count")));
        }
        long dateAt = json.getLong("date_at");
        String name = jsonDeck.getString("name");
        String faction = jsonDeck.getString("faction");
        int units = jsonDeck.getInt("units");
        int spells = jsonDeck.getInt("spells");
        int artifacts = jsonDeck.getInt("artifacts");
        boolean privatedeck = jsonDeck.getBoolean("private");
        deck.name = name;
        deck.faction = faction;
        deck.units = units;
        deck.spells = spells;
        deck.artifacts = artifacts;
        deck.privatedeck = privatedeck;
        deck.dateAt = dateAt;
        deck.cards = cards;
    }

    private JSONObject deckJson(Deck deck) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray cardsDecks = new JSONArray();
        for (int i = 0; i < deck.cards.length(); i++) {
            JSONObject card = deck.cards.getJSONObject(i);
            cardsDecks.put(new JSONObject()
                    .put("count", card.getInt("count"))
                    .put("cards", new JSONObject().put("id", card.getLong("id"))));
        }
        return new JSONObject()
                .put("id", deck.id)
                .put("name", deck.name)
                .put("faction", deck.faction)
                .put("units", deck.units)
                .put("spells", deck.spells)
                .put("artifacts", deck.artifacts)
                .put("private", deck.privatedeck)
                .put("positives", deck.positives)
                .put("negatives", deck.negatives)
                .put("date_at", format.format(new Date(deck.dateAt * 1000)))
                .put("cardsdecks", cardsDecks)
                // The app reads a games array but never sends games, so it stays empty.
                .put("games", new JSONArray());
    }

    private Deck findDeck(long id) {
        for (Deck deck : decks) {
            if (deck.id == id) {
                return deck;
            }
        }
        return null;
    }
    // endregion

    private static JSONObject result(String result) {
        return new JSONObject(Collections.singletonMap("result", result));
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    private static MessageDigest messageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
