/*
 * ActiveAndroid entity for the "Delete_Decks" table, storing only a platform deck id per row;
 * DeleteDecksRepository reads these rows back in key order.
 */
package com.zennefen.duelystdeckmaker.database.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "Delete_Decks")
public class DeleteDeck extends Model {
    @Column(name = "IDPLATFORM")
    private long idplatform;

    public long getIdplatform() {
        return idplatform;
    }

    public void setIdplatform(long idplatform) {
        this.idplatform = idplatform;
    }
}
