package com.zennefen.duelystdeckmaker.database.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The logged-in account. DeckMakerApplication reads the first row and clears the table when it
 * holds more than one.
 */
@Table(id = "_id", name = "Users")
public class User extends Model {
    @Column(name = "NAME")
    private String name;

    @Column(name = "EMAIL")
    private String email;

    /**
     * The password hash the WSSE header is built from; the password itself is not stored.
     */
    @Column(name = "DIGEST")
    private String digest;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
