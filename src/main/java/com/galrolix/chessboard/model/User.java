package com.galrolix.chessboard.model;

import java.io.Serializable;

/**
 * Use Firebase to fetch and store data in this class
 */
public class User implements Serializable{
    /**
     * Public field names become the keys of the user record in the database, so renaming one
     * changes stored data.
     */
    public String uid;
    public String name;
    public String email;
    public String avatar;
    public String Password;
    public boolean sharePlace;
    public boolean canAddArrangedMatch;
}
