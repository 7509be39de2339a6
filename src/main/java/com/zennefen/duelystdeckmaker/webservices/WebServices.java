/*
 * Gives callers one static entry point to the web service calls, with each method handing its
 * arguments and callback straight to the matching WSUnsecured, WSCards, WSDecks or WSUsers method.
 * It also hashes passwords locally into a salted SHA-512 digest, stretched over a fixed number of
 * rounds and returned as Base64 text.
 */
package com.zennefen.duelystdeckmaker.webservices;

import android.content.Context;
import android.util.Base64;

import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.User;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WebServices {
    public static void getUnsecuredSalt(Context c, String login, String password, final MyCallback callback) {
        WSUnsecured.getUnsecuredSalt(c, login, password, callback);
    }

    public static void postUnsecuredUser(Context c, String username, String email, String password, final MyCallback callback) {
        WSUnsecured.postUnsecuredUser(c, username, email, password, callback);
    }

    public static void getCards(final Context c, long updated, final MyCallback callback) {
        WSCards.getCards(c, updated, callback);
    }

    public static void getDecks(Context c, final MyCallback callback) {
        WSDecks.getDecks(c, callback);
    }

    public static void postDecks(Context c, Deck deck, final MyCallback callback) {
        WSDecks.postDecks(c, deck, callback);
    }

    public static void putDecks(Context c, Deck deck, final MyCallback callback) {
        WSDecks.putDecks(c, deck, callback);
    }

    public static void getDecksId(Context c, long iddeck, final MyCallback callback) {
        WSDecks.getDecksId(c, iddeck, callback);
    }

    public static void putDecksPublic(final Context c, final Deck deck, final MyCallback callback) {
        WSDecks.putDecksPublic(c, deck, callback);
    }

    public static void deleteDecks(Context c, long iddeck, final MyCallback callback) {
        WSDecks.deleteDecks(c, iddeck, callback);
    }

    public static void deleteDecksMethod(Context c, final MyCallback callback) {
        WSDecks.deleteDecksMethod(c, callback);
    }

    public static void getDecksPosition(Context c, int position, final MyCallbackDecks callback) {
        WSDecks.getDecksPosition(c, position, callback);
    }

    public static void postVote(Context c, long iddeck, boolean like, final MyCallback callback) {
        WSDecks.postVote(c, iddeck, like, callback);
    }

    public static void getLogin(final Context c, final User user, final MyCallback callback) {
        WSUsers.getLogin(c, user, callback);
    }

    /**
     * Total number of SHA-512 digests computed per password, counting the first one made before
     * the loop.
     */
    static final int NUM_ITERATIONS = 180;
    public static String hashPassword(String salt, String clearPassword){
        String hash = "";
        try {
            String password;
            // A null or empty salt leaves the password unchanged; otherwise it becomes
            // password{salt}, so clear password abc with salt xy is hashed as abc{xy}.
            if (salt != null && !"".equals(salt)) {
                password = clearPassword + "{" + salt + "}";
            } else {
                password = clearPassword;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // getBytes uses the platform default charset, so the same text gives the same bytes
            // only where that charset matches.
            byte[] digest = md.digest(password.getBytes());
            // Each of the remaining 179 rounds hashes the previous 64-byte digest followed by the
            // password bytes; for abc{xy}, which is 7 bytes, each round digests 71 bytes.
            for (int i = 1; i < NUM_ITERATIONS; i++) {
                byte[] c = new byte[digest.length + password.getBytes().length];
                System.arraycopy(digest, 0, c, 0, digest.length);
                System.arraycopy(password.getBytes(), 0, c, digest.length, password.getBytes().length);
                digest = md.digest(c);
            }
            // NO_WRAP keeps the 64-byte digest on one line of 88 Base64 characters; if SHA-512 is
            // unavailable the method returns the empty string.
            hash = new String(Base64.encode(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
