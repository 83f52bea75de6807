/*
 * Mutable value object whose constructor takes every column in table order, with one getter and
 * setter per field. Nothing here reads or writes the database; changes reach the table only
 * through DBManager.
 */
package com.melvoria.kavithaisolai.database;

/**
 * Plain holder for one favourites row. Its fields mirror the table columns; is_delete is 0 for an
 * active row.
 */
public class FavouriteData {
    /**
     * Auto-increment primary key; DBManager.update and delete select rows by this value, not by
     * kavithai_id.
     */
    private int id;
    /**
     * Unique per row in the table, so two stored favourites never share this value.
     */
    private int kavithai_id;
    private String kavithai_content;
    private String kavithai_authorname;
    private String kavithai_categoryname;
    private int is_delete;

    /**
     * Parameter order matches the projection in DBManager.fetch (_ID, KAVITHAI_ID, content,
     * author, category, IS_DELETE), so cursor columns 0 to 5 map straight onto these arguments.
     */
    public FavouriteData(int id, int kavithai_id, String kavithai_content, String kavithai_authorname, String kavithai_categoryname, int is_delete) {
        this.id = id;
        this.kavithai_id = kavithai_id;
        this.kavithai_content = kavithai_content;
        this.kavithai_authorname = kavithai_authorname;
        this.kavithai_categoryname = kavithai_categoryname;
        this.is_delete = is_delete;
    }

    public int getIs_delete() {
        return is_delete;
    }

    /**
     * Changing the flag here only edits this object; storing it needs DBManager.update(getId(),
     * value).
     */
    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getKavithai_categoryname() {
        return kavithai_categoryname;
    }

    public void setKavithai_categoryname(String kavithai_categoryname) {
        this.kavithai_categoryname = kavithai_categoryname;
    }

    public String getKavithai_authorname() {
        return kavithai_authorname;
    }

    public void setKavithai_authorname(String kavithai_authorname) {
        this.kavithai_authorname = kavithai_authorname;
    }

    public String getKavithai_content() {
        return kavithai_content;
    }

    public void setKavithai_content(String kavithai_content) {
        this.kavithai_content = kavithai_content;
    }

    public int getKavithai_id() {
        return kavithai_id;
    }

    public void setKavithai_id(int kavithai_id) {
        this.kavithai_id = kavithai_id;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing id changes which table row a later update or delete built from this object would
     * target.
     */
    public void setId(int id) {
        this.id = id;
    }
}
