package com.zennefen.duelystdeckmaker.webservices;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The X-WSSE header of the secured calls, a standard WSSE UsernameToken:
 *
 * UsernameToken Username="{username}", PasswordDigest="{passwordDigest}", Nonce="{nonce64}", Created="{created}"
 *
 * nonce          = 16 random bytes, new for each token
 * nonce64        = Base64(nonce), no line breaks (this is what the header carries)
 * created        = the millis given, in UTC, as yyyy-MM-dd'T'HH:mm:ss'Z' (e.g. 2016-09-25T19:40:37Z)
 * passwordDigest = Base64(SHA-1(nonce + UTF-8(created) + UTF-8(digest))), no line breaks
 *
 * The hash takes the raw nonce bytes (the server decodes nonce64 back to them), then created and
 * the user's stored digest (WebServices.hashPassword of salt and password) as text.
 */
public class WsseToken {

    private static final int NONCE_LENGTH = 16;

    String username;
    String digest;
    long millis;
    byte[] nonce;

    public WsseToken(String username, String digest, long millis) {
        this.username = username;
        this.digest = digest;
        this.millis = millis;
        this.nonce = new byte[NONCE_LENGTH];
        new SecureRandom().nextBytes(nonce);
    }

    public String getWsseHeader() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date(millis));

        String passwordDigest = "";
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(nonce);
            sha1.update(created.getBytes("UTF-8"));
            sha1.update(digest.getBytes("UTF-8"));
            passwordDigest = Base64.encodeToString(sha1.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\", Nonce=\"%s\", Created=\"%s\"",
                username, passwordDigest, Base64.encodeToString(nonce, Base64.NO_WRAP), created);
    }
}
